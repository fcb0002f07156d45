/**
 * Shown when a race is broken off, with a countdown message and buttons for replay and skip. Show
 * reveals the replay button only for a GameTournament whose replay has more than one frame, and
 * then focuses the skip button. Each Refresh call lowers m_iSeconds and rewrites the message.
 * OnSkip sets m_iSeconds to 0, and Hide cancels pending Refresh calls.
 */
public class RaceBreaked extends GUI
{
	UIButton m_oButton;
	UIButton m_oButtonSkip;
	
	RaceBreaked()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceBreaked.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();
		m_oButton = (UIButton)GetElem("ID_BUTTON");
		m_oButtonSkip = (UIButton)GetElem("ID_BUTTON_SKIP");
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals("ID_BUTTON"))
			{
				CallOnFrameEnd("OnButton");
			}
			else if (oSender_.m_sId.equals("ID_BUTTON_SKIP"))
			{
				CallOnFrameEnd("OnSkip");
			}
		}
	}
	
	void OnButton()
	{
		// No running game means there is nothing to replay.
		if(GameType.GetInstance() == null)
			return;
		
		GameType.GetInstance().RaceReplay();
	}
	
	void OnSkip()
	{
		m_iSeconds = 0;
	}
	
	public void Show()
	{
		GameType game = GameType.GetInstance();
		if(game instanceof GameTournament &&
			game.GetReplayManager() != null&&
			game.GetReplayManager().GetFramesNum() > 1)
		{
			m_oButton.Show();
			
			UIButton but = (UIButton)GetElem("ID_BUTTON_SKIP");
			if (but!=null) 
			{
				but.SetFocus(true);
				but.SetFocusByKB(true);
			}
		}
		else
			m_oButton.Hide();
			
		super.Show();
	}
	
	/**
	 * Starts at 5 and is lowered before it is shown, so the first text reads 4.
	 */
	int m_iSeconds = 5;
	
	public void Refresh()
	{
		m_iSeconds--;
		UIStatic ui = (UIStatic)GetElem("ID_DIALOGUE");
		if (ui!=null) ui.SetText(Text.Get("&Dialog_RaceBreakedGP&")+m_iSeconds+Text.Get("&NetRestartRaceSeconds&"));
	}
	
	public void Hide()
	{
		// Stops queued Refresh calls from changing the text after hiding.
		DisableCallMethod("Refresh");
		super.Hide();
	}
}
