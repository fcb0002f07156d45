/**
 * One rider's row of the tournament table: place (ID_POSITION), the points of races 1 to 20
 * (ID_RACES) and of rounds 1 to 5 (ID_ROUNDS; column 5 also holds the running total). The row
 * is moved on the screen with SetPosition(Vector).
 */
public class GUITableRow extends UIWindow
{
	String[]	m_tRacePoints = new String[20];
	String[]	m_tRoundPoints = new String[5];
	UIStatic	m_oPosition;
	UIStatic	m_oRaces;
	UIStatic	m_oRounds;

	public void OnInit()
	{
		m_oPosition = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_POSITION");
		m_oRaces = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_RACES");
		m_oRounds = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_ROUNDS");
		java.util.Arrays.fill(m_tRacePoints, "");
		java.util.Arrays.fill(m_tRoundPoints, "");
	}

	void SetPosition(Vector vPos_)
	{
		SetPos(vPos_);
	}

	void SetPosition(int nPlace_)
	{
		m_oPosition.SetText(nPlace_ + ".");
	}

	void SetRacePoints(int nRace_, String sPoints_)
	{
		m_tRacePoints[nRace_ - 1] = sPoints_;
		m_oRaces.SetText(String.join(" ", m_tRacePoints));
	}

	void SetRoundPoints(int nRound_, int nPoints_)
	{
		m_tRoundPoints[nRound_ - 1] = "" + nPoints_;
		m_oRounds.SetText(String.join(" ", m_tRoundPoints));
	}
}
