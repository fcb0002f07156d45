// Stand-in for the engine's info of a running server (base of the game's NetServerRunningInfo): its settings and limits.
public class NetServerInfo
{
	static final int _DEFAULT_GAME_PORT = 28000;
	static final int _PORT_MIN = _DEFAULT_GAME_PORT - 1000;
	static final int _PORT_MAX = _DEFAULT_GAME_PORT + 1000;
	static final int _MAX_PLAYERS_MIN = 2;
	// Seconds.
	static final int _MAX_RACETIME_MIN = 60;
	static final int _MAX_RACETIME_MAX = 600;
	static final int _MAX_RACETIME_DEF = 180;
	static final int _MAX_RACENUM_MIN = 1;
	static final int _MAX_RACENUM_MAX = 100;
	static final int _MAX_RACENUM_DEF = 10;

	String m_sName;
	String m_sMapName;
	String m_sGameType;
	String m_sGameName;
	int m_nPort = _DEFAULT_GAME_PORT;
	int m_nMaxPlayers;
	boolean m_bPassword;
	boolean m_bLoopMap;
	boolean m_bDedicated;
	boolean m_bSimulation;
	boolean m_bWheelieAllowed;
	boolean m_bAnalogDevicesAllowed;
	boolean m_bNetCollisions;
	boolean m_bNetTeamMatch;

	private boolean m_bInternet = false;

	boolean IsInternet()
	{
		return m_bInternet;
	}

	void SetInternet(boolean bInternet)
	{
		m_bInternet = bInternet;
	}
}
