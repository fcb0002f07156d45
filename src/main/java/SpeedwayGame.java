/*
 * Runs the speedway game on top of LawmanGame: main hands a new instance to LawmanGame.Run, and
 * the constructor reads the saved mode from Config.scr before any engine callback. OnPreInitialize
 * applies DebugConf.scr, the launch parameters and the text tables. OnInitialize fills the shared
 * static stadium and rider tables, prepares output folders and settings, then starts either the
 * intro or an automatic server or client start. OnDestroy writes the config and the profile back.
 * The class also keeps shifted copies of the physics settings, which CheckACData compares against
 * the live values to flag changes made since the last RefreshACData.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SpeedwayGame extends LawmanGame {
	static boolean GAME_MENUS = true;
	static boolean ms_bDebugKeysOn = false;

	public static final String m_StadiumsSCR = "Data/Stadiums/Stadiums.scr";

	public static final String _BEST_TIMES_FILENAME = "BestPlayerTimes.scr";
	private static final String m_RiderProfilesSCR = "Riders.scr";
	/**
	 * Current player's profile. OnDestroy saves it by nick only when it is non-null, but _SetAI
	 * and ProfName dereference it without a check.
	 */
	static PlayerProfile ms_oPlayerProfile;
	/**
	 * The cast throws ClassCastException if the engine singleton is not a SpeedwayGame.
	 */
	public static SpeedwayGame GetSingleton() {
		return (SpeedwayGame) sm_cSingleton;
	}
	static boolean ms_bSettingNetPlayer = false;
	/**
	 * OnInputKey casts this to ISuperModule when Esc is pressed, so any module stored here must
	 * implement that interface.
	 */
	static Module ms_oActiveModule;
	public static SpeedwayInput m_oInput;
	public static Module GetActiveModule() {
		return ms_oActiveModule;
	}

	static String m_sGameVersion = "1.00";
	static int ms_nClientID;

	static java.util.Vector m_cSlotPlayers = null;
	static java.util.Vector m_cSlotPlayersAI = null;

	/**
	 * Most of the fields from here to m_nDemoType are defaults that LoadDebugConfig overwrites
	 * when DebugConf.scr names the matching keyword.
	 */
	static boolean m_bMenuON = true;
	static boolean m_bMenuEditor = false;
	static boolean m_bShowFPS = false;
	static boolean m_bDebug = false;
	static int nFirstLevel = 0;
	static boolean m_bRecordingEnabled = false;
	static int m_nDifficulty = 1;
	static boolean m_bForceMultiplayer = false;
	static boolean m_bForceDemo = false;
	static int m_nBonusProbalibity = 10;
	static int m_nStartGPPoints = 0;
	static boolean m_bUnlockUltraFromAnyLevel = false;
	static int m_nDemoType = 0;

	// nocd
	static final boolean _NOCD = true;

	/**
	 * Stays null until OnPreInitialize assigns it.
	 */
	static SpeedwayGame game = null;

	/**
	 * Possible values for activeMenu, which starts at _ACTIVE_LOGO.
	 */
	static final int _ACTIVE_LOGO = 0;
	static final int _ACTIVE_MENU = 1;
	static final int _ACTIVE_GAME_MODULE = 2;
	static final int _ACTIVE_INTRO = 3;
	static final int _ACTIVE_OUTRO = 4;

	int activeMenu = _ACTIVE_LOGO;

	/**
	 * Shared by every GetRandom overload. It is created without a seed, so each run draws a
	 * different sequence.
	 */
	static Random m_Random = new Random();

	public boolean m_bExitDirectToMainMenu = false;

	// mode
	static final int SM_ARCADE = 0;
	static final int SM_SIMULATION = 1;

	static int ms_nSimMode = SM_SIMULATION;
	static boolean ms_bInjuries = true;

	static int ms_nCameraMode = 2;

	static boolean ms_bShowPresentation = true;

	/**
	 * Runs before the engine callbacks, so m_sMode from Config.scr is set before OnPreInitialize.
	 * A Mode keyword in DebugConf.scr can still replace it.
	 */
	SpeedwayGame() {
		LoadConfig();
	}

	public static void main(String[] args) {
		LawmanGame.Run(new SpeedwayGame(), args);
	}

	/**
	 * The config is written first. The input bindings are saved only together with a player
	 * profile. The base class is torn down before the game type, and only one game type is
	 * destroyed: GrandPrix if an instance exists, otherwise the current GameType.
	 */
	@Override
	public void OnDestroy() {
		SaveConfig();
		if (ms_oPlayerProfile != null) {
			Saver.SaveProfile(ms_oPlayerProfile.m_sNick);

			if (m_oInput != null) {
				m_oInput.Save();
			}
		}
		super.OnDestroy();

		if (GrandPrix.IsInstance()) {
			GrandPrix.DestroyInstance();
		} else if (GameType.GetInstance() != null) {
			GameType.GetInstance().Destroy();
		}
	}

	@Override
	public void OnPreInitialize(String[] aParams) {

		// DebugConf.scr is read before the launch parameters, so those parameters are applied on
		// top of it.
		LoadDebugConfig();

		if (aParams != null) {
			ReadExecuteParams(aParams);
		}

		super.OnPreInitialize(aParams);

		// A failed load is only logged and start-up continues, so the title lookup on the next
		// step may not find its text.
		if (!Text.FromFile("Data\\texts.scr")) {
			CrashLogError("Missing or corrupt file: texts.scr!!!!");
		}

		SetGameName(Text.Get("&SGP3_Title&"));
		game = this;

		bCanShowObjectNames = true;

		TimersDefaultFrozen(false);

		SpriteClearColor(0.0f, 0.0f, 0.0f);
		SpriteClearScreen(true);

		// Debug stays on only for start-up; OnInitialize switches it off again.
		SetDebug(true);

		SText.FromFile("texts.scr");

		SetCheckClientCRC(false);

	}

	@Override
	public void OnInputKey(int nKeyCode_, boolean bKeyState_, char nAsciiCode_) {

		switch (nKeyCode_) {
		case 1: { // Esc
			// Only the key press acts; the release is ignored. Esc is never passed to the base
			// class, even when no module is active.
			if (bKeyState_) {
				LogR("SpeedwayGame: ESC");
				if (ms_oActiveModule != null) {
					((ISuperModule) ms_oActiveModule).OnEscape();
				}
			}
			break;
		}
		default: {
			super.OnInputKey(nKeyCode_, bKeyState_, nAsciiCode_);
			break;
		}
		}

	}

	/**
	 * Null until OnInitialize, so NextRandomTrack must not run before start-up.
	 */
	RandomTrackPlayer m_RTPlayer = null;

	@Override
	public void OnInitialize() {

		// The stadium and rider tables are filled before OnSuperInitialize, so code run from there
		// can already look them up.
		LoadStadiums();

		LoadRiderProfiles();
		Items.LoadItems();

		TrackPathManager.GetSingleton();

		m_RTPlayer = new RandomTrackPlayer();
		m_RTPlayer.Init();
		
		OnSuperInitialize();

		SpeedwaySession.ClearCurrentClassification();

		// Each folder is created only if it does not exist, then registered as a file source
		// either way.
		if (!FSFile._exists("out/Profiles")) {
			FSFile._mkdir("out/Profiles");
		}

		FSFile._add_source("out/Profiles", true, true, true);

		if (!FSFile._exists("out/Replays")) {
			FSFile._mkdir("out/Replays");
		}

		FSFile._add_source("out/Replays", true, true, true);

		SetDebug(false);

		SetAssertion(false);

		RegisterKeyRequest();

		SetDefaultSoundRanges(1000.0f, 4000.0f);

		if (m_sMode != null) {
			Saver.LoadMode(m_sMode);
		}

		CrashLogInfo("  ***   Game version " + m_sGameVersion + "   *** \n");

		// The settings instance has to exist before RefreshACData takes its copies; otherwise the
		// copies would hold unloaded values.
		SpeedwaySettings.GetInstance();
		
		RefreshACData();

		// A plain launch without server, join or save-game options plays the intro and returns
		// without building the menu here.
		if (!m_bCreateServer && !m_bJoinServer && !m_bDedicatedServer
				&& m_sSaveGameToLoad == null) {
			sm_cIntroModule = (IntroModule) CreateObject("IntroModule");
			sm_cIntroModule.Activate();
			sm_cIntroModule.StartIntro();
			return;
		} else {
			bNoMenu = 0;

			if (m_bCreateServer || m_bDedicatedServer) {
				if (m_bInternetServer) {
					// The start method is named as a string and runs at the end of the current
					// frame, after the menu below has already been created.
					CallOnFrameEnd("AutostartServerInternet");
				} else {
					CallOnFrameEnd("AutostartServer");
				}
			} else {
				CallOnFrameEnd("AutostartClient");
			}
			AfterIntroFinished();
		}
	}

	/**
	 * On the server and client path OnInitialize calls this directly right after scheduling the
	 * automatic start.
	 */
	public void AfterIntroFinished() {
		CreateMenu();

		GUIModule.GetInstance().Activate();

	}

	void ActivateMenuLevel() {

		GUIModule.GetInstance().Activate();

		// The GUI module is activated first; the older menu module is then switched off only if
		// one exists.
		if (LawmanGame.sm_cMenuModule != null) {
			LawmanGame.sm_cMenuModule.Deactivate();
		}

	}

	void OnLoadingProgress(float fProgress) {
		if (LoadingBar.ms_oSingleton != null) {
			LoadingBar.ms_oSingleton.OnLoadingProgress(fProgress);
		}
	}

	/**
	 * Walks the linked keyword list from the file. Each keyword is tested on its own, so a later
	 * entry overrides an earlier one. Flags are true only for a parameter of exactly 1. If the
	 * file cannot be parsed, an error is logged and the defaults remain.
	 */
	void LoadDebugConfig() {
		ParseKeyword key, itr;
		key = GameObject.ParseFile("DebugConf.scr");

		if (key != null) {
			LogR("# Reading DebugConf.scr");
			itr = key;
			while (itr != null) {
				if (itr.Equals("MenuOn")) {
					m_bMenuON = (itr.GetIParam(0) == 1);
				}
				if (itr.Equals("FirstLevel")) {
					nFirstLevel = itr.GetIParam(0);
				}
				if (itr.Equals("MenuEditor")) {
					m_bMenuEditor = (itr.GetIParam(0) == 1);
				}
				if (itr.Equals("ShowFPS")) {
					m_bShowFPS = (itr.GetIParam(0) == 1);
				}
				if (itr.Equals("Debug")) {
					m_bDebug = (itr.GetIParam(0) == 1);
					// The debug flag is also copied into Game._bDbg.
					Game._bDbg = m_bDebug;
				}
				if (itr.Equals("Difficulty")) {
					m_nDifficulty = itr.GetIParam(0);
				}
				if (itr.Equals("Multiplayer")) {
					// Multiplayer and Demo are turned on by the keyword alone; their parameters
					// are ignored, and the file cannot turn them off.
					m_bForceMultiplayer = true;
				}
				if (itr.Equals("Demo")) {
					m_bForceDemo = true;
				}
				if (itr.Equals("RecordingEnabled")) {
					m_bRecordingEnabled = (itr.GetIParam(0) == 1);
				} else if (itr.Equals("Mode")) {
					// This Mode replaces the one read from Config.scr, and SaveConfig then writes
					// it back to Config.scr at exit.
					m_sMode = itr.GetSParam(0);
				}
				if (itr.Equals("DemoType")) {
					m_nDemoType = itr.GetIParam(0);
				}

				itr = itr.GetNext();
			}
		} else {
			CrashLogError("Problem z plikiem debugconf.scr");
		}
	}

	void PlayOutro(Module cModule) {
	}

	void PlayCS() {
		PlaySound3D("Data/Sounds/bonus.wav");
	}

	/**
	 * Uniform in [0, 1).
	 */
	static float GetRandom() {
		return m_Random.nextFloat();
	}

	static int GetRandom(int iExcludedMaxInt) {
		// Returns 0 to n-1 by rounding f*(n-1), so the two end values are half as likely. For n =
		// 5, f*4 lies in [0, 4): 0 comes from [0, 0.5) and 4 from [3.5, 4), while 1 to 3 each
		// cover a full unit. For n = 1 the result is always 0.
		return Math.round(GetRandom() * (iExcludedMaxInt - 1));
	}

	static int GetRandom(int iMin, int iMax) {
		// Both bounds are inclusive: for 3..7 it calls GetRandom(5), gets 0..4 and returns 3..7,
		// with 3 and 7 half as likely as the others.
		return iMin + GetRandom(iMax - iMin + 1);
	}

	static float GetRandom(float left, float right) {
		float t = m_Random.nextFloat();
		// Uniform in [left, right). If left is greater than right, the values fall between them in
		// reverse.
		return left + t * (right - left);
	}

	static float GetRandom(float fMax) {
		return fMax * m_Random.nextFloat();
	}

	MovingCredits credits = null;

	/**
	 * Any running credits are ended and deleted first, so at most one MovingCredits object is
	 * held.
	 */
	void MakeCredits(Module cModule) {
		if (credits != null) {
			DeleteCredits();
		}
		credits = (MovingCredits) cModule.CreateObject("MovingCredits");
		credits.Init("Data/Credits.scr", cModule);
		credits.Start();
	}

	/**
	 * Requires credits to be set; MakeCredits calls this only when it is.
	 */
	void DeleteCredits() {
		credits.End();
		credits.delete();
		credits = null;
	}

	/**
	 * RiderProfile objects in file order; the list position is the rank number used by
	 * GetRiderProfile.
	 */
	public static final ArrayList m_RiderProfiles = new ArrayList();
	
	private void LoadRiderProfiles() {
		LoadRiderProfiles(m_RiderProfilesSCR);
	}

	void LoadRiderProfiles(String sFile_) {

		// The list is cleared first, so loading again replaces the profiles. A file that does not
		// parse leaves the list empty.
		m_RiderProfiles.clear();
		
		ParseKeyword key = GameObject.ParseFile(sFile_);

		for (ParseKeyword itr = key; itr != null; itr = itr.GetNext()) {

			if (itr.Equals("Player")) {
				RiderProfile rp = new RiderProfile(itr);
				m_RiderProfiles.add(rp);
			}

		}
	}

	public static RiderProfile GetRiderProfile(int rank_num_) {
		// Indexes outside the list return null instead of throwing.
		return rank_num_ < m_RiderProfiles.size() && rank_num_ >= 0 ? (RiderProfile) m_RiderProfiles.get(rank_num_)
				: null;
	}

	public static int GetRiderProfilesNum() {
		return m_RiderProfiles.size();
	}

	public static void ResetPlayerProfile() {
		if (ms_oPlayerProfile != null) {
			ms_oPlayerProfile.Reset();
		}
	}

	public static void ResetAllRiderProfiles() {
		for (int i = 0; i < GetRiderProfilesNum(); i++) {
			((RiderProfile) m_RiderProfiles.get(i)).Reset();
		}
	}

	public static final ArrayList m_Stadiums = new ArrayList();

	/**
	 * Each stadium's m_nIndex is taken from the list size before it is added, so it equals the
	 * stadium's position and GetStadium(s.m_nIndex) returns s.
	 */
	private void LoadStadiums() {

		m_Stadiums.clear();

		ParseKeyword key = GameObject.ParseFile(m_StadiumsSCR);

		for (ParseKeyword itr = key; itr != null; itr = itr.GetNext()) {

			if (itr.Equals("StadiumName")) {

				Stadium s = new Stadium(itr);
				s.m_nIndex = m_Stadiums.size();
				m_Stadiums.add(s);
			}

		}
	}

	/**
	 * Same as the private loader, but reads the given file. Clearing first means the old table is
	 * fully replaced.
	 */
	void LoadStadiums(String sFile_) {
		m_Stadiums.clear();

		ParseKeyword key = GameObject.ParseFile(sFile_);

		for (ParseKeyword itr = key; itr != null; itr = itr.GetNext()) {

			if (itr.Equals("StadiumName")) {

				Stadium s = new Stadium(itr);
				s.m_nIndex = m_Stadiums.size();
				m_Stadiums.add(s);
			}

		}
	}

	public static Stadium GetStadium(int i_) {
		return i_ >= 0 && i_ < m_Stadiums.size() ? ((Stadium) m_Stadiums.get(i_)) : null;
	}

	public static int GetStadiumsNum() {
		return m_Stadiums.size();
	}

	public static SpeedwayModule LoadSpeedwayModule(String module_) {
		return (SpeedwayModule) sm_cSingleton.LoadModule(module_);
	}

	/**
	 * The name match is case-sensitive and the first match wins; null if nothing matches.
	 */
	public static Stadium GetStadiumByName(String Name) {

		for (int i = 0; i < m_Stadiums.size(); i++) {
			if (((Stadium) m_Stadiums.get(i)).m_sName.equals(Name)) {
				return ((Stadium) m_Stadiums.get(i));
			}
		}

		return null;
	}

	/**
	 * Paths are compared ignoring case; null if nothing matches.
	 */
	public static Stadium GetStadiumByPath(String sPath_) {

		for (int i = 0; i < m_Stadiums.size(); i++) {
			if (((Stadium) m_Stadiums.get(i)).m_sMapPath
					.equalsIgnoreCase(sPath_)) {
				return ((Stadium) m_Stadiums.get(i));
			}
		}

		return null;
	}

	/**
	 * Same lookup, but against each stadium's network map path.
	 */
	public static Stadium GetStadiumByPathNet(String sPath_) {

		for (int i = 0; i < m_Stadiums.size(); i++) {
			if (((Stadium) m_Stadiums.get(i)).m_sMapPathNet
					.equalsIgnoreCase(sPath_)) {
				return ((Stadium) m_Stadiums.get(i));
			}
		}

		return null;
	}

	/**
	 * Switches to the Grand Prix game type and shows one of three screens: 64 when there is no
	 * sponsor, 42 while more tournaments remain, and 66 after the last one. Parts are repaired in
	 * every case.
	 */
	public void EnterLeagueGarage() {
		GameType.ms_GameType = GameType.GT_GP;
		if (GrandPrix.ms_Sponsor == null) {
			GUIModule.GetInstance().ShowGUI(64);
		} else if (!GrandPrix.GetInstance().WasThatLastTournament()) {
			GUIModule.GetInstance().ShowGUI(42);
		} else {
			GUIModule.GetInstance().ShowGUI(66);
		}

		GrandPrix.GetInstance().AutoRepairAllParts();
	}

	/**
	 * Removes only screen 42, even if EnterLeagueGarage showed 64 or 66.
	 */
	public void ExitLeagueGarage(boolean bGotoMainMenu) {
		GUIModule.GetInstance().RemoveGUI(42);
		if (bGotoMainMenu) {
			GUIModule.GetInstance().ShowGUI(3);
		}
	}

	/**
	 * The running Grand Prix is destroyed before the autosave is loaded. NextEvent is then called
	 * on whatever instance GetInstance returns after the load.
	 */
	public void RollbackTournament() {
		LogR("$$!$$ - Rollback - B\n");
		GrandPrix.DestroyInstance();
		GUIModule.GetInstance().Activate();
		LogR("$$!$$ - Rollback - C\n");
		Saver.LoadGame(Saver.AUTO_SAVE);
		LogR("$$!$$ - Rollback - D\n");
		GrandPrix.GetInstance().NextEvent();
	}

	/**
	 * The fonts go into the static Module.fonts shared by all modules; they are loaded before Init
	 * binds them to the current module.
	 */
	public void InitFonts() {
		Module.fonts = new SpeedwayFonts();
		Module.fonts.LoadFonts();
		Module.fonts.Init(GetModule());
	}

	public static void ReloadSettings() {
		SpeedwaySettings.Reload();
	}

	private static final String CONFIG_FILE = "Config.scr";

	private void LoadConfig() {
		// Only Mode is read, and the last Mode entry wins. If the file cannot be parsed, the loop
		// does not run and m_sMode stays null.
		ParseKeyword key = ParseFile(CONFIG_FILE);
		for (ParseKeyword itr = key; itr != null; itr = itr.GetNext()) {
			if (itr.Equals("Mode")) {
				m_sMode = itr.GetSParam(0);
			}
		}
	}

	/**
	 * Rewrites Config.scr from scratch each time. For m_sMode "abc" the mode line is Mode("abc").
	 * With no mode, the line is written prefixed by two backslashes and with an empty value. IO
	 * errors are logged, not rethrown.
	 */
	private void SaveConfig() {
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(CONFIG_FILE));
			w.write("!include(\"Config.def\")");
			w.newLine();
			w.newLine();
			if (m_sMode != null) {
				w.write(new StringBuffer().append("Mode(\"").append(m_sMode).append("\")").toString());
				w.newLine();
			} else {
				w.write("\\\\Mode(\"\")");
				w.newLine();
			}
			w.newLine();
			w.close();
		} catch (IOException e) {
			GameObject
					.CrashLogError(new StringBuffer().append("Exception: ").append(e.getMessage()).toString());
		}
	}

	void _SetAI(boolean ai) {
		// The human flag is the inverse of the argument.
		ms_oPlayerProfile.m_oProfile.m_bIsHuman = !ai;
	}

	void SetupAudience(int p) {
		// This and the other audience methods need a current GameType instance.
		GameType.GetInstance().m_AudienceManager.SetupAudience(p);
	}

	void SetAudienceMood(float m) {
		GameType.GetInstance().m_AudienceManager.SetAudienceMood(m);
	}

	void SetPodiumLight(boolean set) {
		LightObject light = (LightObject) Module.GetObjectByName("PODIUM_LIGHT");
		if (light != null) {
			light.EnableDynLight(set);
			if (set) {
				light.Enable();
			} else {
				light.Disable();
			}
		}
	}

	void BackToLobby() {
		((GameSingleRaceNet) GameType.GetInstance()).BackToLobby();
	}

	void MakeAllUnready() {
		SpeedwaySession.MakeAllUnready();
	}

	boolean FindPlayerByNick(String nick) {
		if (SpeedwaySession.FindPlayerByNick(nick) != null) {
			return true;
		}
		return false;
	}

	String DialogTest() {
		return RegKeyReadString("SOFTWARE\\Techland\\SGP3", "WriteDir");
	}

	String ProfName() {
		return ms_oPlayerProfile.m_oProfile.GetNames();
	}

	void ExcludeAI() {
		// Only the first MotorAI returned is excluded and made to fall.
		GameObject[] o = GetObjectsOfClass("MotorAI");
		if (o.length > 0) {
			MotorAI ai = (MotorAI) o[0];
			ai.SetExcluded(1);
			ai.Fall();
		}
	}

	boolean FindFile(String file) {
		String[] files = null;
		// The result depends only on whether _search returns null; the array's length is not
		// checked.
		files = FSFile._search("data", file, false);

		if (files == null) {
			return false;
		}

		return true;

	}

	static boolean IsArcadeMode() {
		if (ms_nSimMode == SM_ARCADE) {
			return true;
		}
		return false;
	}

	static boolean IsInjuryOn() {
		return ms_bInjuries;
	}

	void WinCup(int CupId) {
		// CupId indexes m_bCupsWon directly, so a value outside the array throws.
		GrandPrix.GetInstance().m_bCupsWon[CupId] = true;
	}

	void LooseCup(int CupId) {
		GrandPrix.GetInstance().m_bCupsWon[CupId] = false;
	}

	void PowerDOF(float power) {
		Renderer.SetVarFloat("fDOFpower", power);
	}

	void DistDOF(float dist) {
		Renderer.SetVarFloat("fDOFdistance", dist);
	}

	void EnableAudienceSounds(boolean set) {
		GameType.GetInstance().m_AudienceManager.EnableSounds(set);
	}

	void NextRandomTrack() {
		m_RTPlayer.NextRandomTrack(m_RTPlayer.m_ControllingModule);
	}

	void CompleteAchivement(int id) {
		AchievementManager.GetSingleton().Complete(id);
	}

	String GetWinStreakInfo() {
		AchievementManager am = AchievementManager.GetSingleton();
		return new StringBuffer().append("WS: ").append(am.m_iWinningStreak).append(",")
				.append(am.m_iCoriderWinningStreak).append(",").append(am.m_iMPWinningStreak).toString();
	}

	void ChangeSetting() {
		// Adds 1 without refreshing m_fPower_AC. The next CheckACData then sees the current power
		// plus the offset above the stored copy and reports id 6.
		SpeedwaySettings.m_fPower += 1.0f;
	}

	void AddPoints(int p) {
		GrandPrix.GetInstance().m_PlayerRider.m_Tournament.m_iPoints += p;
	}

	void SetPlayerPrestige(int p) {
		GrandPrix.GetInstance().m_PlayerRider.m_iPrestige = p;
	}

	void PushPlayerToMain15() {
		// Adds 100 prestige, then notifies the Grand Prix so it can react to the new value.
		GrandPrix.GetInstance().m_PlayerRider.IncreasePrestige(100);
		GrandPrix.GetInstance().OnPlayerNewPrestige();
	}

	void FakeMail() {
		MailManager.GetInstance().AddNewMail(3, GrandPrix.ms_Sponsor);
	}

	// Random offset added to the stored copies of the settings, so that a
	// changed setting can be detected by comparing it against its copy.
	public static float m_fAC_Value = (float) Math.floor(GameObject.RandomFloat(100.0f, 1000.0f));
	static final float ACDATA_CHECK_INTERVAL = 2.0f;
	/**
	 * CheckACData only ever sets this to true.
	 */
	public static boolean ms_bPlayerIsCheating = false;

	/**
	 * Stores each setting plus m_fAC_Value as a reference point. With an offset of 437 and
	 * m_fPower 2.5, m_fPower_AC becomes 439.5. Any intended settings change has to be followed by
	 * this call, or the next check flags it.
	 */
	public void RefreshACData() {
		m_fMaxRPM_AC = SpeedwaySettings.m_fMaxRPM + m_fAC_Value;
		m_fMassFrame_AC = SpeedwaySettings.m_fMassFrame + m_fAC_Value;
		m_fMassWheel_AC = SpeedwaySettings.m_fMassWheel + m_fAC_Value;
		m_fThrottleDifferentialBonusMax_AC = SpeedwaySettings.m_fThrottleDifferentialBonusMax + m_fAC_Value;
		m_fMaxSteerAngle_AC = SpeedwaySettings.fMaxSteerAngle + m_fAC_Value;
		m_fSteerSpeed_AC = SpeedwaySettings.fSteerSpeed + m_fAC_Value;
		m_fPower_AC = SpeedwaySettings.m_fPower + m_fAC_Value;
		m_fFrictionMul_AC = SpeedwaySettings.m_fFrictionMul + m_fAC_Value;
		m_fFrictionStatic_AC = SpeedwaySettings.m_fFrictionStatic + m_fAC_Value;
		m_fFrictionDynamic_AC = SpeedwaySettings.m_fFrictionDynamic + m_fAC_Value;
		m_fFrictionWheelRPMMul_AC = SpeedwaySettings.m_fFrictionWheelRPMMul + m_fAC_Value;
		m_fFrictionThrottleMul_AC = SpeedwaySettings.m_fFrictionThrottleMul + m_fAC_Value;
		m_fWheelieBoostMul_AC = SpeedwaySettings.m_fWheelieBoostMul + m_fAC_Value;
		m_fWheelieTurnMul_AC = SpeedwaySettings.m_fWheelieTurnMul + m_fAC_Value;
		m_fWheelieTime_AC = SpeedwaySettings.m_fWheelieTime + m_fAC_Value;
		m_fPlayerMaxSpeedMul_AC = SpeedwaySettings.m_fPlayerMaxSpeedMul + m_fAC_Value;
		m_fSlideBoostLooseMul_AC = SpeedwaySettings.m_fSlideBoostLooseMul + m_fAC_Value;
		m_fSlideBoostGainMul_AC = SpeedwaySettings.m_fSlideBoostGainMul + m_fAC_Value;
		m_fSlideBoostThreshold_AC = SpeedwaySettings.m_fSlideBoostThreshold + m_fAC_Value;
		m_fSlideBoostEffectMul_AC = SpeedwaySettings.m_fSlideBoostEffectMul + m_fAC_Value;
		m_fSlideBoostEffectTimeMul_AC = SpeedwaySettings.m_fSlideBoostEffectTimeMul + m_fAC_Value;
		m_fSlideBoostEffectLooseMul_AC = SpeedwaySettings.m_fSlideBoostEffectLooseMul + m_fAC_Value;
		m_fStartThrottleMiddle_AC = SpeedwaySettings.m_fStartThrottleMiddle + m_fAC_Value;
		m_fStartThrottleOverMul_AC = SpeedwaySettings.m_fStartThrottleOverMul + m_fAC_Value;
		m_fClutchThrottleUpMulKeyboard_AC = SpeedwaySettings.m_fClutchThrottleUpMulKeyboard + m_fAC_Value;
		m_fClutchThrottleDownMulKeyboard_AC = SpeedwaySettings.m_fClutchThrottleDownMulKeyboard + m_fAC_Value;
	}

	/**
	 * Recomputes setting plus offset and compares it with the stored copy in one direction per
	 * setting. Masses, slide-boost threshold, slide effect loose, start throttle and clutch values
	 * are flagged when lowered; all others when raised. Changes in the other direction pass.
	 * Example: copy 8437 from MaxRPM 8000 and offset 437; MaxRPM raised to 8100 gives 8537 > 8437,
	 * which is id 0.
	 */
	public void CheckACData() {
		// -1 means no difference was found. Later checks overwrite earlier ids, so the highest
		// failing id is the one reported.
		int bCheating = -1;

		if (m_fMaxRPM_AC < SpeedwaySettings.m_fMaxRPM + m_fAC_Value) {
			bCheating = 0;
		}
		if (m_fMassFrame_AC > SpeedwaySettings.m_fMassFrame + m_fAC_Value) {
			bCheating = 1;
		}
		if (m_fMassWheel_AC > SpeedwaySettings.m_fMassWheel + m_fAC_Value) {
			bCheating = 2;
		}
		if (m_fThrottleDifferentialBonusMax_AC < SpeedwaySettings.m_fThrottleDifferentialBonusMax + m_fAC_Value) {
			bCheating = 3;
		}
		if (m_fMaxSteerAngle_AC < SpeedwaySettings.fMaxSteerAngle + m_fAC_Value) {
			bCheating = 4;
		}
		if (m_fSteerSpeed_AC < SpeedwaySettings.fSteerSpeed + m_fAC_Value) {
			bCheating = 5;
		}
		if (m_fPower_AC < SpeedwaySettings.m_fPower + m_fAC_Value) {
			bCheating = 6;
		}
		if (m_fFrictionMul_AC < SpeedwaySettings.m_fFrictionMul + m_fAC_Value) {
			bCheating = 7;
		}
		if (m_fFrictionStatic_AC < SpeedwaySettings.m_fFrictionStatic + m_fAC_Value) {
			bCheating = 10;
		}
		if (m_fFrictionDynamic_AC < SpeedwaySettings.m_fFrictionDynamic + m_fAC_Value) {
			bCheating = 11;
		}
		if (m_fFrictionWheelRPMMul_AC < SpeedwaySettings.m_fFrictionWheelRPMMul + m_fAC_Value) {
			bCheating = 12;
		}
		if (m_fFrictionThrottleMul_AC < SpeedwaySettings.m_fFrictionThrottleMul + m_fAC_Value) {
			bCheating = 13;
		}
		if (m_fWheelieBoostMul_AC < SpeedwaySettings.m_fWheelieBoostMul + m_fAC_Value) {
			bCheating = 14;
		}
		if (m_fWheelieTurnMul_AC < SpeedwaySettings.m_fWheelieTurnMul + m_fAC_Value) {
			bCheating = 15;
		}
		if (m_fWheelieTime_AC < SpeedwaySettings.m_fWheelieTime + m_fAC_Value) {
			bCheating = 16;
		}
		if (m_fPlayerMaxSpeedMul_AC < SpeedwaySettings.m_fPlayerMaxSpeedMul + m_fAC_Value) {
			bCheating = 17;
		}
		if (m_fSlideBoostLooseMul_AC < SpeedwaySettings.m_fSlideBoostLooseMul + m_fAC_Value) {
			bCheating = 18;
		}
		if (m_fSlideBoostGainMul_AC < SpeedwaySettings.m_fSlideBoostGainMul + m_fAC_Value) {
			bCheating = 19;
		}
		if (m_fSlideBoostThreshold_AC > SpeedwaySettings.m_fSlideBoostThreshold + m_fAC_Value) {
			bCheating = 20;
		}
		if (m_fSlideBoostEffectMul_AC < SpeedwaySettings.m_fSlideBoostEffectMul + m_fAC_Value) {
			bCheating = 21;
		}
		if (m_fSlideBoostEffectTimeMul_AC < SpeedwaySettings.m_fSlideBoostEffectTimeMul + m_fAC_Value) {
			bCheating = 22;
		}
		if (m_fSlideBoostEffectLooseMul_AC > SpeedwaySettings.m_fSlideBoostEffectLooseMul + m_fAC_Value) {
			bCheating = 23;
		}
		if (m_fStartThrottleMiddle_AC > SpeedwaySettings.m_fStartThrottleMiddle + m_fAC_Value) {
			bCheating = 24;
		}
		if (m_fStartThrottleOverMul_AC > SpeedwaySettings.m_fStartThrottleOverMul + m_fAC_Value) {
			bCheating = 25;
		}
		if (m_fClutchThrottleUpMulKeyboard_AC > SpeedwaySettings.m_fClutchThrottleUpMulKeyboard + m_fAC_Value) {
			bCheating = 26;
		}
		if (m_fClutchThrottleDownMulKeyboard_AC > SpeedwaySettings.m_fClutchThrottleDownMulKeyboard + m_fAC_Value) {
			bCheating = 27;
		}

		if (bCheating > -1) {
			// The message is logged only on the first detection; later detections just keep the
			// flag set.
			if (!ms_bPlayerIsCheating) {
				LogR(new StringBuffer().append("$$!$$ - PLAYER IS CHEATING (sgame, id: ").append(bCheating).append(")!!!!!!!!!!!!!!!!!!!!!!!!!!\n").toString());
			}
			ms_bPlayerIsCheating = true;
		}
	}

	/**
	 * All copies stay 0 until RefreshACData runs during OnInitialize.
	 */
	public float m_fMaxRPM_AC = 0.0f;

	public float m_fMassFrame_AC = 0.0f;

	public float m_fMassWheel_AC = 0.0f;

	public float m_fThrottleDifferentialBonusMax_AC = 0.0f;

	public float m_fMaxSteerAngle_AC = 0.0f;
	public float m_fSteerSpeed_AC = 0.0f;

	public float m_fPower_AC = 0.0f;

	public float m_fFrictionMul_AC = 0.0f;
	public float m_fFrictionStatic_AC = 0.0f;
	public float m_fFrictionDynamic_AC = 0.0f;
	public float m_fFrictionWheelRPMMul_AC = 0.0f;
	public float m_fFrictionThrottleMul_AC = 0.0f;

	public float m_fWheelieBoostMul_AC = 0.0f;

	public float m_fWheelieTurnMul_AC = 0.0f;
	public float m_fWheelieTime_AC = 0.0f;

	public float m_fPlayerMaxSpeedMul_AC = 0.0f;
	public float m_fSlideBoostLooseMul_AC = 0.0f;
	public float m_fSlideBoostGainMul_AC = 0.0f;
	public float m_fSlideBoostThreshold_AC = 0.0f;
	public float m_fSlideBoostEffectMul_AC = 0.0f;
	public float m_fSlideBoostEffectTimeMul_AC = 0.0f;
	public float m_fSlideBoostEffectLooseMul_AC = 0.0f;

	public float m_fStartThrottleMiddle_AC = 0.0f;
	public float m_fStartThrottleOverMul_AC = 0.0f;

	public float m_fClutchThrottleUpMulKeyboard_AC = 0.0f;

	public float m_fClutchThrottleDownMulKeyboard_AC = 0.0f;

	/**
	 * Filled by LoadConfig or the Mode keyword in DebugConf.scr. OnInitialize passes it to
	 * Saver.LoadMode when it is non-null, and SaveConfig writes it back at exit.
	 */
	static String m_sMode;

	
}
