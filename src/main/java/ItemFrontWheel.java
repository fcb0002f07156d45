/** Front wheel: traction and agility. The shop lists these parameters. */
class ItemFrontWheel extends Item
{
    ItemFrontWheel(ParseKeyword oKey_)
    {
        super(Items.PART_FRONT_WHEEL, oKey_);
        m_cShopParams.add(PM_TRACTION);
        m_cShopParams.add(PM_AGILITY);
    }

    ItemFrontWheel(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemFrontWheel(this);
    }
}
