/**
 * Drives replay playback: a slider scrubs frames, buttons set replay states, switch the followed
 * rider camera, and exit or save. Init binds a ReplayManager and reads the slider, so it must
 * follow OnInit. Shared rule: while the replay is paused, sounds stay muted and the module timer
 * stopped. Handlers restore them before seeking and stop them again when the press ends. OnSave
 * zeroes the FX volume and keeps the old value, and Show puts it back.
 */
public class RaceReplay extends GUI
{
    /**
     * Joined with a start box index from 0 to 3 to form the four rider camera button ids.
     */
    static final String   ID_CAMERA_RIDER_   = "ID_CAMERA_";  
    static final String   ID_CAMERA_CHANGE   = "ID_CAMERA_CHANGE";  
    ReplayManager m_oReplayManager;
    private GUI   m_oChild;
    
    
    UISlider m_oSlider; 
    boolean m_bSliderChangePos;
    /**
     * Index of the currently checked rider camera button, used to uncheck it when another is
     * chosen.
     */
    private byte m_nCamera; // -1 - Off 
    
    /**
     * FX volume kept by OnSave before muting; -1 means nothing is kept, and Show restores it and
     * resets it to -1.
     */
    int m_iAudioFXVolume = -1;

    RaceReplay()
    {
        m_sFileName = "data\\menu\\scr\\GUI_RaceReplay.scr";
    }
    
    void        Init(ReplayManager oMgr_)
    {
        m_oReplayManager = oMgr_;
        // Slider position maps directly to a frame index in OnSlider, so the range spans 0 to the
        // frame count.
        m_oSlider.SetRange(0, m_oReplayManager.GetFramesNum());
        m_oSlider.SetSliderPos(0);
        m_oReplayManager.StartPlay(this);
        m_oChild = null;
    }

    /**
     * Same as the other Init, but also keeps a child GUI that Show and Hide toggle along with this
     * screen.
     */
    void        Init(ReplayManager oMgr_, GUI oChild_)
    {
        m_oReplayManager = oMgr_;
        m_oSlider.SetRange(0, m_oReplayManager.GetFramesNum());
        m_oSlider.SetSliderPos(0);
        m_oReplayManager.StartPlay(this);
        m_oChild = oChild_;
    }
    
    public void        OnInit()
    {
        super.OnInit();
        m_oSlider = (UISlider)GetElem("ID_SLIDER");
        m_oSlider.SetEditState();
        m_oSlider.ExitEditState();
        m_iAudioFXVolume = -1;        
    }
    
    void        OnUICommand(UIWindow oSender_, int nCommand_)
    {
        super.OnUICommand(oSender_, nCommand_);
        
        // Command codes 0 and 1 are handled alike, dispatching on the sender id.
        if(0 == nCommand_ || 1 == nCommand_)
        {
            if(oSender_.m_sId.equals("ID_EXIT"))
            {
                // Exit and save are deferred through CallOnFrameEnd instead of running inside this
                // callback.
                CallOnFrameEnd("OnExit");
            }
            else if(oSender_.m_sId.equals("ID_SAVE"))
            {
                CallOnFrameEnd("OnSave");
            }
            else if(oSender_.m_sId.equals(ID_CAMERA_CHANGE))
            {
                OnChangeCamera();
            }
            else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "0"))
            {
                OnSelect(0);
            }
            else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "1"))
            {
                OnSelect(1);
            }
            else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "2"))
            {
                OnSelect(2);
            }
            else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "3"))
            {
                OnSelect(3);
            }
        }
        else if(7 == nCommand_)
        {
            // A paused replay gets sound and timer back before the jump, and OnSlider stops them
            // again if still paused.
            if(oSender_.m_sId.equals("ID_SLIDER"))
            {
                if(m_oReplayManager.IsPaused())
                {
                    SpeedwayGame.GetActiveModule().UnMuteAllSounds();
                    SpeedwayGame.GetActiveModule().TimerStart();
                }
                CallMethodIn("OnSlider", 0.0f);
            }
        }
        else if(10 == nCommand_)
        {
            // Command 10 from the back, forward or double-forward button sets replay state 4, 2 or
            // 3. A paused replay first gets sound and timer back.
            if(oSender_.m_sId.equals("ID_BACK"))
            {
                if(m_oReplayManager.IsPaused())
                {
                    SpeedwayGame.GetActiveModule().UnMuteAllSounds();
                    SpeedwayGame.GetActiveModule().TimerStart();
                }
                m_oReplayManager.SetState(4);
            }
            else if(oSender_.m_sId.equals("ID_PLAY"))
            {
                CallOnFrameEnd("Pause");
            }
            else if(oSender_.m_sId.equals("ID_PAUSE"))
            {
                CallOnFrameEnd("Pause");
            }
            else if(oSender_.m_sId.equals("ID_FORWARD"))
            {
                if(m_oReplayManager.IsPaused())
                {
                    SpeedwayGame.GetActiveModule().UnMuteAllSounds();
                    SpeedwayGame.GetActiveModule().TimerStart();
                }
                
                m_oReplayManager.SetState(2);
            }
            else if(oSender_.m_sId.equals("ID_FORWARD2"))
            {
                if(m_oReplayManager.IsPaused())
                {
                    SpeedwayGame.GetActiveModule().UnMuteAllSounds();
                    SpeedwayGame.GetActiveModule().TimerStart();
                }
                
                m_oReplayManager.SetState(3);
            }
            else if(oSender_.m_sId.equals("ID_THUMB"))
            {
                // The thumb press and release toggle this flag around the drag.
                m_bSliderChangePos = true;
            }
        }
        else if(11 == nCommand_)
        {
            // Command 11 from any of the three seek buttons sets state 5. If the replay is paused,
            // it mutes and stops the timer again, restoring the paused rule.
            if(oSender_.m_sId.equals("ID_BACK") || oSender_.m_sId.equals("ID_FORWARD") || oSender_.m_sId.equals("ID_FORWARD2"))
            {
                m_oReplayManager.SetState(5);
                if(m_oReplayManager.IsPaused())
                {
                    SpeedwayGame.GetActiveModule().MuteAllSounds();
                    SpeedwayGame.GetActiveModule().TimerStop();
                }
            }
            else if(oSender_.m_sId.equals("ID_THUMB"))
            {
                m_bSliderChangePos = false;
            }
        }
        
        // After any command the play/pause pair matches the state: paused shows ID_PLAY, running
        // shows ID_PAUSE.
        if(m_oReplayManager.IsPaused())
        {
            GetElem("ID_PLAY").Show();
            GetElem("ID_PAUSE").Hide();
        }
        else
        {
            GetElem("ID_PLAY").Hide();
            GetElem("ID_PAUSE").Show();            
        }
    }
    
    void        OnExit()
    {
        GameType game = GameType.GetInstance();
        
        // A replay-only game is destroyed and GUI 3 is shown.
        if(game instanceof GameReplay)
        {
            game.Destroy();
            GUIModule.GetInstance().ShowGUI(3);
        }
        else if(    game == null
                ||  game.GetRaceManager() == null
                ||  game.GetRaceManager().m_bWaitForRestart == false)
        {            
            m_oGUIModule.ShowPrevGUI();
        }
        else
        {
            if(game.GetRaceManager().m_InjuredRider != null)
            {
                game.GetRaceManager().RescueRider();
            }
            else
            {
                game.RaceRestart();
            }
        }
        // Runs on every path, so a paused replay gets sound and timer back and the child is
        // hidden.
        Hide();
    }
    
    void        OnSave()
    {
        m_oReplayManager.SetPause(true);
        m_oGUIModule.ShowGUI(35);
        this.Hide();
        // The volume is read before being set to 0, so Show restores the level the user had.
        m_iAudioFXVolume = GameObject.GetAudioFXVolume();        
        GameObject.SetAudioFXVolume(0);
    }
    
    void        OnChangeCamera()
    {
        GameType.GetInstance().m_oRaceMgr.NextCamera();
        // RefreshCameraName has an empty body, so no label changes here.
        RefreshCameraName();
    }
    
    private void    OnSelect(int nCamera)
    {
        // Choosing the current camera again only re-checks its button and does not call
        // SetCameraOn.
        if(m_nCamera == nCamera)
        {
            ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(true);
        }
        else
        {
            // The previous button is unchecked only when the index is not -1.
            if(m_nCamera != -1)
            {
                ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(false);
            }
            
            m_nCamera = (byte)nCamera;
            GameType.GetInstance().m_oRaceMgr.SetCameraOn(m_nCamera);
        }
    }
    

    void        OnSlider()
    {
        // The slider position is truncated to a frame, e.g. 120.7 moves to frame 120.
        m_oReplayManager.MoveToFrame((int)m_oSlider.GetSliderPos());
        
        if(m_oReplayManager.IsPaused())
        {
            SpeedwayGame.GetActiveModule().MuteAllSounds();
            SpeedwayGame.GetActiveModule().TimerStop();
        }
        
        // The camera manager post-update is run by hand after the jump.
        GameType.GetInstance().m_oRaceMgr.m_CameraManager.OnODEPostUpdate();
    }
    
    public void        Hide()
    {
        // The null check covers Hide running before Init has bound a manager.
        if(m_oReplayManager != null && m_oReplayManager.IsPaused())
        {
            SpeedwayGame.GetActiveModule().UnMuteAllSounds();
            SpeedwayGame.GetActiveModule().TimerStart();
        }
        
        if(m_oChild != null)
        {
            m_oChild.Hide();
        }
        
        super.Hide();
    }
    
    public void        Show()
    {
        if(m_iAudioFXVolume != -1)
        {
            GameObject.SetAudioFXVolume(m_iAudioFXVolume);
            m_iAudioFXVolume = -1;
        }
        // All four camera buttons start disabled, and only the start boxes of riders in the replay
        // are enabled again.
        for(int l = 0; l < 4; l++)
        {
            ((UIButton)GetElem(ID_CAMERA_RIDER_ + l)).SetDisabled(true);
        }
        
        for(int l = 0; l < m_oReplayManager.m_cRiders.size(); l++)
        {
            Rider r = (Rider)m_oReplayManager.m_cRiders.get(l);
            int i = r.GetStartBoxIndex();
            
            ((UIButton)GetElem(ID_CAMERA_RIDER_ + i)).SetDisabled(false);
            
            // A human rider's box becomes the default selection; with several humans, the last one
            // in the list wins.
            if(r.IsHuman())
            {
                m_nCamera = (byte)i; // Save player pos for get focus
            }
        }
        
        // If the chosen button is disabled, the lowest enabled index is used instead. If none is
        // enabled, m_nCamera stays as it was.
        if(((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).m_bDisabled)
        {
            ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetFocus(false);
            ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(false);
            
            for (byte l = 0; l < 4; l++)
            {
                if(((UIButton)GetElem(ID_CAMERA_RIDER_ + l)).m_bDisabled == false)
                {
                    m_nCamera = l;
                    break;
                }
            }
        }
        
        ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetFocus(true);
        ((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(true);
        
        RaceManager mgr;
        
        // Camera, stats and referee steps are skipped when there is no race manager.
        if((mgr = GameType.GetInstance().m_oRaceMgr) != null)
        {
            mgr.SetCameraOn(m_nCamera);
        }
        
        if(m_oChild != null)
        {
            m_oChild.Show();
        }
        super.ForceShow();
        if(mgr != null)
        {
            mgr.m_oRaceStats.ForceShow();
            mgr.m_oRaceStats.SetReplayMode();
        }
        
        if(mgr != null && mgr.m_VirtualReferee != null)
        {
            mgr.m_VirtualReferee.HideWarning();
        }
        
        // Each Show brings sound, timer and the play/pause buttons in line with the pause state.
        if(m_oReplayManager.IsPaused())
        {
            SpeedwayGame.GetActiveModule().MuteAllSounds();
            SpeedwayGame.GetActiveModule().TimerStop();
            
            GetElem("ID_PLAY").Show();
            GetElem("ID_PAUSE").Hide();
        }
        else
        {
            SpeedwayGame.GetActiveModule().UnMuteAllSounds();
            SpeedwayGame.GetActiveModule().TimerStart();
            
            GetElem("ID_PLAY").Hide();
            GetElem("ID_PAUSE").Show();
        }

        RefreshCameraName();
    }
    
    void        RefreshCameraName()
    {
    }
    
    public void        Pause()
    {
        m_oReplayManager.Pause();
    }
  
    void RLog(String str)
    {
        // Writes the visibility of the play and pause buttons next to the given text.
        Game.LogR("$$!$$ - " + str + "  PLAY " + GetElem("ID_PLAY").IsActuallyVisible() + ", " + GetElem("ID_PAUSE").IsActuallyVisible() + "\n");

    }
}
