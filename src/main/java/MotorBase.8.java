public class MotorBase extends MotorObject
{
	public Rider m_Rider = null;
	public boolean m_bIsPlayer = false;
	public Vector vInitialDir = new Vector();
	
	int bodyFrame  = -1;
	int bodyWheelF = -1;
	int bodyWheelR = -1;
	int jointWheelF = -1;
	int jointWheelR = -1;
	
	float m_fDirVelocityDotToFall = 0.25f;
	
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	MeshObject  meshFakeSteerAd = null;
	MeshObject  meshWheelF = null;
	MeshObject  meshWheelR = null;
	MeshObject  meshSteer = null;
	
	MeshObject   meshHelmet  = null;
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;
	
	float m_fTrackFrictionInsideMul = 1.0f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	float m_fTrackFrictionStadium = 1.0f;
	float m_fTrackFrictionBoost = 25f;
	float m_fTrackMudnessMul = 0.0f;
	
	float m_fCurrentTrackWidthPos = 0.0f;
	float m_fCurrentSegmentProgress = 0.0f;
	int   m_iCurrentTrackPart = 0;

	float m_fControlPointForward = 200.0f;
	SpeedwayModule m_SM = null;
	
	public boolean m_bAutoControl = false;
	public int m_iAutoControlMode = 0;
	
	MeshObject meshFullAnimation = null;
	MeshObject meshFullAnimationHelmet = null;

	String m_sAnimNames[] = new String[38];
	float  m_fAnimLengths[] = new float[38];
	int    m_iAnimIDs[] = new int[38];
	int    m_iPlayingSlideAnimID = -1;
	int    m_iRiderAnimElemID = -1;
	int		m_iMotorAnimElemID = -1;
	
	boolean m_bClientCollisions = false;
	
	public void PreparePhysicsClient()
	{
		boolean bNoCollisions = true;
		
		meshSteer = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshSteer.LoadMesh("ode_steer.msh");
		meshSteer.InitObject();
		meshSteer.SetPosition(0,80,60);
		meshSteer.SetDir(Vector.Forward);
		meshSteer.SetPhysicsType( 0 );
		if (!m_bClientCollisions) {
			meshSteer.ClearFlag(32);
		}
		
		meshFakeSteerAd = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshFakeSteerAd.LoadMesh("ode_steer_ad.msh");
		meshFakeSteerAd.InitObject();
		meshFakeSteerAd.SetPosition(0,60,66);
		meshFakeSteerAd.SetDir(Vector.Forward);
		meshFakeSteerAd.SetPhysicsType( 0 );
		if (!m_bClientCollisions) {			
			meshFakeSteerAd.ClearFlag(32);
		} 
		
		AttachChild(meshSteer);
		AttachChild(meshFakeSteerAd);
		
		meshWheelR = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshWheelR.LoadMesh("ode_wheelr.msh");
		meshWheelR.InitObject();
		meshWheelR.SetPosition(0,0,0);
		meshWheelR.SetDir(Vector.Forward);
		meshWheelR.SetPhysicsType(0);
		meshWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
		meshWheelR.SetFlag(256);
		if (!m_bClientCollisions) {	
			meshWheelR.ClearFlag( 32 );
		}
		
		meshWheelF = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshWheelF.LoadMesh("ode_wheelF.msh");
		meshWheelF.InitObject();
		meshWheelF.SetPosition(0,0,0);
		meshWheelF.SetDir(Vector.Forward);
		meshWheelF.SetPhysicsType(0);
		meshWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
		meshWheelF.SetFlag(256);
		if (!m_bClientCollisions) {	
			meshWheelF.ClearFlag(32);
		}
	
		actorMotor = (AnimableObject)CreateObjectNoInit( "AnimableObject" );
		actorMotor.LoadMesh("new_run_motor.MSH");
		actorMotor.InitObject();
		actorMotor.SetPosition(0,0,0);
		actorMotor.SetDir(Vector.Forward);
		actorMotor.SetPhysicsType( 0 );
		actorMotor.ClearFlag(4);
		actorMotor.ClearFlag(32);
		actorMotor.ODE_EnablePhysics(false);
		actorMotor.ActivateOnModule();
		
		int id=actorMotor.GetElementID("dummywheelr");
		// If the motor mesh has no such dummy, only a log line is written and the wheel stays
		// unattached.
		if (id != -1)
		{
			actorMotor.AttachChild(meshWheelR, id);
			// Collision flag 32 is cleared on attachment even when m_bClientCollisions is set.
			meshWheelR.ClearFlag(32);
			meshWheelR.ODE_EnablePhysics(false);
			meshWheelR.SetFlag(256);
			meshWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
		} else LogR("########### R");
		
		id=actorMotor.GetElementID("dummywheelf");
		if (id != -1)
		{
			actorMotor.AttachChild(meshWheelF, id);
			meshWheelF.ClearFlag(32);
			meshWheelF.ODE_EnablePhysics(false);
			meshWheelF.SetFlag(256);
			meshWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
		} else LogR("########### F");
			
		actorRider = (AnimableObject)CreateObjectNoInit( "AnimableObject" );
		actorRider.LoadMesh("new_RunRider.MSH");
		actorRider.InitObject();
		actorRider.SetDir(Vector.Forward);
		actorRider.SetPhysicsType( 0 );
		if (!m_bClientCollisions) {	
			actorRider.ClearFlag(32);
		}
		actorRider.SetFlag(256);
		actorRider.EnableRenderingShadows(true);
		actorRider.ClearFlag(4);
		actorRider.ActivateOnModule();
		
		meshHelmet = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshHelmet.LoadMesh("helm.msh");
		meshHelmet.InitObject();
		meshHelmet.SetPhysicsType( 0 );
		if (!m_bClientCollisions) {	
			meshHelmet.ClearFlag(32);
		}		
		meshHelmet.SetFlag(4194304);
		meshHelmet.SetFlag(256);
		meshHelmet.EnableRenderingShadows(true);
		meshHelmet.SetDir(Vector.Forward);
		meshHelmet.ActivateOnModule();
		
		int boneID = actorRider.GetElementID("head");
		actorRider.AttachChild(meshHelmet, boneID);
		meshHelmet.SetDir(Vector.Forward);
		
		m_iRiderAnimElemID = actorRider.GetElementID("dummy_przechyl");
		m_iMotorAnimElemID = actorMotor.GetElementID("dummy01");

		actorRider.EnableRendering(true);
		actorMotor.EnableRendering(true);
		meshWheelF.EnableRendering(true);
		meshWheelR.EnableRendering(true);
		meshHelmet.EnableRendering(true);
		// The steer helpers stay invisible. Only the rider, motor, wheels and helmet are drawn.
		meshSteer.EnableRendering(false);
		meshFakeSteerAd.EnableRendering(false);
		
		// This object itself is hidden, and its visible children carry the look.
		this.EnableRendering(false);
		
	}
	
	public void PrepareAnimations()
	{
		// Uses actorRider and actorMotor, so PreparePhysicsClient must have run first.
		meshFullAnimation = (AnimableObject)CreateObjectNoInit( "AnimableObject" );
		meshFullAnimation.LoadMesh("new_prestart_motor.MSH");
		meshFullAnimation.InitObject();
		meshFullAnimation.SetPosition(0,0,0);
		meshFullAnimation.SetDir(Vector.Forward);
		meshFullAnimation.SetPhysicsType( 0 );
		meshFullAnimation.SetFlag(256);
		meshFullAnimation.EnableRenderingShadows(true);
		meshFullAnimation.ClearFlag(4);
		meshFullAnimation.ActivateOnModule();
		
		AttachChild(meshFullAnimation);
		
		meshFullAnimationHelmet = (MeshObject)CreateObjectNoInit( "MeshObject" );
		meshFullAnimationHelmet.LoadMesh("helm.msh");
		meshFullAnimationHelmet.InitObject();
		meshFullAnimationHelmet.SetPhysicsType( 0 );
		meshFullAnimationHelmet.SetFlag(4194304);
		meshFullAnimationHelmet.SetFlag(256);
		meshFullAnimationHelmet.SetDir(Vector.Forward);
		int boneID = 	meshFullAnimation.GetElementID("head");
		meshFullAnimation.AttachChild(meshFullAnimationHelmet, boneID);
		// The direction is set after attaching to the head bone, and it differs from the Forward
		// used for the rider helmet.
		meshFullAnimationHelmet.SetDir(Vector.Left);
		meshFullAnimationHelmet.SetFlag(256);
		
		m_sAnimNames[0] = "StartStiff";
		m_sAnimNames[1] = "NewStart4";
		m_sAnimNames[2] = "NewStart3";
		m_sAnimNames[3] = "Straight1";
		m_sAnimNames[4] = "Straight2";
		m_sAnimNames[5] = "Straight3";
		m_sAnimNames[6] = "Straight4";
		m_sAnimNames[7] = "Straight5";
		m_sAnimNames[8] = "EnterSlide4";
		m_sAnimNames[9] = "EnterSlide3";
		m_sAnimNames[10] = "EnterSlide2";
		m_sAnimNames[11] = "EnterSlide1";
		m_sAnimNames[12] = "ExitSlide4";
		m_sAnimNames[13] = "ExitSlide3";
		m_sAnimNames[14] = "ExitSlide2";
		m_sAnimNames[15] = "ExitSlide1";
		m_sAnimNames[16] = "SlideLoop4";
		m_sAnimNames[17] = "SlideLoop3";
		m_sAnimNames[18] = "SlideLoop2";
		m_sAnimNames[19] = "SlideLoop1";
		m_sAnimNames[31] = "CollisionLeft";
		m_sAnimNames[32] = "CollisionRight";
		m_sAnimNames[20] = "Collision";
		m_sAnimNames[21] = "CollisionFence0";
		m_sAnimNames[22] = "CollisionFence1";
		m_sAnimNames[23] = "Winner0";
		m_sAnimNames[24] = "Winner1";
		m_sAnimNames[25] = "Winner2";
		m_sAnimNames[26] = "Winner3";
		m_sAnimNames[27] = "Looser0";
		m_sAnimNames[28] = "Looser1";
		m_sAnimNames[29] = "TurnRight";
		m_sAnimNames[30] = "TurnLeft";
		m_sAnimNames[33] = "ExitTurnHard";
		m_sAnimNames[34] = "Crazy360";
		m_sAnimNames[35] = "Rocket";
		m_sAnimNames[36] = "NewStart2";
		m_sAnimNames[37] = "FlinstoneBrake";

		m_iRiderAnimElemID = actorRider.GetElementID("dummy_przechyl");
		m_iMotorAnimElemID = actorMotor.GetElementID("dummy01");

		// Every index from 0 to 37 is filled above, out of order. A new entry needs both a slot
		// here and a larger array size.
		for (int i =0; i < 38; i++)
		{
			m_iAnimIDs[i] = actorRider.GetAnimID(m_iRiderAnimElemID, m_sAnimNames[i]);
			// The stored length is the raw length multiplied by the animation frequency.
			m_fAnimLengths[i] = actorRider.GetAnimLength(m_sAnimNames[i]) * actorRider.GetAnimFreq(m_sAnimNames[i]);
		}
		
		// A restart in the race manager selects mode 1. A missing instance or race manager falls
		// back to mode 0.
		if ((GameType.GetInstance()!=null) && (GameType.GetInstance().m_oRaceMgr!=null) && GameType.GetInstance().m_oRaceMgr.m_bRestart)
		{
			SetAnimationMode(1);
		} else
		{	
			SetAnimationMode(0);
		}
			
		RaceAnim(3,1);
	
	}	
	
	public void SetERP(float erp)
	{
		// actorWheelF and actorWheelR must be assigned before this is called. Contact slots 0 and
		// 2 of geom 0 get the same value on both wheels.
		actorWheelR.ODE_SetContactParamsSoftERP(0, actorWheelR.ODE_GetGeom(0), erp);
		actorWheelF.ODE_SetContactParamsSoftERP(0, actorWheelF.ODE_GetGeom(0), erp);
		actorWheelR.ODE_SetContactParamsSoftERP(2, actorWheelR.ODE_GetGeom(0), erp);
		actorWheelF.ODE_SetContactParamsSoftERP(2, actorWheelF.ODE_GetGeom(0), erp);
	}	
	public void SetCFM(float cfm)
	{
		actorWheelR.ODE_SetContactParamsSoftCFM(0, actorWheelR.ODE_GetGeom(0), cfm);
		actorWheelF.ODE_SetContactParamsSoftCFM(0, actorWheelF.ODE_GetGeom(0), cfm);
		actorWheelR.ODE_SetContactParamsSoftCFM(2, actorWheelR.ODE_GetGeom(0), cfm);
		actorWheelF.ODE_SetContactParamsSoftCFM(2, actorWheelF.ODE_GetGeom(0), cfm);
	}				
	public void SetJointCFM(float cfm, float stop_cfm)
	{
		// The same values go to both wheel joints, so front and rear stay matched.
		ODE_JointSetSliderParam(jointWheelF, 6, cfm);
		ODE_JointSetSliderParam(jointWheelR, 6, cfm);	
		ODE_JointSetSliderParam(jointWheelF, 8, stop_cfm);
		ODE_JointSetSliderParam(jointWheelR, 8, stop_cfm);	
	}
		
	public void ZeroPhysics()
	{
		
		// Velocities, force and torque are cleared on all three bodies before the frame body is
		// resynchronised with the "frame" element and the initial direction is restored.
		ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0,0,0));
		ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0,0,0));
		ODE_BodySetForce(bodyFrame, Vector.Zero);
		ODE_BodySetTorque(bodyFrame, Vector.Zero);
		ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0,0,0));
		ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0,0,0));
		ODE_BodySetForce(bodyWheelF, Vector.Zero);
		ODE_BodySetTorque(bodyWheelF, Vector.Zero);
		ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0,0,0));
		ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0,0,0));
		ODE_BodySetForce(bodyWheelR, Vector.Zero);
		ODE_BodySetTorque(bodyWheelR, Vector.Zero);
		ODE_BodySynchronizeWithMeshElement(bodyFrame, GetElementID("frame"));		
		SetDir(vInitialDir);
	}
	
	
	public void SetDirVelDotToFall(float dot)
	{
		m_fDirVelocityDotToFall = dot;
	}

	public boolean GetStadiumData()
	{
		SpeedwayModule gt = (SpeedwayModule)GetModule();
		// On a null module this returns false and leaves m_SM unchanged.
		if (gt == null) return false;
		
		m_SM = gt;
		
		return true;
	}
	
	public void SetTrackFriction(float Inside, float Outside, float Start)
	{
		m_fTrackFrictionInsideMul = Inside;
		m_fTrackFrictionOutsideMul = Outside;
		m_fTrackFrictionWidthStart = Start;
	}
	
	public float GetTrackFrictionMul()
	{
		   
		// Worked example with the defaults (inside 1.0, outside 1.3, start 0.5, stadium 1.0): at
		// width 0.75 this gives 1.0 + 0.25 / 0.5 * 0.3 = 1.15. It reaches the outside value at
		// width 1.0 and is continuous at the start, where both branches give the inside value.
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart) {
			return m_fTrackFrictionInsideMul * m_fTrackFrictionStadium;
		}
		// interpolate from inside to outside friction across the outer part of the track
		return m_fTrackFrictionStadium * (m_fTrackFrictionInsideMul + (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart) * (m_fTrackFrictionOutsideMul - m_fTrackFrictionInsideMul));
		
	}

	public float GetTrackFrictionBoost()
	{
		   
		// Grows linearly from 1 at the start width. With the default boost of 25, width 0.75 gives
		// 1 + 25 * 0.5 = 13.5, and width 1.0 gives 26.
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart) {
			return 1.0f;
		}
		return 1.0f + (m_fTrackFrictionBoost * (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart));
	}

	public float GetTrackMudnessMul()
	{
		   
		// Zero on the inside part. Outward it scales linearly with m_fTrackMudnessMul, so with its
		// default of 0 it stays 0.
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart)
			return 0.0f;
		return m_fTrackMudnessMul * (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart);
		
	}
	
	public float GetCurveProgress()
	{
		
		// Parts 1 and 5 map to the first half of a curve (0 to 0.5) and parts 2 and 6 to the
		// second half (0.5 to 1). Part 2 at segment progress 0.4 gives 0.7. Every other part gives
		// 0.
		if ((m_iCurrentTrackPart == 1) || (m_iCurrentTrackPart == 5)) {
			return 0.5f * m_fCurrentSegmentProgress;
		} else if ((m_iCurrentTrackPart == 2) || (m_iCurrentTrackPart == 6)) {
			return 0.5f + 0.5f * m_fCurrentSegmentProgress;
		}

		return 0;
		
	}
	
	public void SetAutoControl(boolean set, int mode)
	{
		CrashLogInfo(new StringBuffer("MotorBase.SetAutoControl(").append(set).append(",").append(mode).append(")\n").toString());
		m_bAutoControl = set;
		m_iAutoControlMode = mode;

		// Mode 3 plays the race result animation for the rider's current position, so m_Rider must
		// be set.
		if (mode == 3) {
			RaceResultAnim(m_Rider.GetRacePos());
		} else if (mode == 5) {
			// same as mode 3, but without the race result animation
			m_iAutoControlMode = 3;
		}
		
		// A running slide animation is ended with RaceAnim(12,1) and marked stopped whenever auto
		// control changes.
		if (m_iPlayingSlideAnimID != -1) {
			RaceAnim(12,1);
			m_iPlayingSlideAnimID = -1;
		}
		
		if (!m_bIsPlayer) { 
			// Riders that are not the player get a control point further ahead than the default
			// 200.
			m_fControlPointForward = 300.0f;			
		}			
	}

}
