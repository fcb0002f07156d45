import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * One owned copy of a catalogue Item: its condition (0..1) and tune level (0 = stock, 1 and 2 use
 * the item's first and second tuned parameter values). Copies share the Item.
 */
public class Part implements Externalizable
{
    static final long serialVersionUID = 0L;
    static final int ms_lVersion = 0;

    Item m_oItem;
    private float m_fCondition = 1.0f;
    private int m_iTuneLevel = 0;

    public Part()
    {
    }

    Part(Item oItem_)
    {
        m_oItem = oItem_;
    }

    Part(Part oPart_)
    {
        m_oItem = oPart_.m_oItem;
        m_fCondition = oPart_.m_fCondition;
        m_iTuneLevel = oPart_.m_iTuneLevel;
    }

    String GetName()                { return m_oItem.m_sName; }

    float GetCondition()            { return m_fCondition; }

    /** Kept within 0..1, so wear and crash damage stop at 0. */
    void SetCondition(float fCondition_)
    {
        m_fCondition = Math.max(0.0f, Math.min(1.0f, fCondition_));
    }

    String GetConditionPercentage() { return (int)Math.ceil(m_fCondition * 100.0f) + "%"; }

    /** The garage repairs every owned part to full condition. */
    void Repair()                   { m_fCondition = 1.0f; }

    int GetTuneLevel()              { return m_iTuneLevel; }
    boolean IsTuned()               { return m_iTuneLevel >= 1; }
    boolean IsFullyTuned()          { return m_iTuneLevel >= 2; }
    /** A further level exists only when the item prices it (none past level 2). */
    boolean CanTuning()             { return GetCostTuning() > 0.0f; }
    /** Price of the next level: "TuningPrice p1 p2". */
    float GetCostTuning()           { return m_iTuneLevel == 0 ? m_oItem.m_fTuningPrice : m_iTuneLevel == 1 ? m_oItem.m_fTuningPrice2 : 0.0f; }
    void Tuning()                   { m_iTuneLevel++; }
    void UnTuning()                 { m_iTuneLevel--; }

    /** The value at the current tune level; a parameter without a tuned value keeps its base value. */
    float GetParam(String sParam_)
    {
        float fValue = m_iTuneLevel == 2 ? m_oItem.GetParamTun2(sParam_) : m_iTuneLevel == 1 ? m_oItem.GetParamTun(sParam_) : -1.0f;
        return fValue != -1.0f ? fValue : m_oItem.GetParam(sParam_);
    }

    int GetShopParamCount()         { return m_oItem.GetParamCount(); }
    String GetShopParamName(int i)  { return m_oItem.GetParamName(i); }
    float GetShopParamValue(int i)  { return GetParam(m_oItem.GetParamName(i)); }

    /** The catalogue price; the shop pays it back scaled by the sell rate and the condition. */
    float GetCost()                 { return m_oItem.m_fPrice; }
    /** The worn share of the price. */
    float GetCostRepair()           { return (1.0f - m_fCondition) * GetCost(); }

    /** A part can break once its condition falls below Item.PC_CAN_DEFECT. */
    boolean CanDefect()             { return m_fCondition < Item.PC_CAN_DEFECT; }
    /** 0 at Item.PC_CAN_DEFECT, rising to 1 at condition 0. */
    float GetDefectChance()         { return CanDefect() ? (Item.PC_CAN_DEFECT - m_fCondition) / Item.PC_CAN_DEFECT : 0.0f; }

    // Implement Externalizable interface ----------------------------------------------
    // The item is stored as its type and index in the catalogue (names are localized).

    public void readExternal(ObjectInput in) throws IOException
    {
        in.readInt();
        int nType = in.readInt();
        m_oItem = (Item)Items.ms_oItems.GetItems(nType).get(in.readInt());
        m_fCondition = in.readFloat();
        m_iTuneLevel = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(ms_lVersion);
        out.writeInt(m_oItem.m_nType);
        out.writeInt(Items.ms_oItems.GetIndexOf(m_oItem));
        out.writeFloat(m_fCondition);
        out.writeInt(m_iTuneLevel);
    }
}
