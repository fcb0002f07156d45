/** One shop action that can be undone: 0 bought, 1 sold, 2 tuned, with the cash it changed. */
class ShopTransaction
{
    int m_iType;
    Item m_ItemBought;
    Part m_PartSold;
    Part m_PartTuned;
    float m_fCashChange;

    ShopTransaction(int iType_, Item oBought_, Part oSold_, Part oTuned_, int iValue_)
    {
        m_iType = iType_;
        m_ItemBought = oBought_;
        m_PartSold = oSold_;
        m_PartTuned = oTuned_;
        m_fCashChange = iValue_;
    }
}
