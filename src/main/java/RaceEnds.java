/**
 * A pause menu loaded from GUI_RacePause.scr; each button's handler runs at frame end. m_cData
 * holds the paused object, either a RaceManager or a SpeedwayModule. Resume handles both, while
 * end race and restart act only on a RaceManager. Exit destroys the game and returns to GUI 3.
 * Show and Hide go through ForceShow/ForceHide.
 */
public class RaceEnds extends GUI
{
	static final String ID_RESUME		= "ID_RESUME_GAME";
	static final String ID_END_RACE	= "ID_END_RACE";
	static final String ID_OPTIONS		= "ID_OPTIONS";
	static final String ID_EXIT			= "ID_EXIT";
	static final String ID_QUIT			= "ID_QUIT";
	static final String ID_RESTART		= "ID_RESTART";
	
	RaceEnds()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RacePause.scr";
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		
		if (nCommand_ == 0)
		{
			if(oSender_.m_sId.equals(ID_RESUME))		{CallOnFrameEnd("OnResume");}
			else if(oSender_.m_sId.equals(ID_END_RACE))	{CallOnFrameEnd("OnEndRace");}
			else if(oSender_.m_sId.equals(ID_OPTIONS))	{CallOnFrameEnd("OnOptions");}
			else if(oSender_.m_sId.equals(ID_EXIT))		{CallOnFrameEnd("OnExit");}
			else if(oSender_.m_sId.equals(ID_QUIT))			{CallOnFrameEnd("OnQuit");}
			else if(oSender_.m_sId.equals(ID_RESTART))	{CallOnFrameEnd("OnRestart");}
		}
	}
	
	void OnResume()
	{
		// Without data the menu stays open and nothing resumes.
		if(m_cData == null)
			return;
			
		if(m_cData instanceof RaceManager)
		{
			((RaceManager)m_cData).SetPause(false);
		}
		else if(m_cData instanceof SpeedwayModule)
		{
			((SpeedwayModule)m_cData).UnMuteAllSounds();
			((SpeedwayModule)m_cData).TimerStart();
			((SpeedwayModule)m_cData).ShowPrevGUI();
		}
		Hide();
	}
	
	void OnEndRace()
	{
		if(m_cData == null)
			return;
			
		// For any other data nothing happens and the menu stays open.
		if(m_cData instanceof RaceManager)
		{
			((RaceManager)m_cData).SetPause(false);
			
			((RaceManager)m_cData).SetStateRaceResults();
			
			Hide();
		}
	}
	
	void OnOptions()
	{
		m_oGUIModule.ShowGUI(28);
		Hide();
	}
	
	void OnExit()
	{
		// close game and back to the mainmenu
		if(GameType.GetInstance()!=null)
			GameType.GetInstance().Destroy();
			
		// GUI 3 is shown through ShowGUIOldParent once any running game has been destroyed.
		GUIModule.GetInstance().ShowGUIOldParent(3);
		
		Hide();
	}
	
	void OnRestart()
	{
		if(m_cData == null)
			return;
			
		if(m_cData instanceof RaceManager)
		{
			((RaceManager)m_cData).SetStateRestart();
			
			Hide();
		}
	}
	
	public void Hide()
	{
		// Hide and Show use the forced variants instead of the base ones.
		super.ForceHide();
	}
	
	public void Show()
	{
		super.ForceShow();
	}
	
	public void Show(Object oData_)
	{
		super.ForceShow(oData_);
	}
}
