public class MotorBase extends MotorObject {
    boolean bUseNewPhysics = false;

    public float m_fPM = 1.0f;
    // timestep
    public float m_fStep = 0.02f;
    // rider
    public Rider m_Rider = null;
    public boolean m_bIsPlayer = false;
    public boolean m_bIsStarting = true;
    // throttle info
    public int iThrottleState = 2;
    public float fSteerAngle = 0.0f;
    public float m_fSteerIdleBack = 8.0f;
    /**
     * 0 idles, 1 steers left and 2 steers right, once the start tape is up.
     */
    public int iSteerState = 0;
    // reset information
    public Vector vInitialPos = new Vector();
    // fx emitter id
    public int nFXEmiterIds[] = new int[m_iGravelFXNum];
    // module handles
    int bodyFrame = -1;
    int bodyWheelF = -1;
    int bodyWheelR = -1;
    // joint handles
    int jointWheelF = -1;
    int jointWheelR = -1;

    Vector jointWheelFAxis = new Vector();
    Vector jointWheelRAxis = new Vector();

    // temp vector
    Vector vTemporary = new Vector();
    // interpolating values
    float fSteerAngleStore = 0.0f;
    Vector vSteerAxisStore = new Vector();
    float fRPMWheelF = 0.0f;
    float fRPMWheelR = 0.0f;
    // classes
    MotorObject actorWheelF = null;
    MotorObject actorWheelR = null;
    MeshObject meshFakeWheelF = null;
    MeshObject meshFakeWheelR = null;
	MeshObject meshFakeSteerAd = null;
    MeshObject meshWheelF = null;
    MeshObject meshWheelR = null;
    MeshObject meshSteer = null;
	MeshObject meshHelmet = null;
	MeshObject meshFPP = null;
	MeshObject meshSteerAd = null;
    AnimableObject actorRider = null;
    AnimableObject actorMotor = null;
    boolean m_bAutobalance = true;
    float m_fBalanceFactor = 0.0f;
    float m_fCounterBalance = 0.0f;
    float m_fOldRoll = 0.0f;
    float m_fRoll = 0.0f;
    boolean bAnalogSteer = false;
    public float m_fAxisSteer = 0.0f;
    public boolean bMassTranslated = false;
    public Vector m_vCurrentMassTranslation = new Vector();
    public float fDeltaTime = 0.0f;
    // ---------------------------------
    // configurable data
    // ---------------------------------
    public float m_fPower = 90000.0f;
    public float m_fMaxRPM = 140.0f;
    // slider (sprezyna) parametry
    public float m_fSpringFactor = 10000.0f;
    public float m_fDamperFactor = 600.0f;
    // automatycznego balansowania
    public float m_fAutobalanceTorque = 80000000.0f;
    public float m_fCounterBalanceTorque = 300000000.0f;
    // collision stabilization
    public boolean m_bCollisionStabilizationNeeded = false;
    public float m_fCollisionSpeed = 0.0f;
    public float m_fCollisionSpeedMul = 0.4f;

    boolean m_bFrictionStatic = true;
    int m_iCurrentTrackPart = 0;
    SpeedwayModule m_SM = null;
    public boolean m_bPhysicsLocked = false;
    public boolean m_bAutoControl = false;
    public boolean m_bAutoHidden = false;
    public boolean m_bIsReplayed = false;
    EngineSounds m_cEngineSounds = null;

    float m_fCurrentRPMSmooth=0;
    float m_fPreviousRPMSmooth=0;
    /**
     * This is the fraction of the gap to the target RPM closed each physics step.
     */
    float _RPM_INTERP_COEFF=0.2f;

    MeshObject meshFullAnimation = null;
    MeshObject meshFullAnimationHelmet = null;
    
    boolean m_bHardTurnExitAnimPlayed = false;
    float m_fCollisionAnimTime = 0;
    boolean m_bClientCollisions = false;
    boolean m_bWillDefect = false;
    float m_fTimeToDefect = 0;
    
    float fFSpringF = 0.0f;
    float fFSpringR = 0.0f;
    float fFDamperF = 0.0f;
    float fFDamperR = 0.0f;
    float fTAutobalance  = 0;
    float fTCounterBalance = 0;

    public boolean m_bNCS_Needed = false;
    float m_fNCS_Timer = 0;
    float m_fNCS_Mul = -50;

    static int prof;

    // artificial per-update load, scaled by this level
    int m_iKillFPSLevel = 0;
    
	public void OnPostCreate()
	{
        GameObject.CrashLogInfo("MotorBase.OnPostCreate()\n");
        prof = GameObject.ProfileAdd("BeingPerformance2","RacePrepare");
        GameObject.ProfileBegin(prof);
        float fTime=0;

        // if net game
        if(IsNetGame())
        {
            // AI motors keep the old physics, player motors use the new one
            if(this instanceof MotorAI)
            {
                bUseNewPhysics=false;
            }
            else
            {
                bUseNewPhysics=true;
            }
            // This path is only reached in a net game, which sets this flag to false. So the dummy
            // branch always clears flag 32.
            m_bClientCollisions = false;
        }
        else
        {
            bUseNewPhysics=false;
        }
        if(bUseNewPhysics)
        {
            // call parent, it should set model
            super.OnPostCreate();
            // apply settings
            ApplySettings();
            // get start position
            GetPosition(vInitialPos);
            // fake stuff
            vSteerAxisStore = Vector.Up;
            SetDir(Vector.Left);
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1A - "+fTime+"\n");
            ProfileBegin(prof);
            
            if(this instanceof MotorDummy)
            {
                // load mesh for dummy
                LoadMesh("ode_frame2.msh");
                fTime = ProfileEnd(prof);
                GameObject.CrashLogInfo("MotorBase prof1B - "+fTime+"\n");
                ProfileBegin(prof);
                fTime = ProfileEnd(prof);
                GameObject.CrashLogInfo("MotorBase prof1C - "+fTime+"\n");
                ProfileBegin(prof);
                // set physics/controls for other players
                SetPhysicsType(0, null, true);
                if(!m_bClientCollisions) ClearFlag(32);
                PreparePhysicsClient();
            }
            else
            {
                PreparePhysics();
            }

            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1D - "+fTime+"\n");
            ProfileBegin(prof);
            PrepareAnimations();
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof2 - "+fTime+"\n");
            ProfileBegin(prof);

            SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

            if(IsNetGame())
            {
                // The net slowdown scales the values set by ApplySettings. Each call of
                // OnPostCreate multiplies them again.
                m_fMaxRPM *= SpeedwaySettings.m_fNetSlowdownMul;
                m_fPower *= SpeedwaySettings.m_fNetSlowdownMul;
            }
           }
        else
        {
            // call parent, it should set model
            super.OnPostCreate();
            // apply settings
            ApplySettings();
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1A - "+fTime+"\n");
            ProfileBegin(prof);

            // create temporary mesh
            LoadMesh("ode_frame2.msh");
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1B - "+fTime+"\n");
            ProfileBegin(prof);
            // get start position
            GetPosition(vInitialPos);
            // fake stuff
            vSteerAxisStore = Vector.Up;
            SetDir(Vector.Left);
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1C - "+fTime+"\n");
            ProfileBegin(prof);
            // now prepare physics
            SetPhysicsType(4, null, true);
            PreparePhysics();
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1D - "+fTime+"\n");
            ProfileBegin(prof);
            PrepareAnimations();
            SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof2 - "+fTime+"\n");
            ProfileBegin(prof);
        }
        // footprint fx according to stadium params!
        String sMotorFX = null;
        sMotorFX = GameType.m_oStadium.m_sMotorFX;
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3A - "+fTime+"\n");
        ProfileBegin(prof);
        PrepareFX(sMotorFX);
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3B - "+fTime+"\n");
        ProfileBegin(prof);
        SetEngineSound(true);
        bSG = true;
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3 - "+fTime+"\n");
        ProfileBegin(prof);
        GetStadiumData();
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof4 - "+fTime+"\n");
        ProfileBegin(prof);
	}

    public void OnCreate(){
        super.OnCreate();
        // The engine sound object created here is deleted in OnDestroy.
        m_cEngineSounds = (EngineSounds) CreateObject("EngineSounds");
    }

	public void OnDestroy()
	{
        // In a net game m_Rider must be non-null here.
        if(IsNetGame() && m_Rider.m_oNetRelay != null)
        {
            m_Rider.m_oNetRelay.OnMotorDestroyed();
        }
        SetEngineSound(false);
        if(m_cEngineSounds!=null)
        {
            m_cEngineSounds.delete();
            m_cEngineSounds=null;
        }
        if(actorWheelF!=null)
        {
            // The fake wheel meshes are detached from the wheel actors before those actors are
            // deleted. The meshes themselves are deleted afterwards.
            actorWheelF.DetachChild(meshFakeWheelF);
            actorWheelF.delete();
            actorWheelF=null;
        }
        if(actorWheelR!=null)
        {
            actorWheelR.DetachChild(meshFakeWheelR);
            actorWheelR.delete();
            actorWheelR=null;
        }
        if(meshFakeWheelF!=null)
        {
            meshFakeWheelF.delete();
            meshFakeWheelF=null;
        }
        if(meshFakeWheelR!=null)
        {
            meshFakeWheelR.delete();
            meshFakeWheelR=null;
        }
        if(actorRider!=null && meshHelmet!=null)
        {
            // The helmet and first-person meshes are detached before actorRider is deleted further
            // down.
            actorRider.DetachChild(meshHelmet);
            meshHelmet.delete();
            meshHelmet=null;
        }
        if(actorRider!=null && meshFPP!=null)
        {
            actorRider.DetachChild(meshFPP);
            meshFPP.delete();
            meshFPP=null;
        }
        if(meshFakeSteerAd!=null)
        {
            // meshSteer is dereferenced here, so it must still exist whenever meshFakeSteerAd
            // does. It is deleted only below.
            meshSteer.DetachChild(meshFakeSteerAd);
            meshFakeSteerAd.delete();
            meshFakeSteerAd=null;
        }
        if(meshSteer!=null)
        {
            DetachChild(meshSteer);
            meshSteer.delete();
            meshSteer = null;
        }
        if(meshSteerAd!=null)
        {
            actorMotor.DetachChild(meshSteerAd);
            meshSteerAd.delete();
            meshSteerAd=null;
        }
        if(actorRider!=null && meshWheelF!=null)
        {
            actorMotor.DetachChild(meshWheelF);
            meshWheelF.delete();
            meshWheelF=null;
        }
        if(actorRider!=null && meshWheelR!=null)
        {
            actorMotor.DetachChild(meshWheelR);
            meshWheelR.delete();
            meshWheelR=null;
        }
        if(actorRider!=null)
        {
            DetachChild(actorRider);
            actorRider.DeactivateOnModule();
            actorRider.delete();
            actorRider=null;
        }
        if(actorMotor!=null)
        {
            DetachChild(actorMotor);
            actorMotor.DeactivateOnModule();
            actorMotor.delete();
            actorMotor=null;
        }
        if(meshFullAnimation!=null && meshFullAnimationHelmet!=null)
        {
            meshFullAnimation.DetachChild(meshFullAnimationHelmet);
            meshFullAnimationHelmet.delete();
            meshFullAnimationHelmet=null;
        }
        if(meshFullAnimation!=null)
        {
            DetachChild(meshFullAnimation);
            meshFullAnimation.DeactivateOnModule();
            meshFullAnimation.delete();
            meshFullAnimation=null;
        }
        // destroy every fx
        FXDelete(nFXEmiterIds[0]);
        FXDelete(nFXEmiterIds[1]);
        FXDelete(nFXEmiterIds[2]);
        LogR("MotorBase::OnDestroy()");
    }

    void OnODEPreStep(float fStepSize)
    {
        // call parent
        super.OnODEPreStep(fStepSize);

        m_fPreviousRPMSmooth = m_fCurrentRPMSmooth;
        // This is exponential smoothing toward GetSmoothRPMValue() at 0.2 per physics step. For
        // example, smoothed 100 and target 200 give 120.
        m_fCurrentRPMSmooth += _RPM_INTERP_COEFF*(GetSmoothRPMValue()-m_fPreviousRPMSmooth);     
    }

	public void OnODEPostUpdate()
	{
        // This loop runs m_iKillFPSLevel * 1000 times. At 0 it does nothing. It runs even for
        // replayed motors, because it comes before the replay return.
        for(int i=0; i<m_iKillFPSLevel*1000; i++)
        {
            String str = "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
            // string concatenation only to spend time
            str = str + "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
        }

        // if replayed then exit
        if(m_bIsReplayed) return;
        // call parent
        super.OnODEPostUpdate();
        UpdateModelPosition();
        // temp
        float fTime = m_fStep;
        // Reaching track part 1 ends the starting state for good. Nothing here sets it back.
        if(m_iCurrentTrackPart == 1)
        {
            m_bIsStarting = false;
        }
        // The frame mass is shifted by 2.8 on X only on the first update. The shift is added to
        // m_vCurrentMassTranslation so the total stays known.
        if(!bMassTranslated)
        {
            bMassTranslated = true;
            ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(2.8f, 0.0f, 0.0f));
            m_vCurrentMassTranslation.Add(Vector.GiveTemp(2.8f, 0.0f, 0.0f));
        }
        if(bAnalogSteer && Math.abs(m_fAxisSteer) <= 0.15f)
        {

            // Inside the ±0.15 dead zone the axis decays by 1 - 0.02 * 8 = 0.84 per update, so 0.1
            // becomes 0.084.
            m_fAxisSteer =  m_fAxisSteer - (m_fAxisSteer * (fTime * m_fSteerIdleBack));
        }
        if(actorWheelF.bFallen || actorWheelR.bFallen)
        {
            if(!bFallen)
            {
                LogR("FALLEN BY WHEEL");
                Fall();
            }
        }          
        // if stabilization needed
        if(m_bCollisionStabilizationNeeded)
        {
            m_bCollisionStabilizationNeeded = false;
            // This is a one-shot yaw torque on the rear wheel, cleared as it is applied. Collision
            // speed 10 gives -10 * 0.4 * 20000 = -80000.
            ODE_BodyAddTorque(bodyWheelR, Vector.GiveTemp(0, -m_fCollisionSpeed*m_fCollisionSpeedMul*20000.0f, 0));
        }
        // if stabilization needed
        if(m_bNCS_Needed)
        {
            // A request restarts a 0.5 second window, which is 25 updates at the default step.
            m_fNCS_Timer = 0.5f;
            m_bNCS_Needed = false;
        }
        if(m_fNCS_Timer > 0)
        {
            m_fNCS_Timer -= m_fStep;
            float fValue = 0;
            ODE_BodyGetAngularVel(bodyFrame, vTemporary);
            // m_fNCS_Mul is negative, so the torque opposes the frame's yaw rate. An angular
            // velocity of 1 gives -1e6.
            fValue = vTemporary.fY*m_fNCS_Mul*20000.0f;
            ODE_BodyAddTorque(bodyFrame, Vector.GiveTemp(0, fValue, 0));
        }
        // animation start
        if(m_bRequestCollisionAnim || actorWheelF.m_bRequestCollisionAnim || actorWheelR.m_bRequestCollisionAnim)
        {
            // A new collision animation starts only with static friction and after the previous
            // one's 1 second has run out. Requests are cleared in every case, so they never queue
            // up.
            if(m_bFrictionStatic && m_fCollisionAnimTime<=0)
            {
                m_fCollisionAnimTime = 1.0f;
                RaceAnim(20,1);
            }
            m_bRequestCollisionAnim = false;
            actorWheelF.m_bRequestCollisionAnim = false;
            actorWheelR.m_bRequestCollisionAnim = false;
        }
        // animation count
        if(m_fCollisionAnimTime > 0)
        {
            m_fCollisionAnimTime -= fTime;
        }
        if(m_bAutoControl && !m_bAutoHidden)
        {
            UpdateAutoControl(fTime);
        }
        UpdateAutoHide();
        // store time
        fDeltaTime = fTime;
        // check throttle state
        if(!bFallen)
        {
            // check throttle state
            switch(iThrottleState)
            {
            case 0:
                Accelerate(fTime);
                break;
            case 1:
                Brake(fTime);
                break;
            case 2:
                Idle(fTime);
                break;
            }
            GameType gt = GameType.GetInstance();
            if (gt != null) {
                // if not init then we're going to miss some stuff
                RaceManager rm = gt.GetRaceManager();
                if (rm != null) {
                    if (RaceManager.m_oStartMachine != null) {
                        // Until the start tape is up, steering input is ignored and the bars
                        // return to idle.
                        if (!RaceManager.m_oStartMachine.IsTapeUp()) {
                            SteerIdle(fTime);
                        } else {
                            switch (iSteerState) {
                                case 0:
                                    SteerIdle(fTime);
                                    break;
                                case 1:
                                    SteerLeft(fTime);
                                    break;
                                case 2:
                                    SteerRight(fTime);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // try to rotate
        UpdateWheelSpin();


        // sound update
        UpdateSounds_XR(false);

        // add slowdown
        SlowDown(GetTrackMudnessMul());

        // check physics locked
        if(m_bPhysicsLocked) 
        {
            // This early return also skips UpdateFX at the end, so effects are not updated while
            // physics is locked.
            ZeroPhysics();
            return;
        }
        else
        {
            // if not auto controlled
            if(!m_bAutoControl)
            {
                // do we have to defect?
                if(m_bWillDefect)
                {
                    m_fTimeToDefect -= fDeltaTime;
                    if(m_fTimeToDefect<=0.0f)
                    {
                        Defect();
                    }
                }
            }
            // injury fall
            if(bFallen && m_Rider.IsInjured())
            {
                actorRider.GetPosition(m_Rider.m_vInjuryFall);
                // The injury fall point keeps the rider's X and Z but takes the height of the
                // track start point.
                m_Rider.m_vInjuryFall.fY = m_SM.GetSMPoint_Start().fY;
            }
            // wheelie now?
            if(IsWheelieNow())
            {
                UpdateWheelie(fTime);
            }
            // hard turn exit?
            if(m_bHardTurnExitAnimPlayed)
            {
                UpdateHardTurnExit(fTime);
            }

            // sim physics for the player outside arcade mode, normal update otherwise
            if(!SpeedwayGame.IsArcadeMode() && m_bIsPlayer)
            {
                UpdateSim(fTime);
            }
            else
            {
                Update(fTime);
            }

            // rotate mesh
            if(!bFallen)
            {
                // The wheel meshes turn by half the stored RPM value each update.
                meshWheelF.RotateElement(0, Vector.Left, fRPMWheelF*0.5f);
                meshWheelR.RotateElement(0, Vector.Left, fRPMWheelR*0.5f);
            }
            // update contact time
            actorWheelF.m_fLastContactTime += fTime;
            actorWheelR.m_fLastContactTime += fTime;
            // rotate
            meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngleStore);
            meshSteer.RotateLocal(vSteerAxisStore, fSteerAngleStore);
            fSteerAngleStore = -fSteerAngle*45;
            // Steer input is scaled by 45 for the mesh, so fSteerAngle 0.5 turns the wheel and
            // bars by 22.5.
            meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngle*45);
            meshSteer.RotateLocal(vSteerAxisStore, fSteerAngle*45);
            // get linvel now
            float fLinearVel = ODE_BodyGetLinearVel(bodyFrame);
            // calculate and add forces
            if(fLinearVel > 300.0f)
            {
                // check if joint exists
                float offset = 0;
                float rate = 0;
                if(jointWheelF != 0)
                {
                    // front
                    offset = ODE_JointGetSliderPosition(jointWheelF);
                    rate = ODE_JointGetSliderPositionRate(jointWheelF);
                    ODE_JointGetSliderAxis(jointWheelF, jointWheelFAxis);
                    // Spring force along the slider axis is zero at offset -15. For example,
                    // offset -10 gives -(-15 + 10) * 10000 * 0.02 = 1000.
                    ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(-(-15 - offset) * m_fSpringFactor * m_fStep));
                    // Damper force is rate * 600 * 0.02 = 12 * rate with the default factors.
                    ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(rate * m_fDamperFactor * m_fStep));
                    fFSpringF = -(-15 - offset) * m_fSpringFactor * m_fStep;
                    // The stored damper value uses fTime * m_fPM. It equals the applied force only
                    // while fTime equals m_fStep and m_fPM is 1.
                    fFDamperF = rate * m_fDamperFactor * fTime * m_fPM;
                }
                if(jointWheelR != 0)
                {
                    //rear
                    offset = ODE_JointGetSliderPosition(jointWheelR);
                    rate = ODE_JointGetSliderPositionRate(jointWheelR);
                    ODE_JointGetSliderAxis(jointWheelR, jointWheelRAxis);
                    ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(-(-15 - offset) * m_fSpringFactor * m_fStep));
                    ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(rate * m_fDamperFactor * m_fStep));
                    fFSpringR = -(-15 - offset) * m_fSpringFactor * m_fStep;
                    fFDamperR = rate * m_fDamperFactor * fTime * m_fPM;
                }
            }
            
            if(m_bAutobalance && !bFallen)
            {
                Vector vLeft = new Vector();
                Vector vUp = new Vector();
                ODE_BodyGetLeftVector(bodyFrame, vLeft);
                ODE_BodyGetUpVector(bodyFrame, vUp);

                // The vertical part of the left vector is dropped, so the dot with up measures
                // lean only. Upright gives 0.
                vLeft.fY = 0;
                vLeft.Normalize();
                // The old roll must be saved before m_fRoll is overwritten, or the counterbalance
                // delta is always zero.
                m_fOldRoll = m_fRoll;
                float fDot = vLeft.Dot(vUp);
                m_fRoll = fDot;
                // counterbalance way more than balance
                m_fCounterBalance = (m_fRoll - m_fOldRoll) * 12 * 0.6f;
                m_fBalanceFactor = fDot;
                // With default values, fDot 0.1 gives 8e7 * 0.1 * 0.02 * 4 = 640000 of righting
                // torque on the rear wheel.
                ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, 0, m_fAutobalanceTorque * fDot * m_fStep * 4.0f));
                if(ODE_BodyGetLinearVel(bodyFrame) > 300.0f)
                {
                    ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, 0, m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f));
                }
                fTAutobalance = m_fAutobalanceTorque * fDot * m_fStep * 4.0f;
                fTCounterBalance = m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f;

                // check roll
                if(!bFallen)
                {
                    // Both fall checks see the same bFallen value from before this block, so
                    // either condition alone can trigger Fall.
                    if(Math.abs(m_fRoll) > 0.8f)
                    {
                        LogR("FALL becasuse of m_fRoll");
                        Fall();
                    }
                    if(vUp.fY < 0.3f)
                    {
                        LogR("FALL becasuse of vUp.fY");
                        Fall();
                    }
                }
            }
        }
        UpdateFX();
	}

}
