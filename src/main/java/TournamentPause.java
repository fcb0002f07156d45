/**
 * Pause menu for a race. Show and Show(Object) set up the restart button, move focus to Exit, lock
 * net MotorPlayers and mute the audience; Hide undoes the locking and muting. Button commands are
 * deferred to event methods that resume, restart or end the race, open options, or ask before
 * exiting. OnYesDlg then ends the race, tears down the game or returns to GUI 3. OnUICommand and
 * OnUINotify clear Exit's focus in certain cases.
 */
public class TournamentPause extends GUI
{
    static final String ID_RESUME = "ID_RESUME_GAME";
    static final String ID_END_RACE = "ID_END_RACE";
    static final String ID_OPTIONS = "ID_OPTIONS";
    static final String ID_EXIT = "ID_EXIT";
    static final String ID_QUIT = "ID_QUIT";
    static final String ID_RESTART = "ID_RESTART";
    
    //--

    TournamentPause()
    {
        m_sFileName = "data\\menu\\scr\\GUI_RacePause.scr";
    }

    //--------------------------
    //	notifications
    //--------------------------		
    void OnUICommand(UIWindow oSender_, int nCommand_)
    {
        super.OnUICommand(oSender_, nCommand_);

        // for buttons
        if (nCommand_ == 0 && (oSender_.m_sId.equals(ID_RESUME)
                || oSender_.m_sId.equals(ID_RESTART)
                || oSender_.m_sId.equals(ID_EXIT)
                || oSender_.m_sId.equals(ID_QUIT)
                || oSender_.m_sId.equals(ID_OPTIONS)
                || oSender_.m_sId.equals(ID_END_RACE)))
        {
            // Only command 0 from one of the six known buttons is dispatched, each to its On...
            // method through CallOnFrameEnd.
            if (oSender_.m_sId.equals(ID_RESUME))
            {
                CallOnFrameEnd("OnResume");
            }

            else if (oSender_.m_sId.equals(ID_RESTART))
            {
                CallOnFrameEnd("OnRestart");
            }

            else if (oSender_.m_sId.equals(ID_OPTIONS))
            {
                CallOnFrameEnd("OnOptions");
            }

            else if (oSender_.m_sId.equals(ID_EXIT))
            {
                CallOnFrameEnd("OnExit");
            }

            else if (oSender_.m_sId.equals(ID_QUIT))
            {
                CallOnFrameEnd("OnQuit");
            }

            else if (oSender_.m_sId.equals(ID_END_RACE))
            {
                CallOnFrameEnd("OnEndRace");
            }
        }
        else if (nCommand_ == 12)
        {
            // Command 12 from any element other than Exit removes the focus, check and keyboard
            // focus that Show put on Exit.
            if (oSender_.m_sId.equals(ID_EXIT) == false)
            {
                UIButton but = (UIButton) GetElem("ID_EXIT");
                if (but != null)
                {
                    but.SetFocus(false);
                    but.SetCheck(false);
                    but.SetFocusByKB(false);
                }
            }
        }
    }

    void OnUINotify(UIWindow oSender_, int nEvent_)
    {
        super.OnUINotify(oSender_, nEvent_);

        switch (nEvent_)
        {
            case 1:
            {
                // Event 1 clears Exit's highlight only when Exit itself sends it, event 5 clears
                // it when any other element sends it, and all other events are ignored.
                if (oSender_.m_sId.equals(ID_EXIT))
                {
                    UIButton but = (UIButton) GetElem("ID_EXIT");
                    if (but != null)
                    {
                        but.SetFocus(false);
                        but.SetCheck(false);
                        but.SetFocusByKB(false);
                    }
                }
                break;
            }

            case 5:
            {
                if (oSender_.m_sId.equals(ID_EXIT) == false)
                {
                    UIButton but = (UIButton) GetElem("ID_EXIT");
                    if (but != null)
                    {
                        but.SetFocus(false);
                        but.SetCheck(false);
                        but.SetFocusByKB(false);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //-------------------------
    //	Events
    //-------------------------	
    void OnResume()
    {
        // The random track is restarted for the speedway module when another module controls the
        // player or IsPlayingChecked is false; otherwise the current track keeps playing.
        if (RandomTrackPlayer.GetSingleton().m_ControllingModule != GameType.m_oSpeedwayModule || !RandomTrackPlayer.GetSingleton().IsPlayingChecked())
        {
            RandomTrackPlayer.GetSingleton().NextRandomTrack(GameType.m_oSpeedwayModule);
        }
        // Only a SpeedwayModule is unpaused; with any other active module the menu just hides.
        if (SpeedwayGame.GetActiveModule() instanceof SpeedwayModule)
        {
            ((SpeedwayModule) SpeedwayGame.GetActiveModule()).SetPause(false);
        }

        Hide();
    }

    void OnRestart()
    {
        // A networked single race restarts through the game object and then hides, without
        // touching the RaceManager data.
        if (GameType.GetInstance() instanceof GameSingleRaceNet)
        {
            if (GameType.ms_Game != null)
                GameType.ms_Game.RaceRestart();
            Hide();
        }
        else if (m_cData instanceof RaceManager)
        {
            // race type 4 ends the race instead of restarting it
            if (((RaceManager) m_cData).GetRaceType() == 4)
            {
                if (GameType.ms_Game != null)
                    GameType.ms_Game.RaceEnds();
                Hide();
                ((RaceManager) m_cData).SetPause(false);
            }
            else
            {
                ((RaceManager) m_cData).DisableCallMethod("SetStateRaceResults");
                ((RaceManager) m_cData).DisableCallMethods();
                // The pending SetStateRaceResults call and the other queued calls are disabled
                // first. OnResume then unpauses and hides, and only after that is the restart
                // state set.
                OnResume();
                ((RaceManager) m_cData).SetStateRestart();
            }
        }
    }

    void OnOptions()
    {
        // Outside a net game the GUI module is activated and GUI 28 opens there, with m_oGUIModule
        // passed along. In a net game it opens on the speedway module without that activation, and
        // nothing happens if that module is null.
        if (!IsNetGame())
        {
            GUIModule.GetInstance().Activate();
            GUIModule.GetInstance().ShowGUI(28, m_oGUIModule);
            RandomTrackPlayer.GetSingleton().NextRandomTrack(GUIModule.GetInstance());
        }
        else if (GameType.m_oSpeedwayModule != null)
        {
            GameType.m_oSpeedwayModule.ShowGUI(28, m_oGUIModule);
            RandomTrackPlayer.GetSingleton().NextRandomTrack(GUIModule.GetInstance());
        }
    }

    void OnEndRace()
    {
        // Acts only when the attached data is a RaceManager. OnResume unpauses and hides before
        // the race moves to its results state.
        if (m_cData instanceof RaceManager)
        {
            OnResume();
            ((RaceManager) m_cData).SetStateRaceResults();
        }
    }

    void OnExit()
    {
        // A net game's server always gets the server text, since that check comes before the Grand
        // Prix case. In a Grand Prix, training and single race have their own texts; other types,
        // and games outside a Grand Prix, get the general race text. Every branch uses dialog id
        // 0.
        if (IsNetGame() && AmIServer())
            YesNoDialog(0, Text.Get("&Dialog_ExitFromRaceNetServer&"));
        else if (GrandPrix.IsInstance())
        {
            if (GameType.ms_GameType == GameType.GT_TRAINING)
                YesNoDialog(0, Text.Get("&Dialog_ExitFromSolo&"));
            else if (GameType.ms_GameType == GameType.GT_SINGLE_RACE)
                YesNoDialog(0, Text.Get("&Dialog_ExitFromSparing&"));
            else
            	YesNoDialog(0, Text.Get("&Dialog_ExitFromRace&"));
        }
        else
            YesNoDialog(0, Text.Get("&Dialog_ExitFromRace&"));
    }
    //---------------------
    //    Events
    //----------------------	

    void OnYesDlg(int nID_)
    {
        // Mouse, keyboard and joystick input are switched back on before either answer is handled.
        ProcessMouse(true);
        ProcessKb(true);
        ProcessJoy(true);
        // Inside a Grand Prix, the four listed types end only the race and every other type
        // destroys the Grand Prix; outside one, the game instance is destroyed. Music stops and
        // ExitGame runs in every case.
        if (nID_ == -1)
        {
            if (GrandPrix.IsInstance())
            {
                if (GameType.ms_GameType == GameType.GT_TRAINING
                		|| GameType.ms_GameType == GameType.GT_SINGLE_RACE
                        || GameType.ms_GameType == GameType.GT_TIME_TRIAL
                        || GameType.ms_GameType == GameType.GT_TOP_RACE)
                {
                    if (GameType.ms_Game != null)
                        GameType.ms_Game.RaceEnds();
                }
                else
                {
                    GrandPrix.DestroyInstance();
                }
            } else {

                if (GameType.GetInstance() != null)
                    GameType.GetInstance().Destroy();
            }
            RandomTrackPlayer.GetSingleton().Stop();
            ExitGame();
        }

        else if (nID_ == 0)
        {
            // in these game types only the current race is ended
            RandomTrackPlayer.GetSingleton().Stop();
            // This branch handles id 0, the value OnExit gives YesNoDialog. Music stops first, and
            // every case not matched here goes through ExitToMenu.
            if (GrandPrix.IsInstance() && (GameType.ms_GameType == GameType.GT_TRAINING || GameType.ms_GameType == GameType.GT_SINGLE_RACE
                    || GameType.ms_GameType == GameType.GT_TIME_TRIAL || GameType.ms_GameType == GameType.GT_TOP_RACE))
            {
                if (GameType.ms_Game != null)
                    GameType.ms_Game.RaceEnds();
            }
            else
            {
                ExitToMenu();
            }
        }
    }

    void ExitToMenu()
    {
        GameObject.CrashLogInfo(" ## ExitToMenu();\n");
        // GUI 3 is shown and this screen hidden before the Grand Prix or game instance is
        // destroyed, so Hide, which reads GameType.GetInstance(), runs first.
        GUIModule.GetInstance().ShowGUI(3);
        Hide();
        GameObject.CrashLogInfo(" ## ExitToMenu() M;\n");

        if (GrandPrix.IsInstance())
            GrandPrix.DestroyInstance();
        else if (GameType.GetInstance() != null)
            GameType.GetInstance().Destroy();
        GameObject.CrashLogInfo(" ## ExitToMenu() OK;\n");
    }

    public void Hide()
    {
        // ForceHide is used instead of the inherited Hide. In a net game every MotorPlayer's pause
        // lock set by Show is released, and audience sounds come back through the current GameType
        // instance.
        super.ForceHide();
        
        if (IsNetGame())
        {
            GameObject[] o = GameObject.GetObjectsOfClass("MotorPlayer");
            for (int i = 0; i < o.length; i++)
            {
                 MotorPlayer player = (MotorPlayer) o[i];
                 player.m_bNetPauseLock = false;
            }
        }    
        
        GameType.GetInstance().m_AudienceManager.EnableSounds( true );        
    }

    /**
     * Restart stays enabled only for single race, training and time trial, or for the server of a
     * GameSingleRaceNet; a top race offline, for example, leaves it disabled. The later checks can
     * still override this.
     */
    public void Show()
    {
        ((UIButton) GetElem("ID_RESTART")).SetDisabled(GameType.ms_GameType != GameType.GT_SINGLE_RACE && GameType.ms_GameType != GameType.GT_TRAINING && GameType.ms_GameType != GameType.GT_TIME_TRIAL
                && (!(GameType.GetInstance() instanceof GameSingleRaceNet) || !AmIServer()));

        UIButton but = (UIButton) GetElem("ID_RESTART");
        if (but != null && GameType.GetInstance().m_oRaceMgr != null)
        {
            // For race type 4 the button is relabelled to end the race. It is disabled while rider
            // 0 is auto-controlled and not defected, and enabled when there is no rider 0. A
            // playing replay disables it regardless.
            if (GameType.GetInstance().m_oRaceMgr.GetRaceType() == 4)
            {
                Rider r = GameType.GetInstance().m_oRaceMgr.m_oAllRiders.GetRider(0);
                if (r != null)
                {
                    if (r.m_Motor.m_bAutoControl && !r.m_Motor.m_bIsDefected)
                        but.SetDisabled(true);
                    else
                        but.SetDisabled(false);
                }
                else
                    but.SetDisabled(false);
                but.SetText(Text.Get("&Pause_EndRace&"));
            }
            if (ReplayManager.IsPlayReplay())
                but.SetDisabled(true);
        }
        // Focus is set after ForceShow: Quit is hidden and unfocused, and Exit gets focus, check
        // and keyboard focus, which the command 12 and notify handlers later clear.
        super.ForceShow();

        but = (UIButton) GetElem(ID_QUIT);
        if (but != null)
        {
            but.SetFocus(false);
            but.SetCheck(false);
            but.SetFocusByKB(false);
            but.SetVisible(false);
        }

        but = (UIButton) GetElem("ID_EXIT");
        if (but != null)
        {
            but.SetFocus(true);
            but.SetCheck(true);
            but.SetFocusByKB(true);
        }
        
        // In a net game each MotorPlayer gets m_bNetPauseLock, which Hide releases.
        if (IsNetGame())
        {
            GameObject[] o = GameObject.GetObjectsOfClass("MotorPlayer");
            for (int i = 0; i < o.length; i++)
            {
                 MotorPlayer player = (MotorPlayer) o[i];
                 player.m_bNetPauseLock = true;
            }
        }          
        
        GameType.GetInstance().m_AudienceManager.EnableSounds( false );        
    }
    
    /**
     * Unlike Show(), a single race keeps restart only when it is not networked, rider 0's motor is
     * checked for null, a called rescue state also disables restart, and the data is passed on to
     * ForceShow.
     */
    public void Show(Object oData_)
    {
    	((UIButton) GetElem("ID_RESTART")).SetDisabled((GameType.ms_GameType != GameType.GT_SINGLE_RACE || IsNetGame()) && GameType.ms_GameType != GameType.GT_TRAINING && GameType.ms_GameType != GameType.GT_TIME_TRIAL
    	        && (!(GameType.GetInstance() instanceof GameSingleRaceNet) || !AmIServer()));

        UIButton but = (UIButton) GetElem("ID_RESTART");
        if (but != null && GameType.GetInstance().m_oRaceMgr != null)
        {
            if (GameType.GetInstance().m_oRaceMgr.GetRaceType() == 4)
            {
                Rider r = GameType.GetInstance().m_oRaceMgr.m_oAllRiders.GetRider(0);
                if (r != null && r.m_Motor != null)
                {
                    if (r.m_Motor.m_bAutoControl && !r.m_Motor.m_bIsDefected)
                        but.SetDisabled(true);
                    else
                        but.SetDisabled(false);
                }
                else
                    but.SetDisabled(false);
                but.SetText(Text.Get("&Pause_EndRace&"));
            }
            if (ReplayManager.IsPlayReplay())
                but.SetDisabled(true);
            
            if( GameType.GetInstance().m_oRaceMgr.m_bRescueStateCalled)
            	but.SetDisabled(true);
            

        }
        super.ForceShow(oData_);

        but = (UIButton) GetElem(ID_QUIT);
        if (but != null)
        {
            but.SetFocus(false);
            but.SetCheck(false);
            but.SetFocusByKB(false);
            but.SetVisible(false);
        }

        but = (UIButton) GetElem("ID_EXIT");
        if (but != null)
        {
            but.SetFocus(true);
            but.SetCheck(true);
            but.SetFocusByKB(true);
        }
        
        if (IsNetGame())
        {
            GameObject[] o = GameObject.GetObjectsOfClass("MotorPlayer");
            for (int i = 0; i < o.length; i++)
            {
                 MotorPlayer player = (MotorPlayer) o[i];
                 player.m_bNetPauseLock = true;
            }
        }         
        
        GameType.GetInstance().m_AudienceManager.EnableSounds( false );         
    }    
}
