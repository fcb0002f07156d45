/**
 * Loads the network HUD layout and keeps its five sub-panels (chat, chat edit, game mode,
 * connection problems, voice) in an array indexed by the _HUD_ constants. Each public method casts
 * its slot to the matching component type and forwards the call. Every frame, OnPostBeingsUpdate
 * updates each panel, raises the HUD to the top, and hides the voice panel once voices are no
 * longer available.
 */
public class HUDNetManager extends UserInterface
{                
    static final byte _HUD_CHAT = 0;
    static final byte _HUD_CHAT_EDIT = 1;
    static final byte _HUD_GAME_MODE = 2;
    static final byte _HUD_CONNECTION_PROBLEMS = 3;
    static final byte _HUD_VOICE = 4;
    static final byte _HUD_ELEM_COUNT = 5;

    /**
     * The order must match the _HUD_ index constants, because Init stores element i in slot i.
     */
    static final String[]  _ELEMENT_NAMES = { "HUD_CHAT", 
                                              "HUD_CHAT_EDIT",
                                              "HUD_GAME_MODE",
                                              "HUD_CONNECTION_PROBLEMS",
                                              "HUD_VOICE" };

    // vars
    HUDComponent[] m_aHudComponents;

    Being               m_Being;
    BeingCamera         m_Camera;


    // methods
    public HUDNetManager()
    {
        // Sized by _HUD_ELEM_COUNT (5), one slot per named element.
        m_aHudComponents = new HUDComponent[_HUD_ELEM_COUNT];
        m_Being = null;
        m_Camera = null;
    }    
    //--------------------------------------------------------------
    public void OnCreate()
    {
        super.OnCreate();
        bSG = false;
        // The layout must be loaded before Init, which looks the elements up by name with GetElem.
        Load( GetModule(), "data/menu/hud/hudnet.scr",false );
        m_bCursorVisible = false;
        Show();
        ActivateOnModule();
        Init();
    }

    //--------------------------------------------------------------
    void Init()
    {       
        HUDComponent cComponent;
        for (int i=0; i<_HUD_ELEM_COUNT; i++)
        {
            String sName = _ELEMENT_NAMES[i];
            cComponent = (HUDComponent)GetElem(sName);
            // Found panels start hidden. A missing one is only logged and leaves its slot null,
            // yet OnPostBeingsUpdate and the forwarding methods call each slot without a null
            // check.
            if(cComponent!=null)
            {             
                cComponent.Hide();
                m_aHudComponents[i] = cComponent;
            }
            else 
            {
                CrashLogError(this+" Element "+sName+" not found "+m_sFileName);
            }
        }
    }
    //--------------------------------------------------------------
    public void OnPostBeingsUpdate()
    {
        for(int i=0;i<m_aHudComponents.length;i++)
        {
            m_aHudComponents[i].OnPostBeingsUpdate();
       	}
        // Keeps the HUD above other sprites every frame.
        MoveTop();
        // The voice panel is only ever hidden here, never shown; showing it is left to
        // ActivateVoices.
        if (AreVoicesActive())
        {
            if (!AreVoicesAvailable())
                DeactivateVoices();
            
        }
    }
    //--------------------------------------------------------------
    public void OnDestroy()
    {
        super.OnDestroy();
        RemoveSprite(this);
    }
    //--------------------------------------------------------------
    public void ShowNetMessage(String sText, Vector vColor)
    {
        ((HUDNetChat)m_aHudComponents[_HUD_CHAT]).ShowNetMessage(sText,vColor);
        ((HUDNetChat)m_aHudComponents[_HUD_CHAT]).MoveTopWithChildren();
    }
    //--------------------------------------------------------------
    public void ShowLastHiddenNetMessage()
    {
        ((HUDNetChat)m_aHudComponents[_HUD_CHAT]).ShowLastHiddenMsg();
        ((HUDNetChat)m_aHudComponents[_HUD_CHAT]).MoveTopWithChildren();
    }

    //--------------------------------------------------------------
    public void ActivateChatEdit(int nMode)
    {
        ((HUDNetChatEdit)m_aHudComponents[_HUD_CHAT_EDIT]).Show(nMode);
        ((HUDNetChatEdit)m_aHudComponents[_HUD_CHAT_EDIT]).MoveTopWithChildren();
    }
    //--------------------------------------------------------------
    public void DectivateChatEdit()
    {
        ((HUDNetChatEdit)m_aHudComponents[_HUD_CHAT_EDIT]).Hide();
    }
    //--------------------------------------------------------------
    public void SetConnectionStatus(int nStatus)
    {
        ((HUDNetConnectionProblems)m_aHudComponents[_HUD_CONNECTION_PROBLEMS]).SetStatus(nStatus);
    }
    //--------------------------------------------------------------
    public void ActivateVoices()
    {
        ((HUDNetVoice)m_aHudComponents[_HUD_VOICE]).Show();
    }
    //--------------------------------------------------------------
    void DeactivateVoices()
    {
        ((HUDNetVoice)m_aHudComponents[_HUD_VOICE]).Hide();
    }
    //--------------------------------------------------------------
    boolean AreVoicesActive()
    {
        return m_aHudComponents[_HUD_VOICE].IsVisible();
    }
    //--------------------------------------------------------------
    boolean AreVoicesAvailable()
    {
        // Voices count as available only in a team game mode while the local player is alive, e.g.
        // after that player dies the next update hides the panel.
        if (GameMode.cSingleton instanceof GameModeTeam)
            return GameMode.cSingleton.IsLocalPlayerAlive();
        return false;
    }
}
