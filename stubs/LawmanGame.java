// Stand-in for the engine's LawmanGame: command-line switches, the run loop (fixed 0.02 s frames paced to
// real time), the settings object, the network poll and the autostarts.
public class LawmanGame extends Game
{
	static final float FRAME_STEP = 0.02f;

	public static IntroModule sm_cIntroModule;
	public static MainMenuModule sm_cMenuModule;
	public static NetGameInitInfo ms_cCurGameInitInfo;
	public static boolean m_bForceNoPostprocess = false;
	static Settings sm_cSettings;
	static InputController sm_cInputController = new InputController();

	public boolean m_bCreateServer = false;
	public boolean m_bDedicatedServer = false;
	public boolean m_bInternetServer = false;
	public boolean m_bJoinServer = false;
	public String m_sSaveGameToLoad = null;
	public int bNoMenu = 1;
	public boolean bCanShowObjectNames = false;

	static class InputController
	{
		void RefreshInputSettings() {}
	}

	/**
	 * Switches: -server (host a game), -dedicated (dedicated server), -internet (with -server or
	 * -dedicated: host on the internet), -join (join a game), -load NAME (save game to load).
	 * Unknown switches are logged and ignored.
	 */
	public void ReadExecuteParams(String[] aParams)
	{
		for (int i = 0; i < aParams.length; i++) {
			String s = aParams[i];
			if (s.equals("-server"))
				m_bCreateServer = true;
			else if (s.equals("-dedicated"))
				m_bDedicatedServer = true;
			else if (s.equals("-internet"))
				m_bInternetServer = true;
			else if (s.equals("-join"))
				m_bJoinServer = true;
			else if (s.equals("-load") && i + 1 < aParams.length)
				m_sSaveGameToLoad = aParams[++i];
			else
				LogR("Unknown switch: " + s);
		}
	}

	// Hosts (or, with -dedicated, serves) the first net level; -join joins ServerJoiner.DefaultAddress().
	// The game's net code needs a profile in use, so each waits until one is chosen on the profile screen.
	public void AutostartServer() { if (ProfileInUse("AutostartServer")) Autostart(false); }
	public void AutostartServerInternet() { if (ProfileInUse("AutostartServerInternet")) Autostart(true); }
	public void AutostartClient()
	{
		if (!ProfileInUse("AutostartClient"))
			return;
		MenuModule();
		ServerJoiner.Join(ServerJoiner.DefaultAddress());
	}

	// True with a profile in use; else sMethod is called again a little later.
	boolean ProfileInUse(String sMethod)
	{
		if (SpeedwayGame.ms_oPlayerProfile != null)
			return true;
		CallMethodIn(sMethod, 0.5f);
		return false;
	}

	void Autostart(boolean bInternet)
	{
		sm_bDedicated = m_bDedicatedServer;
		MenuModule();
		ServerCreator.Create(bInternet, 0);
	}

	// The menu module exists in every net game (the game deactivates it when the net game ends).
	void MenuModule()
	{
		if (sm_cMenuModule == null)
			sm_cMenuModule = (MainMenuModule) CreateObject("MainMenuModule");
	}

	public static LawmanGame GetInstance() { return (LawmanGame) sm_cSingleton; }
	public static void DestroyActiveGameModule() {}

	public static Settings GetSettings()
	{
		if (sm_cSettings == null)
			sm_cSettings = new Settings(true);
		return sm_cSettings;
	}

	public static InputController GetInputController() { return sm_cInputController; }
	public static void SaveVideoSettings(String s) {}
	public static void SaveControllerSettings(String s) {}
	public static void SaveAudioSettings(String s) {}
	public static void SetSpeechLocale(String s) {}

	/**
	 * Runs the game: initialisation, then frames until ExitGame(), then OnDestroy and exit 0. Each frame
	 * after the first starts with the next console command. Frames are paced to real time unless the system property
	 * speedway.unpaced is true.
	 */
	static void Run(LawmanGame game, String[] args)
	{
		sm_cSingleton = game;
		Console.Start();
		game.OnPreInitialize(args);
		game.InitFonts();
		game.OnInitialize();
		boolean bPaced = !Boolean.getBoolean("speedway.unpaced");
		long lNext = System.nanoTime();
		while (!sm_bExit) {
			Module.FrameAll(FRAME_STEP);
			NetTransport.Poll();
			// the next console command runs here, at the start of the next frame (so after the first one)
			Console.Frame(game);
			if (bPaced) {
				lNext += (long) (FRAME_STEP * 1e9);
				long lWait = lNext - System.nanoTime();
				if (lWait > 0) {
					try {
						Thread.sleep(lWait / 1000000, (int) (lWait % 1000000));
					} catch (InterruptedException e) {
					}
				} else
					lNext = System.nanoTime();
			}
		}
		game.OnDestroy();
		System.exit(0);
	}
}
