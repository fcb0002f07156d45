/*
 * Runs one game camera through numbered CM_ modes, each an update routine that aims a
 * SpeedwayCamera at riders, fixed stadium points or a podium scene. OnPostCreate must run first:
 * it publishes the instance, builds the camera and its view, and fills the prestart offsets. Init
 * then takes the RaceManager, gathers the CAMPOINT meshes into m_FP and copies speed tuning from
 * SpeedwaySettings. Each OnODEPostUpdate call counts as a fixed 0.02 s step: it ticks the timers,
 * steps replay playback or recording, runs the routine chosen by m_iMode and then updates the
 * camera. SetMode switches modes and runs per-mode setup, and several routines call it themselves
 * to chain modes, such as presentation to prestart to race camera, or a fall to the crash camera.
 */
import java.util.ArrayList;

/**
 * OnPostCreate stores each new instance in ms_Instance, so a later instance replaces an earlier
 * one for GetInstance callers.
 */
public class CameraManager extends ActorSinglePhysics
{
	/**
	 * Stays null until the first OnPostCreate runs, so GetInstance returns null before that.
	 */
	static CameraManager ms_Instance;

	// -----------------------------------------
	static CameraManager GetInstance() {return ms_Instance;}
	// -----------------------------------------

	static CameraManager New(GameObject obj_)
	{
		// The Game check only writes a log line; creation still goes ahead, and the cast assumes
		// CreateObject returns a CameraManager.
		if(obj_ instanceof Game)
		{
			GameObject.LogR("CameraManager can not be created by Game");
		}
		return (CameraManager)obj_.CreateObject("CameraManager");
	}						       	

	/**
	 * Order matters here: m_Camera must exist before the view calls below use it, and every mode
	 * routine and Init dereference it later. The camera gives up its key, mouse button and mouse
	 * axis requests, so only this manager steers it.
	 */
	public void OnPostCreate()
	{
		ms_Instance = this;
		m_Camera = SpeedwayCamera.New(this);
		m_Camera.UnregisterKeyRequest();
		m_Camera.UnregisterMouseButtonRequest();
		m_Camera.UnregisterMouseAxisRequest();

		// The returned view id is used by all of the following view calls, which clear, bind,
		// activate, raise and listen on that one view.
		int nTPPViewId = GetModule().AddView("TPPView", m_Camera, 0.7f, 0.7f, 0.3f, 0.3f);
		GetModule().ForceClearView(nTPPViewId, true);
		GetModule().SetViewCamera(nTPPViewId, m_Camera);
		GetModule().ActivateView(nTPPViewId);		
		GetModule().MoveViewToTop(nTPPViewId);
		GetModule().ListenerOnViewActive(nTPPViewId, true);							    

		// The four prestart shots. Entry i of m_vPSP (camera position) pairs with entry i of
		// m_vPSL (look-at point), and CM_Prestart adds both to the camera rider's position.
		m_vPSP[0] = new Vector(120, 100, 120);
		m_vPSP[1] = new Vector(-140, 140, 140);
		m_vPSP[2] = new Vector(-70, 70, -70);
		m_vPSP[3] = new Vector(70, 70, -70);

		m_vPSL[0] = new Vector(0, 100, 0);
		m_vPSL[1] = new Vector(30, 100, 0);
		m_vPSL[2] = new Vector(0, 20, 0);
		m_vPSL[3] = new Vector(0, 20, 0);


		// The debug label starts hidden. SD shows or hides it, and OnDestroy removes and deletes
		// it, so OnPostCreate must have run before either is called.
		m_cDebugLabel = (UIStatic)CreateObject("UIStatic");
		m_cDebugLabel.SetPos(Vector.GiveTemp(300, 30, 0));
		m_cDebugLabel.SetSize(Vector.GiveTemp(800, 1000, 0));
		m_cDebugLabel.OnInit();
		m_cDebugLabel.SetTextPosFlags(ESpriteText.MULTILINE);
		AddSprite(m_cDebugLabel);
		m_cDebugLabel.Hide();

		// When the scene has a CAMPOINT_OVERHEAD mesh, the manager actor moves to that point;
		// otherwise it keeps its default position.
		MeshObject m = (MeshObject)GetObjectByName("CAMPOINT_OVERHEAD");
		if(m!=null)
		{
			Vector vTemp = new Vector();
			m.GetPosition(vTemp);
			SetPosition(vTemp);
		}

		SetPhysicsType(4, null, true);
						 
		ODE_SetAutoDisableVels(0, 0, 1E11f);

		// The manager itself is not drawn. Only the camera view and the debug label are visible.
		EnableRendering(false);
	}

	SpeedwayCamera m_Camera = null;	
	public UIStatic m_cDebugLabel = null;

	/**
	 * Starts at CM_DEFAULT, which falls to the default branch of the update switch: no mode
	 * routine runs, but the camera still updates.
	 */
	public int m_iMode = CM_DEFAULT;
	public int m_iPrePresentationMode = CM_DEFAULT;

	public boolean m_bLockStadiumWalk = false;

	/**
	 * SetSpeedDelay resets m_fSpeedDelayTimer to 0, each update adds 0.02 while it is below the
	 * max, and GetSpeedDelay returns timer/max. Example: with a max of 2.0, 50 updates give
	 * 1.0/2.0 = 0.5.
	 */
	float m_fSpeedDelayTimer = 0.0f;
	float m_fSpeedDelayTimerMax = 0.0f;
	/**
	 * CM_Replay and CM_Crash use these three: FOV = max - range/factor, clamped to [min, max].
	 * Example: range 2000 gives 65 - 25 = 40, and range 6000 gives -10, which clamps to 8.
	 */
	public float m_fMinFOV = 8;
	public float m_fMaxFOV = 65;	
	public float m_fFOVRangeFactor = 80.0f; 

	public float m_fMinFOV_PF = 6;
	public float m_fMaxFOV_PF = 25;
	public float m_fFOVRangeFactor_PF = 150.0f; 
	public int m_iCamPoint_PF = 0;

	/**
	 * The same formula for CM_Rescue. Example: range 1000 gives 65 - 12.5 = 52.5.
	 */
	public float m_fRescueMinFOV = 12;
	public float m_fRescueMaxFOV = 65;	
	public float m_fRescueFOVRangeFactor = 80.0f; 
						 
	public int m_iRaceType = 0;

	RaceManager m_oRaceManager = null;

	/**
	 * Mode ids stored in m_iMode. The values 12 and 13 belong to no mode here, and
	 * CM_DRIVE_TO_TAPE has no case in the update switch.
	 */
	static final int CM_DEFAULT = 0;
	static final int CM_STADIUM_WALK = 1;
	static final int CM_FOLLOW_PLAYER = 2;
	static final int CM_FOLLOW_PLAYER_NEW = 3;
	static final int CM_FPP_PLAYER = 4;
	static final int CM_REPLAY = 5;
	static final int CM_PRESTART = 6;
	static final int CM_PRESENTATION = 7;
	static final int CM_DRIVE_TO_TAPE = 8;
	static final int CM_CRASH = 9;
	static final int CM_OVERHEAD = 10;
	static final int CM_CRASH_NEW = 11;
	static final int CM_PLAYER_FINISH = 14;
	static final int CM_RACE_ENDED = 15;
	static final int CM_RESCUE_STAGE_1 = 16;
	static final int CM_RESCUE_STAGE_2 = 17;
	static final int CM_RESCUE_STAGE_3 = 18;
	static final int CM_CEREMONY = 19;	
	static final int CM_NUM = 20;

	/**
	 * SetNextMode cycles through these lists in array order and wraps from the last entry back to
	 * the first.
	 */
	static final int[] CAMERA_MODES_RACE = { CM_FOLLOW_PLAYER, CM_FOLLOW_PLAYER_NEW, CM_FPP_PLAYER };
	static final int[] CAMERA_MODES_REPLAY = { CM_FOLLOW_PLAYER, CM_FOLLOW_PLAYER_NEW, CM_FPP_PLAYER, CM_REPLAY };

	/**
	 * Each update ends by copying the camera's up, position and forward vectors into the first
	 * three fields and the camera's volatile vectors into the V fields. CM_FPP_Player and
	 * CM_Prestart also write m_vTemp, m_vTemp2 and m_vTemp3 as scratch in between.
	 */
	Vector m_vTemp = new Vector();
	Vector m_vTemp2 = new Vector();
	Vector m_vTemp3 = new Vector();
	Vector m_vTempV = new Vector();
	Vector m_vTemp2V = new Vector();
	Vector m_vTemp3V = new Vector();

	// ----------------------------------------------------------------------------
	// - fixed camera points

	static final int CP_APPROACH = 0;
	static final int CP_RANDOM_SHOTS = 1;
	static final int CP_FINAL_ORBIT = 2;
	/**
	 * Indices into m_FP, filled by Init. A value of -1 means the named meshes were not found, and
	 * GetPoint turns -1 into the origin.
	 */
	int CP_START = -1;
	int CP_OVERHEAD = -1;
	int CP_FIXED_FIRST = -1;
	int CP_FIXED_LAST = -1;
	int CP_WALK_FIRST = -1;
	int CP_WALK_LAST = -1;

	/**
	 * Each update lowers m_fTimer by 0.02. Mode routines treat it as a countdown to the next shot
	 * or exit, and a real mode change in SetMode resets it to 0.
	 */
	float m_fTimer = 0.0f;
	float m_fForcedActulizeTime = 0.0f;
	/**
	 * SetMode sets this for presentation and overhead. The update clears it after the mode routine
	 * and UpdateMe have run, then snaps the camera once with Actualize(true).
	 */
	boolean m_bActualizeNow = false;
	
	// ----------------------------------------------------------------------------
	// - transition stuff

	float m_fTransitionProgress = 0.0f;
	float m_fTransitionDelay = 0.002f;

	// ----------------------------------------------------------------------------
	// - first stuff

	float m_fMinMotorSpeed = 0.0f;
	/**
	 * Used by CM_FollowPlayerNew and CM_CrashNew, and Init overwrites the first five from
	 * SpeedwaySettings. With these defaults, 100 km/h gives speed mul 0.5, distance 580 - 800*0.5
	 * = 180, height 175 - 40*0.5 = 155 and FOV 60 + 40*0.5 = 80.
	 */
	float m_fMaxMotorSpeed = 200.0f;
	float m_fMotorSpeedDistanceChange = -800;
	float m_fMotorSpeedHeightChange = 40;
	float m_fMotorSpeedFOVChange = 40;
	float m_fFollowNewSpeed = 10.0f;
	float m_fCamFactorThreshold = 500.0f; // by co proporjonalnie offsetem kamery bylo predkosc / threshold
	float m_fCamFactorMul = 0.5f;

	float m_fLookBackTimer = 0;
	
	// ----------------------------------------------------------------------------

	float m_fMinMotorSpeed2 = 0.0f;
	/**
	 * Tuning for CM_FollowPlayer, which Init leaves unchanged. At 100 km/h, mul 0.5 gives distance
	 * 150 - 500*0.5 = -100, which flips the offset to the other side of the direction vector.
	 * Height is 120 + 30*0.5 = 135 and FOV is 70 + 40*0.5 = 90.
	 */
	float m_fMaxMotorSpeed2 = 200.0f;
	float m_fMotorSpeedDistanceChange2 = -500;
	float m_fMotorSpeedHeightChange2 = -30;
	float m_fMotorSpeedFOVChange2 = 40;
	float m_fFollowNewSpeed2 = 10.0f;
	float m_fCamFactorThreshold2 = 500.0f; // by co proporjonalnie offsetem kamery bylo predkosc / threshold
	float m_fCamFactorMul2 = 0.5f;
	float m_fFollow2Dist = 150.0f;
	float m_fFollow2Up = 120.0f;
	float m_fFollow2FOVStart = 70.0f;

	float m_fFollowCrashNewSpeed = 4.0f;

	// ----------------------------------------------------------------------------
	// - pre-start/presentation camera points

	int m_iCurrentPSP = 0;
	/**
	 * The array sizes below are taken from this field when the fields are initialized, so it must
	 * stay declared above them. SetMode sets m_iCurrentPSP to -1, so the first increment in
	 * CM_Prestart lands on shot 0.
	 */
	int m_iPSPNum = 4;
	Vector[] m_vPSP = new Vector[m_iPSPNum]; // poz
	Vector[] m_vPSL = new Vector[m_iPSPNum]; // lookat
	/**
	 * Seconds each prestart shot is held. Four shots at 2.0 s make about 8 s before the race
	 * camera takes over.
	 */
	float m_fPSPChangeInterval = 2.0f;



	// -----------------------------------------------------------------
	// - stadium walk

	public boolean m_bCamPointsFound = false;
	/**
	 * m_bCamPointsFound stops Init from scanning the meshes a second time. m_iStadiumWalkPoint is
	 * a pair index (0 to count-1), not an m_FP index.
	 */
	public int m_iStadiumWalkPoint = 0;
	public int m_iWalkPointCount = 0;

	public float m_fStadiumWalkDistanceSwitch = 4.0f;


	/**
	 * Raw list of Vector. The overhead point comes first if it was found, then the CAMPOINT_0..
	 * fixed points, then each walk point's position followed by its _T target. GetPoint returns
	 * the stored Vector itself, so callers copy it with Set before changing it.
	 */
	public ArrayList m_FP = new ArrayList();
	public int m_iCurrentFP = 0;

	// -----------------------------------------------------------------
	// - FPP

	float m_fFPPCameraOffsetUpward = 130;
	/**
	 * The live values apply when no replay is playing and the motor is not a MotorDummy; the
	 * Replay variants apply otherwise. Each look-down value is subtracted from the direction's Y,
	 * so -0.4 raises it by 0.4 before normalizing.
	 */
	float m_fFPPCameraOffsetForward = -5;
	float m_fFPPCameraLookDown = -0.4f;
	
	float m_fFPPCameraOffsetUpwardReplay = 180;
	float m_fFPPCameraOffsetForwardReplay = 25;
	float m_fFPPCameraLookDownReplay = -0.4f;

	/**
	 * FPPCameraYaw and FPPCameraPitch subtract delta times the mouse-look multiplier. Example: a
	 * delta of 10 lowers the yaw by 5.
	 */
	float m_fFPPCameraFOV = 100;
	float m_fFPPCameraYaw = 0;
	float m_fFPPCameraPitch = 0;
	float m_fFPPCameraMouseLookMul = 0.5f; 

	// -----------------------------------------------------------------
	// - Overhead
	float m_fOverheadFOV = 60;
		
	
	// -----------------------------------------------------------------
	// - Presentation camera

	int m_iPPGirlID = 1;

	float m_fPPCamSpeed = 3.0f;
						 
	float m_fPresentationDistance = 300.0f; // z tylu w osi Z
	float m_fPresentationLookAtHeight = 100.0f;		// wysokosc looka

	/**
	 * Scratch vectors shared by every mode routine and by GetClosestFixedPoint. CM_Rescue relies
	 * on vTemporary2 keeping its value between updates within one stage, so another routine
	 * writing it in between would move the rescue camera.
	 */
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();

	// -----------------------------------------------------------------
	// - Splashing

	float m_fLastSplashTime = 0.0f;
	float m_fSplashingRange = 400.0f;
	float m_fSplashingDot = 0.8f;
	float m_fSplashingInterval = 0.5f;
	float m_fSplashingOffset = 200.0f;

	// -----------------------------------------------------------------
	// - Replay

	boolean m_fReplayForceActualize = true;
	/**
	 * When m_fReplayForceActualize is true and a replay is playing, CM_Replay snaps the camera on
	 * every update instead of letting it glide at m_fReplayCamSpeed.
	 */
	float m_fReplayCamSpeed = 30.0f;
	float m_fDot = 0.0f;
	float m_fRange = 0.0f;
	float m_fCheck = 0.1f;

	public void OnPostUpdate()
	{
	}

	// -----------------------------------------------------------------
	public void OnODEPostUpdate()
	{
		// Nothing runs until OnPostCreate has created m_Camera. The net-game loop that follows
		// updates each MotorDummy rider before the camera reads positions.
		if(m_Camera==null) 
			return;		

		// update network dummy motors
		if(IsNetGame() && m_oRaceManager!=null && m_oRaceManager.m_oAllRiders!=null)
		{
			for( int i=0; i<m_oRaceManager.m_oAllRiders.number; i++ )
			{
				Rider r = m_oRaceManager.m_oAllRiders.GetRider(i);
				if(r!=null)
				{	// jak dummy teraz	
					if(r.m_Motor instanceof MotorDummy)
						((MotorDummy)r.m_Motor).UpdateMe();
				}
			}
		}

		UpdateCameraSplashing();
		// Every call counts as 0.02 s whatever the real frame time, so 50 calls take 1.0 off
		// m_fTimer.
		m_fTimer-=0.02f;
		m_fForcedActulizeTime -= 0.02;
		if(m_fSpeedDelayTimer < m_fSpeedDelayTimerMax)
			m_fSpeedDelayTimer+=0.02f;
		// The replay step takes its RaceManager from GameType rather than m_oRaceManager. It plays
		// back a frame while a replay is playing, or records 0.02 s when saving is on, before the
		// mode routine runs.
		RaceManager RaceMgr = null;
		if( GameType.GetInstance() != null )
			RaceMgr = GameType.GetInstance().m_oRaceMgr;
		if(RaceMgr!=null && RaceMgr.m_ReplayMgr!=null)
		{
			if( ReplayManager.IsPlayReplay() )				
				RaceMgr.FrameReplay();
			else
				if(RaceMgr.m_bSaveReplay)
				{
					RaceMgr.m_ReplayMgr.OnSave(0.02f);
				}
		}

		// --------------------------------------------
		// - Camera Update //
		switch( m_iMode )
		{
		// Only one routine runs per update. Modes without a case, including CM_DEFAULT and
		// CM_DRIVE_TO_TAPE, run none.
		case CM_STADIUM_WALK:		CM_StadiumWalk(); 		break;
		case CM_FOLLOW_PLAYER:	CM_FollowPlayer();		break;
		case CM_FOLLOW_PLAYER_NEW:	CM_FollowPlayerNew();		break;
		case CM_FPP_PLAYER:		CM_FPP_Player();		break;
		case CM_REPLAY:			CM_Replay();			break;
		case CM_PRESTART:		CM_Prestart();			break;
		case CM_PRESENTATION:	CM_Presentation();		break;
		case CM_CRASH: 			CM_Crash();				break;
		case CM_CRASH_NEW: 		CM_CrashNew();			break;
		case CM_OVERHEAD:		CM_Overhead();			break;
		case CM_PLAYER_FINISH:	CM_PlayerFinish();		break;		
		case CM_RACE_ENDED:		CM_RaceEnded();			break;
		case CM_RESCUE_STAGE_1: CM_Rescue(0);			break;
		case CM_RESCUE_STAGE_2: CM_Rescue(1);			break;
		case CM_RESCUE_STAGE_3: CM_Rescue(2);			break;
		case CM_CEREMONY: 		CM_Ceremony();			break;
		default:										break;
		}
		// UpdateMe runs after the routine has set its targets, and the pending snap is applied
		// only after that.
		m_Camera.UpdateMe();
		if(m_bActualizeNow)
		{
			m_bActualizeNow = false;
			m_Camera.Actualize(true);
		}

		m_Camera.GetUpVector(m_vTemp);
		m_Camera.GetPosition(m_vTemp2);
		m_Camera.GetForwardVector(m_vTemp3);
		m_vTempV = m_Camera.GetUpVectorVolatile();
		m_vTemp2V = m_Camera.GetPositionVolatile();
		m_vTemp3V = m_Camera.GetForwardVectorVolatile();
	}

	// Obsluga klawiatury.
	public void OnInputKey(int nKeyCode_, boolean bKeyState_, char nKeyAscii_)
	{
	}

	/**
	 * Ceremony meshes and effects are not released here; DestroyCeremony handles those.
	 */
	public void OnDestroy()
	{		
		RemoveSprite(m_cDebugLabel);
		m_cDebugLabel.delete();
	}

	/**
	 * Needs OnPostCreate to have run, because m_Camera is used at once. The race manager and speed
	 * settings are refreshed on every call, but the point scan runs only on the first.
	 */
	public void Init(RaceManager mgr_)
	{
		m_oRaceManager = mgr_;
		m_Camera.SetFOV(60);

		if(!m_bCamPointsFound)
		{
			MeshObject temp;

			// The overhead point is added first, so when it exists CP_OVERHEAD is 0.
			temp = (MeshObject)GetObjectByName("CAMPOINT_OVERHEAD");
			if(temp!=null)
			{
				Vector vNew = new Vector();
				temp.GetPosition(vNew);
				m_FP.add(vNew);
				temp.HideElement(0);
				CP_OVERHEAD = m_FP.size()-1;
			}
			else
				CrashLogError("MeshObject named: CAMPOINT_OVERHEAD not found! Create one!");


			// Scans CAMPOINT_0, CAMPOINT_1 and so on, and stops at the first missing number.
			// Example: the overhead point plus CAMPOINT_0 to CAMPOINT_2 gives CP_FIXED_FIRST 1 and
			// CP_FIXED_LAST 3. Without CAMPOINT_0 both stay -1.
			boolean bDone = false;
			int k = 0;
			while(!bDone)
			{
				temp = (MeshObject)GetObjectByName("CAMPOINT_"+k);
				if(temp!=null)
				{
					Vector vNew = new Vector();
					temp.GetPosition(vNew);
					m_FP.add(vNew);
					if(CP_FIXED_FIRST==-1)
						CP_FIXED_FIRST = m_FP.size()-1;
					temp.HideElement(0);
					k++;
				}
				else
				{
					if(CP_FIXED_FIRST!=-1)
					{
						CP_FIXED_LAST = m_FP.size()-1;
					}
					bDone = true;
				}
			}


			// Walk points are numbered from 1. Each adds a position, then its _T target if that
			// mesh exists; a missing target is logged and only the position is added.
			bDone = false;
			k = 1;
			m_iWalkPointCount = 0;
			while(!bDone)
			{
				temp = (MeshObject)GetObjectByName("CAMPOINT_WALK_"+k);
				if(temp!=null)
				{
					m_iWalkPointCount++;
					Vector vNew = new Vector();
					temp.GetPosition(vNew);
					m_FP.add(vNew);
					if(CP_WALK_FIRST==-1)
						CP_WALK_FIRST = m_FP.size()-1;
					temp.HideElement(0);

					temp = (MeshObject)GetObjectByName("CAMPOINT_WALK_"+k+"_T");
					if(temp!=null)
					{
						vNew = new Vector();
						temp.GetPosition(vNew);
						m_FP.add(vNew);
						temp.HideElement(0);
					}
					else	
					{
						CrashLogError("CM - CAMPOINT_WALK_"+k+"_T not found!");		
					}
					k++;
				}
				else
				{
					if(CP_WALK_FIRST!=-1)
					{
						// k ends one past the last walk number, so (k-2)*2 steps to the last
						// pair's position. Example: three walk points starting at index 4 end with
						// k = 4, giving 4 + 2*2 = 8, the position of the third pair (4, 6, 8).
						CP_WALK_LAST = CP_WALK_FIRST + (k-2)*2;
					}
					bDone = true;
				}
			}
			

			m_bCamPointsFound = true;
		}

		// Copied again on every Init, even when the points were found earlier, so changed settings
		// take effect on the next race.
		m_fMinMotorSpeed = SpeedwaySettings.m_fMinMotorSpeed;
		m_fMaxMotorSpeed = SpeedwaySettings.m_fMaxMotorSpeed;
		m_fMotorSpeedDistanceChange = SpeedwaySettings.m_fMotorSpeedDistanceChange;
		m_fMotorSpeedHeightChange = SpeedwaySettings.m_fMotorSpeedHeightChange;
		m_fMotorSpeedFOVChange = SpeedwaySettings.m_fMotorSpeedFOVChange;

		m_bLockStadiumWalk = SpeedwaySettings.m_bLockStadiumWalk;
	}

	ArrayList[] m_PPTimings = new ArrayList[2];
	ArrayList[] m_PPViewpointIDs = new ArrayList[2];
	static final int CP_INTRODUCTION = 0;
	static final int CP_PODIUM_HOP = 1;
	static final int CP_CUPS = 2;
	static final int CP_FIREWORKS = 3;


	public int GetMode()
	{
		return m_iMode;
	}

	/**
	 * True only for the three modes in CAMERA_MODES_RACE.
	 */
	public boolean IsRaceMode()
	{
		if( m_iMode != CM_FOLLOW_PLAYER && m_iMode != CM_FOLLOW_PLAYER_NEW && m_iMode != CM_FPP_PLAYER)
			return false;
		return true;
	}


	public void SetNextMode(boolean bReplay_)
	{
		// Finds the current mode's slot in the list; -1 means the current mode is not in it.
		int nMode = -1;
		if(bReplay_)
		{
			for(int l = 0; l < CAMERA_MODES_REPLAY.length; l++) {
				if(m_iMode == CAMERA_MODES_REPLAY[l]) {
					nMode = l;
					break;
				}
			}
		} else {
			for(int l = 0; l < CAMERA_MODES_RACE.length; l++) {
				if(m_iMode == CAMERA_MODES_RACE[l]) {
					nMode = l;
					break;
				}
			}
		}
		// A mode outside the list starts the cycle at entry 0; otherwise the next entry is taken,
		// wrapping at the end. Example in a race: FPP is slot 2, 2+1 = 3 wraps to 0, giving
		// CM_FOLLOW_PLAYER. In a replay, CM_CRASH_NEW is not listed and also gives
		// CM_FOLLOW_PLAYER.
		if(bReplay_)
		{
			if(nMode<0) {
				nMode = 0;
			} else {
				nMode++;
			}
			if(nMode>=CAMERA_MODES_REPLAY.length) {
				nMode = 0;
			}
			SetMode(CAMERA_MODES_REPLAY[nMode]);
		} else {
			if(nMode<0) {
				nMode = 0;
			} else {
				nMode++;
			}
			if(nMode>=CAMERA_MODES_RACE.length) {
				nMode = 0;
			}
			SetMode(CAMERA_MODES_RACE[nMode]);
		}
	}

	/**
	 * Most of this runs even when the mode does not change. The presentation rider is cleared, and
	 * the helmet work runs on every call with a race manager.
	 */
	public void SetMode(int mode)
	{
		m_PP_Rider = null;
		m_iPPGirlID = -1;
		// Entering FPP puts the camera rider on RaceAnim(3,1) with the HelmetMatte skin. Any other
		// mode restores the helmet colour of each rider whose anim mode is nonzero or whose motor
		// is replayed.
		if(m_oRaceManager!=null)
		{
			if(mode==CM_FPP_PLAYER)
			{
				Rider r = m_oRaceManager.GetCameraRider();
				if(r!=null && r.m_Motor!=null)
				{
					r.m_Motor.RaceAnim(3,1);
					r.m_Motor.meshHelmet.SetSkin("HelmetMatte");
					LogR("Helmet -> matte\n");
				}
			}
			else
			{
				// zdejmij feature
				if(m_oRaceManager.m_oAllRiders!=null)
				{
					for( int i=0; i<m_oRaceManager.m_oAllRiders.number; i++ )
					{
						Rider r = m_oRaceManager.m_oAllRiders.GetRider(i);
						if(r.m_Motor!=null && (r.m_Motor.m_iAnimMode!=0 || r.m_Motor.m_bIsReplayed == true))
						{
							r.m_Motor.SetHelmetColor(r.GetHelmetColorIndex());	
							LogR("Helmet -> color\n");
						}
					}
				}
			}
		}

		// Only a real change resets m_fTimer and the prestart shot index. Setting the same mode
		// again keeps the timer running but still runs the per-mode setup below.
		if(mode!=m_iMode)
		{
			LogR("CM - New mode = "+mode+" (previous was "+m_iMode+")");
			m_iMode = mode;
			m_fTimer = 0.0f;	
			m_iCurrentPSP = -1;
		}
		// The 8.0 s timer lasts 400 updates, after which CM_Presentation hands over to
		// CM_PRESTART.
		if(mode==CM_PRESENTATION)
		{
			m_bActualizeNow = true;
			if(m_oRaceManager!=null)
				m_oRaceManager.SetPresentationRiders(true);
			m_fTimer = 8.0f;
		}		
		else if(mode==CM_OVERHEAD)
		{
			m_bActualizeNow = true;
		}
		else if(mode==CM_STADIUM_WALK)
		{
			// For training, single race, time trial and top race the walk starts at the first
			// point; other game types start at the last one.
			if(GameType.ms_GameType==GameType.GT_TRAINING || GameType.ms_GameType==GameType.GT_SINGLE_RACE || 
										GameType.ms_GameType==GameType.GT_TIME_TRIAL || GameType.ms_GameType==GameType.GT_TOP_RACE)
				m_iStadiumWalkPoint = 0;
			else
				m_iStadiumWalkPoint = m_iWalkPointCount-1;
			m_fTimer = 0.0f;
		}
		else if(mode==CM_PLAYER_FINISH)
		{
			// The finish shot gets 6 s, one immediate routine call and a snap. That call may
			// itself switch to CM_REPLAY if the motor is already below 5 km/h.
			m_fTimer = m_fPlayerFinishSwitchTime;
			CM_PlayerFinish();
			m_Camera.Actualize(true);
		}
		else if(mode==CM_REPLAY)
		{
			// Runs a whole update at once, including one extra 0.02 s timer and replay step.
			// CM_Replay never calls SetMode, so this does not recurse.
			OnODEPostUpdate();
		}
		else if(mode==CM_PRESTART)
		{
			// This branch dereferences m_oRaceManager without a check, so Init must have run
			// first.
			m_oRaceManager.SetPresentationRiders(false);
		}										 
		else if(mode==CM_CRASH_NEW)
		{
			// In a net game with any legal riders left, ShowAnyOtherRider is queued by name to run
			// 2.8 s later.
			if(IsNetGame())
			{
				RaceManager rm = GameType.GetInstance().m_oRaceMgr;	
				if(rm.GetLegalRiderNum()>0) 
					CallMethodIn("ShowAnyOtherRider", 2.8f);
			}
		}	
		else if( mode == CM_CEREMONY )
		{
			// m_bCeremonyInitOk prevents building the podium scene twice; DestroyCeremony clears
			// it.
			if( !m_bCeremonyInitOk )
				CreateCeremony();
		}

		// The GUIs cast to RaceReplay and RaceShowResults reread the camera name after each call,
		// so their label follows GetCurrentCameraModeName.
		m_fTransitionProgress = 0.0f;

		if( GameType.m_oSpeedwayModule.IsGUIVisible(12) )
		{
			GUI gui = GameType.m_oSpeedwayModule.GetGUI(12);
			if( gui != null )
				((RaceReplay)gui).RefreshCameraName();	
		}
		if( GameType.m_oSpeedwayModule.IsGUIVisible(14) )
		{
			GUI gui = GameType.m_oSpeedwayModule.GetGUI(14);
			if( gui != null )
				((RaceShowResults)gui).RefreshCameraName();	
		}
	}

	public void SetSpeedDelay(float fTimeToReachFullSpeed)
	{
		m_fSpeedDelayTimer = 0.0f;
		m_fSpeedDelayTimerMax = fTimeToReachFullSpeed;
	}

	/**
	 * Returns 1.0 when no delay is set. The timer stops after the step that reaches the max, so
	 * the ratio can pass 1. Example: with a max of 0.05 it stops at 0.06, giving 1.2.
	 */
	float GetSpeedDelay()
	{
		if(m_fSpeedDelayTimerMax>0)
			return (m_fSpeedDelayTimer/m_fSpeedDelayTimerMax);
		return 1.0f;
	}
	
	/**
	 * Only -1 is mapped to a temporary origin; any other out-of-range id makes ArrayList.get
	 * throw.
	 */
	Vector GetPoint(int id)
	{
		if(id==-1)
			return Vector.GiveTemp(0,0,0);
		return (Vector)m_FP.get(id);
	}

	/**
	 * Linear search over the fixed points only, and on equal ranges the first one is kept. With no
	 * fixed points the loop does not run and entry 0 of m_FP is returned, which is the overhead
	 * point when that exists.
	 */
	Vector GetClosestFixedPoint(Vector pos)
	{
		int iClosest = 0;
		float fRange = 0.0f;
		float fMinRange = 100000000000.0f;
		for(int i=CP_FIXED_FIRST ; i!=-1 && i<=CP_FIXED_LAST; i++)
		{
			vTemporary.Set((Vector)m_FP.get(i));
			vTemporary.Sub(pos);
			fRange = vTemporary.Len();
			if(fRange<fMinRange)
			{
				fMinRange = fRange;
				iClosest = i;
			}
		}
		// CM_Replay compares this index before and after the call to detect a change of fixed
		// point.
		m_iCurrentFP = iClosest;

		return (Vector)m_FP.get(iClosest);
	}
	
	void UpdateCameraSplashing()
	{
	}

	void FPPCameraYaw(float fDelta)
	{
		m_fFPPCameraYaw -= fDelta * m_fFPPCameraMouseLookMul;
	}
	void FPPCameraPitch(float fDelta)
	{
		m_fFPPCameraPitch -= fDelta * m_fFPPCameraMouseLookMul;
	}

	/**
	 * Sets the speed-direction mix used by CM_FollowPlayerNew and CM_CrashNew.
	 */
	void CFM(float mul)
	{
		m_fCamFactorMul = mul;
	}

	void SD(boolean set)	// Show Debug
	{
		if(set)
			m_cDebugLabel.Show();
		else
			m_cDebugLabel.Hide();
	}

	/**
	 * Turns off debug display on every rider's motor, then sets it on rider id only. That rider's
	 * motor must be a MotorAI, or the cast throws.
	 */
	void SDAI(boolean set, int id)	// Show Debug
	{
		ArrayList rl = m_oRaceManager.GetRiders();
		Rider r = null;
		for(int i=0;i<rl.size();i++)
		{
			r = (Rider)rl.get(i);
			r.m_Motor.SD(false);
		}
		r = (Rider)rl.get(id);
		MotorAI ai = (MotorAI)r.m_Motor;
		ai.SD(set);
	}


	boolean HasRaceManager() 
	{
		return m_oRaceManager!=null;
	}


	/**
	 * Called by name through CallMethodIn from SetMode's net crash branch, and uses GameType's
	 * race manager rather than m_oRaceManager.
	 */
	public void ShowAnyOtherRider()
	{
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;	
		rm.ShowAnyOtherRider();
	}


	String GetCurrentCameraModeName()
	{
		switch(GetMode())
		{
		case CM_STADIUM_WALK: return Text.Get("&CameraName_StadiumWalk&");
		// During replay the two follow modes swap labels, which matches the replay order in
		// CAMERA_MODES_REPLAY. Modes without a case return "???".
		case CM_FOLLOW_PLAYER: if(!ReplayManager.IsPlayReplay()) return Text.Get("&CameraName_Follow&"); return Text.Get("&CameraName_FollowClose&");
		case CM_FOLLOW_PLAYER_NEW: if(!ReplayManager.IsPlayReplay()) return Text.Get("&CameraName_FollowClose&"); return Text.Get("&CameraName_Follow&");
		case CM_FPP_PLAYER: return Text.Get("&CameraName_FPP&");
		case CM_REPLAY: return Text.Get("&CameraName_Replay&");
		case CM_PRESTART: return Text.Get("&CameraName_Prestart&");
		case CM_PRESENTATION: return Text.Get("&CameraName_Presentation&");
		case CM_OVERHEAD: return Text.Get("&CameraName_Overhead&");
		case CM_CRASH_NEW: return Text.Get("&CameraName_Crash&");
		case CM_PLAYER_FINISH: return Text.Get("&CameraName_Finish&");
		}
		return "???";
	}







	// --------------------------------------------------------------
	// -- TOURNAMENT ENDING CEREMONY --

	int m_iCeremonyPhase = 0;
	/**
	 * The phase drift values grow by 0.02 per update and reset on each phase change. Example: over
	 * the 4 s introduction the camera moves 4 units and the FOV drops from 50 to 46.
	 */
	float m_fCeremonyTimer = 0;
	float m_fCeremonyFOVChange = 0;
	float m_fCeremonyPosChange = 0;
	Vector m_vCeremonyOrigin = new Vector();

	/**
	 * False when the scene's own PODIUM_MESH is reused. DestroyCeremony then only hides it instead
	 * of deleting it.
	 */
	boolean m_bDestroyPodium = true;

	MeshObject m_Podium = null;	
	MeshObject[] m_Winners = new MeshObject[3];
	MeshObject[] m_Cups = new MeshObject[3];
	MeshObject[] m_Heads = new MeshObject[3];
	/**
	 * Anim handles per winner. Entry 0 holds -1 until the introduction starts PreHop, which it
	 * does only while the entry is still -1.
	 */
	int[] m_iAnimIDs = new int[3];
	/**
	 * Indices 1 to 3 are the random idle choices for winners 1 and 2. The others match phase
	 * animations, which SetCeremonyPhase plays by literal name.
	 */
	String[] m_sAnimNames = new String[12];
	/**
	 * Per-winner counters of 0.02 s steps since the last random animation pick. Every phase change
	 * resets them.
	 */
	float[] m_fAntiFuckTimers = new float[3];
	boolean m_bCeremonyInitOk = false;

	int m_iPlayerID = -1;

	/**
	 * Per-phase shot layout, relative to m_vCeremonyOrigin: Dist adds to X, Height to Y and Right
	 * to Z. OffY raises the look-at above the origin, and Time is the phase length in seconds.
	 */
	float m_fCeremony_Int_Dist = 150;
	float m_fCeremony_Int_Height = 200;
	float m_fCeremony_Int_Right = 800;

	float m_fCeremony_Int_FOV = 50;
	float m_fCeremony_Int_OffY = 150;
	float m_fCeremony_Int_Time = 4.0f;

	float m_fCeremony_PH_Dist = -200;
	float m_fCeremony_PH_Height = 100;
	float m_fCeremony_PH_Right = 500;

	float m_fCeremony_PH_FOV = 50;
	float m_fCeremony_PH_OffY = 130;
	float m_fCeremony_PH_Time = 5.5f;

	float m_fCeremony_C_Dist = 50;
	float m_fCeremony_C_Height = 120;
	float m_fCeremony_C_Right = -400;
	float m_fCeremony_C_FOV = 60;
	float m_fCeremony_C_OffY = 200;
	float m_fCeremony_C_Time = 4.0f;

	float m_fCeremony_FW_Dist = 20;
	float m_fCeremony_FW_Height = 180;
	float m_fCeremony_FW_Right = 1000;
	float m_fCeremony_FW_FOV = 70;
	float m_fCeremony_FW_OffY = 250;

	/**
	 * Assumes the game type is a GameTournament with at least three final riders. Rider i goes to
	 * podium element PLACE(i+1), so list order decides who stands where.
	 */
	public void CreateCeremony()
	{
		m_sAnimNames[0] = "Idle";
		m_sAnimNames[1] = "Wave";
		m_sAnimNames[2] = "Bows";
		m_sAnimNames[3] = "Winner";
		m_sAnimNames[4] = "PreHop";
		m_sAnimNames[5] = "Hop";
		m_sAnimNames[6] = "CupsUp";
		m_sAnimNames[7] = "CupsUpB";
		m_sAnimNames[8] = "CupsUpC";
		m_sAnimNames[9] = "Fireworks";
		m_sAnimNames[10] = "FireworksB";
		m_sAnimNames[11] = "FireworksC";

		// The origin comes from PODIUM_MESH, else PODIUM, else the module centre. Only PODIUM_MESH
		// is reused as the podium itself; otherwise Podium.MSH is loaded at the origin.
		MeshObject m = (MeshObject)GetObjectByName("PODIUM_MESH");
		if (m==null) m = (MeshObject)GetObjectByName("PODIUM");
		if(m==null)
			m_vCeremonyOrigin.Set(SpeedwayModule.m_vSM_Center);
		else
			m.GetPosition(m_vCeremonyOrigin);

		m = (MeshObject)GetObjectByName("PODIUM_MESH");
		if (m!=null)
		{
			m_Podium = m;
			m.EnableRendering(true);
			m_bDestroyPodium = false;
		}
		else
		{
			m_bDestroyPodium = true;
			m_Podium = (MeshObject)CreateObjectNoInit("MeshObject");
			m_Podium.LoadMesh("Podium.MSH");
			m_Podium.InitObject();
			m_Podium.ActivateOnModule();
			m_Podium.SetPosition(m_vCeremonyOrigin);
			m_Podium.SetFlag(256);
			m_Podium.EnableRenderingShadows(true);
		}

		GameTournament tour = (GameTournament)GameType.GetInstance();
		ArrayList al = tour.GetFinalRiders();

		for(int i=0;i<3;i++)
		{
			m_Winners[i] = (MeshObject)CreateObjectNoInit("MeshObject");
			m_Winners[i].LoadMesh("new_Rider_podium.MSH");
			m_Winners[i].InitObject();
			m_Winners[i].ActivateOnModule();
			m_Winners[i].ClearFlag(4);
			m_Winners[i].SetFlag(4194304);
			m_Winners[i].SetFlag(256);
			m_Winners[i].EnableRenderingShadows(true);

			Rider r = (Rider)al.get(i);
			// The profile skin is applied first, then the name skin and the start-number skin are
			// layered over it, each suffixed with the start box prefix. Example: start index 3
			// gives "PLASTRON_3_" followed by that prefix.
			String sSkinN = r.m_Profile.m_sNameSkin;
			String sSkinNumber = "PLASTRON_"+r.m_iStartIndex;
			sSkinN+="_"+Rider.StartBoxIDToPrefix(r.m_iStartBox);
			sSkinNumber+="_"+Rider.StartBoxIDToPrefix(r.m_iStartBox);

			m_Winners[i].SetSkin(r.m_Profile.m_sSkin);
			m_Winners[i].SetSkinLeavePrevious(sSkinN);	
			m_Winners[i].SetSkinLeavePrevious(sSkinNumber);
		}
		
		for(int i=0;i<3;i++)
		{
			int id = m_Podium.GetElementID("PLACE"+(i+1));
			m_Podium.GetElementPos(id, vTemporary);			
			m_Winners[i].SetPosition(vTemporary);
		}

		for(int i=0;i<3;i++)
		{
			Rider r = (Rider)al.get(i);
			m_Heads[i] = (MeshObject)CreateObjectNoInit("MeshObject");
			m_Heads[i].LoadMesh(r.m_Profile.m_sHeadMesh);
			m_Heads[i].InitObject();
			m_Heads[i].ActivateOnModule();
			m_Heads[i].SetScale(0.8f,0.8f,0.8f);
			m_Heads[i].SetFlag(4194304);
			m_Heads[i].SetFlag(256);
			m_Heads[i].EnableRenderingShadows(true);

			m_Heads[i].ActivateOnModule();

			// Each head is parented to its winner's dhead bone, so it follows that body's
			// animation.
			int boneID = m_Winners[i].GetElementID("dhead");		
			m_Winners[i].AttachChild(m_Heads[i], boneID);
		}

		for(int i=0;i<3;i++)
		{
			m_Cups[i] = (MeshObject)CreateObjectNoInit("MeshObject");
			m_Cups[i].LoadMesh("cup1stmaster.msh");
			m_Cups[i].InitObject();
			m_Cups[i].ActivateOnModule();
			m_Cups[i].SetFlag(4194304);
			m_Cups[i].SetFlag(256);
			m_Cups[i].EnableRenderingShadows(true);

			// Cups point up, are flipped 180 degrees about Left, are attached to the dcup bone,
			// and stay hidden until the cups phase shows them.
			m_Cups[i].SetDir(Vector.Up);
			m_Cups[i].RotateLocal(Vector.Left, 180.0f);
			m_Cups[i].ActivateOnModule();
			m_Cups[i].SetScale(0.5f,0.5f,0.5f);

			int boneID = m_Winners[i].GetElementID("dcup");		
			m_Winners[i].AttachChild(m_Cups[i], boneID);		

			m_Cups[i].EnableRendering(false);
		}

		// One emitter per podium element FW0 to FW5, created switched off. SetCeremonyPhase turns
		// them on for the fireworks phase.
		for(int i=0; i<m_iCeremonyFXIDs.length; i++)
		{
			int id = m_Podium.GetElementID("FW"+i);
			m_Podium.GetElementPos(id, vTemporary);

			m_iCeremonyFXIDs[i] = FXCreateParticleEmiter(FXLoadEmiterDef("StadiumFW03_emiter.fx"), FXLoadParticleDef("StadiumFW03_particle.fx"), vTemporary, Vector.Up, null, -1);

			FXEnable(m_iCeremonyFXIDs[i], false);
			FXEnableGeneration(m_iCeremonyFXIDs[i], false);
		}

		for(int i=0;i<3;i++)
		{
			m_Winners[i].SetAnimMorphTime(0.4f);
			m_fAntiFuckTimers[i] = 0.0f;
		}

		// Winner 0 starts with no anim so the introduction can start PreHop. For winners 1 and 2,
		// a roll d above 66 picks index 2, 34 to 66 picks index 3, and anything lower picks index
		// 1.
		m_iAnimIDs[0] = -1;
		int d = GameObject.RandomInt(100);
		int id = 1;
		if(d>66)
			id = 2;
		else if(d>33)
			id = 3;
		m_iAnimIDs[1] = m_Winners[1].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);
		d = GameObject.RandomInt(100);
		id = 1;
		if(d>66)
			id = 2;
		else if(d>33)
			id = 3;
		m_iAnimIDs[2] = m_Winners[2].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);

		m_bCeremonyInitOk = true;

		SetCeremonyPhase(CP_INTRODUCTION);
	}

	/**
	 * Does nothing unless the ceremony was built. Effects are deleted first, and each cup and head
	 * is detached before its winner is deleted.
	 */
	public void DestroyCeremony()
	{
		if(!m_bCeremonyInitOk)
			return;

		for(int i=0; i<m_iCeremonyFXIDs.length; i++)
		{
			if(m_iCeremonyFXIDs[i]!=-1)
			{
				FXDelete(m_iCeremonyFXIDs[i]);
				m_iCeremonyFXIDs[i]=-1;
			}
		}



		for(int i=0;i<3;i++)
		{
			m_Winners[i].DetachChild(m_Cups[i]);
			m_Cups[i].DeactivateOnModule();
			m_Cups[i].delete();
			m_Winners[i].DetachChild(m_Heads[i]);
			m_Heads[i].DeactivateOnModule();
			m_Heads[i].delete();
			m_Winners[i].DeactivateOnModule();
			m_Winners[i].delete();
		}
		// A podium created here is deleted, while a reused scene podium is only hidden. Both paths
		// drop the reference.
		if(m_bDestroyPodium)
		{
			m_Podium.DeactivateOnModule();
			m_Podium.delete();
			m_Podium = null;
		}
		else
		{
			m_Podium.EnableRendering(false);
			m_Podium = null;
		}

		m_bCeremonyInitOk = false;
	}

	/**
	 * Every phase starts with zero drift, cleared pick timers and a flash direction of -1, so a
	 * flash raised at the end of the previous phase fades out.
	 */
	public void SetCeremonyPhase(int phase)
	{
		m_fCeremonyTimer = 0.0f;
		m_fCeremonyFOVChange = 0.0f;
		m_fCeremonyPosChange = 0.0f;
		m_iCeremonyPhase = phase;
		m_fFlashDir = -1.0f;

		for(int i=0;i<3;i++)
		{
			m_fAntiFuckTimers[i] = 0.0f;
		}

		// Only winner 0 changes animation for the hop. Winners 1 and 2 keep their random idles,
		// which CM_Ceremony keeps refreshing.
		if( phase == CP_PODIUM_HOP )
		{
			m_Winners[0].StopAnim(m_iAnimIDs[0]);
			m_iAnimIDs[0] = m_Winners[0].PlayAnim("dummy_przechyl", "Hop", 1);
		}
		else
		if( phase == CP_CUPS )
		{
			// From the cups phase on, all three cups are shown and every winner plays its own cups
			// animation.
			for(int i=0;i<3;i++)
			{
				m_Winners[i].StopAnim(m_iAnimIDs[i]);
				m_Cups[i].EnableRendering(true);
			}

			m_iAnimIDs[0] = m_Winners[0].PlayAnim("dummy_przechyl", "CupsUp", 1);
			m_iAnimIDs[1] = m_Winners[1].PlayAnim("dummy_przechyl", "CupsUpB", 1);
			m_iAnimIDs[2] = m_Winners[2].PlayAnim("dummy_przechyl", "CupsUpC", 1);
		}
		else
		if( phase == CP_FIREWORKS )
		{
			for(int i=0;i<3;i++)
			{
				m_Winners[i].StopAnim(m_iAnimIDs[i]);
				m_Cups[i].EnableRendering(true);
			}

			m_Winners[0].PlayAnim("dummy_przechyl", "Fireworks", 100);
			m_Winners[1].PlayAnim("dummy_przechyl", "FireworksB", 100);
			m_Winners[2].PlayAnim("dummy_przechyl", "FireworksC", 100);

			// All six firework emitters start here, and they run until DestroyCeremony deletes
			// them.
			for(int i=0; i<m_iCeremonyFXIDs.length; i++)
			{
				FXEnable(m_iCeremonyFXIDs[i], true);
				FXEnableGeneration(m_iCeremonyFXIDs[i], true);
			}
		}
	}	

	/**
	 * Phases run in order: introduction 4 s, podium hop 5.5 s, cups 4 s, then fireworks until the
	 * mode changes. Each update the active phase builds a target position in vTemporary2 and a
	 * look-at in vTemporary3, and the camera snaps to them.
	 */
	public void CM_Ceremony()
	{
		boolean bActualize = false;
		float fStep = 0.02f;
		switch( m_iCeremonyPhase )
		{
		case CP_INTRODUCTION:
		{

			m_fCeremonyPosChange += fStep;
			m_fCeremonyFOVChange -= fStep;

			vTemporary2.Set(m_vCeremonyOrigin);
			vTemporary2.fX += m_fCeremony_Int_Dist+m_fCeremonyPosChange;
			vTemporary2.fY += m_fCeremony_Int_Height;
			vTemporary2.fZ += m_fCeremony_Int_Right;
			
			vTemporary3.Set(m_vCeremonyOrigin);
			vTemporary3.fY += m_fCeremony_Int_OffY;
				
			m_Camera.SetTargetFOV(m_fCeremony_Int_FOV+m_fCeremonyFOVChange);			

			bActualize = true;	


			// After two steps (above 0.02 s) winner 0 starts PreHop, once, while its handle is
			// still -1.
			if(m_fAntiFuckTimers[0]>0.02f)
			{
				if(m_iAnimIDs[0]==-1)
					m_iAnimIDs[0] = m_Winners[0].PlayAnim("dummy_przechyl", "PreHop", 1);
			}
			else
				m_fAntiFuckTimers[0]+=fStep;

			// Winners 1 and 2 get a fresh random idle only after more than 1 s and once the
			// current animation has finished; the counter restarts at each pick.
			if(m_fAntiFuckTimers[1]>1.0f)
			{
				if(!m_Winners[1].IsPlaying(m_iAnimIDs[1]))
				{
					int d = GameObject.RandomInt(100);
					int id = 1;
					if(d>66)
						id = 2;
					else if(d>33)
						id = 3;
					m_iAnimIDs[1] = m_Winners[1].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);
					m_fAntiFuckTimers[1] = 0.0f;
				}
			}
			else
				m_fAntiFuckTimers[1]+=fStep;

			if(m_fAntiFuckTimers[2]>1.0f)
			{
				if(!m_Winners[2].IsPlaying(m_iAnimIDs[2]))
				{
					int d = GameObject.RandomInt(100);
					int id = 1;
					if(d>66)
						id = 2;
					else if(d>33)
						id = 3;
					m_iAnimIDs[2] = m_Winners[2].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);
					m_fAntiFuckTimers[2] = 0.0f;
				}
			}
			else
				m_fAntiFuckTimers[2]+=fStep;

			// The phase switch resets m_fCeremonyTimer to 0, so on the switching step the flash
			// test below stays false and the new phase keeps direction -1.
			m_fCeremonyTimer += fStep;
			if(m_fCeremonyTimer>=m_fCeremony_Int_Time)
				SetCeremonyPhase(CP_PODIUM_HOP);

			// The flash starts rising m_fFlashTime (0.25 s) before the phase ends. Each step adds
			// 0.02*4*1.1 = 0.088, so it reaches 1 in about 12 of the 12.5 steps.
			if(m_fCeremonyTimer>=m_fCeremony_Int_Time-m_fFlashTime)
				m_fFlashDir = 1.0f;
			
		}break;
		case CP_PODIUM_HOP:
		{
			m_fCeremonyPosChange += fStep;
			m_fCeremonyFOVChange -= fStep;

			vTemporary2.Set(m_vCeremonyOrigin);
			vTemporary2.fX += m_fCeremony_PH_Dist;
			vTemporary2.fY += m_fCeremony_PH_Height+m_fCeremonyPosChange;
			vTemporary2.fZ += m_fCeremony_PH_Right;
			
			vTemporary3.Set(m_vCeremonyOrigin);
			vTemporary3.fY += m_fCeremony_PH_OffY;
				
			m_Camera.SetTargetFOV(m_fCeremony_PH_FOV+m_fCeremonyFOVChange);			

			bActualize = true;


			if(m_fAntiFuckTimers[1]>1.0f)
			{
				if(!m_Winners[1].IsPlaying(m_iAnimIDs[1]))
				{
					int d = GameObject.RandomInt(100);
					int id = 1;
					if(d>66)
						id = 2;
					else if(d>33)
						id = 3;
					m_iAnimIDs[1] = m_Winners[1].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);
					m_fAntiFuckTimers[1] = 0.0f;
				}
			}
			else
				m_fAntiFuckTimers[1]+=fStep;

			if(m_fAntiFuckTimers[2]>1.0f)
			{
				if(!m_Winners[2].IsPlaying(m_iAnimIDs[2]))
				{
					int d = GameObject.RandomInt(100);
					int id = 1;
					if(d>66)
						id = 2;
					else if(d>33)
						id = 3;
					m_iAnimIDs[2] = m_Winners[2].PlayAnim("dummy_przechyl", m_sAnimNames[id], 1);
					m_fAntiFuckTimers[2] = 0.0f;
				}
			}
			else
				m_fAntiFuckTimers[2]+=fStep;

			m_fCeremonyTimer += fStep;

			if(m_fCeremonyTimer>=m_fCeremony_PH_Time-m_fFlashTime)
				m_fFlashDir = 1.0f;

			if(m_fCeremonyTimer>=m_fCeremony_PH_Time)
				SetCeremonyPhase(CP_CUPS);

		}break;
		case CP_CUPS:
		{
			m_fCeremonyPosChange += fStep;
			m_fCeremonyFOVChange -= fStep;

			vTemporary2.Set(m_vCeremonyOrigin);
			vTemporary2.fX += m_fCeremony_C_Dist;
			vTemporary2.fY += m_fCeremony_C_Height;
			vTemporary2.fZ += m_fCeremony_C_Right+m_fCeremonyPosChange;
			
			vTemporary3.Set(m_vCeremonyOrigin);
			vTemporary3.fY += m_fCeremony_C_OffY;
				
			m_Camera.SetTargetFOV(m_fCeremony_C_FOV+m_fCeremonyFOVChange);

			bActualize = true;
			
			m_fCeremonyTimer += fStep;

			if(m_fCeremonyTimer>=m_fCeremony_C_Time-m_fFlashTime)
				m_fFlashDir = 1.0f;

			if(m_fCeremonyTimer>=m_fCeremony_C_Time)
				SetCeremonyPhase(CP_FIREWORKS);

		}break;
		case CP_FIREWORKS:
		{
			// The fireworks phase has no timer and no drift; it holds this fixed shot.
			vTemporary2.Set(m_vCeremonyOrigin);
			vTemporary2.fX += m_fCeremony_FW_Dist;
			vTemporary2.fY += m_fCeremony_FW_Height;
			vTemporary2.fZ += m_fCeremony_FW_Right;			
			vTemporary3.Set(m_vCeremonyOrigin);
			vTemporary3.fY += m_fCeremony_FW_OffY;				
			m_Camera.SetTargetFOV(m_fCeremony_FW_FOV);
			bActualize = true;			
		}break;
		}

		// These calls apply whatever the phase left in the scratch vectors, with a fixed world up
		// and depth of field turned off.
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetLookAt(vTemporary3);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();

		if(bActualize)
			m_Camera.Actualize(true);




		// Direction -1 lowers the flash and +1 raises it. The value is clamped to 0..1 before it
		// is handed to the ceremony overlay.
		m_fFlash += fStep*m_fFlashDir*(1.0f/m_fFlashTime)*1.1f;
		if(m_fFlash>1.0f) m_fFlash=1.0f;
		if(m_fFlash<0) m_fFlash=0;

		m_oCeremony.SetFlashAmount(m_fFlash);
	}

	int[] m_iCeremonyFXIDs = new int[6];
	TournamentCeremony  m_oCeremony = null;
	float m_fFlash = 0;
	float m_fFlashDir = 0;
	float m_fFlashTime = 0.25f;



	// --------------------------------------------------------------
	// -- "OSCILLATOR" --

	float m_fWiggleTimeX = 0.0f;
	/**
	 * Each axis has its own speed, amplitude and phase. Because the speeds differ, the three sine
	 * offsets drift in and out of step.
	 */
	float m_fWiggleSpeedX = 1.0f;
	float m_fWiggleAmpX = 3.0f;

	float m_fWiggleTimeY = 0.0f;
	float m_fWiggleSpeedY = 0.8f;
	float m_fWiggleAmpY = 3.0f;
	float m_fWigglePhaseY = 0.8f;

	float m_fWiggleTimeZ = 0.0f;
	float m_fWiggleSpeedZ = 1.2f;
	float m_fWiggleAmpZ = 3.0f;
	float m_fWigglePhaseZ = 2.1f;



	Vector m_vWiggleOffset = new Vector();

	void UpdateWiggler()
	{
		float fStep = 0.02f;
		// Each step advances X time by 0.02*1.0. Example: after 50 steps X time is 1.0, giving
		// sin(1)*3, about 2.52; Y starts at sin(0.8)*3, about 2.15.
		m_fWiggleTimeX += fStep*m_fWiggleSpeedX; m_vWiggleOffset.fX = (float)Math.sin(m_fWiggleTimeX)*m_fWiggleAmpX;
		m_fWiggleTimeY += fStep*m_fWiggleSpeedY; m_vWiggleOffset.fY = (float)Math.sin(m_fWiggleTimeY+m_fWigglePhaseY)*m_fWiggleAmpY;
		m_fWiggleTimeZ += fStep*m_fWiggleSpeedZ; m_vWiggleOffset.fZ = (float)Math.sin(m_fWiggleTimeZ+m_fWigglePhaseZ)*m_fWiggleAmpZ;
	}



	// --------------------------------------------------------------
	// -- STADIUM WALK CAMERA --

	void CM_StadiumWalk()
	{
		// While m_bLockStadiumWalk is set the camera holds its current shot. Otherwise each time
		// the timer expires it snaps to the current walk point, then drifts toward a shifted
		// look-at before picking the next point.
		if(!m_bLockStadiumWalk)
		{
			if(m_fTimer<=0.0f)
			{
						   
				// Each shot is held for 3 to 6 s.
				m_fTimer = 3.0f + RandomFloat(0,3);

				m_Camera.SetTargetFOV(60);
								
				// Pair i sits at CP_WALK_FIRST + 2i and its target at +1. Example: with
				// CP_WALK_FIRST 4, point 2 uses indices 8 and 9.
				m_Camera.SetTargetPos(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2));		

				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
												  

				m_Camera.SetTargetLookAt(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2+1));
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));

				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();			

				{
					m_Camera.Actualize(true);
				}


				// losuj celownik		  
				m_Camera.SetSpeed(0.1f);
				// After the snap the camera slows to 0.1 and gets a look-at up to 400 units off
				// the target on X and Z, plus an FOV of 40 to 80, so it slowly pans during the
				// hold.
				vTemporary.Set(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2+1));	  
				vTemporary.fX += RandomFloat(-400,400);				
				vTemporary.fZ += RandomFloat(-400,400);
				m_Camera.SetTargetLookAt(vTemporary);

				m_Camera.SetTargetFOV(60+RandomFloat(-20,20));					

				// The next walk point differs from the current one whenever another is available.
				// For the listed game types, a re-roll that lands on the last point keeps the loop going.
				int iWP = RandomInt(m_iWalkPointCount);				 
				// iOthers counts the points the loop may pick. Example: with 5 points and current
				// point 1 in a listed game type, the current and last points are excluded, leaving
				// 3. With only 1 point it is 0, the loop is skipped and the same point repeats.
				int iOthers = ((GameType.ms_GameType==GameType.GT_TRAINING || GameType.ms_GameType==GameType.GT_SINGLE_RACE || GameType.ms_GameType==GameType.GT_TIME_TRIAL || GameType.ms_GameType==GameType.GT_TOP_RACE)
						&& m_iStadiumWalkPoint<m_iWalkPointCount-1) ? m_iWalkPointCount-2 : m_iWalkPointCount-1;
				while(iWP==m_iStadiumWalkPoint && iOthers>0)
				{
					iWP = RandomInt(m_iWalkPointCount);		
					if((GameType.ms_GameType==GameType.GT_TRAINING || GameType.ms_GameType==GameType.GT_SINGLE_RACE 
							|| GameType.ms_GameType==GameType.GT_TIME_TRIAL || GameType.ms_GameType==GameType.GT_TOP_RACE) && iWP==m_iWalkPointCount-1)
								iWP=m_iStadiumWalkPoint;
				}
				m_iStadiumWalkPoint = iWP;					
			}
		}
	}

	void CM_RaceEnded()
	{
		// The shot is set from the start machine: 1600 units along its left, 1000 forward and 300
		// up, looking at a point 1200 above it. There is no snap, so the camera glides there at
		// speed 1.0.
		m_oRaceManager.m_oStartMachine.GetPosition(vTemporary);
		m_oRaceManager.m_oStartMachine.GetLeftVector(vTemporary2);
		m_oRaceManager.m_oStartMachine.GetForwardVector(vTemporarySpd);

		vTemporary3.Set(vTemporary);
		vTemporary2.Mul(1600.0f);
		vTemporary3.Add(vTemporary2);
		vTemporarySpd.Mul(1000.0f);
		vTemporary3.Add(vTemporarySpd);
		vTemporary3.Add(Vector.GiveTemp(0,300,0));
		m_Camera.SetTargetPos(vTemporary3);
						 
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));

		vTemporary3.Set(vTemporary);
		vTemporary3.Add(Vector.GiveTemp(0,1200,0));
		m_Camera.SetTargetLookAt(vTemporary3);	

		m_Camera.SetSpeed(1.0f);

		m_Camera.SetTargetFOV(60);

		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
	}

	// Kamera statyczna patrzaca z gory.
	void CM_Overhead()
	{

		// The camera's position is fixed at the overhead point and snaps every update; only the
		// look-at follows the camera rider.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{
				// A physical motor is read from its ODE body; otherwise the actor position is
				// used.
				if(Motor.m_bIsPhysical)
					Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary3);
				else Motor.GetPosition(vTemporary3);
		
				m_Camera.SetSpeed(5.0f);	
				m_Camera.SetTargetFOV(m_fOverheadFOV);		
				m_Camera.SetTargetPos(GetPoint(CP_OVERHEAD));

				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				m_Camera.SetTargetLookAt(vTemporary3);
				m_Camera.Actualize(true);

				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();
			}
			else
			{		
				LogR("CamMgr(OVERHEAD) - no current motor");
			}
		}			
		else
		{
			LogR("CamMgr(OVERHEAD) - no current rider");
		}	
	}

	/**
	 * Chase camera using the second tuning set. It builds a horizontal direction from the motor's
	 * forward vector mixed with its velocity, and places the camera along that direction by a
	 * speed-dependent distance and height.
	 */
	void CM_FollowPlayer()
	{
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{

			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{
				// Velocity comes from the ODE body in live play. In replay it is the rider's
				// scalar speed laid on X, so only its length matters. For a net MotorDummy it
				// comes from the relay's direction and speed.
				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				{
					Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);
				}
				else
				{
					if( ReplayManager.IsPlayReplay() )
						vTemporarySpd.Set(CurrentRider.GetSpeed(),0,0);
					else if(Motor instanceof MotorDummy)
					{
						if(CurrentRider.m_oNetRelay!=null)
						{
							vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
							vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
						}
					}	
					else
						vTemporarySpd.Set(0,0,0);
				}

				vTemporarySpd.fY=0;

				float fCamFactor = 0.0f;
				// Only horizontal speed above the threshold bends the view. Example: 800 gives
				// (800-500)/500 = 0.6, times the 0.5 multiplier, so 0.3 of the speed direction is
				// added to the forward vector.
				if(vTemporarySpd.Len()>m_fCamFactorThreshold2)
				{
					fCamFactor = ((vTemporarySpd.Len()-m_fCamFactorThreshold2)/m_fCamFactorThreshold2);
				}
				else
					fCamFactor = 0.0f;
								
				// The factor 0.036 turns frame velocity into the km/h scale of the min and max
				// settings. Example: 2000 becomes 72 km/h.
				float fSpeedKMH = (Motor.GetFrameLinearVel()*0.036f);

				// zdecyduj o ofsecie | i|
				float fSpeedMul = (fSpeedKMH-m_fMinMotorSpeed2)/(m_fMaxMotorSpeed2-m_fMinMotorSpeed2);
				// Speed mul is clamped at 0 from below only. Above the max speed it passes 1 and
				// keeps stretching distance, height and FOV.
				if(fSpeedMul<0) fSpeedMul=0;
			
				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
					Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
				else
					Motor.GetForwardVector(vTemporary);

				vTemporary.fY=0;
				vTemporary.Normalize();

				vTemporarySpd.Normalize();
				vTemporarySpd.Mul(fCamFactor*m_fCamFactorMul2);

				// add vector of speed direction
				vTemporary.Add(vTemporarySpd);
				vTemporary.Normalize();

				// and finally if he is looking back, go with offset==negative
				if(!Motor.m_bIsLookingBack || m_oRaceManager.m_StarterMan.m_bShow) 
					vTemporary.Negate();

				// This mode reads the actorMotor position, while the new follow mode reads the ODE
				// body position when live.
				Motor.actorMotor.GetPosition(vTemporary2);

				vTemporary3.Set(vTemporary);
				vTemporary3.Mul(m_fFollow2Dist+m_fMotorSpeedDistanceChange2*fSpeedMul);						   			 				
				vTemporary3.Add(Vector.Up.MulStatic(m_fFollow2Up-(m_fMotorSpeedHeightChange2*fSpeedMul)));
				vTemporary2.Add(vTemporary3);
									
				m_Camera.SetSpeed(m_fFollowNewSpeed2);																	
																	  
				// target dir !
				m_Camera.SetTargetDir(vTemporary);
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				m_Camera.SetTargetPos(vTemporary2);
				m_Camera.SetTargetFOV(m_fFollow2FOVStart+fSpeedMul*m_fMotorSpeedFOVChange2);
				
				// While the rider looks back, the camera glides with Actualize(false) on every
				// update. After that it keeps doing so for 0.1 s, counted with the real
				// GetTimeDelta rather than the fixed 0.02 step.
				if(Motor.m_bIsLookingBack && !m_oRaceManager.m_StarterMan.m_bShow)
				{
					m_Camera.Actualize(false);
					m_fLookBackTimer = 0.1f;
				}
				else if(m_fLookBackTimer>0)
				{
					m_Camera.Actualize(false);
					m_fLookBackTimer-=GetTimeDelta();
				}

				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();

				// A fall hands over to the crash camera.
				if(Motor.bFallen)
				{
					SetMode(CM_CRASH_NEW);
				}
			}		
		}
	}

	/**
	 * Same method as CM_FollowPlayer, but with the first tuning set, which Init refreshes, fixed
	 * bases of 580 distance, 175 height and 60 FOV, and the body position in live play.
	 */
	void CM_FollowPlayerNew()
	{
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{
				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				{
					Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);
				}
				else
				{
					if( ReplayManager.IsPlayReplay() )
						vTemporarySpd.Set(CurrentRider.GetSpeed(),0,0);
					else if(Motor instanceof MotorDummy)
					{
						if(CurrentRider.m_oNetRelay!=null)
						{
							vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
							vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
						}
					}	
					else
						vTemporarySpd.Set(0,0,0);
				}

				vTemporarySpd.fY=0;

				float fCamFactor = 0.0f;
				if(vTemporarySpd.Len()>m_fCamFactorThreshold)
				{
					fCamFactor = ((vTemporarySpd.Len()-m_fCamFactorThreshold)/m_fCamFactorThreshold);
				}
				else
					fCamFactor = 0.0f;
								
				float fSpeedKMH = (Motor.GetFrameLinearVel()*0.036f);

				// zdecyduj o ofsecie | i|
				float fSpeedMul = (fSpeedKMH-m_fMinMotorSpeed)/(m_fMaxMotorSpeed-m_fMinMotorSpeed);
				if(fSpeedMul<0) fSpeedMul=0;
			
				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
					Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
				else
					Motor.GetForwardVector(vTemporary);

				vTemporary.fY=0;
				vTemporary.Normalize();

				vTemporarySpd.Normalize();
				vTemporarySpd.Mul(fCamFactor*m_fCamFactorMul);

				// add vector of speed direction
				vTemporary.Add(vTemporarySpd);
				vTemporary.Normalize();

				// and finally if he is looking back, go with offset==negative
				if(!Motor.m_bIsLookingBack || m_oRaceManager.m_StarterMan.m_bShow) 
					vTemporary.Negate();

				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
					Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary2);
				else
					Motor.GetPosition(vTemporary2);

				vTemporary3.Set(vTemporary);
				// Example at mul 0.5 with the defaults: 580 - 400 = 180 along the direction and
				// 175 - 20 = 155 up.
				vTemporary3.Mul(580+m_fMotorSpeedDistanceChange*fSpeedMul);						   			 				
				vTemporary3.Add(Vector.Up.MulStatic(175-(m_fMotorSpeedHeightChange*fSpeedMul)));
				vTemporary2.Add(vTemporary3);
									
				m_Camera.SetSpeed(m_fFollowNewSpeed);																	
																	  
				// target dir !
				m_Camera.SetTargetDir(vTemporary);
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				m_Camera.SetTargetPos(vTemporary2);
				m_Camera.SetTargetFOV(60+fSpeedMul*m_fMotorSpeedFOVChange);
				
				if(Motor.m_bIsLookingBack && !m_oRaceManager.m_StarterMan.m_bShow)
				{
					m_Camera.Actualize(false);
					m_fLookBackTimer = 0.1f;
				}
				else if(m_fLookBackTimer>0)
				{
					m_Camera.Actualize(false);
					m_fLookBackTimer-=GetTimeDelta();
				}

				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();
				if(Motor.bFallen)
				{
					SetMode(CM_CRASH_NEW);
				}
			}		
		}
	}



	// --------------------------------------------------------------
	// -- FP PLAYER --

	float m_fWheelieOffsetY = 60;

	/**
	 * Builds a first-person shot. It offsets the motor position along the chosen direction, up and
	 * by the model offsets, takes its up vector from the motor so the view rolls with the bike,
	 * and snaps every update. Unlike the follow modes, the motor is not checked for null here.
	 */
	void CM_FPP_Player()
	{
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{	
			MotorBase Motor = CurrentRider.GetMotor();


			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);
			else
				vTemporarySpd.Set(0,0,0);

			vTemporarySpd.fY=0;

			float fCamFactor = 0.0f;
			// The threshold here is 1000 and the factor is halved. Example: a horizontal speed of
			// 1600 gives (600/1000)*0.5 = 0.3.
			if(vTemporarySpd.Len()>1000)
				fCamFactor = ((vTemporarySpd.Len()-1000)/1000)*0.5f;
			else
				fCamFactor = 0.0f;

			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
			else
				Motor.GetForwardVector(vTemporary);
			vTemporary.fY=0;
			vTemporary.Normalize();

			vTemporarySpd.Normalize();
			vTemporarySpd.Mul(fCamFactor);

			// add vector of speed direction
			vTemporary.Add(vTemporarySpd);
			vTemporary.Normalize();

			// and finally if he is looking back, go with offset==negative
			if(!Motor.m_bIsLookingBack || m_oRaceManager.m_StarterMan.m_bShow) 
				vTemporary.Negate();


			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
			{			  
				Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary2);
			}
			else
                Motor.GetPosition(vTemporary2);


			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				vTemporary2.Add(vTemporary.MulStatic(m_fFPPCameraOffsetForward));
			else 
				vTemporary2.Add(vTemporary.MulStatic(m_fFPPCameraOffsetForwardReplay));

			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				vTemporary2.Add(Vector.GiveTemp(0, m_fFPPCameraOffsetUpward, 0));
			else 
				vTemporary2.Add(Vector.GiveTemp(0, m_fFPPCameraOffsetUpwardReplay, 0));

			// plus slight lookdown
			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				vTemporary.fY -= m_fFPPCameraLookDown;
			else 
				vTemporary.fY -= m_fFPPCameraLookDownReplay;
			
			// Renormalized after the look-down change, so the tilt alters only the direction.
			vTemporary.Normalize();
			m_Camera.SetTargetDir(vTemporary);

			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				Motor.ODE_BodyGetUpVector(Motor.bodyFrame, m_vTemp);
			else
				Motor.GetUpVector(m_vTemp); // feed this up vector to camera!

			m_Camera.SetTargetUp(m_vTemp);

			if((!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporarySpd);
			else
				Motor.GetForwardVector(vTemporarySpd);

			// offset po offsetach
			vTemporary2.Add(vTemporarySpd.MulStatic(-Motor.m_fModelForwardOffset));
			// The model offsets move the eye back along the motor's forward vector by
			// m_fModelForwardOffset and up by m_fModelUpwardOffset.
			vTemporary2.fY += Motor.m_fModelUpwardOffset;

			// raise the camera while the motor does a wheelie
			if(Motor.IsWheelieNow())
			{
				// The wheelie lift rises linearly to m_fWheelieOffsetY at half the wheelie time,
				// then falls back. Example with a time of 2 and offset 60: a timer of 0.5 gives
				// 30, 1.0 gives 60 and 1.5 gives 30.
				if(Motor.m_fWheelieTimer > 0.5f*SpeedwaySettings.m_fWheelieTime)
					vTemporary2.fY += m_fWheelieOffsetY * (SpeedwaySettings.m_fWheelieTime-Motor.m_fWheelieTimer)/(0.5f*SpeedwaySettings.m_fWheelieTime);
				else
					vTemporary2.fY += m_fWheelieOffsetY * (Motor.m_fWheelieTimer)/(0.5f*SpeedwaySettings.m_fWheelieTime);
			}

			m_Camera.SetTargetPos(vTemporary2);
			m_Camera.Actualize(true);
			

			m_Camera.SetTargetFOV(m_fFPPCameraFOV);		
			m_Camera.SetSpeed(20.0f);	
			 
			m_Camera.SetTargetDOFPower(0.0f);
			m_Camera.ClearDoF();
			
			Motor.actorRider.AdjustExtentsToAllElements(false, false);

			// A fall hands over to the crash camera, as in the follow modes.
			if(Motor.bFallen)
			{
				SetMode(CM_CRASH_NEW);
			}
		}
	}

	// --------------------------------------------------------------
	// -- (THEORETICALLY) REPLAY CAM --

	void CM_Replay()
	{	
		// This is the only mode routine here that checks m_oRaceManager for null.
		if(m_oRaceManager==null) return;

		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if(CurrentRider!=null)
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{
				// The fixed-point index is saved before GetClosestFixedPoint updates it, so a
				// change of nearest point can be detected below.
				int iFP = m_iCurrentFP;

				Motor.actorRider.GetPosition(vTemporary3);
				vTemporary2.Set(GetClosestFixedPoint(vTemporary3));

				m_Camera.SetSpeed(m_fReplayCamSpeed);
				m_Camera.SetTargetPos(vTemporary2);

				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				// The camera looks 120 units above the rider from the nearest fixed point.
				m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(0,120,0)));	
				// the closest fixed point has changed
				if(iFP!=m_iCurrentFP)
					m_Camera.Actualize(false);

				// The range is measured from the fixed point to the rider. Example: 2000 units
				// gives FOV 65 - 2000/80 = 40, so far riders are zoomed in.
				vTemporary3.Sub(vTemporary2);
				float fRange = vTemporary3.Len();


				float fFOV = m_fMaxFOV - (fRange/m_fFOVRangeFactor);
				if(fFOV<m_fMinFOV)
					fFOV = m_fMinFOV;
				if(fFOV>m_fMaxFOV)
					fFOV = m_fMaxFOV;
				m_Camera.SetTargetFOV(fFOV);
		
				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();

				// With forced actualize during playback the camera snaps every update, so the
				// glide after a fixed-point change shows only when the flag is off.
				if(m_fReplayForceActualize && ReplayManager.IsPlayReplay() )
					m_Camera.Actualize(true);
			}
			else
			{		
				LogR("CamMgr(REPLAY) - no current motor");
			}
		}			
		else
		{
			LogR("CamMgr(REPLAY) - no current rider");
		}	 	
	}

	// --------------------------------------------------------------
	// -- PLAYER FINISH CAM --

	float m_fPlayerFinishOffsetX = 150;
	float m_fPlayerFinishOffsetY = 60;
	float m_fPlayerFinishLookAtOffsetY = 50;
	float m_fPlayerFinishFOV = 100;
	float m_fPlayerFinishSpeed = 50;
	boolean m_bPlayerFinishActualize = false;
	float m_fPlayerFinishSwitchTime = 6.0f;

	/**
	 * Places the camera 150 units ahead of the motor along its forward vector and 60 up, looking
	 * back at a point 50 above the motor. Depth of field is focused at that 150-unit offset.
	 */
	void CM_PlayerFinish()
	{	
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{	
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{
				if(Motor.m_bIsPhysical)
					Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary3);
				else Motor.actorMotor.GetPosition(vTemporary3);

				m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(0,m_fPlayerFinishLookAtOffsetY,0)));

				Motor.GetForwardVector(vTemporary2);
				vTemporary3.Add(vTemporary2.MulStatic(m_fPlayerFinishOffsetX));
				vTemporary3.Add(Vector.GiveTemp(0,m_fPlayerFinishOffsetY,0));
				m_Camera.SetSpeed(m_fPlayerFinishSpeed);	
				m_Camera.SetTargetPos(vTemporary3);

				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				if(m_bPlayerFinishActualize)
					m_Camera.Actualize(true);


				m_Camera.SetTargetFOV(m_fPlayerFinishFOV);

				m_Camera.SetTargetDOFPower(1.0f);		
				m_Camera.SetTargetDOFDistance(m_fPlayerFinishOffsetX);

				// Hands over to CM_REPLAY once the motor drops below 5 km/h.
				if(Motor.GetFrameLinearVelKMH()<5.0f) SetMode(CM_REPLAY);						
			}
			else
			{		
				LogR("CamMgr(REPLAY) - no current motor");
			}
		}			
		else
		{
			LogR("CamMgr(REPLAY) - no current rider");
		}
	
		// The 6 s timeout applies only if the speed check above has not already switched mode.
		if(m_iMode==CM_PLAYER_FINISH && m_fTimer<=0.0f) SetMode(CM_REPLAY);
	}	

	// --------------------------------------------------------------
	// -- PRESENTATION CAM --

	float m_fPPFOV = 60;

	float m_fPP_Far_Dist = 3000;
	float m_fPP_Far_Height = 200;	
	float m_fPP_Far_FOV = 20;	
	float m_fPP_Far_OffsetY = 0;

	float m_fPP_Close_Dist = -1000;
	float m_fPP_Close_Height = 600;	
	float m_fPP_Close_Right = -1000;
	float m_fPP_Close_FOV = 40;	
	float m_fPP_Close_OffsetY = 0;

	Rider m_PP_Rider = null;
	float m_fPP_Rider_Dist = -150;
	float m_fPP_Rider_Height = 50;	
	float m_fPP_Rider_Right = -400;
	float m_fPP_Rider_OffsetY = 60;
	float m_fPP_Rider_FOV = 30;

	float m_fPP_Girl_Dist = -100;
	float m_fPP_Girl_Height = 130;	
	float m_fPP_Girl_Right = 80;
	float m_fPP_Girl_OffsetY = 20;
	float m_fPP_Girl_FOV = 70;
	float m_fPP_Girl_FOV2 = 50;
	float m_fPP_Girl_Blend = 0;

	void CM_Presentation()
	{ 
		// Uses GameType.ms_StartMachine rather than the race manager's. The shot sits 3000 units
		// along X and 200 up, looking at the machine through an FOV of 20.
		vTemporary2.Set(GameType.ms_StartMachine.GetPositionVectorVolatile());
		vTemporary2.Add( Vector.GiveTemp(m_fPP_Far_Dist, m_fPP_Far_Height, 0) );

		vTemporary3.Set(GameType.ms_StartMachine.GetPositionVectorVolatile());
		vTemporary3.fY += m_fPP_Far_OffsetY;

		m_Camera.SetTargetFOV(m_fPP_Far_FOV);

		// update wiggler
		UpdateWiggler();		

		// The wiggle offset is added after the base position, so the far shot sways by up to 3
		// units on each axis.
		vTemporary2.Add(m_vWiggleOffset);

		m_Camera.SetSpeed(m_fPPCamSpeed);
		m_Camera.SetTargetPos(vTemporary2);

		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));

		m_Camera.SetTargetLookAt(vTemporary3);

		m_Camera.Actualize(true);

		m_Camera.SetTargetDOFPower(0.0f);
		m_Camera.ClearDoF();

		// SetMode loaded 8 s on entry, so this exits to CM_PRESTART after 400 updates.
		if(m_fTimer<=0.0f)
			SetMode(CM_PRESTART);
	}

	// --------------------------------------------------------------
	// -- PRESTART (RIDERS LINED UP) CAM --


	void CM_Prestart()
	{  
		// Steps through the four offset shots around the camera rider, one every 2 s. After the
		// last shot it hands over to the race camera, about 8 s in all.
		if(m_fTimer<=0)
		{	m_fTimer = m_fPSPChangeInterval;
			m_iCurrentPSP ++;

			// After the fourth shot, control passes to the game type's race camera mode and every
			// rider's motor is set to animation mode 1.
			if(m_iCurrentPSP>=m_iPSPNum) 
			{
				SetMode(GameType.GetRaceCameraMode());

				ArrayList rl = m_oRaceManager.GetRiders();
				for(int i=0;i<rl.size();i++)
				{
					Rider r = (Rider)rl.get(i);
					r.m_Motor.SetAnimationMode(1);
				}

			}
			else
			{
				Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
				if(CurrentRider!=null)
				{
					// A physical motor is read from its ODE body; otherwise the actor position is
					// used.
					if(CurrentRider.m_Motor.m_bIsPhysical)						
						CurrentRider.m_Motor.ODE_BodyGetPosition(CurrentRider.m_Motor.bodyFrame, m_vTemp);
					else CurrentRider.m_Motor.GetPosition(m_vTemp);

					m_Camera.SetSpeed(4.0f);

					// Both ends of the shot are raised by the model's upward offset, so they stay
					// level with the rider model.
					m_vTemp2.Set(m_vPSP[m_iCurrentPSP].AddStatic(m_vTemp));
					m_vTemp2.fY += CurrentRider.m_Motor.m_fModelUpwardOffset;
					m_Camera.SetTargetPos(m_vTemp2);
					m_vTemp2.Set(m_vPSL[m_iCurrentPSP].AddStatic(m_vTemp));
					m_vTemp2.fY += CurrentRider.m_Motor.m_fModelUpwardOffset;
					m_Camera.SetTargetLookAt(m_vTemp2);

					// targetDOF set dist
					m_Camera.SetTargetDOFPower(1.0f);
					// The focus distance is the distance from camera to look-at. Example: shot 0
					// gives (0-120, 0, 0-120), a length of about 169.7.
					vTemporary.Set(m_vPSL[m_iCurrentPSP].AddStatic(m_vTemp));
					vTemporary2.Set(m_vPSP[m_iCurrentPSP].AddStatic(m_vTemp));
					vTemporary.Sub(vTemporary2);
					m_Camera.SetTargetDOFDistance(vTemporary.Len());
				}
			}	
		}

		// The FOV target is set on every update, including those between shot changes.
		m_Camera.SetTargetFOV(60);
	}

	// --------------------------------------------------------------
	// -- CRASH CAM --

	void CM_Crash()
	{
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{		
				// Works like the replay camera from the nearest fixed point, but at speed 2 with a
				// glide on every update. Depth of field is focused at the rider's range.
				Motor.actorRider.GetPosition(vTemporary3);
				vTemporary2.Set(GetClosestFixedPoint(vTemporary3));

				m_Camera.SetSpeed(2.0f);

				m_Camera.SetTargetPos(vTemporary2);
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				m_Camera.SetTargetLookAt(vTemporary3);
				m_Camera.Actualize(false);
			
				vTemporary3.Sub(vTemporary2);
				float fRange = vTemporary3.Len();
				
				float fFOV = m_fMaxFOV - (fRange/m_fFOVRangeFactor);
				if(fFOV<m_fMinFOV)
					fFOV = m_fMinFOV;
				if(fFOV>m_fMaxFOV)
					fFOV = m_fMaxFOV;
				m_Camera.SetTargetFOV(fFOV);

				m_Camera.SetTargetDOFPower(1.0f);			
				m_Camera.SetTargetDOFDistance(fRange);
			}
		}
	}
	
	void CM_CrashNew()
	{
		Rider CurrentRider = m_oRaceManager.GetCameraRider();				  
		if(CurrentRider!=null)
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if(Motor!=null)
			{		
				if( (!ReplayManager.IsPlayReplay()) && !(Motor instanceof MotorDummy))
				{
					// In live play the velocity comes from body 0 of the rider actor. A length
					// under 1 is replaced by (1,0,0), so the later Normalize gets a nonzero
					// vector.
					Motor.actorRider.ODE_BodyGetLinearVel(Motor.actorRider.ODE_GetBody(0), vTemporarySpd);
					if(vTemporarySpd.Len()<1)
					{
						vTemporarySpd.Set(1,0,0);
					}
				}
				else
				{
					if( ReplayManager.IsPlayReplay() )
						vTemporarySpd.Set(CurrentRider.GetSpeed(),0,0);
					else if(Motor instanceof MotorDummy)
					{
						if(CurrentRider.m_oNetRelay!=null)
						{
							vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
							vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
						}
					}	
					else
						vTemporarySpd.Set(0,0,0);
				}

				vTemporarySpd.fY=0;

				float fCamFactor = 0.0f;
				if(vTemporarySpd.Len()>m_fCamFactorThreshold)
				{
					fCamFactor = ((vTemporarySpd.Len()-m_fCamFactorThreshold)/m_fCamFactorThreshold);
				}
				else
					fCamFactor = 0.0f;
								
				// Unlike the follow modes, the km/h value comes from this horizontal velocity
				// rather than the motor's frame velocity.
				float fSpeedKMH = (vTemporarySpd.Len()*0.036f);

				// zdecyduj o ofsecie | i|
				float fSpeedMul = (fSpeedKMH-m_fMinMotorSpeed)/(m_fMaxMotorSpeed-m_fMinMotorSpeed);
				if(fSpeedMul<0) fSpeedMul=0;

				// na podstawie trackalong
				Motor.GetTrackAlongVector(vTemporary);

				// The direction comes from the track-along vector with Y forced to 0.2, which
				// lifts the camera. It is not negated as the follow modes' direction is.
				vTemporary.fY=0.2f;
				vTemporary.Normalize();

				vTemporarySpd.Normalize();
				vTemporarySpd.Mul(fCamFactor*m_fCamFactorMul);

				// add vector of speed direction
				vTemporary.Add(vTemporarySpd);
				vTemporary.Normalize();

				Motor.actorRider.GetPosition(vTemporary2);

				vTemporary3.Set(vTemporary);
				vTemporary3.Mul(580+m_fMotorSpeedDistanceChange*fSpeedMul);						   			 				
				vTemporary3.Add(Vector.Up.MulStatic(175-(m_fMotorSpeedHeightChange*fSpeedMul)));
				vTemporary2.Add(vTemporary3);

				// The view direction gets another 0.2 of Y after the camera position is computed,
				// so only the aim is tilted further.
				vTemporary.fY+=0.2f;
				vTemporary.Normalize();

				// The slow crash speed of 4 makes the camera trail the falling rider.
				m_Camera.SetSpeed(m_fFollowCrashNewSpeed);

				// target dir !
				m_Camera.SetTargetDir(vTemporary);
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				m_Camera.SetTargetPos(vTemporary2);

				m_Camera.SetTargetFOV(60+fSpeedMul*m_fMotorSpeedFOVChange);

				m_Camera.SetTargetDOFPower(0.0f);
				m_Camera.ClearDoF();
			}
		}
	}

	// --------------------------------------------------------------
	// -- RESCUING CAMS --

	float m_fRescueSpeed = 1.0f;
	/**
	 * -1 means no stage has been shown yet, so the first call to CM_Rescue always sets up a new
	 * position.
	 */
	int m_iRescueStage = -1;
	float m_fRescueShake = 10;
	float m_fRescueShakeTimer = 0.0f;

	/**
	 * Three rescue shots of the injured actor. The camera position is computed only when the stage
	 * changes and then held in vTemporary2, while the look-at jitters around the actor at random
	 * intervals.
	 */
	void CM_Rescue(int stage)
	{
		AnimableObject Injured = m_oRaceManager.m_InjuredActor;
		if(Injured == null)
			return;
		Injured.GetPosition(vTemporary3);
			
		if(m_iRescueStage != stage)
		{			 
			Rider r = m_oRaceManager.m_InjuredRider;

			vTemporary2.Set(vTemporary3);	 

			// Stage offsets along the injury vectors: stage 0 is 1000 off the track and 1000 along
			// it, stage 1 is 2000 off and 500 along, stage 2 is 1500 off and 2000 along. Each adds
			// a height of 150 to 300.
			if(stage==0)
			{
				vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-1000.0f));
				vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(1000.0f));

				vTemporary2.Add( new Vector(0,150+RandomFloat(0,150),0) );											 
			} 
			else 
				if(stage==1)
				{
					vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-2000.0f));
					vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(500));								  

					vTemporary2.Add( new Vector(0,150+RandomFloat(0,150),0) );	
				}					   
				else
					if(stage==2)
					{
						vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-1500.0f));
						vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(2000));								  

						vTemporary2.Add( new Vector(0,150+RandomFloat(0,150),0) );	
					}
		}

		m_Camera.SetTargetPos(vTemporary2);

		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));

		m_Camera.SetSpeed(m_fRescueSpeed);	 

		final float fStep=0.02f;
		// Requiring the stored stage to match means the first update of a stage always picks a new
		// look-at.
		if(m_fRescueShakeTimer>0 && m_iRescueStage==stage)
			m_fRescueShakeTimer-=fStep;
		else
		{
			// The look-at is moved up to 10 units on each axis and held for 0.1 to 1.0 s before
			// the next jitter.
			m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(Game.RandomFloat(-m_fRescueShake, m_fRescueShake), Game.RandomFloat(-m_fRescueShake, m_fRescueShake),Game.RandomFloat(-m_fRescueShake, m_fRescueShake))));				
			m_fRescueShakeTimer = RandomFloat(0.1f,1.0f);
		}

		vTemporary3.Sub(vTemporary2);




		float fRange = vTemporary3.Len();
		

		// Example: a range of 1000 gives 65 - 12.5 = 52.5, and ranges beyond 4240 clamp to the
		// minimum of 12.
		float fFOV = m_fRescueMaxFOV - (fRange/m_fRescueFOVRangeFactor);
		if(fFOV<m_fRescueMinFOV)
			fFOV = m_fRescueMinFOV;
		if(fFOV>m_fRescueMaxFOV)
			fFOV = m_fRescueMaxFOV;

		m_Camera.SetTargetFOV(fFOV);
		m_Camera.SetTargetDOFPower(0.0f);
		m_Camera.ClearDoF();
			
		// The stage is recorded only after the shot is built, so the checks above still see the
		// old stage on the first update.
		if(m_iRescueStage!=stage)
		{
			m_iRescueStage = stage;			

			m_Camera.Actualize(true);
		}
	}

	// --------------------------------------------------------------
	// -- PRE PRESENTATION CAM --
	
	float m_fPrePresentationDelay = 0.0f;

	static final int GG_ANIM_0 = 0;
	static final int GG_ANIM_1 = 1;
	static final int GG_ANIM_NUM = 2;

}
