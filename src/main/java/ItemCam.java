/** Cam: power, top speed and defect risk. The shop lists these parameters. */
class ItemCam extends Item
{
    ItemCam(ParseKeyword oKey_)
    {
        super(Items.PART_CAM, oKey_);
        m_cShopParams.add(PM_POWER);
        m_cShopParams.add(PM_SPEED);
        m_cShopParams.add(PM_DEFECT_RISK);
    }

    ItemCam(Item oItem_)
    {
        super(oItem_);
    }

    Item Clone()
    {
        return new ItemCam(this);
    }
}
