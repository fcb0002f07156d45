/**
 * Table of the tournament's knockout races (GUI 22), shown after the heats table: the two
 * semifinals and the final, four riders each in start-box order with their places, and the
 * finalists' tournament points.
 */
public class TournamentTableEtc extends GUI
{
	/** Groups: 1 semifinal 1, 2 semifinal 2, 3 final. */
	UIStatic[][] m_tNames = new UIStatic[3][4];
	UIStatic[][] m_tPositions = new UIStatic[3][4];
	UIStatic[] m_tPoints = new UIStatic[4];

	TournamentTableEtc()
	{
		m_sFileName = "data\\menu\\scr\\TourTableEtc.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		for (int g = 0; g < 3; g++)
		{
			for (int i = 0; i < 4; i++)
			{
				m_tNames[g][i] = (UIStatic)GetElem("ID_NAME_" + (g + 1) + "_" + i);
				m_tPositions[g][i] = (UIStatic)GetElem("ID_POS_" + (g + 1) + "_" + i);
			}
		}
		for (int i = 0; i < 4; i++)
			m_tPoints[i] = (UIStatic)GetElem("ID_POINTS_" + i);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0 && oSender_.m_sId.equals("ID_BACK"))
			CallOnFrameEnd("OnEscape");
	}

	/**
	 * New riders of a group: their places (and in the final the points) are not known yet.
	 */
	public void SetNames(int nGroup_, String s0_, String s1_, String s2_, String s3_)
	{
		String[] names = { s0_, s1_, s2_, s3_ };
		for (int i = 0; i < 4; i++)
		{
			m_tNames[nGroup_ - 1][i].SetText(names[i]);
			m_tPositions[nGroup_ - 1][i].SetText("");
			if (nGroup_ == 3)
				m_tPoints[i].SetText("");
		}
	}

	public void SetPositions(int nGroup_, byte n0_, byte n1_, byte n2_, byte n3_)
	{
		byte[] pos = { n0_, n1_, n2_, n3_ };
		for (int i = 0; i < 4; i++)
			m_tPositions[nGroup_ - 1][i].SetText("" + pos[i]);
	}

	public void SetPointsFinal(byte n0_, byte n1_, byte n2_, byte n3_)
	{
		byte[] points = { n0_, n1_, n2_, n3_ };
		for (int i = 0; i < 4; i++)
			m_tPoints[i].SetText("" + points[i]);
	}
}
