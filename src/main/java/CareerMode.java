/**
 * Screen for choosing how a career starts. Each of the two choice buttons sets the static
 * GrandPrix.ms_bNewCareer flag and then opens a DifficultLevel screen on top. While that
 * sub-screen is open, this screen takes no mouse, keyboard or joystick input. Escape and OnAccept
 * switch input back on. Command 12 on a choice button shows an info frame with that mode's texts,
 * and command 13 hides it.
 */
public class CareerMode extends GUI
    {
    static final String ID_FROM_ZERO = "ID_FROM_ZERO";
    static final String ID_KEEP_POSITION = "ID_KEEP_POSITION";
    static final String ID_BACK = "ID_BACK";

    static final String ID_MODE_INFO_FRAME = "ID_MODE_INFO_FRAME";
    static final String ID_MODE_INFO_TEXT = "ID_MODE_INFO_TEXT";

    DifficultLevel m_oDiffLevel;

    UIStatic m_oModeInfoFrame;
    UIStatic m_oModeInfoText;

    CareerMode()
        {
        m_sFileName = "data\\menu\\scr\\CareerMode.scr";
        }


    public void OnDestroy()
    {
        // The sub-screen is created only in OnNext, so it needs deleting only if one was made.
        if ( m_oDiffLevel != null )
            m_oDiffLevel.delete();
    }

    public void OnInit()
        {
        super.OnInit();
        m_oModeInfoFrame = (UIStatic)GetElem( ID_MODE_INFO_FRAME );
        m_oModeInfoText = (UIStatic)GetElem( ID_MODE_INFO_TEXT );
        // The info frame starts hidden until a choice button sends command 12.
        m_oModeInfoFrame.SetVisible(false);
        }

    void OnPostLoad()
        {
        }

    void OnUICommand( UIWindow sender_, int command_ )
    {
        if( command_ == 0 )
            {
            if( sender_.m_sId.equals( ID_FROM_ZERO ) )
                {
                // The flag is stored now, and the deferred OnNext then opens the difficulty
                // screen.
                GrandPrix.ms_bNewCareer = true;
                CallOnFrameEnd( "OnNext" );
                }
            else if( sender_.m_sId.equals( ID_KEEP_POSITION ) )
                {
                GrandPrix.ms_bNewCareer = false;
                CallOnFrameEnd( "OnNext" );
                }
            else if( sender_.m_sId.equals( ID_BACK ) )
                {
                CallOnFrameEnd( "OnBack" );
                }
            }
        else if( command_ == 12 )
            {
            if( sender_.m_sId.equals( ID_FROM_ZERO ))
                {
                m_oModeInfoFrame.SetVisible( true );
                m_oModeInfoText.SetText(Text.Get( "&Career_FromZero&" )+ "\n\n"+Text.Get( "&Career_FromZero_Info&" ));
                }
            else if( sender_.m_sId.equals( ID_KEEP_POSITION ))
                {
                m_oModeInfoFrame.SetVisible( true );
                m_oModeInfoText.SetText(Text.Get( "&Career_KeepPosition&" )+ "\n\n"+Text.Get( "&Career_KeepPosition_Info&" ));
                }

            }
        else if( command_ == 13 )
            {
            m_oModeInfoFrame.SetVisible( false );
            }
        }

    void OnAccept()
        {
        m_oGUIModule.ShowGUI( 60 );
        // Input that OnNext switched off is switched back on before hiding.
        ProcessMouse( true );
        ProcessKb( true );
        ProcessJoy( true );
        Hide();
        }

    void OnBack()
        {
        GUIModule.GetInstance().ShowPrevGUI();
        Hide();
        }

    void OnNext()
        {
        // Each call creates a new DifficultLevel and keeps it in m_oDiffLevel; its m_cData points
        // back to this screen, and only its joystick input is switched on while this screen's
        // input goes off.
        m_oDiffLevel = (DifficultLevel)m_oGUIModule.CreateObject( "DifficultLevel" );
        m_oDiffLevel.Load( m_oGUIModule );
        m_oDiffLevel.m_cData = this;
        m_oDiffLevel.Show();
        m_oDiffLevel.ProcessJoy( true );
        ProcessMouse( false );
        ProcessKb( false );
        ProcessJoy( false );
        }

    void OnEscape()
        {
        // Escape first closes an open sub-screen and restores input here; the base escape runs
        // only when no sub-screen is showing.
        if( m_oDiffLevel != null && m_oDiffLevel.IsActuallyVisible() )
            {
            m_oDiffLevel.Hide();
            ProcessMouse( true );
            ProcessKb( true );
            ProcessJoy( true );
            }
        else
            super.OnEscape();
        }

    public int GetParentID()
        {
        return 6;
        }


    public void Hide()
    {
        super.Hide();
        // Hiding this screen also hides the sub-screen, so it is not left on top.
        if ( m_oDiffLevel != null )
            m_oDiffLevel.Hide();
    }



    public void Show()
    {
        super.Show();
    }
    
    }
