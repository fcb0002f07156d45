/**
 * Runs a network menu screen whose layout comes from a script file, mapping button presses to
 * actions. The four create and join buttons pass control to the main menu module with a fixed UI
 * index. The player settings and back buttons are run by name at frame end. OnInit caches a video
 * window. Show fills in the player's nick and rider text and starts the video, and Hide stops it.
 * The static flag SpeedwayGame.ms_bSettingNetPlayer is set true only on the way to player settings
 * and is cleared on back and escape.
 */
public class NetMenu extends GUI
{
	static final String ID_CREATE_LAN 		= "ID_PANEL_0";
	static final String ID_CREATE_NET 		= "ID_PANEL_1";	
	static final String ID_JOIN_LAN  			= "ID_PANEL_2";	
	static final String ID_JOIN_NET			= "ID_PANEL_3";	
	static final String ID_PLAYER_SETTINGS	= "ID_PANEL_4";
	static final String ID_BACK				= "ID_BACK";

	static final int _OPTION_CREATE_LAN		= 1;
	static final int _OPTION_CREATE_NET		= 2;
	static final int _OPTION_JOIN_LAN  		= 3;
	static final int _OPTION_JOIN_NET			= 4;
	static final int _OPTION_BACK				= 5;

	UIWindow m_OggWindow = null;

NetMenu()
{
	m_sFileName = "data\\menu\\scr\\GUI_NetMenu.scr";
}
					   
//------------------------------------------------------------------------------------------------------------
public void OnDestroy()
{
}
//------------------------------------------------------------------------------------------------------------
public void OnInit()
{
	super.OnInit();

	// Looked up once at init and may be null if the layout has no such element, which is why Show
	// and Hide both check it before use.
	m_OggWindow    = GetElem("ID_OGG_WINDOW");
}
//------------------------------------------------------------------------------------------------------------
void OnPostLoad()
{		
}
//------------------------------------------------------------------------------------------------------------
void OnUICommand(UIWindow sender_, int command_)
{
	// Only command 0 is handled. Other commands, and senders whose id matches none of the ids
	// below, are ignored.
	if(command_ == 0)
	{
		if(sender_.m_sId.equals(ID_CREATE_LAN)) 
		{
			OnSelect(_OPTION_CREATE_LAN);
		}
		else if(sender_.m_sId.equals(ID_CREATE_NET)) 
		{
			OnSelect(_OPTION_CREATE_NET);
		}		
		else if(sender_.m_sId.equals(ID_JOIN_LAN)) 
		{
			OnSelect(_OPTION_JOIN_LAN);
		}
		else if(sender_.m_sId.equals(ID_JOIN_NET)) 
		{
			OnSelect(_OPTION_JOIN_NET);
		}
		else if(sender_.m_sId.equals(ID_PLAYER_SETTINGS))
		{
			// Unlike the four options above, these two are deferred with CallOnFrameEnd by method
			// name, so the string must match the method name exactly or nothing runs.
			CallOnFrameEnd("OnPlayerSettings");
		}
		else if(sender_.m_sId.equals(ID_BACK)) 
		{
			CallOnFrameEnd("OnBack");
		}
	}
}
//------------------------------------------------------------------------------------------------------------
void OnBack()
{
	// Cleared so the flag set by OnPlayerSettings does not stay on after leaving this menu.
	SpeedwayGame.ms_bSettingNetPlayer = false;
	// The previous GUI is shown before this one hides, so some screen stays visible.
	GUIModule.GetInstance().ShowPrevGUI();
	Hide();
}
//------------------------------------------------------------------------------------------------------------
void OnEscape()
{
	// Escape clears the same flag as OnBack before the base class handles the key.
	SpeedwayGame.ms_bSettingNetPlayer = false;
	super.OnEscape();
}
//------------------------------------------------------------------------------------------------------------
void OnPlayerSettings()
{
	// Set just before ShowGUI(60), marking that settings were opened from this menu. OnBack and
	// OnEscape reset it.
	SpeedwayGame.ms_bSettingNetPlayer = true;
	GUIModule.GetInstance().ShowGUI(60);
	Hide();
}
//------------------------------------------------------------------------------------------------------------
void OnSelect(int nType_)
{
	// This GUI's module is deactivated and the game type is forced to single race before the main
	// menu module takes over.
	m_oGUIModule.Deactivate();
	GameType.ms_GameType = GameType.GT_SINGLE_RACE;

	// The menu module is created once on first use and reused after that.
	if(LawmanGame.sm_cMenuModule == null)
		LawmanGame.sm_cMenuModule = (MainMenuModule)CreateObject("MainMenuModule");
		
	LawmanGame.sm_cMenuModule.Activate();
	// Each option shows one UI index, stores the same index in m_iRestoreUI and schedules
	// RestoreUI with zero delay. For example, _OPTION_JOIN_NET (4) shows UI 20. An unknown nType_
	// leaves the menu module active with no UI shown.
	switch(nType_)
	{
		case _OPTION_CREATE_LAN :		
			LawmanGame.sm_cMenuModule.ShowUI(17);
			LawmanGame.sm_cMenuModule.m_iRestoreUI = 17;
			LawmanGame.sm_cMenuModule.CallMethodIn("RestoreUI", 0.0f);
			break;

	    case _OPTION_CREATE_NET :
			LawmanGame.sm_cMenuModule.ShowUI(18);
			LawmanGame.sm_cMenuModule.m_iRestoreUI = 18;
			LawmanGame.sm_cMenuModule.CallMethodIn("RestoreUI", 0.0f);
			break;

	    case _OPTION_JOIN_LAN :
			LawmanGame.sm_cMenuModule.ShowUI(19);
			LawmanGame.sm_cMenuModule.m_iRestoreUI = 19;
			LawmanGame.sm_cMenuModule.CallMethodIn("RestoreUI", 0.0f);
			break;

		case _OPTION_JOIN_NET :
			LawmanGame.sm_cMenuModule.ShowUI(20);
			LawmanGame.sm_cMenuModule.m_iRestoreUI = 20;
			LawmanGame.sm_cMenuModule.CallMethodIn("RestoreUI", 0.0f);
			break;
	}
}
//------------------------------------------------------------------------------------------------------------
public int GetParentID()
{
	return 3;
}
//------------------------------------------------------------------------------------------------------------
public void Hide ()
{
	super.Hide();

    // Stops the video only when the window was found at init.
    if(m_OggWindow!=null)
    	m_OggWindow.StopAVI();
}
//------------------------------------------------------------------------------------------------------------
public void Show()
{
	super.Show();
	
	//names
	UIStatic ui = (UIStatic)GetElem("ID_PLAYER_NET_INFO_STRINGS");
	if(ui != null)
	{		
		// Two label lines that line up with the two value lines set in the element below.
		ui.SetText("&NetNick&:\n&Rider&:");
	}
	
	//values
	ui = (UIStatic)GetElem("ID_PLAYER_NET_INFO_VALUES");
	if(ui != null)
	{
		// Nick and network names are joined by a newline to match the label lines. This needs
		// ms_oPlayerProfile and its m_oNetProfile to be non-null.
		ui.SetText(SpeedwayGame.ms_oPlayerProfile.m_sNick   + "\n" +
			 	   SpeedwayGame.ms_oPlayerProfile.m_oNetProfile.GetNamesNet());
	}
	
	if(m_OggWindow!=null)
	{
		// The video is started again on every Show and stopped in Hide.
		m_OggWindow.PlayAVI("data/Avi/NetMenu.ogg", 0, true, false);    
		m_OggWindow.Show();
	}
} 

}
