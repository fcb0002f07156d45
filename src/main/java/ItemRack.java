/** Rack: power, top speed, wear and defect risk. The shop lists these parameters. */
class ItemRack extends Item
{
    ItemRack(ParseKeyword oKey_)
    {
        super(Items.PART_RACK, oKey_);
        m_cShopParams.add(PM_POWER);
        m_cShopParams.add(PM_SPEED);
        m_cShopParams.add(PM_DURBALITY);
        m_cShopParams.add(PM_DEFECT_RISK);
    }

    ItemRack(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemRack(this);
    }
}
