/**
 * Runs the garage's options submenu: back (also on escape), save, load and settings. Each button
 * is deferred through CallOnFrameEnd to the method of the same name, which shows the target GUI
 * and hides this one. The save and load screens are loaded with LoadGUI before being shown, and
 * settings is shown with a null second argument. Show plays one fixed looping video, and Hide
 * stops it.
 */
public class LeagueGarageOptions extends GUI
{
  GrandPrix m_GP = null;

  UIWindow m_OggWindow = null;
  
//----------------------------------------------------------------------------------
	
  LeagueGarageOptions() 
  {
  	m_sFileName = "data\\menu\\scr\\LeagueGarageOptions.scr";
  }
 
//----------------------------------------------------------------------------------
  
  public void OnInit() 
  {
  	super.OnInit();
  	
  	m_bInited = true;
  	
    // May be absent; Show and Hide test it for null before use.
    m_OggWindow = GetElem("ID_OGG_WINDOW");
  	
  	m_GP = GrandPrix.GetInstance();
  }
  
//----------------------------------------------------------------------------------
 
  void OnUICommand(UIWindow oSender_, final int nCommand_) 
  {
  	super.OnUICommand(oSender_, nCommand_);
  	
    switch (nCommand_) 
    {
      case 0: 
      {
        // Only command 0 is acted on, and the sender's m_sId selects which handler name is queued.
        if (oSender_.m_sId.equals("ID_BACK")) 
        {        	
          CallOnFrameEnd("OnBack");
        } 
        else if (oSender_.m_sId.equals("ID_SAVE"))
        {
          CallOnFrameEnd("OnSave");
        }
        else if (oSender_.m_sId.equals("ID_LOAD"))
        {
          CallOnFrameEnd("OnLoad");
        }
        else if (oSender_.m_sId.equals("ID_SETTINGS"))
        {          
          CallOnFrameEnd("OnSettings");
        }
        
        break;
      }
    }
  }
  
//----------------------------------------------------------------------------------

  void OnBack()
  {
  	m_oGUIModule.ShowGUI(42);
  	Hide();
  }
  
//----------------------------------------------------------------------------------

  void OnEscape() 
  {
    // Escape behaves exactly like the back button.
    OnBack();
  }

//----------------------------------------------------------------------------------  

  void OnSave()
  {
    // Unlike the other targets here, screen 5 is loaded first and then shown. OnLoad does the same
    // with screen 4.
    m_oGUIModule.LoadGUI(5);
    m_oGUIModule.ShowGUI(5);
    Hide();
  }
    
//----------------------------------------------------------------------------------    
    
  void OnLoad()  
  {
    m_oGUIModule.LoadGUI(4);
    m_oGUIModule.ShowGUI(4);
    Hide();
  }

//----------------------------------------------------------------------------------    
    
  void OnSettings()  
  {
    // The only target shown through the two-argument ShowGUI, with null as the second argument.
    m_oGUIModule.ShowGUI(28,null);
    Hide();
  }

//----------------------------------------------------------------------------------  
  
  public void Show() 
  {
  	super.Show();
    if (m_OggWindow != null) 
    {
      // Always the same clip, unlike the garage, which picks one of four at random.
      m_OggWindow.PlayAVI( "data/Avi/MainMenu.ogg", 0, true, false );
      m_OggWindow.Show();
    }
  }

//----------------------------------------------------------------------------------

  public void Hide() 
  {
  	super.Hide();
  	// Stops the video when the menu is left, matching Show.
  	if (m_OggWindow != null)
  		m_OggWindow.StopAVI();
  }
   
}
