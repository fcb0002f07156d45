/** Rear wheel: traction. The shop lists these parameters. */
class ItemRearWheel extends Item
{
    ItemRearWheel(ParseKeyword oKey_)
    {
        super(Items.PART_REAR_WHEEL, oKey_);
        m_cShopParams.add(PM_TRACTION);
    }

    ItemRearWheel(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemRearWheel(this);
    }
}
