// Stand-in for the engine's set-up of a hosted net game: its level list and server settings.
public class NetGameInitInfo
{
	LevelsManager cLevels = new LevelsManager();
	private NetServerSettings m_cSettings = null;

	// The host's set-up, kept in LawmanGame.ms_cCurGameInitInfo.
	static NetGameInitInfo GetOnServer()
	{
		if (LawmanGame.ms_cCurGameInitInfo == null)
			LawmanGame.ms_cCurGameInitInfo = new NetGameInitInfo();
		return LawmanGame.ms_cCurGameInitInfo;
	}

	NetServerSettings GetServerSettings()
	{
		if (m_cSettings == null)
		{
			m_cSettings = new NetServerSettings();
			m_cSettings.Load();
		}
		return m_cSettings;
	}

	// The level after the current one; after the last, the first again if the server loops its maps, else null.
	LevelContent GetNextLevel()
	{
		int nNext = cLevels.m_nCurrent + 1;
		if (nNext >= cLevels.GetLevelsCnt() && ServerCreator.sm_cServerInfo != null && ServerCreator.sm_cServerInfo.m_bLoopMap)
			nNext = 0;
		return nNext < cLevels.GetLevelsCnt() ? cLevels.GetLevel(nNext) : null;
	}

	void SetNextLevel()
	{
		LevelContent cNext = GetNextLevel();
		if (cNext != null)
			cLevels.m_nCurrent = cLevels.m_aLevels.indexOf(cNext);
	}

	String GetCurrentLevelName()
	{
		return cLevels.GetLevel(cLevels.m_nCurrent).m_sName;
	}

	String GetCurrentLevelGameType()
	{
		return cLevels.GetLevel(cLevels.m_nCurrent).m_sGameType;
	}

	String GetCurrentLevelGameName()
	{
		return cLevels.GetLevel(cLevels.m_nCurrent).GetGameName();
	}
}
