/*
 * Tests Part, which carries a wear condition and a tune level over an Item, and Parts, which holds
 * parts per kind with one selected. Engine builds an item whose Clone returns itself. The tests
 * cover clamping of condition, two tuning steps with their own prices and parameters, repair cost
 * and defect chance as condition falls, and a Java serialization round trip of Parts.
 */
import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class PartTest
{
    static final String POWER = Item.PM_POWER, RISK = Item.PM_DEFECT_RISK;

    /** An engine of price 1000, tuning 200 then 300; power 1 / 1.1 / 1.2, defect risk not tunable. */
    static Item Engine(float fTune1, float fTune2)
    {
        // Clone is overridden to hand back this same instance, which the assertSame checks on
        // m_oItem rely on.
        Item oItem = new Item(Items.PART_ENGINE, "Engine", 1000.f) { Item Clone() { return this; } };
        oItem.m_fTuningPrice = fTune1;
        oItem.m_fTuningPrice2 = fTune2;
        // POWER has a value for the base, first and second tune levels.
        oItem.m_cParams.put(POWER, 1.0f);
        oItem.m_cParamsTun.put(POWER, 1.1f);
        oItem.m_cParamsTun2.put(POWER, 1.2f);
        // RISK is only in the base map, and the tests expect 0.05 from GetParam at every tune
        // level.
        oItem.m_cParams.put(RISK, 0.05f);
        // Makes POWER shop parameter 0, which GetShopParamValue(0) reads.
        oItem.m_cShopParams.add(POWER);
        return oItem;
    }

    @Test
    public void conditionWearsWithinRangeAndRepairs()
    {
        Part oPart = new Part(Engine(200, 300));
        assertEquals(1.0f, oPart.GetCondition(), 0);
        // Setting 1.0 - 1.5 = -0.5 reads back as 0, and 1.3 below reads back as 1, so condition
        // stays within 0 to 1.
        oPart.SetCondition(oPart.GetCondition() - 1.5f);
        assertEquals(0.0f, oPart.GetCondition(), 0);
        // A copy taken at condition 0 keeps it after the original's Repair.
        Part oCopy = new Part(oPart);
        oPart.Repair();
        assertEquals(1.0f, oPart.GetCondition(), 0);
        assertEquals(0.0f, oCopy.GetCondition(), 0);
        assertSame(oPart.m_oItem, oCopy.m_oItem);
        oPart.SetCondition(1.3f);
        assertEquals(1.0f, oPart.GetCondition(), 0);
    }

    @Test
    public void tuningStepsThroughTwoLevels()
    {
        Part oPart = new Part(Engine(200, 300));
        assertTrue(oPart.CanTuning());
        // The cost shown is that of the next step: 200 at level 0 and 300 at level 1. After level
        // 2, or with zero prices, CanTuning is false.
        assertEquals(200, oPart.GetCostTuning(), 0);
        assertEquals(1.0f, oPart.GetParam(POWER), 0);
        oPart.Tuning();
        assertTrue(oPart.IsTuned() && !oPart.IsFullyTuned());
        assertEquals(300, oPart.GetCostTuning(), 0);
        assertEquals(1.1f, oPart.GetShopParamValue(0), 0);
        Part oCopy = new Part(oPart);
        oPart.Tuning();
        assertTrue(oPart.IsFullyTuned());
        assertFalse(oPart.CanTuning());
        assertEquals(1.2f, oPart.GetParam(POWER), 0);
        assertEquals(0.05f, oPart.GetParam(RISK), 0);
        assertEquals(1, oCopy.GetTuneLevel());
        oPart.UnTuning();
        assertEquals(1, oPart.GetTuneLevel());
        assertEquals(1.1f, oPart.GetParam(POWER), 0);
        assertFalse(new Part(Engine(0, 0)).CanTuning());
    }

    @Test
    public void costsAndDefectsFollowCondition()
    {
        Part oPart = new Part(Engine(200, 300));
        assertEquals(1000, oPart.GetCost(), 0);
        assertEquals(0, oPart.GetCostRepair(), 0);
        assertFalse(oPart.CanDefect());
        assertEquals(0, oPart.GetDefectChance(), 0);
        oPart.SetCondition(0.75f);
        // Price 1000 at condition 0.75 gives a repair cost of 1000 × 0.25 = 250.
        assertEquals(250, oPart.GetCostRepair(), 0.01f);
        assertFalse(oPart.CanDefect());
        oPart.SetCondition(0.1f);
        float fChance = oPart.GetDefectChance();
        assertTrue(oPart.CanDefect() && fChance > 0 && fChance < 1);
        oPart.SetCondition(0);
        assertTrue(oPart.GetDefectChance() > fChance);
        assertEquals(1, oPart.GetDefectChance(), 0);
    }

    @Test
    public void savedPartsKeepItemConditionAndTuning() throws Exception
    {
        // Two equal engines are registered, so the part loaded for the second must resolve to that
        // exact instance rather than the first equal one.
        Items.ms_oItems = new Items();
        Item oOther = Engine(200, 300), oItem = Engine(200, 300);
        Items.ms_oItems.Add(oOther);
        Items.ms_oItems.Add(oItem);
        Parts oParts = new Parts();
        oParts.Add(oOther);
        oParts.Add(oItem);
        // Index 1 is the part built from oItem, the second one added.
        Part oPart = (Part)oParts.GetParts(Items.PART_ENGINE).get(1);
        oParts.Select(oPart);
        oPart.SetCondition(0.4f);
        oPart.Tuning();

        ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
        ObjectOutputStream oOut = new ObjectOutputStream(oBytes);
        oOut.writeObject(oParts);
        oOut.close();
        Parts oLoaded = (Parts)new ObjectInputStream(new ByteArrayInputStream(oBytes.toByteArray())).readObject();

        Part oRead = oLoaded.GetSelected(Items.PART_ENGINE);
        assertSame(oItem, oRead.m_oItem);
        assertEquals(0.4f, oRead.GetCondition(), 0);
        assertEquals(1, oRead.GetTuneLevel());
    }
}
