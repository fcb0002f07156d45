public class RaceInjury extends GUI
{
	RaceInjury()
	{
		m_sFileName = "data\\menu\\scr\\RaceInjury.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals("ID_NEXT"))
			{
				CallOnFrameEnd("OnNext");
			}
		}
	}
	
	void OnNext()
	{
		// Any game can get here (a GP time trial injures too); race type 4 is the Grand Prix
		// training of a tournament.
		GameType tour = GameType.GetInstance();
		if(tour == null || tour.m_oRaceMgr == null)
			return;
			
		// Race type 4 moves on to the next race; any other type forces a restart of this race.
		if(tour.m_oRaceMgr.GetRaceType() == 4)
		{
			Hide();
			((GameTournament)GameType.ms_Game).InitNextRace();
		}
		else
		{
			Hide();
			tour.m_oRaceMgr.RaceForcedRestart();
		}
	}
	
	/**
	 * Escape acts the same as the Next button.
	 */
	void OnEscape()
	{
		OnNext();
	}
	
	public void Show()
	{
		super.Show();
		
		GameType tour = GameType.GetInstance();
		if(tour == null || tour.m_oRaceMgr == null)
			return;
			
		tour.m_oRaceMgr.GetRaceType();
	}
}
