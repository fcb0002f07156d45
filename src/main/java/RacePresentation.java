/**
 * Shows four rider slots, numbered 0–3, each made of a frame, a flag, a name and a photo element.
 * OnInit looks these up by numbered ids in the loaded screen script, and it must run before any
 * setter. The setters then change one slot by index. SetPhoto swaps the slot's texture and
 * releases the one it added before. HideAll and Show toggle all four frames at once.
 */
public class RacePresentation extends GUI
{
    private UIStatic    []m_oFrames = new UIStatic[4];
    private UIWindow    []m_oFlags  = new UIWindow[4];
    private UIStatic    []m_oNames  = new UIStatic[4];
    private UIStatic    []m_oPhotos = new UIStatic[4];
    /**
     * -1 marks a slot with no texture added yet, so SetPhoto has nothing to release the first
     * time.
     */
    private int         []m_iPhotoTexID = {-1, -1, -1, -1};
    
    RacePresentation()
    {
        m_sFileName = "data\\menu\\scr\\GUI_RacePresentation.scr";
    }
    
    public void        OnInit()
    {
        super.OnInit();
        
        for(int i = 0; i < 4; i++)
        {
            // Element ids are 1-based while the arrays are 0-based, so slot 0 binds to
            // "ID_FRAME_1" and slot 3 to "ID_FRAME_4".
            m_oFrames[i] = (UIStatic)GetElem("ID_FRAME_" + (i + 1));
            m_oFlags[i]  = GetElem("ID_FLAG_" + (i + 1));
            m_oNames[i]  = (UIStatic)GetElem("ID_NAME_" + (i + 1));
            m_oPhotos[i] = (UIStatic)GetElem("ID_PHOTO_" + (i + 1));
        }
    }

    public void        Set(int idx, boolean show)
    {
        m_oFrames[idx].SetVisible(show);
    }
    
    public void        SetName(int idx, String sName_)
    {
        m_oNames[idx].SetText(sName_);
    }
    
    /**
     * Color is used directly as an index into COLORS, so it must be a valid index there.
     */
    public void        SetColor(int idx, byte Color)
    {
        m_oNames[idx].SetTextColorV(COLORS[Color]);
    }
    
    public void        SetPhoto(int idx, String sTextureName)
    {
        UITexture oTexture = Module.ms_TextureManager.GetTexture(sTextureName);
        
        // If the texture manager returns null, the slot keeps its current photo unchanged.
        if(oTexture != null)
        {
            // The previous texture is released before the new one is added, so each slot holds at
            // most one added texture id.
            if(m_iPhotoTexID[idx] != -1)
                m_oPhotos[idx].ReleaseTexture(m_iPhotoTexID[idx]);
            m_iPhotoTexID[idx] = m_oPhotos[idx].AddTexture(oTexture.m_sFileName);
            m_oPhotos[idx].SetTexture(m_iPhotoTexID[idx], oTexture.GetLogicRect());
        }        
    }
    
    public void        HideAll()
    {
        for (int i = 0; i < 4; i++)
        {
            m_oFrames[i].SetVisible(false);
        }
    }
    
    public void        Show()
    {
        super.Show();
        
        for (int i = 0; i < 4; i++)
        {
            m_oFrames[i].SetVisible(true);
        }
    }
}
