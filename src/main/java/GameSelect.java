/**
 * Game mode selection menu. Its UI commands set the static game type and the GrandPrix new-career
 * flag, then either accept at once or open a DifficultLevel dialog. While that dialog is open,
 * this screen's mouse, keyboard and joystick input are off and the dialog alone takes joystick
 * input; OnAccept and OnEscape turn this screen's input back on. Show and Hide start and stop the
 * video in the ID_OGG_WINDOW element.
 */
public class GameSelect extends GUI 
{
    static final String ID_TRAINING             = "ID_PANEL_0";
    static final String ID_SINGLE_RACE          = "ID_PANEL_1";
    static final String ID_TOURNAMENT           = "ID_PANEL_2";
    static final String ID_GRAND_PRIX_SEASON    = "ID_PANEL_3";
    static final String ID_FULL_CAREER          = "ID_PANEL_4";
    static final String ID_BACK                 = "ID_BACK";

	DifficultLevel m_oDiffLevel;
	
	GameSelect()
	{	
		m_sFileName="data\\menu\\scr\\GameMenu.scr";		
	}
	
	public void OnDestroy()
	{
		if( m_oDiffLevel != null )
			m_oDiffLevel.delete();	
	}
	
	public void OnInit()
	{			
		super.OnInit();
					
		m_OggWindow       = GetElem( "ID_OGG_WINDOW" );
	}
	
	UIWindow m_OggWindow = null;
	
	void OnPostLoad() {		
	}
	
	/**
	 * Only command 0 is handled. The first three panels call OnGameSelect directly with types 1, 2
	 * and 4, while season, full career and back are run by name through CallOnFrameEnd.
	 */
	void OnUICommand(UIWindow sender_, int command_)
	{		
		if( command_ == 0 )
		{
			if( sender_.m_sId.equals( ID_TRAINING ) )
				OnGameSelect( 1 );			
			else
			if( sender_.m_sId.equals( ID_SINGLE_RACE ) )
				OnGameSelect( 2 );
			else
			if( sender_.m_sId.equals( ID_TOURNAMENT ) )
				OnGameSelect( 4 );                 
			else
            if( sender_.m_sId.equals( ID_GRAND_PRIX_SEASON ) )
                CallOnFrameEnd( "OnSeason" );  
            else
            if( sender_.m_sId.equals( ID_FULL_CAREER ) )
                CallOnFrameEnd( "OnFullCareer" );                   
            else                
            if( sender_.m_sId.equals( ID_BACK ) )
                CallOnFrameEnd( "OnBack" );			
		}	
	}

    void OnBack()
    {
        GUIModule.GetInstance().ShowPrevGUI();
        Hide();
    }
	
	/**
	 * Any type other than GT_GP clears the new-career flag. A type equal to GT_TRAINING goes
	 * straight to OnAccept; any other type creates a new DifficultLevel with this screen as its
	 * m_cData.
	 */
	void OnGameSelect( int nType_ )
	{
		GameType.ms_GameType = nType_;
		
		if( nType_ != GameType.GT_GP )	
			GrandPrix.ms_bNewCareer = false;
		
		// Training skips the difficulty selection
		if( nType_ == GameType.GT_TRAINING )
		{
			OnAccept();
			return;
		}
		
		m_oDiffLevel = (DifficultLevel)m_oGUIModule.CreateObject( "DifficultLevel");
		m_oDiffLevel.Load(m_oGUIModule);
		m_oDiffLevel.m_cData = this;
		m_oDiffLevel.Show();
		m_oDiffLevel.ProcessJoy( true );
		ProcessMouse( false );
		ProcessKb( false );
		ProcessJoy( false );
	}
	
	/**
	 * Turns back on all three input kinds that the dialog path switched off, then hides this
	 * screen.
	 */
	void OnAccept() 
	{
		m_oGUIModule.ShowGUI(60);
		ProcessMouse( true );
		ProcessKb( true );
		ProcessJoy( true );
		Hide();
	}

	/**
	 * OnSeason and OnFullCareer both set GT_GP and open the same dialog as OnGameSelect. They
	 * differ only in whether ms_bNewCareer ends up false or true.
	 */
	void OnSeason()
	{
		GameType.ms_GameType = GameType.GT_GP;
        GrandPrix.ms_bNewCareer = false;
        
		m_oDiffLevel = (DifficultLevel)m_oGUIModule.CreateObject( "DifficultLevel");
		m_oDiffLevel.Load(m_oGUIModule);
		m_oDiffLevel.m_cData = this;
		m_oDiffLevel.Show();
		m_oDiffLevel.ProcessJoy( true );
		ProcessMouse( false );
		ProcessKb( false );
		ProcessJoy( false );
	}
    
    void OnFullCareer()
    {
        GameType.ms_GameType = GameType.GT_GP;
        GrandPrix.ms_bNewCareer = true;
        
        m_oDiffLevel = (DifficultLevel)m_oGUIModule.CreateObject( "DifficultLevel");
        m_oDiffLevel.Load(m_oGUIModule);
        m_oDiffLevel.m_cData = this;
        m_oDiffLevel.Show();
        m_oDiffLevel.ProcessJoy( true );
        ProcessMouse( false );
        ProcessKb( false );
        ProcessJoy( false );
    }
	
	/**
	 * Escape while the dialog is visible only closes the dialog and restores input; otherwise the
	 * base escape handling runs.
	 */
	void OnEscape()
	{			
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
		return 3;
	}
	
	/**
	 * Any dialog that has been created is hidden together with the menu, and the video is stopped.
	 */
	public void Hide()
	{	
		super.Hide();
		
		if( m_OggWindow != null )
			m_OggWindow.StopAVI();
		
		if( m_oDiffLevel != null )		
				m_oDiffLevel.Hide();

	}
	
	public void Show()
	{
		super.Show();
		
		if( m_OggWindow != null )
		{
			m_OggWindow.PlayAVI( "data/Avi/GameSelect.ogg", 0, true, false );
			m_OggWindow.Show();
		}
	}	
}
