/** Engine: the power, top speed, wear and defect risk of the bike. The shop lists these parameters. */
class ItemEngine extends Item
{
    ItemEngine(ParseKeyword oKey_)
    {
        super(Items.PART_ENGINE, oKey_);
        m_cShopParams.add(PM_POWER);
        m_cShopParams.add(PM_SPEED);
        m_cShopParams.add(PM_DURBALITY);
        m_cShopParams.add(PM_DEFECT_RISK);
    }

    ItemEngine(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemEngine(this);
    }
}
