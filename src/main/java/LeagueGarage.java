/**
 * Runs the garage hub of a league career: it shows the next event's name, shows the player's
 * prestige when a new career is running, and turns button clicks into moves to other screens by
 * their numbers through the GUI module. Some buttons switch screens at once and hide this one.
 * Others are deferred through CallOnFrameEnd to the method with the given name. Entering a
 * tournament and leaving the league both ask through yes/no dialogs, whose ids 3 and 6 are handled
 * in OnYesDlg. Show refreshes the info, keeps GUI 47 visible beneath, labels the mail button with
 * the unread count and starts a random looping video, which Hide stops.
 */
public class LeagueGarage extends GUI
{
  GrandPrix m_GP = null;

  UIStatic   m_oPlayerInfo      = null;
  UIStatic   m_oPlayerPrestige  = null;
  UIButton   m_oTournament      = null;
  UIButton   m_oMail            = null;

  final static float MINIMAL_MOTOR_CONDITION = 0.8f;
  
  /**
   * Optional video element; Show and Hide check it for null before each use, so the screen also
   * works without it.
   */
  UIWindow m_OggWindow = null;
  
//----------------------------------------------------------------------------------
	
  LeagueGarage() 
  {
  	m_sFileName = "data\\menu\\scr\\LeagueGarage.scr";
  }
 
//----------------------------------------------------------------------------------
  
  public void OnInit() 
  {
  	super.OnInit();
  	
  	m_bInited = true;
  	
  	m_GP = GrandPrix.GetInstance();
  	
  	m_oPlayerInfo = (UIStatic)(GetElem("ID_PLAYER_INFO"));
  	m_oPlayerPrestige = (UIStatic)(GetElem("ID_PLAYER_PRESTIGE"));
  	m_oTournament = (UIButton)(GetElem("ID_TOURNAMENT"));
  	m_oMail = (UIButton)(GetElem("ID_MAIL"));
  	
    m_OggWindow = GetElem("ID_OGG_WINDOW");    
  	  	  
  	// The info labels are filled here only once a player profile exists, but Show calls Update
  	// unconditionally on every display.
  	if (SpeedwayGame.ms_oPlayerProfile != null)
  		Update();
  }
  
  void UpdatePlayerInfo()
  {
  	PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
  	
  	GrandPrix.GetInstance();
  	
  	// With no current event the label shows a dash in place of the next match name.
  	if (GrandPrix.ms_CurrentEvent != null)
  		m_oPlayerInfo.SetText("&NextMatch&: " + GrandPrix.ms_CurrentEvent.GetName());
  	else
  		m_oPlayerInfo.SetText("-");
  		
  	// The prestige label is shown only while a new career is flagged and is hidden otherwise, so
  	// its old text never lingers.
  	if (GrandPrix.ms_bNewCareer)
  	{
  		m_oPlayerPrestige.SetText("" + Text.Get("&Prestige&") + ": " + GrandPrix.GetInstance().m_PlayerRider.m_iPrestige);
  		m_oPlayerPrestige.SetVisible(true);
  	}
  	else  	
  		m_oPlayerPrestige.SetVisible(false);
  	
  }
 
  /**
   * Only command 0 is handled, and the sender's m_sId picks the action. Direct-jump buttons show
   * the target GUI by number and then hide this screen. Exit, test ride, options and cups instead
   * pass the name of a method of this class to CallOnFrameEnd.
   */
  void OnUICommand(UIWindow oSender_, final int nCommand_) 
  {
  	super.OnUICommand(oSender_, nCommand_);
  	
    switch (nCommand_) 
    {
      case 0: 
      {
        if (oSender_.m_sId.equals("ID_EXIT")) 
        {        	
        	CallOnFrameEnd("OnExit");
          	
        } 
        else if (oSender_.m_sId.equals("ID_TOURNAMENT"))
        {
        	// A rider that is not ready gets hint dialog 1, which OnYesDlg ignores. Otherwise
        	// yes/no dialog 3 asks for confirmation, and its yes answer starts the tournament.
        	if (!GetPlayerRider().IsReadyForTournament())
          	{
          		HintDialog(1, Text.Get("&Dialog_NotReadyForTour&"));
          	} 
          	else
          	{
          		YesNoDialog(3, Text.Get("&Dialog_EnterTournament&"));
          	}
        }      
        else if (oSender_.m_sId.equals("ID_MAIL"))
        {
          m_oGUIModule.ShowGUI(65);
          Hide();
        }
        else if (oSender_.m_sId.equals("ID_CALLENDAR"))
        {
          m_oGUIModule.ShowGUI(24);
          Hide();
        }
        else if (oSender_.m_sId.equals("ID_CLASSIFICATION"))
        {
          m_oGUIModule.ShowGUI(63);
          Hide();
        }
        else if (oSender_.m_sId.equals("ID_SHOP"))
        {
          m_oGUIModule.ShowGUI(26);
          Hide();
        }
         else if (oSender_.m_sId.equals("ID_TUNING"))
        {
          m_oGUIModule.ShowGUI(17);
          Hide();
        }
        else if (oSender_.m_sId.equals("ID_TEST_RIDE"))
        {
          CallOnFrameEnd("OnTestRide");
        }
        else if (oSender_.m_sId.equals("ID_OPTIONS"))
        {
          CallOnFrameEnd("OnOptions");
        }
        else if (oSender_.m_sId.equals("ID_CUP"))
        {        	
          CallOnFrameEnd("OnCups");
        }
        break;
      }
    }
  }

  void OnExit() 
  {
    // Dialog id 6 is matched in OnYesDlg. The escape key goes through this same confirmation.
    YesNoDialog(6, Text.Get("&Dialog_ExitLeague&"));
  }

  void OnEscape() 
  {
    OnExit();
  }

  void OnYesDlg(int nID_) 
  {
    // Input processing is switched back on for any yes answer before the id is checked, just as
    // OnNoDlg does for a no answer.
    ProcessMouse(true);
    ProcessKb(true);
    ProcessJoy(true);
    
    // The autosave is written before the garage is left and before NextEvent advances the grand
    // prix, so the saved state is the one from before the tournament starts.
    if (nID_ == 3)
    {
        //BEGIN TOURNAMENT
        Saver.SaveGame(Saver.AUTO_SAVE);
      
        SpeedwayGame.GetSingleton().ExitLeagueGarage(false);
        RandomTrackPlayer.GetSingleton().NextRandomTrack(GUIModule.GetInstance());
  	    GrandPrix.GetInstance().NextEvent();
    }
    else if (nID_ == 6)
    {
        // Passes true here and false for the tournament. It then drops the GrandPrix instance, but
        // only if one exists.
        SpeedwayGame.GetSingleton().ExitLeagueGarage(true);
        
        if (GrandPrix.IsInstance())
        {
            GrandPrix.DestroyInstance();
        }
        
    }
    
  }

  void OnNoDlg(int nID_) 
  {
    ProcessMouse(true);
    ProcessKb(true);
    ProcessJoy(true);
  }

  public void Show() 
  {
  	super.Show();
  	Update();
  	
  	// GUI 47 is forced visible and moved to the bottom only when it is not already showing, so
  	// repeated Show calls don't reorder it.
  	if (!m_oGUIModule.IsGUIVisible(47))
  	{
  		m_oGUIModule.ForceShowGUI(47);
  		GUI gui = m_oGUIModule.GetGUI(47);
  		gui.MoveBottom();  		
  	}
  	
  	// The unread count is appended in parentheses, e.g. 3 unread mails give the translated mail
  	// label followed by " (3)". With none, only the plain label is shown.
  	if (MailManager.GetInstance().GetUnreadMailCount()>0)
  	{
  		m_oMail.SetText(Text.Get("&Garage_Mail&") + " (" +  
  						MailManager.GetInstance().GetUnreadMailCount() + ")");
  	}
  	else
  	{
  		m_oMail.SetText(Text.Get("&Garage_Mail&"));
  	}
  	
    if (m_OggWindow != null) 
    {
      // The branches cover ids 0 to 3, one clip each, all played looping.
      int id = RandomInt(4);
      // startovaci menu
      if ( id == 0 ) m_OggWindow.PlayAVI( "data/Avi/MainMenu.ogg", 0, true, false );
      // vyber hry
      else if ( id == 1 ) m_OggWindow.PlayAVI( "data/Avi/GameSelect.ogg", 0, true, false );
      // menu pro hranu na siti
      else if ( id == 2 ) m_OggWindow.PlayAVI( "data/Avi/NetMenu.ogg", 0, true, false );
      // kratkodobe videa
      else if ( id == 3 ) m_OggWindow.PlayAVI( "data/Avi/Misc.ogg", 0, true, false );
      m_OggWindow.Show();
    }
  }

  public void Hide() 
  {
  	super.Hide();
  	// Stops the video so it does not keep playing after the screen has been left.
  	if (m_OggWindow != null)
  		m_OggWindow.StopAVI();
  }
 
//----------------------------------------------------------------------------------
  
  void Update()
  {
  	// The single refresh point, used by both OnInit and Show.
  	UpdatePlayerInfo();
  }
    
//----------------------------------------------------------------------------------
      
  void OnTestRide()
  {
  	m_oGUIModule.ShowGUI(44);
    Hide();
  }

//----------------------------------------------------------------------------------

  void OnOptions()
  {
    m_oGUIModule.ShowGUI(45);
    Hide();
  }

//----------------------------------------------------------------------------------  

  void OnCups()
  {
    m_oGUIModule.ShowGUI(54);
    Hide();
  }
  
//----------------------------------------------------------------------------------  
// Utility
  
  private Rider GetPlayerRider()
  { return GrandPrix.GetInstance().GetPlayerRider(); }
  
}
