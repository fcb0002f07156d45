/**
 * Shows the name and description of the Grand Prix's pending special event and lets the player
 * accept or leave. OnInit must run before Show, since Show fills the two text fields from the
 * event fetched there. Accept asks for confirmation only when the player rider is ready, otherwise
 * it shows a hint; a yes on dialog 3 saves with Saver.AUTO_SAVE, makes the special event the
 * current one, clears it from the Grand Prix and advances to the next event. Exit and Escape both
 * show GUI 42 and hide this screen.
 */
public class SpecialEventInfo extends GUI
{
  UIStatic m_oEventName;
  UIStatic m_oEventDesc;

  GrandPrix m_GP;
  TourEvent m_Event;

  SpecialEventInfo()
  {
    m_sFileName = "data\\menu\\scr\\SpecialEventInfo.scr";
    m_oEventName = null;
    m_oEventDesc = null;
    m_GP = null;
    m_Event = null;
  }

  public void OnInit()
  {
      super.OnInit();
    m_oEventName   = (UIStatic)GetElem("ID_EVENT_NAME");
    m_oEventDesc   = (UIStatic)GetElem("ID_EVENT_DESC");

    m_GP           = GrandPrix.GetInstance();
    m_Event        = m_GP.GetSpecialEvent();
  }
  
  void OnUICommand(UIWindow oSender_, int nCommand_)
  {
      super.OnUICommand(oSender_, nCommand_);
      
    switch(nCommand_)
    {
      case 0:
        if (oSender_.m_sId.equals("ID_ACCEPT"))
        {
          // Deferred to the end of the frame instead of running inside the command handler.
          CallOnFrameEnd("OnAccept");
        }
        else if (oSender_.m_sId.equals("ID_EXIT"))
        {
          CallOnFrameEnd("OnExit");
        }
      default:
        break;
    }
  };

  void OnAccept()
  {
    if(GrandPrix.GetInstance().GetPlayerRider().IsReadyForTournament())
      YesNoDialog(3, Text.Get("&Dialog_EnterTournament&"));
    else
      HintDialog(1, Text.Get("&Dialog_NotReadyForTour&"));
  }

  void OnExit()
  {
    m_oGUIModule.ShowGUI(42);
    Hide();
  }

  void OnEscape()
  {
      OnExit();
  }

  void OnYesDlg(int nID_)
  {
    // Input is re-enabled for both answers, as in OnNoDlg.
    ProcessMouse (true);
    ProcessKb (true);
    ProcessJoy(true);

    if (nID_ == 3)
    {
      Saver.SaveGame(Saver.AUTO_SAVE);

      GrandPrix.ms_CurrentEvent = m_GP.m_SpecialEvent;
      
      m_GP.m_SpecialEvent = null;

      SpeedwayGame.GetSingleton().ExitLeagueGarage(false);

      RandomTrackPlayer.GetSingleton().NextRandomTrack(GUIModule.GetInstance());
      GrandPrix.GetInstance().NextEvent();
    }
  }

  void OnNoDlg(int nID_)
  {
    ProcessMouse (true);
    ProcessKb (true);
    ProcessJoy(true);
  }

  public void Show()
  {
      super.Show();
    m_oEventName.SetText(m_Event.GetName());
    m_oEventDesc.SetText(m_Event.GetDescription());
  }

};
