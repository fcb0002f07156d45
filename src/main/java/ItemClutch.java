/** Clutch: the good-RPM gate and boost of the start. The shop lists these parameters. */
class ItemClutch extends Item
{
    ItemClutch(ParseKeyword oKey_)
    {
        super(Items.PART_CLUTCH, oKey_);
        m_cShopParams.add(PM_GOOD_RPM_GATE);
        m_cShopParams.add(PM_BOOST_MUL);
    }

    ItemClutch(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemClutch(this);
    }
}
