/**
 * Credits screen (GUI 48): the lines of Data/Credits.scr scroll while it is shown; Back or Escape
 * ends them and goes back.
 */
public class LeagueCredits extends GUI
{
	LeagueCredits()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Credits.scr";
	}

	public void Show()
	{
		super.Show();
		SpeedwayGame.GetSingleton().MakeCredits(m_oGUIModule);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0 && oSender_.m_sId.equals("ID_BACK"))
			CallOnFrameEnd("OnEscape");
	}

	void OnEscape()
	{
		SpeedwayGame.GetSingleton().DeleteCredits();
		super.OnEscape();
	}
}
