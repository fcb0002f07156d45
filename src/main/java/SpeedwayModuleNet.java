/**
 * Module of a network level (a stadium's MapPathNet). CreateNetGame builds the level's
 * GameSingleRaceNet; the module passes the host's client join/leave events to it, runs the delayed
 * net events, counts down the next-stadium timer and shows why a client was disconnected.
 */
public class SpeedwayModuleNet extends SpeedwayModule
{
	// Why this client leaves the server: 1 next level, 2 kicked, 3 game full, 4 game over, 0 lost.
	static int m_iDisconnectReason = 0;

	// Dialog text per disconnect reason (reason 1 rejoins instead).
	static final String[] DISCONNECT_TEXTS = { "&DlgText_ConnectionError&", "", "&NetKicked&", "&NetGameFull&", "&NetGameOver&" };

	// Seconds a client waits before rejoining the server's next level (the host loads it after 3).
	static final float NEXT_LEVEL_REJOIN_TIME = 5.0f;

	// The rider of the last false start.
	static NetRelay ms_FalstartRelay = null;

	// Seconds until the next stadium or the game over; GUIModule polls it.
	float m_fNextStadiumTimer = 0.0f;

	// Net event due: 1 race restart, 2 forced race start, 3 false start.
	int m_nNetEvent = 0;

	SpeedwayModuleNet() {}

	/**
	 * Creates the net game on the stadium named sStadium. GameType loads the stadium's MapPath, so
	 * the net level is put there while the game is built.
	 */
	static GameSingleRaceNet CreateNetGame(String sStadium)
	{
		Stadium cStadium = SpeedwayGame.GetStadiumByName(sStadium);
		String sMapPath = cStadium.m_sMapPath;
		cStadium.m_sMapPath = cStadium.m_sMapPathNet;
		GameType.ms_GameType = GameType.GT_SINGLE_RACE;
		GameSingleRaceNet cGame = new GameSingleRaceNet(cStadium);
		cStadium.m_sMapPath = sMapPath;
		return cGame;
	}

	static NetServerInfo GetServerInfo()
	{
		return ServerCreator.sm_cServerInfo;
	}

	String GetLevelName()
	{
		return GameType.m_oStadium.m_sMapPathNet;
	}

	// The engine precaches a loaded level: PrecacheNet tells when this instance may start.
	public void OnPostCreate()
	{
		super.OnPostCreate();
		OnPrecache();
		CreateObject("PrecacheNet");
	}

	void OnPrecache()
	{
		super.OnPrecache();
		PrecacheNet.OnPrecache(this);
	}

	public void OnDestroy()
	{
		PrecacheNet.ReleaseOnPrecache();
		super.OnDestroy();
	}

	// This client has loaded the level and the server runs it.
	public void OnPrecacheNetEnd()
	{
		LogR("SpeedwayModuleNet.OnPrecacheNetEnd()\n");
		if (AmIClient())
			NetTransport.SendReady();
	}

	public void OnFrame()
	{
		super.OnFrame();
		if (m_fNextStadiumTimer > 0.0f)
			m_fNextStadiumTimer -= GetTimeDelta();
		if (AmIServer())
		{
			SpeedwaySession.AddTime(GetTimeDelta());
			SpeedwaySession.UpdateWatingForResults();
		}
	}

	// Host: a client has connected / has left.
	void OnClientJoin(int nHostID)
	{
		((GameSingleRaceNet)GameType.GetInstance()).OnClientJoin(nHostID, this);
	}

	void OnClientLeft(int nHostID)
	{
		((GameSingleRaceNet)GameType.GetInstance()).OnClientLeft(nHostID);
	}

	// Runs net event nEvent in fTime seconds, replacing one still due.
	void NetEventIn(int nEvent, float fTime)
	{
		m_nNetEvent = nEvent;
		CallMethodIn("NetEvent", fTime);
	}

	void BreakNetEvent()
	{
		DisableCallMethod("NetEvent");
		m_nNetEvent = 0;
	}

	void NetEvent()
	{
		GameSingleRaceNet cGame = (GameSingleRaceNet)GameType.GetInstance();
		int nEvent = m_nNetEvent;
		m_nNetEvent = 0;
		if (nEvent == 2)
			cGame.ForceRaceStartNow();
		else
			cGame.RaceRestartNow(); // 1 restart, 3 false start: back to the lobby
	}

	// Dedicated host: the race restarts fDelay seconds after the results (RaceRestart then counts
	// down its own 5 seconds; fTime is the countdown the caller expects).
	void NetRaceRestartInDelayed(float fDelay, float fTime)
	{
		CallMethodIn("NetRaceRestart", fDelay);
	}

	void NetRaceRestart()
	{
		((GameSingleRaceNet)GameType.GetInstance()).RaceRestart();
	}

	void NetChangeStadiumDelayed(float fDelay)
	{
		CallMethodIn("NetChangeStadium", fDelay);
	}

	void NetChangeStadium()
	{
		((GameSingleRaceNet)GameType.GetInstance()).NextRace();
	}

	void NetTeamFinalResultsDelayed(float fDelay)
	{
		CallMethodIn("NetTeamFinalResults", fDelay);
	}

	void NetTeamFinalResults()
	{
		((GameSingleRaceNet)GameType.GetInstance()).OnNetTeamFinalResults();
	}

	// Host: a client joined during a race; it is told at frame end.
	void RaceAlreadyStartedDelayed()
	{
		CallOnFrameEnd("RaceAlreadyStarted");
	}

	void RaceAlreadyStarted()
	{
		SpeedwaySession.SendRaceAlreadyStarted();
	}

	// Chat is locked around a level change; there is no chat here (GameMode holds nothing).
	void LockNetSay()
	{
	}

	void UnlockNetSay()
	{
	}

	// Client: leaves the server in fTime seconds (kicked, game full).
	void ForceDisconnectFromServerDelayed(float fTime)
	{
		CallMethodIn("OnDisconnectedFromServer", fTime);
	}

	/**
	 * Client: the server is gone. The game is torn down at once after this call; reason 1 rejoins
	 * the server's next level, any other shows its reason on the main menu.
	 */
	void OnDisconnectedFromServer()
	{
		int nReason = m_iDisconnectReason;
		m_iDisconnectReason = 0;
		GUIModule cGUIModule = GUIModule.GetInstance();
		Deactivate();
		cGUIModule.KillNet(0.0001f);
		if (nReason == 1)
		{
			cGUIModule.JoinNextStadium(NEXT_LEVEL_REJOIN_TIME);
			return;
		}
		cGUIModule.ShowGUI(3);
		cGUIModule.Activate();
		cGUIModule.CallDialogIn(0, Text.Get(DISCONNECT_TEXTS[nReason]), 0.5f);
	}
}
