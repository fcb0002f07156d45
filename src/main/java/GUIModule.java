/**
 * Keeps a table of menu screens indexed by integer IDs and creates each screen only when first
 * asked for, by mapping its ID to a class name and storing the result in an array. It tracks the
 * current screen, and each newly shown screen records the previous one as its parent so back
 * navigation can walk up the chain. Startup either opens a menu editor over a plain background or
 * loads the loading bar, the common background and profile selection. After a video mode change it
 * rebuilds all screens and runs a ten-second keep-settings dialog that reverts the change when the
 * count runs out. Network game transitions (game over, next stadium, rejoin) are driven by named
 * timed callbacks that poll a timer on the net speedway module, with the pending dialog and
 * countdown held in fields.
 */
public class GUIModule extends Module implements ISuperModule {

    /**
     * Each ID is used directly as an index into m_tGUIs, so 0 is never a real screen:
     * GetGUIClassName has no case for it, and ShowPrevGUI treats a parent of 0 or less as having
     * no parent.
     */
    static final int GUI_PROFILE_SELECT = 1;
    static final int GUI_PROFILE_CREATE = 2;
    static final int GUI_MAIN = 3;
    static final int GUI_GAME_LOAD = 4;
    static final int GUI_GAME_SAVE = 5;
    static final int GUI_GAME_SELECT = 6;
    static final int GUI_STADIUM_SELECT = 7;
    static final int GUI_SELECT_RIDERS = 8;
    static final int GUI_RACE_BREAKED = 9;
    static final int GUI_RACE_ENEMIES = 10;
    static final int GUI_RACE_PRESENTATION = 11;
    static final int GUI_RACE_REPLAY = 12;
    static final int GUI_RACE_RESULTS = 13;
    static final int GUI_RACE_SHOW_RESULTS = 14;
    static final int GUI_RACE_STATS = 15;
    static final int GUI_TOURNAMENT_PAUSE = 16;
    static final int GUI_TOURNAMENT_GARAGE = 17;
    static final int GUI_TOURNAMENT_CONTROL_CENTER = 18;
    static final int GUI_TOURNAMENT_RESULTS = 19;
    static final int GUI_TOURNAMENT_STADIUM_PRESENTATION = 20;
    static final int GUI_TOURNAMENT_TABLE = 21;
    static final int GUI_TOURNAMENT_TABLE_ETC = 22;
    static final int GUI_TOURNAMENT_TRAINING = 23;
    static final int GUI_CALLENDAR = 24;
    static final int GUI_GP_MENU = 25;
    static final int GUI_GP_SHOP = 26;
    static final int GUI_OPTIONS = 27;
    static final int GUI_OPTIONS_GAME = 28;
    static final int GUI_OPTIONS_SOUND = 29;
    static final int GUI_OPTIONS_VIDEO = 30;
    static final int GUI_OPTIONS_CONTROL = 31;
    static final int GUI_DIALOGUE_YES_NO = 32;
    static final int GUI_DIALOGUE_OK = 33;
    static final int GUI_REPLAY_LOAD = 34;
    static final int GUI_REPLAY_SAVE = 35;
    static final int GUI_LOADING = 36;
    static final int GUI_NET_MENU = 37;
    static final int GUI_NET_LOBBY = 38;
    static final int GUI_NET_SERVER_OPTIONS = 39;
    static final int GUI_RACE_PRESENTATION_SKIP = 40;
    static final int GUI_NET_EVENT = 41;
    static final int GUI_LEAGUE_GARAGE = 42;
    static final int GUI_DIALOGUE_HINT = 43;
    static final int GUI_TEST_RIDE = 44;
    static final int GUI_GARAGE_OPTIONS = 45;
    static final int GUI_RACE_INJURY = 46;
    static final int GUI_BACKGROUND = 47;
    static final int GUI_CREDITS = 48;
    static final int GUI_MONEY_INFO = 49;
    static final int GUI_CAREER_MODE = 50;
    static final int GUI_BETTING = 51;
    static final int GUI_BET_INFO = 52;
    static final int GUI_RANDOM_TRACK_PLAYER = 53;
    static final int GUI_CUPS = 54;
    static final int GUI_NET_LOBBY_TEAM = 55;
    static final int GUI_TEAM_MATCH_RESULTS = 56;
    static final int GUI_TEAM_FINAL_RESULTS = 57;
    static final int GUI_ACHIEVEMENTS = 58;
    static final int GUI_NEW_ACHIEVEMENT = 59;
    static final int GUI_SELECT_RIDER = 60;
    static final int GUI_SPECIAL_EVENT_INFO = 61;
    static final int GUI_TIME_TRIAL_RESULTS = 62;
    static final int GUI_GP_CLASSIFICATION = 63;
    static final int GUI_SPONSOR_OFFERS = 64;
    static final int GUI_MAIL = 65;
    static final int GUI_SEASON_COMPLETED = 66;
    static final int GUI_TOURNAMENT_CEREMONY = 67;
    static final int GUI_STARTBOX_SELECTION = 68;
    static final int GUI_TOURNAMENT_CLASSIFICATION = 69;
    /**
     * Sizes the cache array, so any new screen ID must stay below this value and also needs a case
     * in GetGUIClassName.
     */
    static final int GUI_NUM = 70;
    /**
     * -1 means no screen has been made current yet; the first screen shown records -1 as its
     * parent.
     */
    int m_nCurGUI = -1;
    /**
     * A null slot means that screen is not loaded; GetGUI fills slots on demand and RemoveGUI
     * empties them.
     */
    private GUI m_tGUIs[] = new GUI[GUI_NUM];
    /**
     * When set, OnEscape sends Escape here first, and DialogCountdown treats it as a yes/no
     * dialog.
     */
    GUIDialog m_oDialog;
    Music m_MainMenuMusic = null;
    int m_iCurrentMusicID = -1;
    SpeedwayModule m_o3dMenu;
    /**
     * Seconds left on the keep-settings dialog; the starting value 10 also marks the first
     * countdown tick.
     */
    int m_iDialogCountDown = 0;
    static GUIModule ms_oSingleton;

    /**
     * The first call builds the module through the object factory by class name, and later calls
     * return that same object.
     */
    static GUIModule GetInstance() {
        if (ms_oSingleton == null) {
            ms_oSingleton = (GUIModule) Game.sm_cSingleton.CreateObject("GUIModule");
        }
        return ms_oSingleton;
    }

    /**
     * Takes one of two startup paths depending on SpeedwayGame.GAME_MENUS.
     */
    public void OnPostCreate() {
        super.OnPostCreate();
        UnMuteAllSounds();
        TimerStart();

        // The texture manager is created before any screen below is loaded or shown.
        ms_TextureManager = new TextureManager();
        ms_TextureManager.Init("data/menu/uidef/Textures.def");
        // With game menus off, the module runs windowed with a full-screen background sprite and
        // hands control to the menu editor.
        if (!SpeedwayGame.GAME_MENUS) {
            GameObject.SetFullscreen(false);
            GameObject.ApplyVideoSettings();

            Sprite cBkg = (Sprite) CreateObject("Sprite");
            cBkg.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0));
            cBkg.SetTexture(cBkg.AddTexture("blue.png"), new Rect(0, 0, 1, 1));
            AddSprite(cBkg);
            cBkg.Show();

            MenuEditorApp m_cEditorApp = new MenuEditorApp();
            m_cEditorApp.Run();
            m_cEditorApp.SetModule(this);
        } else {
            // The loading bar is cached before the first screens are loaded.
            LoadProgressBar();
            // ForceShowGUI makes the background current, MoveBottom keeps it behind later screens,
            // and profile select then becomes current with GUI_BACKGROUND (47) recorded as its
            // parent.
            ForceShowGUI(GUI_BACKGROUND);
            GUI gui = GetGUI(GUI_BACKGROUND);
            gui.MoveBottom();
            ShowGUI(GUI_PROFILE_SELECT);
            this.ActivateOnModule();

        }
    }

    /**
     * Escape goes to the open dialog if there is one; the profile select screen also receives it
     * in that case, and otherwise only the current screen gets it.
     */
    public void OnEscape() {
        CrashLogInfo("GUIModule: ESCAPE " + GetName());
        if (m_oDialog != null) {
            CrashLogInfo("GUI.m_oDialog " + m_oDialog.m_nID);
            m_oDialog.OnEscape();
            if (m_nCurGUI == GUI_PROFILE_SELECT) {
                GetGUI(m_nCurGUI).OnEscape();
            }

        } else {
            CrashLogInfo("m_nCurGUI.OnEscape()");
            GetGUI(m_nCurGUI).OnEscape();
        }
    }
    int m_nPrevResolutionMode = 0;

    /**
     * Stores the mode in use before the change so OnChangeResolution can tell whether anything
     * actually changed.
     */
    void OnPreChangeResolution() {
        m_nPrevResolutionMode = GetResolutionMode();


    }
    int m_nPrevMaxRefresh = 0;
    private Menu3d m_oMenu3d;

    /**
     * Same role as OnPreChangeResolution, for the maximum refresh rate.
     */
    void OnPreChangeMaxRefresh() {
        m_nPrevMaxRefresh = GetMaxRefresh();


    }

    /**
     * Every cached screen is deleted and rebuilt after the change, so the static loading bar
     * reference is reloaded to point at the new instance.
     */
    void OnChangeResolution() {
        LogR("OnChangeResolution()");
        RemoveAllGUIs();
        ms_oLoadingBar = (LoadingBar) GetGUI(GUI_LOADING);
        ForceShowGUI(GUI_OPTIONS_VIDEO);
        // The dialog appears only if the mode or refresh differs from the stored values; if the
        // settings were applied unchanged, the video options screen just shows again.
        if (m_nPrevResolutionMode != GetResolutionMode() || m_nPrevMaxRefresh != GetMaxRefresh()) {
            // Dialog ID 1 is the value DialogCountdown checks before reverting.
            m_iDialogCountDown = 10;
            GetGUI(GUI_OPTIONS_VIDEO).YesNoDialog(1, Text.Get("&KeepSettingsQuestion&") + m_iDialogCountDown + Text.Get("&KeepSettingsQuestionSeconds&"));
            // After 0.27 s DialogPreCountdown blocks input on the video screen and, 0.5 s later,
            // starts counting.
            CallMethodIn("DialogPreCountdown", 0.27f);
            // The shared cursor is moved to the screen origin.
            GetGlobalCursor().SetPos(Vector.GiveTemp(0, 0, 0));
        }

    }

    public void DialogPreCountdown() {
        GetGUI(GUI_OPTIONS_VIDEO).BlockThisDamnedInput();
        CallMethodIn("DialogCountdown", 0.5f);
    }

    /**
     * Trace: the first call sees 10, switches to a one-second repeat, drops to 9 and shows 9;
     * later calls show 8 down to 1, and the call that reaches 0 stops the repeat, reverts the
     * settings and answers No.
     */
    public void DialogCountdown() {
        // The first tick switches the countdown to a once-per-second repeat
        if (m_iDialogCountDown == 10) {
            CallMethodEvery("DialogCountdown", 1.0f);
        }
        // Because only the first tick sees 10, CallMethodEvery is set up once.
        m_iDialogCountDown--;
        if (m_iDialogCountDown > 0) {
            ((DialogueYesNo) m_oDialog).m_oDialogue.SetText(Text.Get("&KeepSettingsQuestion&") + m_iDialogCountDown + Text.Get("&KeepSettingsQuestionSeconds&"));
        } else {
            LogR("Count = 0\n");
            // The revert happens only while the open dialog is still the keep-settings one (ID 1).
            if (m_oDialog.m_nID == 1) {
                LogR("Count = A\n");
                DisableCallMethod("DialogCountdown");
                RevertResolutionChange();
                ((DialogueYesNo) m_oDialog).OnNo();
            }
        }
    }

    /**
     * Restores each setting that differs from its stored value, using 24 bits per pixel when
     * available and 16 otherwise, then applies the video settings.
     */
    void RevertResolutionChange() {
        int bpp = 24;
        if (!Is24bppPresent()) {
            bpp = 16;
        }
        if (m_nPrevResolutionMode != GetResolutionMode()) {
            // The rebuild runs after the revert; by then the mode matches m_nPrevResolutionMode,
            // so OnChangeResolution does not open the keep-settings dialog again.
            CallMethodIn("OnChangeResolution", 0.0f);
            GameObject.SetResolutionMode(m_nPrevResolutionMode, bpp);

        }
        if (m_nPrevMaxRefresh != GetMaxRefresh()) {
            CallMethodIn("OnChangeResolution", 0.0f);
            GameObject.SetMaxRefresh(m_nPrevMaxRefresh);
        }
        GameObject.ApplyVideoSettings();



    }

    /**
     * The cursor is deleted before the screens, and the base class is torn down last.
     */
    public void OnDestroy() {
        if (m_oCursor != null) {
            m_oCursor.delete();
            m_oCursor = null;
        }
        RemoveAllGUIs();
        super.OnDestroy();
    }
    public static LoadingBar ms_oLoadingBar;

    /**
     * Loads the loading bar screen only if the static reference is still null.
     */
    void LoadProgressBar() {
        if (ms_oLoadingBar == null) {
            ms_oLoadingBar = (LoadingBar) GetGUI(GUI_LOADING);
        }
    }

    /**
     * Only one module is registered in SpeedwayGame.ms_oActiveModule at a time, so the previous
     * one is deactivated first; activating a module that is already active does nothing.
     */
    public void Activate() {
        if (SpeedwayGame.ms_oActiveModule == this) {
            return;
        }
        if (SpeedwayGame.ms_oActiveModule != null) {
            SpeedwayGame.ms_oActiveModule.Deactivate();
        }

        super.Activate();
        SpeedwayGame.ms_oActiveModule = this;
        LogR("\n\n******* GUIModule - ACTIVATE ******* \n\n\n");
    }

    /**
     * Deactivates only if this module is the registered active one; otherwise the call is ignored.
     */
    public void Deactivate() {
        LogR("\n\n******* GUIModule - DEACTIVATE ******* \n\n\n");
        if (SpeedwayGame.ms_oActiveModule == this) {
            SpeedwayGame.ms_oActiveModule = null;
            super.Deactivate();

        }
    }

    /**
     * Skips the active-module bookkeeping and calls the base class directly, leaving
     * ms_oActiveModule as it was.
     */
    public void SuperActivate() {
        LogR("\n\n******* GUIModule - SuperACTIVATE ******* \n\n\n");
        super.Activate();
    }

    public void SuperDeactivate() {
        LogR("\n\n******* GUIModule - SuperDEACTIVATE ******* \n\n\n");
        super.Deactivate();
    }

    /**
     * Uses FindGUI, so checking a screen that has never been loaded returns false without creating
     * it.
     */
    boolean IsGUIVisible(int nGUI_) {
        UIWindow wnd = FindGUI(nGUI_);
        if (wnd != null) {
            return wnd.IsActuallyVisible();
        }
        return false;
    }

    /**
     * Returns the class name CreateObject uses for a screen ID; GUI_OPTIONS and GUI_OPTIONS_GAME
     * both map to "OptionsGame" but get separate instances in their own slots, and any ID without
     * a case, such as 0, gives null.
     */
    static String GetGUIClassName(int gui_) {
        switch (gui_) {
            case GUI_PROFILE_SELECT:
                return "ProfileSelect";
            case GUI_PROFILE_CREATE:
                return "ProfileCreate";
            case GUI_MAIN:
                return "MainMenu";
            case GUI_GAME_LOAD:
                return "LoadGame";
            case GUI_GAME_SAVE:
                return "SaveGame";
            case GUI_GAME_SELECT:
                return "GameSelect";
            case GUI_STADIUM_SELECT:
                return "StadiumSelect";
            case GUI_SELECT_RIDERS:
                return "SelectRiders";
            case GUI_RACE_BREAKED:
                return "RaceBreaked";
            case GUI_RACE_ENEMIES:
                return "RaceEnemies";
            case GUI_RACE_PRESENTATION:
                return "RacePresentation";
            case GUI_RACE_REPLAY:
                return "RaceReplay";
            case GUI_RACE_RESULTS:
                return "RaceResults";
            case GUI_RACE_SHOW_RESULTS:
                return "RaceShowResults";
            case GUI_RACE_STATS:
                return "RaceStats";
            case GUI_TOURNAMENT_PAUSE:
                return "TournamentPause";
            case GUI_TOURNAMENT_GARAGE:
                return "GPGarage";
            case GUI_TOURNAMENT_CONTROL_CENTER:
                return "GPCenter";
            case GUI_TOURNAMENT_RESULTS:
                return "TournamentResults";
            case GUI_TOURNAMENT_STADIUM_PRESENTATION:
                return "GPStadium";
            case GUI_TOURNAMENT_TABLE:
                return "TournamentTable";
            case GUI_TOURNAMENT_TABLE_ETC:
                return "TournamentTableEtc";
            case GUI_TOURNAMENT_TRAINING:
                return "TournamentTraining";
            case GUI_CALLENDAR:
                return "GPCallendar";
            case GUI_GP_MENU:
                return "GPMenu";
            case GUI_GP_SHOP:
                return "GPShop";
            case GUI_OPTIONS:
                return "OptionsGame";
            case GUI_OPTIONS_GAME:
                return "OptionsGame";
            case GUI_OPTIONS_SOUND:
                return "OptionsSound";
            case GUI_OPTIONS_VIDEO:
                return "OptionsVideo";
            case GUI_OPTIONS_CONTROL:
                return "OptionsControl";
            case GUI_DIALOGUE_YES_NO:
                return "DialogueYesNo";
            case GUI_DIALOGUE_OK:
                return "DialogueOK";
            case GUI_REPLAY_LOAD:
                return "LoadReplay";
            case GUI_REPLAY_SAVE:
                return "SaveReplay";
            case GUI_LOADING:
                return "LoadingBar";
            case GUI_NET_MENU:
                return "NetMenu";
            case GUI_NET_LOBBY:
                return "NetLobby";
            case GUI_NET_SERVER_OPTIONS:
                return "NetServerOptions";
            case GUI_RACE_PRESENTATION_SKIP:
                return "RacePresentationSkip";
            case GUI_NET_EVENT:
                return "NetEvent";
            case GUI_LEAGUE_GARAGE:
                return "LeagueGarage";
            case GUI_DIALOGUE_HINT:
                return "DialogueHint";
            case GUI_TEST_RIDE:
                return "TestRide";
            case GUI_GARAGE_OPTIONS:
                return "LeagueGarageOptions";
            case GUI_RACE_INJURY:
                return "RaceInjury";
            case GUI_BACKGROUND:
                return "CommonBackground";
            case GUI_CREDITS:
                return "LeagueCredits";
            case GUI_MONEY_INFO:
                return "MoneyInfo";
            case GUI_CAREER_MODE:
                return "CareerMode";
            case GUI_BETTING:
                return "Betting";
            case GUI_BET_INFO:
                return "BetInfo";
            case GUI_RANDOM_TRACK_PLAYER:
                return "RandomTrackPlayerUI";
            case GUI_CUPS:
                return "GarageCups";
            case GUI_NET_LOBBY_TEAM:
                return "NetLobbyTeam";
            case GUI_TEAM_MATCH_RESULTS:
                return "NetTeamMatchResults";
            case GUI_TEAM_FINAL_RESULTS:
                return "NetTeamFinalResults";
            case GUI_ACHIEVEMENTS:
                return "AchievementList";
            case GUI_NEW_ACHIEVEMENT:
                return "NewAchievement";
            case GUI_SELECT_RIDER:
                return "SelectRider";
            case GUI_SPECIAL_EVENT_INFO:
                return "SpecialEventInfo";
            case GUI_TIME_TRIAL_RESULTS:
                return "ResultsTimeTrial";
            case GUI_GP_CLASSIFICATION:
                return "GPClassification";
            case GUI_SPONSOR_OFFERS:
                return "SponsorOffers";
            case GUI_MAIL:
                return "GarageMail";
            case GUI_SEASON_COMPLETED:
                return "SeasonCompleted";
            case GUI_TOURNAMENT_CEREMONY:
                return "TournamentCeremony";
            case GUI_STARTBOX_SELECTION:
                return "StartBoxSelection";
            case GUI_TOURNAMENT_CLASSIFICATION:
                return "TournamentClassification";
        }
        return null;
    }

    /**
     * Returns the cached screen without loading it, or null for an ID outside 0..GUI_NUM-1 or an
     * empty slot.
     */
    GUI FindGUI(int nGUI_) {
        if (nGUI_ >= 0 && nGUI_ < m_tGUIs.length) {
            return m_tGUIs[nGUI_];
        }
        return null;
    }

    /**
     * Loads the screen on first use; for example, GetGUI(30) with an empty slot creates an
     * "OptionsVideo" object, stores it in slot 30 and returns it.
     */
    GUI GetGUI(int nGUI_) {
        if (nGUI_ >= 0 && nGUI_ < m_tGUIs.length) {
            if (m_tGUIs[nGUI_] == null) {
                LoadGUI(nGUI_);
            }
            return m_tGUIs[nGUI_];
        }
        return null;
    }

    /**
     * Hides visible screens but keeps them cached, unlike RemoveAllGUIs.
     */
    void HideAllGUIs() {
        for (int i = 0; i < GUI_NUM; i++) {
            if ((m_tGUIs[i] != null) && (m_tGUIs[i].IsVisible())) {
                m_tGUIs[i].Hide();
            }
        }
    }

    /**
     * Replaces any existing instance, and sets the ID before Load runs so the screen knows its
     * slot while it loads.
     */
    void LoadGUI(int gui_) {
        if (m_tGUIs[gui_] != null) {
            RemoveGUI(gui_);
        }
        GUI gui = (GUI) CreateObject(GetGUIClassName(gui_));
        gui.m_nID = gui_;
        gui.Load(this);
        m_tGUIs[gui_] = gui;
    }

    void RemoveAllGUIs() {
        for (int i = 0; i < GUI_NUM; i++) {
            if (m_tGUIs[i] != null) {
                RemoveGUI(i);
            }
        }
    }

    /**
     * Removes the screen from display, deletes it and clears the slot so the next GetGUI rebuilds
     * it.
     */
    void RemoveGUI(int nGUI_) {
        if (m_tGUIs[nGUI_] != null) {
            m_tGUIs[nGUI_].Remove();
            m_tGUIs[nGUI_].delete();
            m_tGUIs[nGUI_] = null;
            GameObject.LogR("RemoveGUI(i) " + nGUI_);
        }
    }

    /**
     * Only screens that are actually visible get input, handled in joystick, keyboard, mouse order
     * for each screen.
     */
    void ProcessAllGUIs(boolean bProcess_) {
        for (int i = 0; i < GUI_NUM; i++) {
            if ((m_tGUIs[i] != null) && (m_tGUIs[i].IsActuallyVisible())) {
                m_tGUIs[i].ProcessJoy(bProcess_);
                m_tGUIs[i].ProcessKb(bProcess_);
                m_tGUIs[i].ProcessMouse(bProcess_);

            }
        }
    }

    /**
     * Makes the screen current and records the old current screen as its parent; for example,
     * showing GUI_OPTIONS_VIDEO (30) from GUI_MAIN (3) sets parent 3. Re-showing the current
     * screen leaves its parent unchanged.
     */
    void ShowGUI(int nGUI_) {

        if (m_nCurGUI == nGUI_) {
            GetGUI(nGUI_).Show();
            return;
        }
        GUI gui = GetGUI(nGUI_);
        gui.m_nParent = m_nCurGUI;
        gui.Show();
        m_nCurGUI = nGUI_;
    }

    /**
     * Shows the screen with a parent link but leaves m_nCurGUI alone, so it appears over the
     * current screen without replacing it.
     */
    void ShowGUIEx(int nGUI_) {

        if (m_nCurGUI == nGUI_) {
            GetGUI(nGUI_).Show();
            return;
        }
        GUI gui = GetGUI(nGUI_);
        gui.m_nParent = m_nCurGUI;
        gui.Show();
    }

    /**
     * Same as ShowGUI but uses ForceShow when switching; re-showing the current screen still uses
     * plain Show.
     */
    void ForceShowGUI(int nGUI_) {
        if (m_nCurGUI == nGUI_) {
            GetGUI(nGUI_).Show();
            return;
        }
        GUI gui = GetGUI(nGUI_);
        gui.m_nParent = m_nCurGUI;
        gui.ForceShow();
        m_nCurGUI = nGUI_;
    }

    /**
     * The data is attached before Show so the screen can read it while showing; the parent is
     * updated only when the screen changes.
     */
    void ShowGUI(int nGUI_, Object oData_) {
        GameObject.LogR("ShowGUI(i) " + nGUI_);
        GUI gui = GetGUI(nGUI_);
        gui.m_cData = oData_;
        gui.Show();
        if (m_nCurGUI != nGUI_) {
            gui.m_nParent = m_nCurGUI;
            m_nCurGUI = nGUI_;
        }
    }

    /**
     * Makes the screen current but keeps whatever parent it already recorded.
     */
    void ShowGUIOldParent(int nGUI_) {

        if (m_nCurGUI == nGUI_) {
            GetGUI(nGUI_).Show();
            return;
        }

        GUI gui = GetGUI(nGUI_);
        gui.Show();
        m_nCurGUI = nGUI_;
    }

    /**
     * Goes back to the parent the current screen reports; a parent of 0 or less, such as the -1
     * recorded when a screen is shown first, exits the game instead.
     */
    public void ShowPrevGUI() {
        int nParentGUI = GetGUI(m_nCurGUI).GetParentID();
        if (nParentGUI > 0) {
            m_nCurGUI = nParentGUI;
            GetGUI(m_nCurGUI).Show();
        } else {
            ExitGame();
        }
    }

    UICursor CreateCursor() {
        UICursor cCursor = (UICursor) CreateObject("UICursor");
        cCursor.Init(this);
        return cCursor;
    }
    UICursor m_oCursor;

    /**
     * The shared cursor is created on first request and kept until OnDestroy deletes it.
     */
    UICursor GetGlobalCursor() {
        if (m_oCursor == null) {
            m_oCursor = CreateCursor();
        }
        return m_oCursor;
    }

    /**
     * Tears down the net race if one exists; both branches write to the crash log.
     */
    void DestroyNetGame() {
        if (GameSingleRaceNet.ms_oNetGame != null) {
            CrashLogInfo("DestroyNet() in GUIModdule().DestroyNetGame()!\n");
            GameSingleRaceNet.ms_oNetGame.DestroyNet();
        } else {
            CrashLogInfo("DestroyNetGame() GameSingleRaceNet.ms_oNetGame = NULL!\n");
        }
    }

    /**
     * Forwards the value only when the current game type is a net single race.
     */
    void _Throw(int x) {
        if (GameType.GetInstance() instanceof GameSingleRaceNet) {
            ((GameSingleRaceNet) GameType.GetInstance()).ThrowClient(x);
        }
    }

    /**
     * Schedules the method named KillNet to run after the given delay.
     */
    void KillNet(float time) {
        CrashLogInfo("GUIModule.KillNet(" + time + ")\n");
        CallMethodIn("KillNet", time);
    }

    /**
     * A Grand Prix instance takes priority; otherwise the current game type is destroyed if there
     * is one.
     */
    public void KillNet() {
        CrashLogInfo("GUIModule.KillNet()\n");
        if (GrandPrix.IsInstance()) {
            GrandPrix.DestroyInstance();
        } else {
            if (GameType.GetInstance() != null) {
                GameType.GetInstance().Destroy();
            }
        }
    }

    /**
     * Starts polling GameOver once a second and stores the delay on the net speedway module. The
     * base Activate keeps the callbacks running without touching the active-module registration.
     */
    void GameOverIn(float time) {
        CrashLogInfo("GUIModule.GameOverIn(" + time + ")\n");
        CallMethodEvery("GameOver", 1.0f);
        GameType.GetInstance();
        ((SpeedwayModuleNet) GameType.m_oSpeedwayModule).m_fNextStadiumTimer = time;
        super.Activate();
    }

    /**
     * Ends the net game once the stadium timer reaches zero, or at once if there is no speedway
     * module. Only the server destroys the game, returns to the main menu, queues the game-over
     * dialog 0.5 s later and stops the polling; on a client the polling carries on without effect.
     */
    public void GameOver() {

        CrashLogInfo("GUIModule.GameOver()\n");
        GameType.GetInstance();
        if (GameType.m_oSpeedwayModule != null) {
            GameType.GetInstance();
            if (((SpeedwayModuleNet) GameType.m_oSpeedwayModule).m_fNextStadiumTimer <= 0) {
                if (GameObject.AmIServer()) {
                    if (GameType.GetInstance() != null) {
                        GameType.GetInstance().Destroy();
                    }
                    ShowGUI(GUI_MAIN);
                    CallDialogIn(0, Text.Get("&NetGameOver&"), 0.5f);
                    DisableCallMethod("GameOver");
                }
            }
        }
        else {
            if (GameObject.AmIServer()) {
                if (GameType.GetInstance() != null) {
                    GameType.GetInstance().Destroy();
                }
                ShowGUI(GUI_MAIN);
                CallDialogIn(0, Text.Get("&NetGameOver&"), 0.5f);
                DisableCallMethod("GameOver");
            }
        }
    }

    /**
     * Same polling scheme as GameOverIn, but it ends by moving on to the next stadium through
     * NextStad.
     */
    void LoadNextStadium(float time) {
        CrashLogInfo("GUIModule.LoadNextStadium(" + time + ")\n");
        CallMethodEvery("NextStad", 1.0f);
        GameType.GetInstance();
        ((SpeedwayModuleNet) GameType.m_oSpeedwayModule).m_fNextStadiumTimer = time;
        super.Activate();
    }

    /**
     * Polling stops before the net game is torn down and the server starts the next level, so the
     * step runs once.
     */
    public void NextStad() {
        CrashLogInfo("GUIModule.NextStad()\n");
        GameType.GetInstance();
        if (GameType.m_oSpeedwayModule != null) {
            GameType.GetInstance();
            if (((SpeedwayModuleNet) GameType.m_oSpeedwayModule).m_fNextStadiumTimer <= 0) {
                if (GameObject.AmIServer()) {
                    CrashLogInfo("GUIModule.NextStad() - A\n");
                    DisableCallMethod("NextStad");
                    KillNet();
                    ServerCreator.StartNextLevel();
                }

            }
        } else {
            if (GameObject.AmIServer()) {
                CrashLogInfo("GUIModule.NextStad() - B\n");
                DisableCallMethod("NextStad");
                KillNet();
                ServerCreator.StartNextLevel();
            }
        }
    }

    /**
     * Activates through the base class and calls ClientJoinNextLevel after the given delay.
     */
    public void JoinNextStadium(float time) {
        CrashLogInfo("GUIModule.JoinNextStadium(time)\n");
        super.Activate();
        CallMethodIn("ClientJoinNextLevel", time);

    }

    /**
     * Cycles activation, with the menu module activated and then this module reactivated, before
     * rejoining the server if a join is in progress. The scheduled call is then disabled so it
     * does not fire again.
     */
    public void ClientJoinNextLevel() {
        CrashLogInfo("GUIModule.ClientJoinNextLevel()\n");
        this.Deactivate();
        LawmanGame.sm_cMenuModule.Activate();
        this.Activate();
        if (ServerJoiner.IsJoining()) {
            CrashLogInfo("GUIModule.ClientJoinNextLevel() - X \n");
            ServerJoiner.DeleteClient();
            ServerJoiner.Rejoin();
        }
        DisableCallMethod("ClientJoinNextLevel");
    }

    /**
     * Cancels any pending rejoin, tells the joiner, and tears down the net game after a very short
     * delay.
     */
    public void ClientCancelJoin() {
        CrashLogInfo("GUIModule.ClientCancelJoin()\n");
        DisableCallMethod("ClientJoinNextLevel");
        ServerJoiner.JoinCanceled();
        GetInstance().KillNet(0.0001f);
    }
    /**
     * Holds a single pending dialog; a second CallDialogIn before the first fires replaces its ID
     * and text.
     */
    private int m_iDelayedDialogId = -1;
    private String m_sDelayeDialogText = "";

    /**
     * Stores the dialog ID and text, then schedules DelayedDialog after the given time.
     */
    public void CallDialogIn(int DialogId, String Text, float time) {
        CrashLogInfo("CallDialogIn(" + DialogId + "," + Text + "\n");
        m_iDelayedDialogId = DialogId;
        m_sDelayeDialogText = Text;
        CallMethodIn("DelayedDialog", time);
    }

    /**
     * The OK dialog opens on whichever screen is current when this fires, which may differ from
     * the screen current when it was scheduled.
     */
    public void DelayedDialog() {

        GUI gui = GetInstance().GetGUI(GetInstance().m_nCurGUI);
        gui.OkDialog(m_iDelayedDialogId, m_sDelayeDialogText);

    }

    /**
     * Advances the random track player by the frame's time step every frame.
     */
    public void OnFrame() {
        RandomTrackPlayer.GetSingleton().Update(GetTimeDelta());
    }

    /**
     * Shows the race results screen through the singleton, so it becomes current with the previous
     * screen as its parent.
     */
    void SG() {
        GUIModule.GetInstance().ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);
    }
}
