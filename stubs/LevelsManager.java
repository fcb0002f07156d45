// Stand-in for the engine's level list of a net game: every stadium of Stadiums.scr that has a net level (MapPathNet).
import java.util.ArrayList;

public class LevelsManager
{
	ArrayList m_aLevels = new ArrayList();
	int m_nCurrent = 0;

	LevelsManager()
	{
		for (int i = 0; i < SpeedwayGame.m_Stadiums.size(); i++)
		{
			Stadium cStadium = (Stadium)SpeedwayGame.m_Stadiums.get(i);
			if (cStadium.m_sMapPathNet != null)
				m_aLevels.add(new NetLevelContent(cStadium.m_sMapPathNet, "SingleRace", cStadium.m_sName));
		}
	}

	int GetLevelsCnt()
	{
		return m_aLevels.size();
	}

	LevelContent GetLevel(int i)
	{
		return (LevelContent)m_aLevels.get(i);
	}

	int GetCurrentIndex()
	{
		return m_nCurrent;
	}
}
