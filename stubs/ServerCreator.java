// Stand-in for the engine's server creator: holds the running server's info; no transport yet, so no server is created.
public class ServerCreator
{
	// The running server's info, null while this process hosts nothing.
	static NetServerRunningInfo sm_cServerInfo = null;

	// True only while a server is being created.
	static boolean sm_bCreating = false;

	static boolean IsCreating()
	{
		return sm_bCreating;
	}

	// Moves the hosted game to the next level of its list: the level's net game is created on it.
	static void StartNextLevel()
	{
		if (sm_cServerInfo == null)
			return;
		sm_cServerInfo.SetNextMap();
		sm_cServerInfo.ApplyGameInitInfo();
		SpeedwayModuleNet.CreateNetGame(sm_cServerInfo.m_sMapName);
	}
}
