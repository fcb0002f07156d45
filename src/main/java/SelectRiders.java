import java.util.ArrayList;

/**
 * Opponents of a single race (GUI 8), shown after the player's rider is chosen: three selectors
 * over the rider profiles. Accept races the player against them (a rider chosen twice rides once
 * and the race fills the free place) and goes on to the stadium choice (GUI 7).
 */
public class SelectRiders extends GUI
{
	static final int OPPONENTS = 3;

	GUISideSelector[] m_tRiders = new GUISideSelector[OPPONENTS];

	SelectRiders()
	{
		m_sFileName = "data\\menu\\scr\\SelectRiders.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		for (int i = 0; i < OPPONENTS; i++)
			m_tRiders[i] = (GUISideSelector)GetElem("ID_RIDER_" + i);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals("ID_ACCEPT"))
				CallOnFrameEnd("OnAccept");
			else if (oSender_.m_sId.equals("ID_BACK"))
				CallOnFrameEnd("OnEscape");
		}
	}

	/**
	 * Lists the profiles SelectRider offers (0 to 14) but the player's; selector i starts on the
	 * i-th of them.
	 */
	public void Show()
	{
		super.Show();

		RiderProfile oPlayer = SpeedwayGame.ms_oPlayerProfile.m_oProfile;
		for (int i = 0; i < OPPONENTS; i++)
		{
			m_tRiders[i].Clear();
			for (int p = 0; p < 15; p++)
			{
				RiderProfile rp = SpeedwayGame.GetRiderProfile(p);
				if (rp != null && rp != oPlayer)
					m_tRiders[i].AddOption(rp.GetNames(), rp);
			}
			m_tRiders[i].SetSelection(i);
		}
	}

	void OnAccept()
	{
		ArrayList profiles = new ArrayList();
		profiles.add(SpeedwayGame.ms_oPlayerProfile.m_oProfile);
		for (int i = 0; i < OPPONENTS; i++)
		{
			RiderProfile rp = (RiderProfile)m_tRiders[i].GetSelected().m_cData;
			if (!profiles.contains(rp))
				profiles.add(rp);
		}
		GameType.ms_Profiles = profiles;

		m_oGUIModule.ShowGUI(7);
		Hide();
	}
}
