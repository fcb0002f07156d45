import java.util.ArrayList;
import java.util.Comparator;

/**
 * Runs one race on the stadium module: it puts the riders into the start boxes, runs the
 * presentation, the start (starter, tape), the laps, the positions and the HUD, and ends with the
 * results, a broken race, a rescue, a replay or a restart. It is the only driver of Rider,
 * VirtualReferee, StarterMan, StartMachine, GridGirls and the race screens.
 *
 * Race types: 1 training, 2 single race, 3 GP race, 4 GP training, 5 replay, 6 time trial.
 */
public class RaceManager extends GameObject
{
	public static final int GT_LAPNUMBER = 4;
	public static final String RACE_EXCLUDED = "&ExclusionShort_Rest&";
	public static final String RACE_POINTS = "pts";

	static final int RT_TRAINING = 1;
	static final int RT_SINGLE_RACE = 2;
	static final int RT_GP_RACE = 3;
	static final int RT_GP_TRAINING = 4;
	static final int RT_REPLAY = 5;
	static final int RT_TIME_TRIAL = 6;

	static final int RS_NONE = 0;
	static final int RS_PRESENTATION = 1;
	static final int RS_WAIT_FOR_START = 2;
	static final int RS_RACE = 3;
	static final int RS_BREAKED = 4;
	static final int RS_RESCUE = 5;
	static final int RS_REPLAY = 6;
	static final int RS_RESULTS = 7;

	static final float BOX_WIDTH = 120.0f;      // gap between neighbouring start gates
	static final float BOX_BACK = 100.0f;       // riders stand this far behind the tape
	static final float START_DELAY_MIN = 1.0f;  // the tape rises at a random moment after the
	static final float START_DELAY_MAX = 3.0f;  // starter has left it
	static final float GIRLS_LEAVE_TIME = 1.0f;
	static final float RESULTS_DELAY = 3.0f;    // from the last rider done to the results
	static final float RESTART_DELAY = 2.0f;    // from a false start to the restart
	static final float RESCUE_STAGE_TIME = 3.0f;
	static final int BREAK_SECONDS = 5;

	public static StartMachine m_oStartMachine = null;

	SpeedwayModule m_oModule;
	GameType m_oGame;
	int m_iRaceType = 0;
	int m_iState = RS_NONE;
	float m_fStateTime = 0.0f;
	float m_fStartDelay = 0.0f;
	byte m_iRaceNumber = 0;
	boolean m_bKnockOut = false;
	boolean m_bPaused = false;
	boolean m_bResultsPending = false;
	boolean m_bResultsDone = false;
	boolean m_bRestartPending = false;

	RaceRiders m_oRiders;      // ordered by race progress
	RaceRiders m_oAllRiders;   // the same riders (one object)
	StartBox[] m_tStartBoxes = new StartBox[4];
	public Rider m_CameraRider;

	CameraManager m_CameraManager;
	StarterMan m_StarterMan;
	VirtualReferee m_VirtualReferee;
	GridGirls m_GridGirls;
	ReplayManager m_ReplayMgr;
	RaceStats m_oRaceStats;

	Rider m_InjuredRider;
	AnimableObject m_InjuredActor;

	boolean m_bRaceBreaked = false;
	boolean m_bRestart = false;
	boolean m_bSaveReplay = false;
	boolean m_bWaitForRestart = false;
	boolean m_bRescueStateCalled = false;

	// net
	float m_fTotalRaceTime = 0.0f;
	int m_iMaxRaceTime = 0;
	int m_iTotalRaceNum = 0;

	/**
	 * Excluded riders after the others; the sort is stable, so the time order stays.
	 */
	static final Comparator CMP_EXCLUDED = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return (((Rider)o1).GetExcluded() != 0 ? 1 : 0) - (((Rider)o2).GetExcluded() != 0 ? 1 : 0);
		}
	};

	static final Comparator CMP_POSITION = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			return ((Rider)o1).m_Race.m_iPosition - ((Rider)o2).m_Race.m_iPosition;
		}
	};

	static RaceManager New(SpeedwayModule module_, GameType game_)
	{
		RaceManager mgr = (RaceManager)module_.CreateObject("RaceManager");
		mgr.m_oModule = module_;
		mgr.m_oGame = game_;
		mgr.ActivateOnModule();
		// the camera finds its points now: a tournament's stadium walk runs before any race
		module_.m_oCameraManager.Init(mgr);
		return mgr;
	}

	//========================================================================= set-up

	void InitSingleRace(RaceRiders riders_) { InitRace(riders_, RT_SINGLE_RACE); }
	void InitTraining(RaceRiders riders_) { InitRace(riders_, RT_TRAINING); }
	void InitTimeTrial(RaceRiders riders_) { InitRace(riders_, RT_TIME_TRIAL); }
	void InitGPTraining(RaceRiders riders_) { InitRace(riders_, RT_GP_TRAINING); }

	void InitGPRace(RaceRiders riders_, byte iRaceNumber_)
	{
		m_iRaceNumber = iRaceNumber_;
		InitRace(riders_, RT_GP_RACE);
	}

	/**
	 * A saved or just-run recording: the riders get replay motors and GUI 12 plays it.
	 */
	void InitReplay(RaceRiders riders_, ReplayManager oReplayMgr_)
	{
		for (int i = 0; i < riders_.number; i++)
			riders_.GetRider(i).m_bIsReplay = true;
		InitRace(riders_, RT_REPLAY);
		oReplayMgr_.Bind(riders_);
		m_ReplayMgr = oReplayMgr_;
		SetStateReplay();
	}

	void SetKnockOut(boolean set_) { m_bKnockOut = set_; }

	int GetRaceType() { return m_iRaceType; }

	private void InitRace(RaceRiders riders_, int iType_)
	{
		LogR("RaceManager.InitRace(" + iType_ + ")\n" + riders_);
		RaceDelete();
		m_oModule.HideAllGUIs(); // the screen that started it (e.g. GPCenter) gives way to the race
		m_iRaceType = iType_;
		m_oRiders = riders_;
		m_oAllRiders = riders_;
		m_bRaceBreaked = m_bRestart = m_bWaitForRestart = m_bRescueStateCalled = false;
		m_bResultsPending = m_bRestartPending = m_bResultsDone = m_bPaused = false;
		m_InjuredRider = null;
		m_InjuredActor = null;

		m_oStartMachine = (StartMachine)GetObjectByName("START_MACHINE");
		m_StarterMan = (StarterMan)GetObjectByName("STARTER_MAN");
		MakeStartBoxes();

		// the motors are made here, paused
		for (int b = 0; b < 4; b++)
		{
			Rider r = riders_.GetRiderFromBox(b);
			if (r == null) continue;
			r.m_RaceManager = this;
			r.m_iHelmetColorIndex = b; // the helmet colour is the gate's (red, blue, white, yellow)
			// the HUD's start window reads the human's parts; outside a career he has none yet
			if (r.IsHuman() && r.m_oParts == null) r.m_oParts = Items.GetDefaultParts();
			r.SetOnStartBox(m_tStartBoxes[b]);
		}
		SetRidersOpponents();

		m_CameraRider = riders_.GetHumanRider();
		if (m_CameraRider == null) m_CameraRider = riders_.GetRider(0);

		m_CameraManager = m_oModule.m_oCameraManager;
		m_CameraManager.Init(this);
		m_CameraManager.m_iRaceType = iType_;

		m_VirtualReferee = (VirtualReferee)CreateObject("VirtualReferee");
		m_VirtualReferee.Init(this);
		m_VirtualReferee.Reset();
		m_VirtualReferee.SetStartTapeUp(false);
		m_VirtualReferee.SetEnabled(iType_ != RT_REPLAY);

		m_oRaceStats = (RaceStats)m_oModule.GetGUI(15);
		m_oRaceStats.Init(riders_);

		m_GridGirls = (GridGirls)CreateObject("GridGirls");

		if (m_StarterMan != null) m_StarterMan.Reset(false);
		if (m_oStartMachine != null && iType_ != RT_REPLAY) m_oStartMachine.TapeDown();

		m_ReplayMgr = new ReplayManager(riders_);
		m_bSaveReplay = false;

		if (iType_ != RT_REPLAY)
		{
			m_iState = RS_PRESENTATION;
			m_fStateTime = 0.0f;
			// with the option off the riders' presentation (GUI 11) is skipped
			m_CameraManager.SetMode(SpeedwayGame.ms_bShowPresentation ? CameraManager.CM_PRESENTATION : CameraManager.CM_PRESTART);
		}
	}

	/**
	 * Four gates side by side behind the start machine's tape, facing its forward vector.
	 */
	private void MakeStartBoxes()
	{
		Vector vPos = new Vector();
		Vector vLeft = new Vector(Vector.Left);
		Vector vFwd = new Vector(Vector.Forward);
		if (m_oStartMachine != null)
		{
			m_oStartMachine.GetPosition(vPos);
			m_oStartMachine.GetLeftVector(vLeft);
			m_oStartMachine.GetForwardVector(vFwd);
		}
		for (int b = 0; b < 4; b++)
		{
			Vector p = new Vector(vPos);
			p.Add(vLeft.MulStatic((1.5f - b) * BOX_WIDTH));
			p.Sub(vFwd.MulStatic(BOX_BACK));
			m_tStartBoxes[b] = new StartBox(b, p, vFwd);
		}
	}

	private void SetRidersOpponents()
	{
		for (int i = 0; i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.m_Motor != null) r.SetRiders(m_oAllRiders.GetRiders());
		}
	}

	MotorBase MotorCreate(String sClass_)
	{
		return (MotorBase)CreateObjectNoInit(sClass_);
	}

	void MotorDestroy(MotorBase motor_)
	{
		if (motor_ == null) return;
		motor_.DeactivateOnModule();
		motor_.delete();
	}

	//========================================================================= queries

	ArrayList GetRiders()
	{
		return m_oAllRiders != null ? m_oAllRiders.GetRiders() : new ArrayList();
	}

	Commentator GetCommentaor()
	{
		return m_oModule.m_oCommentator;
	}

	Rider GetCameraRider()
	{
		return m_CameraRider;
	}

	/**
	 * Riders other than the camera rider still in the race (not down, not out).
	 */
	int GetLegalRiderNum()
	{
		int n = 0;
		for (int i = 0; m_oAllRiders != null && i < m_oAllRiders.number; i++)
			if (IsLegal(m_oAllRiders.GetRider(i))) n++;
		return n;
	}

	private boolean IsLegal(Rider r)
	{
		return r != m_CameraRider && r.m_Motor != null && !r.m_Motor.bFallen
			&& r.GetExcluded() == 0 && !r.m_bIsFinished;
	}

	/**
	 * The rider the HUD follows: the human, else the camera rider.
	 */
	private Rider GetHUDRider()
	{
		Rider r = m_oAllRiders.GetHumanRider();
		return r != null ? r : m_CameraRider;
	}

	//========================================================================= frames

	public void OnFrame()
	{
		if (m_bPaused || m_oAllRiders == null) return;
		float dt = GetTimeDelta();
		m_fStateTime += dt;
		if (m_GridGirls != null) m_GridGirls.UpdateMe(dt);

		switch (m_iState)
		{
		case RS_PRESENTATION:
			// net races start when GameSingleRaceNet says so
			if (!IsNetGame() && m_CameraManager.IsRaceMode())
				SetStateWaitForStart();
			break;
		case RS_WAIT_FOR_START:
			UpdateRiders(dt);
			UpdateHUD();
			if (!m_bRestartPending && m_fStateTime >= m_fStartDelay
				&& (m_StarterMan == null || m_StarterMan.IsReadyToGo()))
				StartRace();
			break;
		case RS_RACE:
			UpdateRace(dt);
			UpdateHUD();
			break;
		case RS_BREAKED:
			UpdateRiders(dt);
			UpdateHUD();
			RaceBreaked gui = (RaceBreaked)m_oModule.GetGUI(9);
			if (gui.m_iSeconds <= 0)
			{
				gui.Hide();
				if (m_InjuredRider != null) RescueRider();
				else SetStateRestart();
			}
			break;
		case RS_RESCUE:
			int iStage = (int)(m_fStateTime / RESCUE_STAGE_TIME);
			if (iStage < 3)
			{
				if (m_CameraManager.GetMode() != CameraManager.CM_RESCUE_STAGE_1 + iStage)
					m_CameraManager.SetMode(CameraManager.CM_RESCUE_STAGE_1 + iStage);
			}
			else
			{
				m_iState = RS_NONE;
				m_oModule.ShowGUI(46);
			}
			break;
		default:
			break;
		}
	}

	private void UpdateRiders(float dt)
	{
		for (int i = 0; i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.m_Motor != null) r.OnFrame(dt);
		}
	}

	/**
	 * Times, laps (a lap is counted when the rider crosses the start/finish line), positions,
	 * the net time limit, the end of the race and a race broken by an accident.
	 */
	private void UpdateRace(float dt)
	{
		boolean bAllDone = true;
		for (int i = 0; i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.m_Motor == null) continue;
			r.OnFrame(dt);

			float fPrevDist = r.m_fDistToGo;
			r.m_fDistToGo = GetDistToGo(r);
			if (fPrevDist > 0.0f && r.m_fDistToGo <= 0.0f && IsNearLine(r))
			{
				int iLap = r.m_iLapNum;
				r.NextLap();
				if (r.m_iLapNum != iLap) OnLap(r);
			}
			if (!r.m_bIsFinished && r.GetExcluded() == 0 && !r.m_Motor.bFallen)
				bAllDone = false;
		}
		if (m_oRiders.number > 0) m_oRiders.SortByProgress();

		if (IsNetGame())
		{
			if (AmIClient()) return; // the server decides the end
			m_fTotalRaceTime += dt;
			if (m_iMaxRaceTime > 0 && m_fTotalRaceTime >= m_iMaxRaceTime)
				bAllDone = true;
		}
		else if (m_VirtualReferee.m_bAccidentHappened && m_iRaceType != RT_REPLAY)
		{
			SetStateRaceBreaked();
			return;
		}

		if (bAllDone && !m_bResultsPending)
		{
			m_bResultsPending = true;
			CallMethodIn("SetStateRaceResults", RESULTS_DELAY);
		}
	}

	/**
	 * Signed distance to the start/finish line through IN_START across the home straight:
	 * positive before it, negative after it.
	 */
	private float GetDistToGo(Rider r)
	{
		if (!SpeedwayModule.m_bSM) return 10000.0f;
		Vector vStart = m_oModule.GetSMPoint_Start();
		Vector vPos = r.GetPosition();
		return (vStart.fX - vPos.fX) * SpeedwayModule.m_vSM_Dir.fX
			+ (vStart.fZ - vPos.fZ) * SpeedwayModule.m_vSM_Dir.fZ;
	}

	/**
	 * Only the home straight counts: there the motor's track progress wraps from 1 to 0.
	 */
	private boolean IsNearLine(Rider r)
	{
		float p = r.m_Motor.GetTrackProgress();
		return p < 0.25f || p > 0.75f;
	}

	private void OnLap(Rider r)
	{
		if (r.m_iLapNum < 1) return; // the first crossing is the start
		LogR("RaceManager: " + r.m_Profile.GetNames() + " lap " + r.m_iLapNum + "\n");
		Rider hud = GetHUDRider();
		if (r.IsHuman() && !IsNetGame() && SpeedwayGame.ms_oPlayerProfile != null)
		{
			PlayerProfile p = SpeedwayGame.ms_oPlayerProfile;
			int iStadium = GameType.ms_Stadium.m_nIndex;
			float fBest = p.GetBestLapTime(iStadium);
			if (fBest <= 0 || r.m_fLastLapTime < fBest)
			{
				p.SetBestLapTime(iStadium, r.m_fLastLapTime);
				m_oRaceStats.SetBestLapTimeMsg(r.m_fLastLapTime);
			}
			fBest = p.GetBestTotalTime(iStadium);
			if (r.m_bIsFinished && r.GetExcluded() == 0 && (fBest <= 0 || r.m_fTotalTime < fBest))
			{
				p.SetBestTotalTime(iStadium, r.m_fTotalTime);
				m_oRaceStats.SetBestTotalTimeMsg(r.m_fTotalTime);
			}
		}
		if (r == hud)
		{
			if (r.m_bIsFinished)
			{
				m_oRaceStats.SetFlagBlink(false);
				m_oRaceStats.SetFlagVisible();
			}
			else if (r.m_iLapNum == GT_LAPNUMBER - 1)
				m_oRaceStats.SetFlagBlink(true);
		}
		if (r.m_bIsFinished && r == m_CameraRider)
			m_CameraManager.SetMode(CameraManager.CM_PLAYER_FINISH);
	}

	private void UpdateHUD()
	{
		Rider r = GetHUDRider();
		m_oRaceStats.Refresh();
		if (r != null && r.m_Motor != null)
		{
			m_oRaceStats.SetLapTime(r.GetLapTime());
			m_oRaceStats.SetRaceTime(r.GetRaceTime());
			m_oRaceStats.SetLapNum(Math.max(1, r.GetLapNumber() + 1));
			m_oRaceStats.SetSpeed(r.GetSpeed());
		}
		m_oRaceStats.RefreshThrottle();
		m_oRaceStats.Refresh360();
		m_oRaceStats.RefreshRadar();
	}

	//========================================================================= start

	/**
	 * The starter leaves the tape; after a random moment the tape rises.
	 */
	void SetStateWaitForStart()
	{
		m_iState = RS_WAIT_FOR_START;
		m_fStateTime = 0.0f;
		// every machine of a net race starts at the same moment
		m_fStartDelay = IsNetGame() ? START_DELAY_MIN : RandomFloat(START_DELAY_MIN, START_DELAY_MAX);
		m_bSaveReplay = true;
		m_oModule.GetGUI(11).Hide();
		m_oModule.ShowGUIEx(15);
		m_oRaceStats.SetRaceMode();
		if (m_oStartMachine != null) m_oStartMachine.TapeDown();
		if (m_StarterMan != null) m_StarterMan.LeaveTheTape();
		LogR("RaceManager: the starter leaves the tape\n");
		m_GridGirls.HideIn(GIRLS_LEAVE_TIME);
	}

	/**
	 * An observer joined during the countdown: start at once.
	 */
	void ForceRaceState()
	{
		SetStateWaitForStart();
		StartRace();
	}

	private void StartRace()
	{
		LogR("RaceManager: tape up\n");
		m_iState = RS_RACE;
		m_fStateTime = 0.0f;
		if (m_oStartMachine != null) m_oStartMachine.TapeUp();
		m_VirtualReferee.SetStartTapeUp(true);
		m_GridGirls.HideAll();
		for (int i = 0; i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.m_Motor != null) r.Start();
		}
	}

	/**
	 * CameraManager: the presentation shot starts (true) or ends (false).
	 */
	void SetPresentationRiders(boolean bShow_)
	{
		if (m_oAllRiders == null) return;
		RacePresentation gui = (RacePresentation)m_oModule.GetGUI(11);
		if (!bShow_)
		{
			gui.Hide();
			return;
		}
		m_GridGirls.Init(GetRiders());
		m_oModule.ShowGUIEx(11);
		for (int b = 0; b < 4; b++)
		{
			Rider r = m_oAllRiders.GetRiderFromBox(b);
			gui.Set(b, r != null);
			if (r == null) continue;
			gui.SetName(b, r.m_Profile.GetNames());
			gui.SetColor(b, (byte)(r.IsHuman() ? 0 : 3));
			gui.SetPhoto(b, r.m_Profile.m_sPhoto);
		}
	}

	//========================================================================= broken, rescue

	private void SetStateRaceBreaked()
	{
		LogR("RaceManager: race broken\n");
		m_iState = RS_BREAKED;
		m_fStateTime = 0.0f;
		m_bRaceBreaked = true;
		m_bWaitForRestart = true;
		m_bSaveReplay = false;
		RaceBreaked gui = (RaceBreaked)m_oModule.GetGUI(9);
		gui.m_iSeconds = BREAK_SECONDS + 1;
		m_oModule.ShowGUI(9);
		gui.Refresh();
		gui.CallMethodEvery("Refresh", 1.0f);
	}

	/**
	 * The injured rider is carried off (rescue cameras), then GUI 46.
	 */
	void RescueRider()
	{
		m_oModule.GetGUI(9).Hide();
		m_iState = RS_RESCUE;
		m_fStateTime = 0.0f;
		m_bRescueStateCalled = true;
		m_bWaitForRestart = false;
		if (m_InjuredRider != null && m_InjuredRider.m_Motor != null)
			m_InjuredActor = m_InjuredRider.m_Motor.actorRider;
		m_CameraManager.SetMode(CameraManager.CM_RESCUE_STAGE_1);
	}

	//========================================================================= restart

	/**
	 * A false start: the race is run again after a moment.
	 */
	void RaceRestart()
	{
		if (m_bRestartPending) return;
		m_bRestartPending = true;
		CallMethodIn("SetStateRestart", RESTART_DELAY);
	}

	void RaceForcedRestart()
	{
		SetStateRestart();
	}

	/**
	 * Everyone back to the boxes (fresh motors after a replay) and a new start.
	 */
	void SetStateRestart()
	{
		if (m_oAllRiders == null) return;
		LogR("RaceManager: restart\n");
		DisableCallMethod("SetStateRaceResults");
		DisableCallMethod("SetStateRestart");
		m_ReplayMgr.StopPlay();
		m_oModule.GetGUI(9).Hide();
		m_oModule.HideAllGUIs();
		m_bRestart = true;
		for (int i = 0; i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.m_Motor == null || r.m_Motor instanceof MotorReplay2)
			{
				r.StopReplay();
				r.DestroyMotor();
				r.SetOnStartBox(m_tStartBoxes[r.GetStartBoxIndexOld()]);
			}
			else
				r.Restart();
		}
		SetRidersOpponents();
		m_VirtualReferee.Reset();
		m_VirtualReferee.SetStartTapeUp(false);
		m_VirtualReferee.SetEnabled(true);
		if (m_StarterMan != null) m_StarterMan.Reset(true);
		m_bRaceBreaked = m_bWaitForRestart = m_bRescueStateCalled = false;
		m_bResultsPending = m_bRestartPending = m_bResultsDone = false;
		m_InjuredRider = null;
		m_InjuredActor = null;
		m_ReplayMgr = new ReplayManager(m_oAllRiders);
		m_oRaceStats.Init(m_oRiders);
		m_CameraManager.SetMode(GameType.GetRaceCameraMode());
		SetStateWaitForStart();
	}

	//========================================================================= replay

	void SetStateReplay()
	{
		if (m_oAllRiders == null || m_ReplayMgr == null) return;
		DisableCallMethod("SetStateRaceResults");
		m_iState = RS_REPLAY;
		m_bSaveReplay = false;
		m_oModule.GetGUI(9).Hide();
		m_VirtualReferee.SetEnabled(false);
		for (int i = 0; i < m_oAllRiders.number; i++)
			m_oAllRiders.GetRider(i).StartReplay();
		SetRidersOpponents();
		RaceReplay gui = (RaceReplay)m_oModule.GetGUI(12);
		gui.Init(m_ReplayMgr);
		m_oModule.ShowGUI(12);
		m_CameraManager.SetMode(CameraManager.CM_FOLLOW_PLAYER_NEW);
	}

	/**
	 * One replay tick (CameraManager, every 0.02 s while playing).
	 */
	void FrameReplay()
	{
		if (m_ReplayMgr == null) return;
		m_ReplayMgr.OnPlay();
		if (m_CameraRider != null && m_CameraRider.m_oReplay != null)
			m_oRaceStats.SetSpeed(m_CameraRider.GetSpeed());
	}

	void NextCamera()
	{
		m_CameraManager.SetNextMode(ReplayManager.IsPlayReplay());
		// the race camera the player picks is kept for the rest of the game
		if (!ReplayManager.IsPlayReplay()) GameType.m_iLastCameraMode = m_CameraManager.GetMode();
	}

	/**
	 * The camera follows the rider of this start box (as RaceReplay numbers them).
	 */
	void SetCameraOn(byte iBox_)
	{
		for (int i = 0; m_oAllRiders != null && i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (r.GetStartBoxIndex() == iBox_) m_CameraRider = r;
		}
	}

	void ShowAnyOtherRider()
	{
		for (int i = 0; m_oAllRiders != null && i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (IsLegal(r))
			{
				m_CameraRider = r;
				m_CameraManager.SetMode(CameraManager.CM_FOLLOW_PLAYER_NEW);
				return;
			}
		}
	}

	//========================================================================= results

	/**
	 * Places and points of a race that ended, finished or not: riders who did not finish get a
	 * time for the part of the race they had left (GameType.CalcResults), the field is ordered by
	 * time with excluded riders last, and the places score 3, 2, 1, 0 (doubled with bDouble_).
	 * An excluded rider scores minus its exclusion code.
	 */
	static void CalcPlaces(RaceRiders riders_, boolean bDouble_)
	{
		GameType.CalcResults(riders_);
		riders_.QSort(CMP_EXCLUDED);
		for (int i = 0; i < riders_.number; i++)
		{
			Rider r = riders_.GetRider(i);
			r.m_Race.m_iPosition = (byte)(i + 1);
			if (r.GetExcluded() != 0)
				r.m_Race.m_iPoints = (byte)-r.GetExcluded();
			else
				r.m_Race.m_iPoints = (byte)(Math.max(0, 3 - i) * (bDouble_ ? 2 : 1));
		}
	}

	public void SetStateRaceResults()
	{
		if (m_oAllRiders == null) return;
		DisableCallMethod("SetStateRaceResults");
		if (m_bResultsDone)
		{
			ShowResultGUI();
			return;
		}
		LogR("RaceManager: results\n");
		m_bResultsDone = true;
		ForceRaceEnd();

		if (IsNetGame() && AmIClient())
		{
			ShowResultGUI();
			return;
		}
		if (m_iRaceType == RT_TRAINING || m_iRaceType == RT_GP_TRAINING || m_iRaceType == RT_TIME_TRIAL)
			m_oRiders.GetRider(0).m_Race.m_iPosition = 1;
		else
			CalcPlaces(m_oRiders, m_iRaceType == RT_GP_RACE && m_iRaceNumber == GameTournament.RACE_FINAL);

		if (IsNetGame())
		{
			for (int i = 0; i < m_oRiders.number; i++)
			{
				Rider r = m_oRiders.GetRider(i);
				if (r.m_oNetRelay == null || r.m_Race.m_iPoints <= 0) continue;
				r.m_oNetRelay.AddPoints(r.m_Race.m_iPoints);
				// team slots 0 and 1 ride for team 0, 2 and 3 for team 1
				if (GameType.IsNetTeamMatch())
					SpeedwaySession.ms_iTeamPoints[SpeedwaySession.GetTeamSlotWithPlayer(r.m_oNetRelay) / 2] += r.m_Race.m_iPoints;
			}
			for (int i = 0; i < m_oRiders.number; i++)
			{
				Rider r = m_oRiders.GetRider(i);
				if (r.m_oNetRelay != null && r.m_oNetRelay.m_nClientID > 0) r.m_oNetRelay.ReplicateResults();
			}
			// the team totals go to the clients and onto this host's results
			if (GameType.IsNetTeamMatch())
			{
				SpeedwaySession.SendTeamResultsToAll();
				((GameSingleRaceNet)m_oGame).ForceRefreshClientTeamResults();
			}
		}
		if (m_iRaceType == RT_GP_TRAINING)
		{
			m_oGame.RaceEnds();
			return;
		}
		// the riders still on the track ride on by themselves
		for (int i = 0; i < m_oAllRiders.number; i++)
			if (m_oAllRiders.GetRider(i).m_Motor != null) m_oAllRiders.GetRider(i).ForceFinishRace();
		ShowResultGUI();
	}

	/**
	 * The race is over: no more recording, judging or HUD indicators.
	 */
	void ForceRaceEnd()
	{
		if (m_iState == RS_RESULTS) return;
		m_iState = RS_RESULTS;
		m_fStateTime = 0.0f;
		m_bSaveReplay = false;
		m_VirtualReferee.SetEnabled(false);
		m_oModule.GetGUI(11).Hide();
		m_oRaceStats.SetShowResultsMode();
	}

	/**
	 * Net client: the server sent places, times, exclusions and points.
	 */
	void ForceRaceResults()
	{
		ForceRaceEnd();
		m_oRiders.QSort(CMP_POSITION);
		ShowResultGUI();
	}

	/**
	 * GUI 13 (62 for the time trial) filled in the current order.
	 */
	void ShowResultGUI()
	{
		Rider hud = GetHUDRider();
		String sStats = "&RaceResults_TopSpeed&\n&RaceResults_CurveTopSpeed&\n&RaceResults_BestLap&";
		String sValues = hud == null ? "" : (int)hud.m_fTopSpeed + " km/h\n" + (int)hud.m_fCurveTopSpeed + " km/h\n"
			+ (hud.m_fBestLapTime < 0 ? "-" : Util.Timer.TimeToString(hud.m_fBestLapTime));
		if (m_iRaceType == RT_TIME_TRIAL)
		{
			ResultsTimeTrial gui = (ResultsTimeTrial)m_oModule.GetGUI(62);
			gui.m_tPlayerResult.SetText(hud.m_Profile.GetNames(), hud.m_Profile.m_sCountry, "", ResultTime(hud));
			gui.m_tTargetResult.SetText("&RaceResults_TargetTime&", "", "",
				Util.Timer.TimeToString(GrandPrix.ms_CurrentEvent.GetTargetTime()));
			gui.SetStats(sStats);
			gui.SetStatsValues(sValues);
			gui.SetReplayVisible(m_ReplayMgr.GetFramesNum() > 1);
			m_oModule.ShowGUI(62);
			return;
		}
		RaceResults gui = (RaceResults)m_oModule.GetGUI(13);
		if (IsNetGame())
			gui.SetMode(GameType.IsNetTeamMatch() ? 5 : 0);
		else if (m_iRaceType == RT_TRAINING)
			gui.SetMode(3);
		else if (m_iRaceType == RT_GP_RACE)
			gui.SetMode(1);
		else
			gui.SetMode(0);
		if (m_iRaceType == RT_TRAINING)
			gui.m_tTrainingResult.SetText(hud.m_Profile.GetNames(), hud.m_Profile.m_sCountry, "", ResultTime(hud));
		for (int i = 0; i < 4; i++)
		{
			if (i >= m_oRiders.number)
			{
				gui.m_tResults[i].Hide();
				continue;
			}
			Rider r = m_oRiders.GetRider(i);
			String sName = r.m_oNetRelay != null ? r.m_oNetRelay.GetNick() : r.m_Profile.GetNames();
			String sPoints = r.m_Race.m_iPoints < 0 ? RACE_EXCLUDED : r.m_Race.m_iPoints + " " + RACE_POINTS;
			gui.m_tResults[i].SetText((i + 1) + ". " + sName, r.m_Profile.m_sCountry, sPoints, ResultTime(r));
			gui.m_tResults[i].SetTextColor((byte)(r.IsHuman() ? 0 : 3));
		}
		gui.SetStats(sStats);
		gui.SetStatsValues(sValues);
		if (m_bKnockOut)
		{
			gui.SetRestartVisible(false);
			gui.SetNextRaceVisible(false);
		}
		m_oModule.ShowGUI(13);
	}

	private static String ResultTime(Rider r)
	{
		return r.GetExcluded() != 0 ? RACE_EXCLUDED : r.GetRaceTime();
	}

	void ShowGUI(int nGUI_)
	{
		m_oModule.ShowGUI(nGUI_);
	}

	//========================================================================= pause, riders, delete

	/**
	 * Riders that have not started stay paused when the race goes on.
	 */
	void SetPause(boolean bPause_)
	{
		m_bPaused = bPause_;
		for (int i = 0; m_oAllRiders != null && i < m_oAllRiders.number; i++)
		{
			Rider r = m_oAllRiders.GetRider(i);
			if (bPause_ || r.m_bIsStarted) r.SetPause(bPause_);
		}
	}

	void Pause()
	{
		m_oModule.Pause();
	}

	/**
	 * A net rider left or was kicked.
	 */
	void ThrowRider(Rider rider_)
	{
		if (rider_ == null || m_oAllRiders == null) return;
		m_oAllRiders.SubRider(rider_);
		m_ReplayMgr.SubRider(rider_);
		rider_.Delete();
		SetRidersOpponents();
		if (m_CameraRider == rider_)
			m_CameraRider = m_oAllRiders.number > 0 ? m_oAllRiders.GetRider(0) : null;
	}

	/**
	 * Motors, referee, grid girls and replay go; the manager can take a new race.
	 */
	void RaceDelete()
	{
		DisableCallMethods();
		if (m_ReplayMgr != null) m_ReplayMgr.StopPlay();
		for (int i = 0; m_oAllRiders != null && i < m_oAllRiders.number; i++)
			m_oAllRiders.GetRider(i).Delete();
		if (m_VirtualReferee != null) m_VirtualReferee.delete();
		if (m_GridGirls != null) m_GridGirls.delete();
		if (m_oRaceStats != null) m_oRaceStats.Hide();
		m_VirtualReferee = null;
		m_GridGirls = null;
		m_ReplayMgr = null;
		m_oAllRiders = m_oRiders = null;
		m_CameraRider = null;
		m_iState = RS_NONE;
	}

	// A net race also takes its result screens with it: the lobby follows.
	void RaceDeleteNet()
	{
		RaceDelete();
		m_oModule.RemoveGUI(13);
		m_oModule.RemoveGUI(14);
	}

	public void OnDestroy()
	{
		RaceDelete();
	}
}
