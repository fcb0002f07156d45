/**
 * Main menu screen built from a script file. OnInit binds the panel buttons, the version label and
 * the video window by element id. OnUICommand maps a button press (command 0) on a known id to a
 * handler name that runs through CallOnFrameEnd rather than at once. The handlers show another
 * screen by its number through the GUI module and hide this one; the quit and escape paths go to
 * OnQuit. Show also keeps screen 47 visible, starts a random music track when none is playing and
 * plays the menu video, while Hide stops that video.
 */
public class MainMenu extends GUI
{
static float TIME_CHANGE         = 0.3f;

static final String[] TEXTURES = {
	"overlay01.png",              //0
	"overlay03.png",              //1
	"overlay04.png",              //2
	"overlay05.png",              //3
	"overlay06.png",              //4
	"overlay07.png",	  		  //5
};

final static int PANEL_NEW_GAME = 0;
final static int PANEL_MULTIPLAYER = 1;
final static int PANEL_LOAD_GP = 2;
final static int PANEL_REPLAY = 3;
final static int PANEL_OPTIONS = 4;
final static int PANEL_CREDITS = 5;
final static int PANEL_PROFILES = 6;
final static int PANEL_ACHIEVEMENTS = 7;


/**
 * Only five buttons, ID_PANEL_0 to ID_PANEL_4, are stored here; OnUICommand compares sender ids
 * directly, so panels 5 to 7 are handled without entries in this array.
 */
UIButton  	m_tPanels[]        = new UIButton[5];
UIStatic   	m_cGameVersion     = null;
UIWindow	m_OggWindow		   = null;


//-----------------------------------------------------------------------------
// Name: MainMenu()
// Desc: konstruktor
//-----------------------------------------------------------------------------
MainMenu()
{
  // inicjalizuj
  m_sFileName         = "data\\menu\\scr\\MainMenu.scr";
}


//-----------------------------------------------------------------------------
// Name: OnPostCreate()
// Desc: zdarzenie wywolywane po stworzeniu calego GUI
//-----------------------------------------------------------------------------
public void OnPostCreate()
{
  LogR("OnPostCreate()\n");

  super.OnPostCreate();
}


public void OnInit()
{
	super.OnInit();
	for (int l = 0; l<m_tPanels.length; l++){
		// The cast expects each ID_PANEL_0 to ID_PANEL_4 element to be a UIButton; any other
		// element type throws ClassCastException.
		m_tPanels[l] = (UIButton)GetElem("ID_PANEL_"+l);
	}

    m_cGameVersion         = (UIStatic)GetElem("ID_GAME_VERSION");

    // Show and Hide check this for null, so a script without ID_OGG_WINDOW simply plays no video.
    m_OggWindow = GetElem("ID_OGG_WINDOW");
}

void OnPostLoad() {
	
}

//-----------------------------------------------------------------------------
// Name: OnUICommand()
// Desc: reakcja na zdarzenie GUI
//-----------------------------------------------------------------------------
void OnUICommand(UIWindow oSender_, int nCommand_)
{
  // The base handler sees every command first; only command 0 is treated as a button press below.
  super.OnUICommand(oSender_, nCommand_);

  // czy buton
  if (nCommand_ == 0)
  {
	if(oSender_.m_sId.equals("ID_PANEL_0")){
		// The handler is given by name, so renaming any of these methods means changing its string
		// here too.
		CallOnFrameEnd("OnNewGame");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_2")){
		CallOnFrameEnd("OnLoadGP");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_3")){
		CallOnFrameEnd("OnReplay");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_4")){
		CallOnFrameEnd("OnOptions");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_6")){
		CallOnFrameEnd("OnProfiles");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_1")){
		CallOnFrameEnd("OnMultiplayer");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_5")){
		CallOnFrameEnd("OnCredits");
	}
	else if(oSender_.m_sId.equals("ID_PANEL_7")){
		CallOnFrameEnd("OnAchievements");
	}
	else if (oSender_.m_sId.equals("ID_QUIT")) {
		CallOnFrameEnd("OnQuit");
	}
  }
}


//-----------------------------------------------------------------------------
// Name: OnNewGame()
// Desc: nowa gra
//-----------------------------------------------------------------------------
void OnNewGame()
{
  // pokaz okno nowej gry
  m_oGUIModule.ShowGUI(6);
  // chowaj sie
  Hide();
}

//-----------------------------------------------------------------------------
// Name: OnLoadGP()
// Desc: wczytaj gre
//-----------------------------------------------------------------------------
void OnLoadGP()
{
  // pokaz okno wczytywania gry
  m_oGUIModule.LoadGUI(4);
  // Screen 4 is loaded before it is shown, while new game (6) is only shown.
  m_oGUIModule.ShowGUI(4);
  // chowaj sie
  Hide();
}

void OnReplay()
{
  // pokaz okno
  m_oGUIModule.LoadGUI(34);
  m_oGUIModule.ShowGUI(34);
  // chowaj sie
  Hide();
}

//-----------------------------------------------------------------------------
// Name: OnOkDlg()
// Desc: wcisnieto Ok
//-----------------------------------------------------------------------------
void OnOkDlg(int nID_)
{
  super.OnOkDlg(nID_);

  // Dialog id 2 cancels a pending client join through the GUIModule singleton.
  if (nID_ == 2)
    GUIModule.GetInstance().ClientCancelJoin();

}

//-----------------------------------------------------------------------------
// Name: OnOptions()
// Desc: opcje
//-----------------------------------------------------------------------------
void OnOptions()
{
  // pokaz okno opcji
  m_oGUIModule.ShowGUI(28, null);
  // chowaj sie
  Hide();
}

//-----------------------------------------------------------------------------
// Name: OnProfiles()
// Desc: profil gracza
//-----------------------------------------------------------------------------
void OnProfiles()
{
		//odlogowanie
		Saver.SaveProfile(SpeedwayGame.ms_oPlayerProfile.m_sNick);
		// The profile is saved under its nick before the reference is cleared; input settings are
		// saved only when an input object exists.
		if(SpeedwayGame.m_oInput!=null)
			SpeedwayGame.m_oInput.Save();

		if (SpeedwayGame.ms_oPlayerProfile.m_oProfile != null)
		    SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = false;
		// The profile is dropped only after its m_oProfile, when present, is marked not human, so
		// screen 1 opens with no player profile set.
		SpeedwayGame.ms_oPlayerProfile = null;

		//pomyka okno
		m_oGUIModule.RemoveGUI(31);

		// Screen 31 is removed rather than hidden, then screen 1 is loaded and shown.
		m_oGUIModule.LoadGUI(1);
		m_oGUIModule.ShowGUI(1);
  // chowaj sie
  Hide();
}

//-----------------------------------------------------------------------------
// Name: OnMultiplayer()
// Desc: multiplayer
//-----------------------------------------------------------------------------
void OnMultiplayer()
{
  // pokaz okno multiplayer
  m_oGUIModule.ShowGUI(37);
  // chowaj sie
  Hide();
}

//-----------------------------------------------------------------------------
// Name: OnCredits()
// Desc: autorzy
//-----------------------------------------------------------------------------
void OnCredits()
{
  // pokaz okno autorow
  m_oGUIModule.ShowGUI(48);
  // chowaj sie
  Hide();
}

void OnAchievements()
{
  // pokaz osiagniecia
  m_oGUIModule.ShowGUI(58);
  Hide();
}

void OnEscape()
{
    // Escape behaves exactly like the quit button.
    OnQuit();
}

public void Show()
{
    super.Show();

    if(m_cGameVersion!=null)
		this.m_cGameVersion.SetText(GameVersion.GetShortName());

	// Screen 47 is force-shown only when it is not already visible, and then moved to the bottom.
	if (!m_oGUIModule.IsGUIVisible(47))
	{
		m_oGUIModule.ForceShowGUI(47);
		GUI gui = m_oGUIModule.GetGUI(47);
		gui.MoveBottom();
	}

	// A new random track starts only when nothing is playing, and it is deferred to the frame end
	// through NextRandomTrack.
	if (!RandomTrackPlayer.GetSingleton().IsPlaying())
		CallOnFrameEnd("NextRandomTrack");

	if (null != m_OggWindow)
	{
		// The menu video is started again on every Show.
		m_OggWindow.PlayAVI("data/Avi/MainMenu.ogg", 0, true, false);
		m_OggWindow.Show();
	}

}

public void Hide()
{
	super.Hide();

	if (null != m_OggWindow)
	{
		// Since each handler calls Hide before moving on, the menu video stops whenever another
		// screen takes over.
		m_OggWindow.StopAVI();
	}
}

public void NextRandomTrack()
{
	RandomTrackPlayer.GetSingleton().NextRandomTrack((GUIModule) GetModule());
}

}
