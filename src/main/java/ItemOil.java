/** Oil: the defect risk. The shop lists these parameters. */
class ItemOil extends Item
{
    ItemOil(ParseKeyword oKey_)
    {
        super(Items.PART_OIL, oKey_);
        m_cShopParams.add(PM_DEFECT_RISK);
    }

    ItemOil(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemOil(this);
    }
}
