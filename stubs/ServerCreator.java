// Stand-in for the engine's server creator: builds the running server's info from the saved server settings,
// hosts its current level over NetTransport and moves on to the next level.
public class ServerCreator
{
	// The running server's info, null while this process has hosted nothing.
	static NetServerRunningInfo sm_cServerInfo = null;

	// True only while a server is being created.
	static boolean sm_bCreating = false;

	static boolean IsCreating()
	{
		return sm_bCreating;
	}

	// Hosts a net game from level nLevel of the level list on; false if its port cannot be had.
	static boolean Create(boolean bInternet, int nLevel)
	{
		sm_bCreating = true;
		LawmanGame.ms_cCurGameInitInfo = null;
		sm_cServerInfo = new NetServerRunningInfo(bInternet, GameObject.IsDedicatedServer(), null);
		sm_cServerInfo.m_cGameInitInfo.cLevels.m_nCurrent = nLevel;
		sm_bCreating = false;
		return Start();
	}

	// Hosts the current level: clients may join, and its net game is created here.
	static boolean Start()
	{
		sm_cServerInfo.ApplyGameInitInfo();
		if (!NetTransport.Listen(sm_cServerInfo.m_nPort, sm_cServerInfo.m_sGameName))
			return false;
		SpeedwayModuleNet.CreateNetGame(sm_cServerInfo.m_sGameName);
		return true;
	}

	// Moves the hosted game to the next level of its list.
	static void StartNextLevel()
	{
		if (sm_cServerInfo == null)
			return;
		sm_cServerInfo.SetNextMap();
		Start();
	}
}
