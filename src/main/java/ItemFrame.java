/** Frame: the acceleration of the bike. The shop lists these parameters. */
class ItemFrame extends Item
{
    ItemFrame(ParseKeyword oKey_)
    {
        super(Items.PART_FRAME, oKey_);
        m_cShopParams.add(PM_ACCELERATION);
    }

    ItemFrame(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemFrame(this);
    }
}
