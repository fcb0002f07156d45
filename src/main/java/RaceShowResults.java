/**
 * Standings shown over a race (GUI 14), e.g. to a network player who only watches: the riders
 * in race order and the rider the camera follows.
 */
public class RaceShowResults extends GUI
{
	UIStatic[] m_tRiders = new UIStatic[4];
	UIStatic m_oCamera;

	RaceShowResults()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceShowResults.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		for (int i = 0; i < 4; i++)
			m_tRiders[i] = (UIStatic)GetElem("ID_RIDER_" + i);
		m_oCamera = (UIStatic)GetElem("ID_CAMERA");
	}

	public void Show()
	{
		super.Show();
		Refresh();
		RefreshCameraName();
	}

	/**
	 * Called when the riders change (a network player left).
	 */
	void Refresh()
	{
		RaceRiders riders = GameType.GetInstance().m_oRiders;
		for (int i = 0; i < 4; i++)
		{
			if (i < riders.number)
				m_tRiders[i].SetText((i + 1) + ". " + riders.GetRiderOnPos(i + 1).m_Profile.GetNames());
			else
				m_tRiders[i].SetText("");
		}
	}

	void RefreshCameraName()
	{
		Rider rider = GameType.GetInstance().m_oRaceMgr.m_CameraRider;
		m_oCamera.SetText(rider != null ? rider.m_Profile.GetNames() : "");
	}
}
