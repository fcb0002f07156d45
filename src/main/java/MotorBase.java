import Util.Lotto;
import java.util.ArrayList;

public class MotorBase extends MotorObject {
    /**
     * Chosen again in OnPostCreate and PreparePhysics by the same rule: true only for a motor in a
     * net game that is not a MotorAI. It decides whether PreparePhysics loads the frame mesh and
     * sets the physics type itself, and whether a MotorDummy gets the display-only client rig.
     */
    boolean bUseNewPhysics = false;

    /**
     * Mass and force scale. Frame and wheel masses in PreparePhysics, the Boost force, the stored
     * damper values and the throttle-off brake are all multiplied by it, so 1.0 leaves the tuned
     * values unchanged.
     */
    public float m_fPM = 1.0f;
    // timestep
    // rozmiar kroku symulacji
    public float m_fStep = 0.02f;
    // rider
    public Rider m_Rider = null;
    /**
     * Player motors outside arcade mode use the sim driving model (UpdateSim). This flag also
     * controls sim-mode steering limits, slide boost bookkeeping, fall statistics and the
     * camera-mode gating in RaceAnim.
     */
    public boolean m_bIsPlayer = false;     // je to hrac ?
    /**
     * Cleared by OnODEPostUpdate once the track part reaches 1, and set again by Reset. While it
     * is true, the straight-line rider animations in Update and UpdateSim are not started.
     */
    public boolean m_bIsStarting = true;     // sme hned na starte ?
    // throttle info
    public int iThrottleState = 2;
    /**
     * Signed steer amount. SteerLeft raises it and SteerRight lowers it, both clamps are fractions
     * of fMaxSteerAngle, and the visible steer meshes turn by 45 times this value. The throttle
     * state above is dispatched as 0 Accelerate, 1 Brake and 2 Idle, and it starts at 2.
     */
    public float fSteerAngle = 0.0f;
    /**
     * Return rate used by SteerIdle and by the analog axis decay in OnODEPostUpdate. At the
     * default 8 and a 0.02 step, 16 percent of the remaining value is removed per step.
     */
    public float m_fSteerIdleBack = 8.0f;
    /**
     * Read only after the start tape is up: 0 SteerIdle, 1 SteerLeft, 2 SteerRight.
     */
    public int iSteerState = 0;
    // reset information
    public Vector vInitialPos = new Vector();
    /**
     * EnableFX loops over this many emitter ids, so it has to match the number of emitters
     * PrepareFX creates.
     */
    int m_iGravelFXNum = 3;
	/**
	 * The array length is taken from m_iGravelFXNum when the field is initialised, so that field
	 * must stay declared above this one. PrepareFX fills exactly indexes 0 to 2.
	 * Index 0 is the gravel emitter and index 1 the smoke emitter, so the array needs at least 2
	 * slots.
	 */
    // fx emitter id
    public int nFXEmiterIds[] = new int[m_iGravelFXNum];
    // module handles
    int bodyFrame = -1;
    /**
     * Body handles stay -1 until PreparePhysics reads them from the frame and the two wheel
     * actors. GetFrameLinearVel tests bodyFrame against -1 before it queries ODE.
     */
    int bodyWheelF = -1;
    int bodyWheelR = -1;
    // joint handles
    int jointWheelF = -1;
    /**
     * Slider joints created in PreparePhysics between the frame and each wheel. Their position and
     * rate drive the spring and damper forces in OnODEPostUpdate, which skips a joint whose handle
     * is 0.
     */
    int jointWheelR = -1;

    /**
     * Refreshed from each joint every step before the suspension force is applied along it, so the
     * force follows the slider as the frame tilts.
     */
    Vector jointWheelFAxis = new Vector();
    Vector jointWheelRAxis = new Vector();

    // temp vector
    Vector vTemporary = new Vector();
    // interpolating values
    float fSteerAngleStore = 0.0f;
    /**
     * Together with fSteerAngleStore above, lets OnODEPostUpdate undo last step's visual steer
     * rotation before applying the new one; the store holds the negated angle in degrees. For
     * fSteerAngle 0.2 the meshes turn by 9 and the store becomes -9, which is applied first on the
     * next step.
     */
    Vector vSteerAxisStore = new Vector();
    // otacky za posledny frame pre predne a zadne koleso
    float fRPMWheelF = 0.0f;
    /**
     * Wheel turning rates set in Update or UpdateSim: the contact point's horizontal speed divided
     * by 30, signed by the forward dot. The rear value also limits engine force in Accelerate and
     * Idle and feeds the engine RPM estimate.
     */
    float fRPMWheelR = 0.0f;
    // classes
    MotorObject actorWheelF = null;
    /**
     * Physical wheel objects with sphere volumes. The motor reads their bFallen, contact time,
     * hitter and pusher fields every step.
     */
    MotorObject actorWheelR = null;
    /**
     * Fake wheels ride on the physical wheel actors and are shown only in fallen animation mode 2.
     * The front one's left vector also sets the direction of front-wheel side friction.
     */
    MeshObject meshFakeWheelF = null;
    MeshObject meshFakeWheelR = null;
	MeshObject meshFakeSteerAd = null;
    /**
     * Visible wheels hung on the bike model's dummy elements; they spin through RotateElement
     * while the bike is upright.
     */
    MeshObject meshWheelF = null;
    MeshObject meshWheelR = null;
    /**
     * Steer mesh attached to the frame. It turns with fSteerAngle and is drawn only in fallen
     * mode.
     */
    MeshObject meshSteer = null;
	/**
	 * Helmet on the rider's head bone. SetHelmetColor changes its skin together with the prestart
	 * model's helmet.
	 */
	MeshObject meshHelmet = null;
	/**
	 * Hidden marker on the rider's head; ResetFPP restores its direction one second after Reset.
	 */
	MeshObject meshFPP = null;
	MeshObject meshSteerAd = null;
    /**
     * Rider and bike models, posed each step by UpdateModelPosition and driven by RaceAnim. The
     * rider becomes a ragdoll when the bike falls.
     */
    AnimableObject actorRider = null;
    AnimableObject actorMotor = null;
    /**
     * Autobalance state. m_fRoll is the dot between the flattened left vector and the up vector,
     * m_fOldRoll is the previous value, and m_fCounterBalance is their scaled difference, which
     * resists a fast change of roll.
     */
    boolean m_bAutobalance = true;
    float m_fBalanceFactor = 0.0f;
    float m_fCounterBalance = 0.0f;
    float m_fOldRoll = 0.0f;
    float m_fRoll = 0.0f;
    // for analog input
    boolean bAnalogSteer = false;
    /**
     * When bAnalogSteer is set, steer and throttle come from these axis values instead of being
     * ramped over time. UpdateAutoControl writes them for the AI, and mode 3 turns analog steering
     * on.
     */
    public float m_fAxisSteer = 0.0f;
    /**
     * The first post-update shifts the frame mass once by 2.8 along X, and each fall adds 6 along
     * Y. Every shift is added to m_vCurrentMassTranslation, so Reset can translate back by its
     * negation and zero it.
     */
    public boolean bMassTranslated = false;
    public Vector m_vCurrentMassTranslation = new Vector();
    /**
     * Step length stored each post-update. It is m_fStep rather than the engine's delta, and the
     * defect countdown uses it.
     */
    public float fDeltaTime = 0.0f;
    // ---------------------------------
    // configurable data
    // ---------------------------------
    public float m_fPower = 90000.0f;
    /**
     * Engine peak force (m_fPower above) and the rear wheel rate at which engine force reaches
     * zero. ApplySettings overwrites both, and a new-physics net motor then scales both by
     * m_fNetSlowdownMul.
     */
    public float m_fMaxRPM = 140.0f;
    // slider (sprezyna) parametry
    public float m_fSpringFactor = 10000.0f;
    /**
     * Suspension spring gain (above) and damper gain, each multiplied by m_fStep when used in
     * OnODEPostUpdate.
     */
    public float m_fDamperFactor = 600.0f;
    // automatycznego balansowania
    public float m_fAutobalanceTorque = 80000000.0f;
    /**
     * Roll-restoring torque gains for autobalance; both are multiplied by m_fStep and by 4 before
     * use.
     */
    public float m_fCounterBalanceTorque = 300000000.0f;
    // collision stabilization
    public boolean m_bCollisionStabilizationNeeded = false;
    /**
     * Set from outside together with m_bCollisionStabilizationNeeded. The next post-update adds
     * one yaw torque to the rear wheel of minus this speed times 0.4 times 20000, then clears the
     * flag.
     */
    public float m_fCollisionSpeed = 0.0f;
    public float m_fCollisionSpeedMul = 0.4f;

    // tarcie statyczne (true) czy dynamiczne (false)
    boolean m_bFrictionStatic = true;
    // numer ostatniego minionego punktu charakterystycznego toru
    int m_iCurrentTrackPart = 0;
    /**
     * Speedway module bound by GetStadiumData at the end of OnPostCreate. CalculateTrackPosition,
     * GetTrackPerpVector, CalculateTrackProgress and the injury position all dereference it, so
     * track queries need it set. m_bFrictionStatic above is true while gripping and false while
     * sliding. The part index above runs 0 to 7, with 0, 3, 4 and 7 straights and 1, 2, 5 and 6
     * curves.
     */
    SpeedwayModule m_SM = null;
    /**
     * Set by Pause. When true, OnODEPostUpdate still runs throttle, steering, sounds and mud
     * slowdown. It then zeroes all bodies with ZeroPhysics and returns before the rest, UpdateFX
     * included.
     */
    public boolean m_bPhysicsLocked = false;
    // sterowanie przez sztuczna inteligencje
    public boolean m_bAutoControl = false;     // for AI
    /**
     * Set by AutoHide, which stops the AI update from running for a hidden bike; Reset clears it.
     */
    public boolean m_bAutoHidden = false;
    /**
     * When true, OnODEPostUpdate returns at once, before even the parent update, so no forces are
     * applied while a replay drives the object.
     */
    public boolean m_bIsReplayed = false;
    /**
     * Created in OnCreate. SetEngineSound(String, boolean) returns early without it, and OnFrame
     * calls it unconditionally.
     */
    EngineSounds m_cEngineSounds = null;

    /**
     * Smoothed engine RPM for sound and HUD, advanced in OnODEPreStep.
     */
    float m_fCurrentRPMSmooth=0;
    float m_fPreviousRPMSmooth=0;
    /**
     * Each pre-step moves the smoothed RPM 20 percent of the way to GetSmoothRPMValue. Starting at
     * 1200 with a target of 4200, it becomes 1800.
     */
    float _RPM_INTERP_COEFF=0.2f;

    /**
     * Prestart model and its own helmet; drawn only in animation mode 0.
     */
    MeshObject meshFullAnimation = null;
    MeshObject meshFullAnimationHelmet = null;
    
    // flaga odtworzenia animacji wyjscia z ostrego skretu
    boolean m_bHardTurnExitAnimPlayed = false;
    /**
     * Cooldown that lets the collision animation start at most once per second.
     */
    float m_fCollisionAnimTime = 0;
    /**
     * Forced false in a net game. While it is false, the client rig clears collision flags on its
     * meshes.
     */
    boolean m_bClientCollisions = false;
    /**
     * When set, Reset arms m_fTimeToDefect with a random delay. OnODEPostUpdate counts that down
     * while the bike is not auto-controlled and calls Defect when it reaches zero.
     */
    boolean m_bWillDefect = false;
    float m_fTimeToDefect = 0;
    
    /**
     * Last spring, damper and balance values, kept for inspection only; the physics does not read
     * them back.
     */
    float fFSpringF = 0.0f;
    float fFSpringR = 0.0f;
    float fFDamperF = 0.0f;
    float fFDamperR = 0.0f;
    float fTAutobalance  = 0;
    float fTCounterBalance = 0;

    /**
     * Request flag. The next post-update arms m_fNCS_Timer for 0.5 s, during which a yaw torque of
     * the angular velocity's Y times m_fNCS_Mul times 20000 opposes spinning.
     */
    public boolean m_bNCS_Needed = false;
    float m_fNCS_Timer = 0;
    float m_fNCS_Mul = -50;

    /**
     * Profiler slot for the timing lines OnPostCreate writes to the crash log.
     */
    static int prof;

    // artificial per-update load, scaled by this level
    int m_iKillFPSLevel = 0;
    
	/**
	 * Setup order matters. ApplySettings must run before PreparePhysics, because masses and gains
	 * come from it. vInitialPos must be read before PreparePhysics, which places the wheels
	 * relative to it. GetStadiumData runs last, so nothing in this method may query the track.
	 * Each stage's profiler time goes to the crash log.
	 */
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
                // In a net game, AI motors stay on the old setup path and all other motors take
                // the new one; client collisions are turned off for every motor.
                bUseNewPhysics=false;
            }
            else
            {
                bUseNewPhysics=true;
            }
            m_bClientCollisions = false;
        }
        else
        {
            bUseNewPhysics=false;
        }
        // New path: PreparePhysics itself loads the frame mesh and sets physics type 4. The
        // exception is a MotorDummy, which gets a display-only rig with no wheel bodies or joints.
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
            // The frame faces Vector.Left, the same direction PreparePhysics gives both wheel
            // actors.
            SetDir(Vector.Left);
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1A - "+fTime+"\n");
            ProfileBegin(prof);
            
            // A dummy loads the frame mesh here and gets physics type 0, so it is positioned
            // rather than simulated.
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
                // m_bClientCollisions was set false above for net games, so this flag is cleared
                // for every dummy.
                if(!m_bClientCollisions) ClearFlag(32);
                PreparePhysicsClient();
            }
            else
            {
                // Builds wheels, joints and display meshes; see PreparePhysics for the order in
                // which bodies and joints are created.
                PreparePhysics();
            }

            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof1D - "+fTime+"\n");
            ProfileBegin(prof);
            // The animation tables read element ids from actorRider and actorMotor, so this must
            // follow the physics setup.
            PrepareAnimations();
            fTime = ProfileEnd(prof);
            GameObject.CrashLogInfo("MotorBase prof2 - "+fTime+"\n");
            ProfileBegin(prof);

            // Also copied onto both wheel actors, which must exist by this point.
            SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

            if(IsNetGame())
            {
                // A net game slows every new-physics motor by the same factor, applied to both
                // peak force and the limiting wheel rate.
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
            // In the old path PreparePhysics takes body 0 from the mesh loaded above, so LoadMesh
            // and SetPhysicsType(4) have to come first.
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
        // The stadium's motor FX suffix selects the gravel and smoke emitter definition files in
        // PrepareFX.
        sMotorFX = GameType.m_oStadium.m_sMotorFX;
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3A - "+fTime+"\n");
        ProfileBegin(prof);
        PrepareFX(sMotorFX);
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3B - "+fTime+"\n");
        ProfileBegin(prof);
        // Uses m_cEngineSounds from OnCreate and the rider's start box to name the sound set.
        SetEngineSound(true);
        bSG = true;
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof3 - "+fTime+"\n");
        ProfileBegin(prof);
        // Binds m_SM; only after this can the track position methods run.
        GetStadiumData();
        fTime = ProfileEnd(prof);
        GameObject.CrashLogInfo("MotorBase prof4 - "+fTime+"\n");
        ProfileBegin(prof);
	}

    /**
     * Runs before OnPostCreate, so the engine sound object exists when setup attaches a sound set.
     */
    public void OnCreate(){
        super.OnCreate();
        m_cEngineSounds = (EngineSounds) CreateObject("EngineSounds");
    }

	/**
	 * Tears down in dependency order. Each child is detached from the object it hangs on before it
	 * is deleted, the wheel actors go before their fake wheels, and the rider and bike actors are
	 * deactivated on the module before deletion. The three emitter ids from PrepareFX are deleted
	 * at the end.
	 */
	public void OnDestroy()
	{
        // In a net game the rider's relay is told first, while the motor is still intact.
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
        // The rider and bike actors are removed from the frame only after the meshes hanging on
        // them have been detached.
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
        // The prestart helmet hangs on the prestart model, so it is removed before that model.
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

    /**
     * Runs before each ODE step; only the engine RPM smoothing happens here.
     */
    void OnODEPreStep(float fStepSize)
    {
        // call parent
        super.OnODEPreStep(fStepSize);

        m_fPreviousRPMSmooth = m_fCurrentRPMSmooth;
        m_fCurrentRPMSmooth += _RPM_INTERP_COEFF*(GetSmoothRPMValue()-m_fPreviousRPMSmooth);     
    }

	/**
	 * Main per-step pipeline, in this order: optional artificial load, replay exit, parent update
	 * and model posing, one-off mass shift, analog steer decay, wheel-fall check, stabilization
	 * torques, collision animation, AI, throttle and steer dispatch, wheel spin, sounds and mud
	 * slowdown. After that it either zeroes a paused bike, or runs the driving model, suspension,
	 * autobalance and finally UpdateFX.
	 */
	public void OnODEPostUpdate()
	{
        // Runs level times 1000 iterations; at the default level 0 the body never runs.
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
        // Poses the visible models and recomputes the track position before any force uses it this
        // step.
        UpdateModelPosition();
        // temp
        float fTime = m_fStep;
        // Reaching the first curve part ends the start phase.
        if(m_iCurrentTrackPart == 1)
        {
            m_bIsStarting = false;
        }
        // Done once per spawn, and again after Reset clears the flag following a fall.
        if(!bMassTranslated)
        {
            bMassTranslated = true;
            ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(2.8f, 0.0f, 0.0f));
            m_vCurrentMassTranslation.Add(Vector.GiveTemp(2.8f, 0.0f, 0.0f));
        }
        // Analog steering within 0.15 of centre decays toward zero. With step 0.02 and return rate
        // 8, a value of 0.1 becomes 0.084.
        if(bAnalogSteer && Math.abs(m_fAxisSteer) <= 0.15f)
        {

            m_fAxisSteer =  m_fAxisSteer - (m_fAxisSteer * (fTime * m_fSteerIdleBack));
        }
        // A wheel actor that has fallen drags the whole bike into Fall, once.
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
            ODE_BodyAddTorque(bodyWheelR, Vector.GiveTemp(0, -m_fCollisionSpeed*m_fCollisionSpeedMul*20000.0f, 0));
        }
        // if stabilization needed
        if(m_bNCS_Needed)
        {
            m_fNCS_Timer = 0.5f;
            m_bNCS_Needed = false;
        }
        // While the timer runs it drops by one step per call, and the torque's sign opposes the
        // frame's current yaw rate.
        if(m_fNCS_Timer > 0)
        {
            m_fNCS_Timer -= m_fStep;
            float fValue = 0;
            ODE_BodyGetAngularVel(bodyFrame, vTemporary);
            fValue = vTemporary.fY*m_fNCS_Mul*20000.0f;
            ODE_BodyAddTorque(bodyFrame, Vector.GiveTemp(0, fValue, 0));
        }
        // animation start
        if(m_bRequestCollisionAnim || actorWheelF.m_bRequestCollisionAnim || actorWheelR.m_bRequestCollisionAnim)
        {
            // Requests can come from the frame or from either wheel. The animation plays only
            // while gripping and after the 1 s cooldown, but all three requests are cleared every
            // time, so none is kept for later.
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
        // AI driving writes the same throttle and steer states a player would, so it must run
        // before the dispatch below.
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
            // Throttle dispatch, skipped entirely once fallen: state 0 accelerates, 1 brakes, 2
            // idles.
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
            // Before the start tape is up, steering always returns to centre whatever iSteerState
            // says. If the game, race manager or start machine is missing, no steer update runs at
            // all.
            GameType gt = GameType.GetInstance();
            if (gt != null) {
                // if not init then we're going to miss some stuff
                RaceManager rm = gt.GetRaceManager();
                if (rm != null) {
                    if (RaceManager.m_oStartMachine != null) {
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
            // By this point wheel spin decay, the sound update and mud slowdown have already run
            // this step. A paused bike has its bodies zeroed here and skips the driving model,
            // suspension, balance and effects.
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
                    // The defect countdown runs only while the bike is not auto-controlled. Defect
                    // itself switches auto control on, so it fires once.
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
                // For an injured fallen rider, the ragdoll position is recorded with its height
                // replaced by the start point's height.
                actorRider.GetPosition(m_Rider.m_vInjuryFall);
                m_Rider.m_vInjuryFall.fY = m_SM.GetSMPoint_Start().fY;
            }
            // wheelie now?
            if(IsWheelieNow())
            {
                // Wheelie and hard-turn timers count down by the fixed step.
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
                // Sim driving for a player outside arcade mode; everyone else, AI and arcade
                // players included, uses Update.
                UpdateSim(fTime);
            }
            else
            {
                Update(fTime);
            }

            // rotate mesh
            if(!bFallen)
            {
                // Visible wheels spin by half their rate each step while the bike is upright.
                meshWheelF.RotateElement(0, Vector.Left, fRPMWheelF*0.5f);
                meshWheelR.RotateElement(0, Vector.Left, fRPMWheelR*0.5f);
            }
            // update contact time
            actorWheelF.m_fLastContactTime += fTime;
            // Contact ages grow every step; Update and UpdateSim count a wheel as touching only
            // while its age is under 0.1.
            actorWheelR.m_fLastContactTime += fTime;
            // rotate
            meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngleStore);
            meshSteer.RotateLocal(vSteerAxisStore, fSteerAngleStore);
            fSteerAngleStore = -fSteerAngle*45;
            meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngle*45);
            meshSteer.RotateLocal(vSteerAxisStore, fSteerAngle*45);
            // get linvel now
            float fLinearVel = ODE_BodyGetLinearVel(bodyFrame);
            // calculate and add forces
            if(fLinearVel > 300.0f)
            {
                // check if joint exists
                float offset = 0;
                // Suspension forces run only above a frame speed of 300. The spring pushes along
                // the joint axis in proportion to offset plus 15, so its rest point is an offset
                // of -15. At -20 the force is -5 times 10000 times 0.02, which is -1000.
                float rate = 0;
                if(jointWheelF != 0)
                {
                    // front
                    offset = ODE_JointGetSliderPosition(jointWheelF);
                    rate = ODE_JointGetSliderPositionRate(jointWheelF);
                    ODE_JointGetSliderAxis(jointWheelF, jointWheelFAxis);
                    ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(-(-15 - offset) * m_fSpringFactor * m_fStep));
                    // The damper force is rate times gain times step, along the same axis. The
                    // stored value uses fTime and m_fPM instead of m_fStep.
                    ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(rate * m_fDamperFactor * m_fStep));
                    fFSpringF = -(-15 - offset) * m_fSpringFactor * m_fStep;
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
            
            // Autobalance. The frame's left vector is flattened and normalized, so its dot with
            // the up vector is zero when upright and grows with roll. A restoring torque
            // proportional to that dot acts about the rear wheel's local Z. Above speed 300 a
            // counter torque from the change in roll since last step is added.
            if(m_bAutobalance && !bFallen)
            {
                Vector vLeft = new Vector();
                Vector vUp = new Vector();
                ODE_BodyGetLeftVector(bodyFrame, vLeft);
                ODE_BodyGetUpVector(bodyFrame, vUp);

                vLeft.fY = 0;
                vLeft.Normalize();
                m_fOldRoll = m_fRoll;
                float fDot = vLeft.Dot(vUp);
                m_fRoll = fDot;
                // counterbalance way more than balance
                m_fCounterBalance = (m_fRoll - m_fOldRoll) * 12 * 0.6f;
                m_fBalanceFactor = fDot;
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
                    // Roll beyond 0.8, or an up vector whose Y drops under 0.3, ends the ride. A
                    // second Fall call in the same step returns at once.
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
        // Effects update last, once this step's friction state and speed are known.
        UpdateFX();
	}

	// Is it simulated
	public boolean m_bIsPhysical = true;     // fyzikalny model ?
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();	

	/**
	 * Speed of the latest collision, stored by OnODECollision and passed to DamageParts when a
	 * MotorPlayer falls.
	 */
	float fHitSpeed = 0.0f;     // rychlost, ktorou sme dostali z predu. hod do dmg

	// aktualna pozycja na szerokosci toru, 0...1
	float m_fCurrentTrackWidthPos = 0.0f;
	/**
	 * Width fraction of the ragdoll after a fall, otherwise the same as the bike's.
	 */
	float m_fRiderTrackWidthPos = 0.0f;
	/**
	 * Per-step change of the width fraction, scaled in CalculateTrackPosition.
	 */
	float m_fCurrentTrackWidthPosChange = 0.0f;
	/**
	 * Lap progress from 0 to 1, set by CalculateTrackProgress.
	 */
	float m_fCurrentTrackProgress = 0.0f;
	// procent przejechania (0...1) aktualnego segmentu
	float m_fCurrentSegmentProgress = 0.0f;	
	/**
	 * Previous part index, used to detect part changes for m_iTrackPartSum.
	 */
	int m_iLastTrackPart = 0;	
	public int m_iTrackPartSum = 0;
	
	/**
	 * How far ahead along the forward vector the width fraction is sampled. ApplySettings sets it,
	 * and SetAutoControl raises it to 300 for non-player bikes.
	 */
	float m_fControlPointForward = 200.0f;
	
	/**
	 * Fixed forward and vertical offsets from the frame body to where the models are drawn;
	 * auto-controlled bikes inside the line use the lower value.
	 */
	float m_fModelForwardOffset = -35.0f;
	float m_fModelUpwardOffset = -45.0f;
	float m_fModelUpwardOffsetAutoControl = -48.0f;
	
	int m_iSlideAnimType = 0;
	
	float m_fShakeCurrent = 0.0f;
	
	// Position the model
	public void UpdateModelPosition()
	{
		// Only an upright bike is posed here; after a fall the ragdoll and frame move on their
		// own, and only the collision box is resized. The pose starts at the frame body position
		// (or the object position when not physical), adds the speed shake, removes the rear wheel
		// mesh's horizontal offset from the bike model, and shifts forward and down by fixed
		// offsets.
		if( !bFallen )
		{
			UpdateShake();
			
			// Get position
			if( m_bIsPhysical )
				ODE_BodyGetPosition( bodyFrame, vTemporary );
			else	
				GetPosition( vTemporary );
			
			vTemporary.Add( Vector.GiveTemp( 0, m_fShakeCurrent, 0 ) );
			
			meshWheelR.GetPosition( vTemp1 );
			actorMotor.GetPosition( vTemp2 );
			// vTemp1 becomes the vector from bike model to rear wheel, with its height forced to
			// 0.5. Subtracting it corrects the horizontal placement and lowers the pose by only
			// 0.5.
			vTemp1.Sub( vTemp2 );
			vTemp1.fY = 0.5f;
			vTemporary.Sub( vTemp1 );
			
			// The frame's forward vector both shifts the pose (by -35) and orients the models,
			// which always keep Vector.Up as their up.
			ODE_BodyGetForwardVector( bodyFrame, vTemporarySpd );
			vTemporary.Add( vTemporarySpd.MulStatic( m_fModelForwardOffset ) );
			
			// An auto-controlled bike inside the white line (width 0 or less) is drawn 3 units
			// lower than elsewhere.
			if( m_bAutoControl == false )
			{
				vTemporary.fY += m_fModelUpwardOffset;
			}
			else
			{
				if( m_fCurrentTrackWidthPos > 0 )
					vTemporary.fY += m_fModelUpwardOffset;
				else
					vTemporary.fY += m_fModelUpwardOffsetAutoControl;
			}
			
			// Set model frame
			if( actorRider != null )
			{
				actorRider.FromUpForwardPos( Vector.Up, vTemporarySpd, vTemporary );			
			}
			if( actorMotor != null )
			{
				actorMotor.FromUpForwardPos( Vector.Up, vTemporarySpd, vTemporary );			
			}
			
			if( SpeedwayGame.IsArcadeMode() == false )
			{
			}
			
			// Part sum: it holds 1 while in part 1 and increases by the new part index at each
			// change. Entering parts 2 to 7 in turn gives 3, 6, 10, 15, 21 and 28, and part 0 adds
			// nothing.
			if( m_iCurrentTrackPart == 1 )
				m_iTrackPartSum = 1;
			
			if( m_iCurrentTrackPart != m_iLastTrackPart )
			{
				m_iTrackPartSum += m_iCurrentTrackPart;
				m_iLastTrackPart = m_iCurrentTrackPart;
			}
			
			// Passes the fixed step, so the width change rate is per step.
			CalculateTrackPosition( m_fStep, false );
		}
		
		// Resized every step, fallen or not.
		UpdateGeomSize();
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
	
	void Init( Rider Rider )
	{
		// The rider must be set before PreparePhysics, which reads skin names from its profile.
		m_Rider = Rider;
		
		m_iSlideAnimType = 0;
	}
	
//////////////////////////////////////////////////////////////////////////////////////////

	// Pause or unpause the physics
	public void Pause( boolean set )
	{
		m_bPhysicsLocked = set;
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
	
	// Returns the current linear speed of the motor, 0 if it has no body
	public float GetFrameLinearVel()
	{
		if( bodyFrame != -1 )
		{
			return ODE_BodyGetLinearVel( bodyFrame );
		}
		return 0.0f;		
	}
	
	// Returns the current linear velocity of the motor, zero if it has no body
	public void GetFrameLinearVel( Vector vVel )
	{
		if( bodyFrame != -1 )
			ODE_BodyGetLinearVel( bodyFrame, vVel );
		else
			vVel.Set( 0, 0, 0 );
	}
	
	// Returns the current linear velocity of the motor in km/h
	public float GetFrameLinearVelKMH()
	{
		// Converts by multiplying by 0.036, so a speed of 1000 reads as 36 km/h.
		return GetFrameLinearVel() * 0.036f;
	}
	
	/**
	 * Direction along the track: the cross product of the track-perpendicular vector with world
	 * up. Fall scales it by minus the speed to launch the rider. Overwrites vTemp1 and vTemp2.
	 */
	public void GetTrackAlongVector( Vector vVec )
	{
		GetTrackPerpVector( vTemp1 );
		vTemp2.Set( 0, 1, 0 );
		vVec.Set( vTemp1.CrossStatic( vTemp2 ) );
	}
	
	/**
	 * Horizontal unit vector across the track for the current part. Straights use the module's
	 * right vector, negated on parts 0 and 7. Curves rotate a quarter turn per part as segment
	 * progress goes from 0 to 1: part 1 turns from (0,0,1) to (1,0,0), part 2 on to (0,0,-1), part
	 * 5 from there to (-1,0,0), and part 6 back to (0,0,1). For a part outside 0 to 7 the vector
	 * is left unchanged.
	 */
	public void GetTrackPerpVector( Vector vVec )
	{
		if( m_iCurrentTrackPart == 0 || 
			m_iCurrentTrackPart == 7 )
		{
			vVec.Set( m_SM.m_vSM_Right.NegateStatic() );
		}
		else
		if( m_iCurrentTrackPart == 3 || 
				m_iCurrentTrackPart == 4 )
				
		{
			vVec.Set( m_SM.m_vSM_Right );
		}
		else
		if( m_iCurrentTrackPart == 1 )
		{
			vVec.Set( (float)Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress ), 0,
					  (float)Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress ) );
		}
		else
		if( m_iCurrentTrackPart == 2 )
		{
			vVec.Set( (float)(Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress )), 0,
					  -(float)(Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress )) );
		}
		else
		if( m_iCurrentTrackPart == 5 )
		{
			vVec.Set( -(float)Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress ), 0,
					  -(float)Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress ) );
		}
		else
		if( m_iCurrentTrackPart == 6 )
		{
			vVec.Set( -(float)(Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress )), 0,
					  +(float)(Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress )) );
		}		
	}	
	
	// Returns a number <-1.0, 1.0> describing the angle between the forward vector and 
	// the calculated track perpendicular vector.
	float GetTrackForwardDot()
	{
		// Forward is flattened so pitch does not change the result. Both shared scratch vectors
		// are overwritten.
		GetForwardVector( vTemporary );
		vTemporary.fY = 0;
		vTemporary.Normalize();
		
		GetTrackPerpVector( vTemporarySpd );

		return vTemporary.Dot( vTemporarySpd );
	}
	
	// Returns a number <-1.0, 1.0> describing the angle between the velocity vector and 
	// the calculated track perpendicular vector.
	float GetTrackVelocityDot()
	{
		// Unlike GetTrackForwardDot, this uses the direction of travel rather than the way the
		// bike points.
		GetFrameLinearVel( vTemporary );
		vTemporary.fY = 0;
		vTemporary.Normalize();
		
		GetTrackPerpVector( vTemporarySpd );

		return vTemporary.Dot( vTemporarySpd );
	}
	
	void OnODECollision( Vector vPos, Vector vNormal, float fSpeed,
			int iCollObject, int iElemID, int iMyGeom, int iSurfaceId,
			int iSurfaceFlags )
	{
		// Stored only for DamageParts in Fall; the parent still handles the collision itself.
		fHitSpeed = fSpeed;
	
		super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );
	}
	
	/**
	 * Chooses who is blamed by width fraction. Past 0.85 only a fence pusher counts, at 0.15 or
	 * below only an off-track pusher, and in between a fence pusher is preferred over an off-track
	 * one. Returns null when none is recorded.
	 */
	MotorBase GetLastHitter()
	{
		if( m_fCurrentTrackWidthPos > 0.85f )
		{
			return GetLastPusherOnFence();
		}
		else
		if( m_fCurrentTrackWidthPos > 0.15f )
		{
			if( GetLastPusherOnFence() != null )
			{
				return GetLastPusherOnFence();
			}
			else
			if( GetLastPusherOffTrack() != null )
			{
				return GetLastPusherOffTrack();
			}
			
			return null;
		}
		else
			return GetLastPusherOffTrack();
	}
	
	MotorBase GetLastPusherOffTrack()
	{
		// Checks the frame first, then the front and rear wheel actors, and returns the first
		// pusher it finds.
		if( m_LastPusherOffTrack != null )
			return m_LastPusherOffTrack;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_LastPusherOffTrack != null )
				return actorWheelF.m_LastPusherOffTrack;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_LastPusherOffTrack != null )
				return actorWheelR.m_LastPusherOffTrack;
		}
		
		return null;
	}
	
	MotorBase GetLastPusherOnFence()
	{
		if( m_LastPusherOnFence != null )
			return m_LastPusherOnFence;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_LastPusherOnFence != null )
				return actorWheelF.m_LastPusherOnFence;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_LastPusherOnFence != null )
				return actorWheelR.m_LastPusherOnFence;
		}
		
		return null;
	}

	/**
	 * First non-zero faller id from frame, front wheel, then rear wheel; 0 if none.
	 */
	int GetFallenByRider()
	{
		if( m_iFallenBy != 0 )
			return m_iFallenBy;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_iFallenBy != 0 )
				return actorWheelF.m_iFallenBy;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_iFallenBy != 0 )
				return actorWheelR.m_iFallenBy;
		}
		
		return 0;
	}
	
	/**
	 * Latest hit time among frame and wheels; stays 0 when none is positive.
	 */
	float GetLastHitTime()
	{
		float fRet = 0;
		
		if( m_fHitterTime > fRet )
			fRet = m_fHitterTime;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_fHitterTime > fRet )
				fRet = actorWheelF.m_fHitterTime;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_fHitterTime > fRet )
				fRet = actorWheelR.m_fHitterTime;
		}
		
		return fRet;
	}
	
	/////////////////////////////////////////////////////////////
	// Calculation of m_fCurrentTrackWidthPos - position on the track's width        
	// measured as a fraction of the track's width.
	// 0 means inner fence, 1 outer fence
	// Works on the motor's frame or the object position - whichever is simulated
	// Also calculates the rate of change of the width position
	
	// fOffsetForward - how far away is the motor to look for a curve
	// 0 for current position
	// 200 for control point projection
	void CalculateTrackPosition( float fTime, boolean bForceActualPos )
	{
		// Reads the simulated body position when physical, otherwise the object position. With
		// bForceActualPos false, the width is sampled ahead by m_fControlPointForward and its
		// change is stored as difference times fTime times 100: going from 0.30 to 0.32 at a 0.02
		// step gives 0.04. After a fall, the rider width comes from the ragdoll's first element.
		// With bForceActualPos true the returned width is discarded, but the part index, progress
		// and curve segment still update.
		if( m_bIsPhysical )
			ODE_BodyGetPosition( bodyFrame, vTemp1 );
		else
			GetPosition( vTemp1 );
		
		if( bForceActualPos == false )
		{
			float fOldTrackWidthPos = m_fCurrentTrackWidthPos;
			
			m_fCurrentTrackWidthPos = CalculateTrackPosition( vTemp1, m_fControlPointForward );
	
			m_fCurrentTrackWidthPosChange = 
					( m_fCurrentTrackWidthPos - fOldTrackWidthPos ) * fTime * 100.0f;
	
			if( bFallen )
			{
				actorRider.GetElementPos( 0, vTemp2 );
				m_fRiderTrackWidthPos = CalculateTrackPosition( vTemp2, 0 );
			}
			else
				m_fRiderTrackWidthPos = m_fCurrentTrackWidthPos;
		}
		else
			CalculateTrackPosition( vTemp1, 0 );
	}
	
	/**
	 * Returns the width fraction, 0 at the inner side and 1 at the outer, for a point pushed
	 * fOffsetForward along the frame's forward vector. As side effects it sets
	 * m_iCurrentTrackPart, the progress fields and m_iCurrentCurveSegment. Returns 0 and changes
	 * nothing when the module has no track data.
	 */
	float CalculateTrackPosition( Vector vPos, float fOffsetForward )
	{
		if( m_SM.m_bSM == false )
			return 0;
		
		float fResult = 0;
		
		GetForwardVector( vTemporarySpd );
		vTemporarySpd.Mul( fOffsetForward );

		vTemporary.Set( vPos );
		vTemporary.Add( vTemporarySpd );
		
		// Between the S and N X limits the point is on a straight. Width is the distance from the
		// centre line minus the inner straight radius, divided by the straight width. With radius
		// 1000, width 500 and a Z offset of 1250, the result is 0.5.
		if( vTemporary.fX <= m_SM.m_vSM_N.fX && vTemporary.fX >= m_SM.m_vSM_S.fX )
		{
			float fStraight = 0;
			
			fResult = ( Math.abs( vTemporary.fZ - m_SM.m_vSM_Center.fZ ) - m_SM.m_fSM_StraightRadiusMin ) / 
			          m_SM.m_fSM_StraightWidth;
			
			// The quadrant picks the straight part: east of centre gives 0 or 3, west gives 7 or
			// 4, chosen by the sign of Z relative to centre.
			if( vTemporary.fX >= m_SM.m_vSM_Center.fX )
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 0;
				else
					m_iCurrentTrackPart = 3;
			}
			else
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 7;
				else
					m_iCurrentTrackPart = 4;
			}
			
			// Distance into the segment. Parts 0 and 4 measure outward from the centre X; parts 3
			// and 7 measure from the straight's far end toward the centre. With a straight 4000
			// long and a point 500 from centre, part 0 gets 500 (progress 0.25) and part 3 gets
			// 1500 (0.75).
			if( m_iCurrentTrackPart == 0 ||
					m_iCurrentTrackPart == 4 )
				fStraight = Math.abs( vTemporary.fX - m_SM.m_vSM_Center.fX );
			else
				fStraight = 0.5f * m_SM.m_fSM_StraightLength - Math.abs( vTemporary.fX - m_SM.m_vSM_Center.fX );				
			
			CalculateTrackProgress( m_iCurrentTrackPart, fStraight, 0 );
			
			m_iCurrentCurveSegment = -1;
			
			return fResult;
		}
		else
		{
			// Beyond N lie parts 1 and 2, before S parts 6 and 5, split by Z against the centre.
			if( vTemporary.fX > m_SM.m_vSM_N.fX )
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 1;
				else
					m_iCurrentTrackPart = 2;
			}
			else
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 6;
				else
					m_iCurrentTrackPart = 5;
			}
		
			// Width defaults to 1.0 when the point lies in none of the outline quads.
			fResult = 1.0f;
			
			m_iCurrentCurveSegment = -1;
			
			// Mirror the start point			
			GetForwardVector( vTemporarySpd );
			vTemporarySpd.Mul( fOffsetForward );
			
			vTemporary.Set( vPos );
			vTemporary.Add( vTemporarySpd );
			vTemporary3.Set( vTemporary );
			
			// The point is reflected into part 1's quadrant so the same in and out point list
			// serves every curve: across N's Z for part 2, across the centre X for part 6, and
			// both for part 5. The unreflected copy in vTemporary3 is kept for the angle below.
			if( m_iCurrentTrackPart == 2 )
				vTemporary.fZ -= 2.0f * ( vTemporary.fZ - m_SM.m_vSM_N.fZ );				
			else
			if( m_iCurrentTrackPart == 5 )
			{
				vTemporary.fZ -= 2.0f * ( vTemporary.fZ - m_SM.m_vSM_N.fZ );				
				vTemporary.fX -= 2.0f * ( vTemporary.fX - m_SM.m_vSM_Center.fX );
			}
			else
			if( m_iCurrentTrackPart == 6 ) // Mirror x
			{
				vTemporary.fX -= 2.0f * ( vTemporary.fX - m_SM.m_vSM_Center.fX );				
			}
			
			// Go around and see if inside the outline
			for( int i=0; i < m_SM.m_iSMPointCount - 1; i++ )
			{
				// Each pair of neighbouring in and out points forms a quad. On a hit IsOnQuad
				// writes the width field, and a later hit overwrites an earlier one.
				m_vTemp[0] = m_SM.GetSMPoint_In( i );
				m_vTemp[1] = m_SM.GetSMPoint_Out( i );
				m_vTemp[2] = m_SM.GetSMPoint_Out( i + 1 );
				m_vTemp[3] = m_SM.GetSMPoint_In( i + 1 );
			    
				if( IsOnQuad( vTemporary, m_vTemp ) == true )
				{
					m_iCurrentCurveSegment = i;
					fResult = m_fCurrentTrackWidthPos;
				}
			}

			// Angle through the curve. The point's direction from N (parts 1 and 2) or S (parts 5
			// and 6) is compared with the X axis and turned into radians within the part, where
			// 1.57075 stands for a right angle. For part 1, a direction along +Z gives 0 and along
			// +X gives 1.57075; for part 2, +X gives 0 and -Z gives 1.57075. Multiplied by the
			// mean radius, this becomes arc length.
			float fAngle = 0;
			
			// Now, calculate the l2r line - point 0 to point N
			if( m_iCurrentTrackPart == 1 || 
				m_iCurrentTrackPart == 2 )
				vTemporary3.Sub( m_SM.m_vSM_N );
			else
				vTemporary3.Sub( m_SM.m_vSM_S );
			
			vTemporary3.Normalize();
			
			if( m_iCurrentTrackPart == 1 )
				fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp( 1, 0, 0 ) ) );
			else
			if( m_iCurrentTrackPart == 2 )
				fAngle = (float)(Math.acos( vTemporary3.Dot( Vector.GiveTemp( 1, 0, 0 ) ) ));

			else
			if(  m_iCurrentTrackPart == 5 )
				fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp( -1, 0, 0 ) ) );
			else
			if( m_iCurrentTrackPart == 6 )
				fAngle = (float)(Math.acos( vTemporary3.Dot( Vector.GiveTemp( -1, 0, 0 ) ) ));

			fAngle *= m_SM.m_fSM_CurveRadiusMean;
		
			CalculateTrackProgress( m_iCurrentTrackPart, 0, fAngle );
		}
		
		return fResult;
	}
	
	// Is the point inside the quad
	boolean IsOnQuad( Vector pos, Vector[] v )
	{
		// Point-in-quad test over the edges 0-1, 1-2, 2-3 and 3-0, with v as in(i), out(i),
		// out(i+1), in(i+1). The point counts as inside when it lies on the non-positive side of
		// the first three edges; the fourth, inner edge is not counted. On a hit the width
		// fraction is written to m_fCurrentTrackWidthPos as a side effect. Overwrites vTemp1,
		// vTemp2 and m_vTempBA.
		int A=0, B=1;
		int iCount = 0;
		float fRel = 0;
		float fAB = 0, fTempWidth = 0;
		
		float fCTWP = 0;
		float fWidthStart = 0;
		float fWidthEnd = 0;
		float fAlongInner = 0;
		float fDistFromStart = 0;
		float fDistFromEnd = 0;
		
		// Go around and see if inside the outline
		for( int k=0; k < 4; k++ )
		{
			vTemp1.Set( pos );
			vTemp1.Sub( v[A] );
			fRel = vTemp1.Len();
			vTemp1.Normalize();

			vTemp2.Set( v[B] );
			vTemp2.Sub( v[A] );
			fAB = vTemp2.Len();
			vTemp2.Normalize();

			// Finds progress between left side and right side
			float fDotAlong = vTemp1.Dot( vTemp2 );

			// m_vTempBA is a field as it is repeatedly used
			m_vTempBA.Set( vTemp2.CrossStatic( Vector.Up ) );
			
			// fDotPerp is the cosine toward the edge's perpendicular (edge direction crossed with
			// up). Multiplied by fRel, it is the point's signed distance from that edge.
			float fDotPerp = vTemp1.Dot( m_vTempBA );

			// Position on the quad, the last edge is not counted
			if( fDotPerp <= 0 && k != 3 )
				iCount++;
			
			// Edge 0 (in to out at i) and edge 2 (out to in at i+1) supply the two end widths.
			if( k == 0 )
			{
				// Determine all distances
				fWidthStart = fAB;
				
				fDistFromStart = fDotPerp * fRel;
			}
			else		
			if( k == 2 )
			{
				fWidthEnd = fAB;
				
				fDistFromEnd = fDotPerp * fRel;
			}
			else
			if( k == 3 ) 
			{
				// If we know the perpendicular, we can calculate the precise width now
				float fTempWidth1 = fWidthStart;
				float fTempWidth2 = fWidthEnd;
			
				// On the inner edge, fAlongInner is the clamped fraction of the way from in(i+1)
				// toward in(i). The quad width is interpolated between the two end widths by that
				// fraction, and the distance from the inner edge is divided by it. End widths 400
				// and 600 at fraction 0.5 give 500, so a distance of 250 gives 0.5.
				fAlongInner = fDotAlong * fRel / fAB;
			
				if( fAlongInner < 0 )
					fAlongInner = 0;
				else
				if( fAlongInner > 1 )
					fAlongInner = 1;
				
				fTempWidth = ( 1.0f - fAlongInner ) * fTempWidth2 + fAlongInner * fTempWidth1;
				fCTWP = -fDotPerp * fRel / fTempWidth;
			}
			
			// B wraps from 4 to 0 so the last edge closes the quad; A reaches 4 only after the
			// loop ends.
			A = A + 1;
			B = B + 1;
			
			if( B == 4 )
				B = 0;
		}
		
		if( iCount == 3 )
		{
			m_fCurrentTrackWidthPos = fCTWP;
			
			return true;
		}

		return false;
	}
	
	/**
	 * Index of the outline quad that holds the point; -1 on a straight or outside all quads.
	 */
	int m_iCurrentCurveSegment = -1;
	Vector[] m_vTemp = new Vector[4];
	Vector m_vTempBA = new Vector();
	
	/**
	 * Segment progress is the distance into the part over that part's length: half the straight
	 * length, or a quarter arc of 1.57075 times the mean radius. Lap progress adds the lengths of
	 * all lower-numbered parts and divides by the module's track length. With half straight 2000,
	 * radius 1000 and an arc of 785 in part 2: segment progress is 0.5, the cumulative distance is
	 * 785 + 2000 + 1571 = 4356, and over a length of 14284 that is about 0.305.
	 */
	void CalculateTrackProgress( int iTrackPart, float fStraight, float fAngle )
	{
		float fCumulative = 0;
	
		if( iTrackPart == 0 ||
			iTrackPart == 3 ||
			iTrackPart == 7 ||
			iTrackPart == 4 )
		{
			fCumulative += fStraight;
		}
		else
			fCumulative += fAngle;
		
		// Calculate current segment offset		
		if( iTrackPart == 0 ||
			iTrackPart == 3 ||
			iTrackPart == 4 ||
			iTrackPart == 7 )
		{
			m_fCurrentSegmentProgress = fCumulative / ( 0.5f * m_SM.m_fSM_StraightLength );
		}
		else
			m_fCurrentSegmentProgress = fCumulative / ( 1.57075f * m_SM.m_fSM_CurveRadiusMean );
			
		// Calculate progress using previous segments		
		for( int i=0; i < iTrackPart; i++ )
		{
			if( i == 0 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 3 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 4 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 7 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 1 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 2 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 5 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 6 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
		}					
		
		m_fCurrentTrackProgress = fCumulative / m_SM.m_fSM_TrackLength;
	}
	
	public boolean IsOnCurve()
	{
		float fCurveStart = 0.10f;
		
		if( m_iCurrentTrackPart == 1 ||
			m_iCurrentTrackPart == 5 )
		{
			if( m_fCurrentSegmentProgress >= 1.0f - fCurveStart )
				return true;
		}
		else
		if( m_iCurrentTrackPart == 2 ||
			m_iCurrentTrackPart == 6 )
		{
			if( m_fCurrentSegmentProgress <= fCurveStart )
				return true;
		}
		
		return false;		
	}
	
	static int profH = 0;

	
	boolean m_bDown;
	// przepustnica 0...1
	public float 	fThrottle 			= 0.0f;
	public float 	m_fThrottleOffTimer = 0.0f;
	public float 	m_fThrottleDifferentialBonus = 0.0f;     // motor differential bonus;
	public float	m_fThrottleDifferentialBonusMax = 2;
	public float	m_fThrottleDifferentialUsageMul = 0.5f;
	
	public boolean 	bClutchIsPressed	= false;
	public float 	fClutch				= 0.0f;
	public float 	fMaxSteerAngle		= 0.4f; 
	public float 	fSteerSpeed			= 2.0f;
	
	public int      m_iGravelFXEmitterID = -1;
	
	float 										m_fSteeringSensitivity = 1.0f;
	
	boolean bContactWheelR	= false;
	
	float fDirVelocityDot = 0.0f;     // skalarny sucin vektora smeru a normalizovaneho vektora rychlosti
	public float m_fAxisThrottle = 0;
	public float m_fThrottleIdleMul = 1.0f;
	float m_fCounterBoostMul = 0.0f;
	float m_fCounterTrackBoostMul = 4.0f;
	float m_fSlowOnFenceForceMul = 0.7f;
	
	public float 							m_fThrottleOffBoostMul = 1.0f;
	public int m_iAutoControlMode = 0;				// for AI
	public boolean m_bLieDownRecover = false;
	public float m_fSteerTimer = 0.0f;
	public float m_fStartBoostTime = 0.0f;
	public float m_fStartBoostMaxTime = 1.0f;
	public float m_fStartBoostMul = 0.0f;
	
	float m_fSlideBoostCumulative = 1.0f;
	float m_fSlideBoostLooseMul = 1.2f;
	float m_fSlideBoostGainMul = 2.0f;

	int m_iLastRequestedId = -1;
	boolean m_bBoostAnimPlayed = false;
	boolean m_bTurnLeftAnimPlayed = false;
	boolean m_bTurnRightAnimPlayed = false;
	float m_fSteerTimerSpeed = 2.0f;
	float m_fSteerTimerMax = 2.3f;
	
	float m_fClutchThrottleUpMulKeyboard = 1.0f;
	float m_fClutchThrottleDownMulKeyboard = 1.0f;
	
	boolean m_bIsDefected = false;
	
	// cached force and counter force
	float fFAccelerate = 0.0f;
	float fTAntiAccelerate = 0.0f;
	
	float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;
	
	public boolean IsOnCurveAllRange()
	{
		if (	(m_iCurrentTrackPart == 1) ||
				(m_iCurrentTrackPart == 2) ||
				(m_iCurrentTrackPart == 5) ||
				(m_iCurrentTrackPart == 6))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean IsOnStraight(float fRange)
	{
		if ((m_iCurrentTrackPart == 0) ||
				(m_iCurrentTrackPart == 4))
		{
			if (m_fCurrentSegmentProgress <= 1.0f - fRange)
				return true;
		} else 				if ((m_iCurrentTrackPart == 7) ||
				(m_iCurrentTrackPart == 3))
		{
			if (m_fCurrentSegmentProgress >= fRange)
				return true;
		}
		
		return false;
	}
	
	public float GetTrackProgress()
	{
		return m_fCurrentTrackProgress;
	}
	
	public float GetDistanceFromInner()
	{
		return m_fCurrentTrackWidthPos;
	}
	
	
    public float GetCurveAdjustment(float prog)		// prog from 0 to 1
	{
														
	    if (prog < 0.5f) // 0..1 -> 0..1..0
		{
	    	prog = prog * 2;
		} else
		{
	    	prog = 2 -  2 * prog;
		}
		float fAdjust = GameType.m_oStadium.m_fCurveAdjustmentStart * (1.0f - prog) +
		GameType.m_oStadium.m_fCurveAdjustmentEnd * prog;
		return fAdjust;
	}
    
    public void OnInputMouseButton(int nButton, int nState)
    {
    	
    }
    
    public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
    }
    
    public void SetThrottle(int State)
    {
    	iThrottleState = State;
    }
	
    public void SetSteer(int State)
    {
    	iSteerState = State;
    }

    public void Accelerate(float fDeltaTime)
	{
		if (m_bIsDefected) 
			return;
		
		if (bAnalogSteer == false)
		{
			if (!bClutchIsPressed)
			{
				fThrottle += fDeltaTime;
            }else
            {
            	fThrottle += fDeltaTime * m_fClutchThrottleUpMulKeyboard;
            }
		} else
		{
			fThrottle = - m_fAxisThrottle;  // axis throttle is inverted
		}
		
		if ( fThrottle > 1)
		{
			fThrottle = 1;
		}

		// Calculate force & torque
		float fForce = 0;
		float fTorqueFromTraction = 0;
		float fTorqueFromDifferencial = 0;
		
		if (bContactWheelR)
		{
			fForce = fThrottle * (1.0f - fClutch) * m_fPower * (m_fMaxRPM - fRPMWheelR) / m_fMaxRPM * m_fStep * 100;

			if (!m_bFrictionStatic)
			{
				if (m_fThrottleOffTimer > 0.0f && GetFrameLinearVelKMH() > 80.0f)
				{
					if (m_fThrottleOffTimer > 1.0f)
					{
						m_fThrottleOffTimer = 1.0f;
					}
					
					m_fThrottleDifferentialBonus = m_fThrottleDifferentialBonusMax * m_fThrottleOffTimer;
				} else
					{
						m_fThrottleDifferentialBonus -= fDeltaTime * m_fThrottleDifferentialUsageMul;
						if (m_fThrottleDifferentialBonus < 0)
						{
							m_fThrottleDifferentialBonus = 0;
						}
					}
				
				fTorqueFromDifferencial = fForce * m_fThrottleDifferentialBonus;
				fForce += fTorqueFromDifferencial;
			} else
			{
				m_fThrottleDifferentialBonus -= fDeltaTime;
			}
			
			if (m_fThrottleDifferentialBonus < 0)
			{
				m_fThrottleDifferentialBonus = 0;
			}
			
			float fInertiaMul = 0.7f * (1.0f - fDirVelocityDot);
			
			fTorqueFromTraction =  fForce * fInertiaMul * GetTrackFrictionBoost();
			
			fForce += fTorqueFromTraction;
		} 
		
		if (!bClutchIsPressed)
		{
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce * 1.8f));
						
			fFAccelerate = fForce * fDeltaTime;
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce * 1.8f, 0));
			
			fTAntiAccelerate = fForce * 1.2f;
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, - fTorqueFromDifferencial * m_fCounterBoostMul, 0));
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, - fTorqueFromTraction * m_fCounterTrackBoostMul, 0));
			

			if (m_fStartBoostTime < m_fStartBoostMaxTime)
			{
				m_fStartBoostTime += fDeltaTime;
				Boost(m_fStartBoostMul);
			}
			
			if (!m_bBoostAnimPlayed && m_Rider.m_bIsStarted)
			{
				if (!SpeedwayGame.IsArcadeMode() && m_bIsPlayer)
				{
					if (fThrottle < m_Rider.GetOverThrottleValue())
					{
						if (m_fStartBoostMul >= 0.5f)
						{
							RaceAnim(2, 1);
						} else
							if (m_fStartBoostMul > 0.1f)
							{
								RaceAnim(1, 1);
							} else
								{
									RaceAnim(6, 1);
								}
					} 
				} else
					{
						if (m_fStartBoostMul >= 0.5f)
						{
							RaceAnim(2, 1);
						} else
							if (m_fStartBoostMul > 0.1f)
							{
								RaceAnim(1, 1);
							} else
								{
									RaceAnim(6, 1);
								}
					}
				
				m_bBoostAnimPlayed = true;
			}
		}
		
		m_fThrottleOffTimer = 0.0f;
	}
   
    public void Boost(float fMul)
	{
		if (bContactWheelR)
		{
			float fForce = fMul * m_fPM * 100000 * m_fStep * 100;
			
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce)); 
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce, 0));
		}
	}
    
    public void SlowDown(float fMul)
	{
		if (bContactWheelR)
		{
			float fDivider = GetFrameLinearVelKMH() / 30;
			if (fDivider > 1.0f)
				fDivider = 1.0f;
			
			float fForce = - fMul * SpeedwaySettings.m_fMudnessSlowDownForce * m_fStep * 100 * fDivider;
			
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce)); 
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce, 0));
		}
	}
    
    public void Brake(float fDeltaTime)
	{
		fThrottle -= fDeltaTime * 0.9f;
		
		if (fThrottle < 0.0f)
		{
			fThrottle = 0.0f;
		}
		
		m_fThrottleDifferentialBonus = 0;
		
		GetForwardVector(vTemporary);
		ODE_BodyGetLinearVel(bodyWheelR, vTemporarySpd);
		
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();
		
		float 				fDot = 0;
		fDot = vTemporary.Dot(vTemporarySpd);
		
		float fMul = 1.0f;
		
		if (m_bAutoControl && m_iAutoControlMode == 2)
		{
			if (this instanceof MotorPlayer)
				fMul = 6;
			else
				fMul = 2;
		}
		
		float fForce = (1.0f - fThrottle) * 80000;

		ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(- fDot * fForce * fMul * 1.8f ));
		
		// stop
		if (GetFrameLinearVel() < 50)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}

	}
    
    public void Idle(float fDeltaTime)
	{
    	float fMul = 1.0f;
    	
    	if (m_bIsPlayer &&
    			!m_bAutoControl &&
    			IsOnCurveAllRange())
    	{
    		fMul = 0.2f;
    	}
    
    	if (!bClutchIsPressed)
    	{
    		fThrottle -= fDeltaTime * m_fThrottleIdleMul * fMul;
    	} else
    	{
    		fThrottle -= fDeltaTime * m_fClutchThrottleDownMulKeyboard;
    	}
		
		if (fThrottle < 0.0f)
		{
			fThrottle = 0.0f;
		}
		
		m_fThrottleOffTimer += fDeltaTime;
		m_fThrottleDifferentialBonus = 0;
    	
		
		// Calculate force & torque
		float fForce = 0;
		
		if (!m_bAutoControl && m_bIsPlayer)
		{
			fForce = fThrottle * (1.0f - fClutch) * m_fPower * (m_fMaxRPM - fRPMWheelR) / m_fMaxRPM * m_fStep * 100 * m_fThrottleOffBoostMul;
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce * 1.8f));
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce * 1.8f, 0));
		}

		// stop
		if (GetFrameLinearVel() < 50)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0,0,0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0,0,0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}
	}
    
    public void SlowOnFence()
	{
		if (GetFrameLinearVelKMH() > 50)
		{
			GetForwardVector(vTemporary);
			vTemporary.fY = 0.0f;
			vTemporary.Normalize();
			ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(- m_fSlowOnFenceForceMul * 100000));
		}
	}
   
    public void SteerRight(float fDeltaTime)
	{
    	if (!SpeedwayGame.IsArcadeMode() )
	        if (m_bIsPlayer && !m_bFrictionStatic)
			    return;
    	
    	float fMul = 1.0f;
    	
    	if (m_bFrictionStatic)
    		fMul = 0.6f;
    	
    	// wheelie turn slower
    	if (IsWheelieNow())
    	{
    		fMul *= m_fWheelieTurnMul;
    	}
    	
    	// on a curve the player turns less the faster the bike goes
    	float fMul2 = 1.0f;
    	if (!m_bAutoControl &&
    		m_bIsPlayer &&
    		IsOnCurveAllRange())
    	{
    		
    		fMul2 = (150 - GetFrameLinearVel() * 0.036f) / 150;
    		if (fMul2 < 0)
    			fMul2 = 0;
    	}
    	
    	fMul *= fMul2;
    	
    	if (bAnalogSteer == false)
    	{
	    	fSteerAngle -= fSteerSpeed * m_fSteeringSensitivity * fDeltaTime * fMul2;
	    	
	    	if (m_fSteerTimer > 0)
	    	{
	    		m_fSteerTimer = 0;
	    	}
	    	
	    	m_fSteerTimer -= fDeltaTime * m_fSteerTimerSpeed;
	    	
	    	if (m_fSteerTimer < - m_fSteerTimerMax)
	    	{
	    		m_fSteerTimer = - m_fSteerTimerMax;
	    	}
    	} else
    	{
    		fSteerAngle = - fMaxSteerAngle * m_fAxisSteer * fMul;
    		
    		m_fSteerTimer -= fDeltaTime * m_fSteerTimerSpeed;
	    	
	    	if (m_fSteerTimer < - m_fSteerTimerMax)
	    	{
	    		m_fSteerTimer = - m_fSteerTimerMax;
	    	}
    	}
    	
    	if (!IsOnCurveAllRange())  // turn side check
    	{
	    	if (	!m_bTurnRightAnimPlayed &&
	    			fSteerAngle / fMaxSteerAngle < -0.14f &&
	    			m_iLastRequestedId != 29)
	    	{
	    		m_bTurnRightAnimPlayed = true;
	    		RaceAnim(29, 1); 
	    	}
    	} else
    	{
    		m_bTurnRightAnimPlayed = false;
    		if (m_iLastRequestedId == 29)
    		{
    			RaceAnim(3, 1);
    		}
    	}
    	
    	if (fSteerAngle < - fMaxSteerAngle * 0.6f * fMul)
    	{
    		fSteerAngle = - fMaxSteerAngle * 0.6f * fMul;
    	}
    	
    	if (m_bIsPlayer && !SpeedwayGame.IsArcadeMode())
    	{
    		if (!bAnalogSteer)
    			m_fSlideBoostCumulative -= fDeltaTime * m_fSlideBoostLooseMul;
    		else
    			m_fSlideBoostCumulative -= fDeltaTime * m_fSlideBoostLooseMul * Math.abs(fMaxSteerAngle); 

    		if (m_fSlideBoostCumulative < 0.0f)
    		{
    			m_fSlideBoostCumulative = 0;
    		}
    	}
	}
    
    public void SteerLeft(float fDeltaTime)
	{
    	if (m_bLieDownRecover)
    		return;
    	
    	if (!SpeedwayGame.IsArcadeMode() )
	        if (m_bIsPlayer && !m_bFrictionStatic)
			    return;
    	
    	float fMul = 1.0f;
    	
    	if (m_bFrictionStatic)
    		fMul = 0.6f;
    	
    	// wheelie turn slower
    	if (IsWheelieNow())
    	{
    		fMul *= m_fWheelieTurnMul;
    	}
    	
    	if (bAnalogSteer == false)
    	{
	    	fSteerAngle += fSteerSpeed * m_fSteeringSensitivity * fDeltaTime;
	    	
	    	if (m_fSteerTimer < 0)
	    	{
	    		m_fSteerTimer = 0;
	    	}
	    	
	    	m_fSteerTimer += fDeltaTime * m_fSteerTimerSpeed;
	    	
	    	if (m_fSteerTimer > m_fSteerTimerMax)
	    	{
	    		m_fSteerTimer = m_fSteerTimerMax;
	    	}
    	} else
    	{
    		fSteerAngle = - fMaxSteerAngle * m_fAxisSteer * fMul;
    		
    		m_fSteerTimer += fDeltaTime * m_fSteerTimerSpeed;
	    	
	    	if (m_fSteerTimer > m_fSteerTimerMax)
	    	{
	    		m_fSteerTimer = m_fSteerTimerMax;
	    	}
    	}
    	
    	if (!IsOnCurveAllRange()) // turn side check
    	{
	    	if (	!m_bTurnLeftAnimPlayed &&
	    			fSteerAngle / fMaxSteerAngle > 0.24f &&
	    			m_iLastRequestedId != 30)
	    	{
	    		m_bTurnLeftAnimPlayed = true;
	    		RaceAnim(30, 1);
	    	}
    	} else
    	{
    		m_bTurnLeftAnimPlayed = false;
    		if (m_iLastRequestedId == 30)
    		{
    			RaceAnim(3, 1);
    		}
    	}
    		
    	if (fSteerAngle > fMaxSteerAngle)
    	{
    		fSteerAngle = fMaxSteerAngle;
    	}
    	
    	if (fSteerAngle > fMaxSteerAngle * 0.8f * fMul)
    	{
    		fSteerAngle = fMaxSteerAngle * 0.8f * fMul;
    	}
    	
    	if (m_bIsPlayer)
    	{
    	    if (!bAnalogSteer)
    		    m_fSlideBoostCumulative -= fDeltaTime * m_fSlideBoostLooseMul;
    	    else 
    		    m_fSlideBoostCumulative -= fDeltaTime * m_fSlideBoostLooseMul * Math.abs(fMaxSteerAngle); 

    	    if (m_fSlideBoostCumulative < 0.0f)
    	    {
    		    m_fSlideBoostCumulative = 0;
    	    }
    	}
	}
    
    public void SteerIdle(float fDeltaTime)
    {
    	float fMul = m_fSteerIdleBack;
    	
    	if (GetCurveProgress() > 0)
    	{
    		fMul = m_fSteerIdleBack * 0.25f;
    	}
    	
    	if (bAnalogSteer == false)
	    	fSteerAngle -= fSteerAngle * fDeltaTime * fMul;
    	else
    		fSteerAngle = - fMaxSteerAngle * m_fAxisSteer;

    	if (m_fSteerTimer > 0)
    	{
    		m_fSteerTimer -= fDeltaTime * m_fSteerTimerSpeed;
    	} else
    	{
    		m_fSteerTimer += fDeltaTime * m_fSteerTimerSpeed;
    	}
    	
    	if (m_bFrictionStatic)
    	{
    		if (m_bTurnLeftAnimPlayed || m_bTurnRightAnimPlayed)
    		{
    			m_bTurnLeftAnimPlayed = false;
    			m_bTurnRightAnimPlayed = false;
	    		
	    		RaceAnim(3, 1);
    		}
    	}
    	
    	if (m_bIsPlayer)
    	{
    	    m_fSlideBoostCumulative += fDeltaTime * m_fSlideBoostGainMul;
    	    if (m_fSlideBoostCumulative > 1.0f)
    	    {
    	    	m_fSlideBoostCumulative = 1.0f;
    	    }
    	}
    }
    
	void EnableFX(boolean bEnable)
    {
    	for (int i = 0; i < m_iGravelFXNum; i++)
    	{
    		actorMotor.FXEnable(nFXEmiterIds[i], bEnable);
    		actorMotor.FXEnableGeneration(nFXEmiterIds[i], bEnable);
    	}
    }
	
	void PrepareFX(String strSteer)
    {
    	boolean bEnableNow = false;
    	m_iGravelFXEmitterID = actorMotor.GetElementID("e_gravel");
    	LogR("---------FX ID = " + m_iGravelFXEmitterID);
    	
    	nFXEmiterIds[0] = actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel01_" + strSteer + "_emiter.fx"), FXLoadParticleDef("gravel01_" + strSteer + "_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
    	actorMotor.FXEnable(nFXEmiterIds[0], bEnableNow);
    	actorMotor.FXEnableGeneration(nFXEmiterIds[0], bEnableNow);
    	
    	nFXEmiterIds[1] = actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("GravelSmoke01_" + strSteer + "_emiter.fx"), FXLoadParticleDef("GravelSmoke01_" + strSteer + "_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
    	actorMotor.FXEnable(nFXEmiterIds[1], bEnableNow);
    	actorMotor.FXEnableGeneration(nFXEmiterIds[1], bEnableNow);
    	
    	nFXEmiterIds[2] = actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel03_emiter.fx"), FXLoadParticleDef("gravel03_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
    	actorMotor.FXEnable(nFXEmiterIds[2], bEnableNow);
    	actorMotor.FXEnableGeneration(nFXEmiterIds[2], bEnableNow);

    	SetGravelFXMultiplier(0.0f);
    	SetSmokeFXMultiplier(0.0f);
    }
  // mnoznik sily skretu kierownicy
  public float     m_fSteerMul    = 1.0F;
  public float     m_fSteerSpeedDiv = 100.0F;

  public float  m_fGravelFXRateMul = 0.0f;
  public float  m_fSmokeFXRateMul = 0.0f;
  public float  m_fSmokeFXSizeMul = 0.0f;
  public float  m_fGravelFXVelMul   = 0.0F;

  public float  m_fGravelFXRateFadeOutMul = 30.0f;
  public float  m_fGravelFXVelFadeOutMul   = 0.1F;
  public float  m_fSmokeFXSizeFadeOutMul = 1.0f;

  float  m_fSmokeFXMinSizeMul = 0.25f;
  float  m_fSmokeFXMaxSizeMul = 1.00f;

  Vector  m_vFXPos = new Vector(0.0F, 200.0F, -500.0F);
  boolean  bContactWheelF = false;

  float  m_fDirVelocityDotToFall2 = 0.1F;

  // tarcie boczne kola tylnego
  public float m_fPFrictionWheelR = 5500.0E+03F;
  // tarcie boczne kola przedniego
  public float m_fPFrictionWheelF = 1350.0E+03F;
  public float  m_fCounterSlideTorque = 120.0E+06F;

  // mnoznik tarcia
  public float  m_fFrictionMul = 1.0F;
  // mnoznik tarcia z uwagi na przepustnice
  public float  m_fFrictionThrottleMul = 1.0F;
  public float  m_fThrottleFrictionInfluence = 0.35F;
  float  m_fFrictionCurrent = 3.0F;
  float  m_fFrictionStatic = 3.0F;
  float  m_fFrictionDynamic = 1.0F;
  float  m_fFrictionChangeRate = 5.0F;
  // maksymalny czas skretu
  float  m_fMaxSteerTime = 0.0F;
  // czy w ogole moze upasc na bok
  public boolean  m_bLyingDownPossible = false;
  float  m_fSlideBoostThreshold = 0.85F;

  float  m_fSlideBoostEffect = 0.0F;
  float  m_fSlideBoostEffectMul = 0.25F;
  float  m_fSlideBoostEffectTimeMul = 1.0F;
  float  m_fSlideBoostEffectLooseMul = 0.4F;

  float  m_fDirVelDotForEnterSlideAnim = 0.85F;
  float  m_fDirVelDotForExitSlideAnim = 0.95F;
  float  m_fMaxSteerTimeForEnterSlide = 0.3F;
  float  m_fHardTurnExitTimer = 0.0F;

  // numer aktualnie wykonywanej animacji slizgu, -1 = zaden
  int  m_iPlayingSlideAnimID = -1;
  // numer aktualnie wykonywanej animacji na prostej, -1 = zaden
  int  m_iPlayingStraightAnimID = -1;

  // ktora animacja slizgu jest wybrana (potrzebne przy wyjsciu ze slizgu)
  int  m_iSlideAnimVariant = 0;

  float  m_fSteerTorqueMul = 0.8F;

  // for debug;

  float  fFFrictionR = 0.0F;
  float  fFFrictionF = 0.0F;
  float  fTFrictionF = 0.0F;
  float  fTCounterSlide = 0.0F;
  float  fFSemiBrake = 0.0F;

  float  m_fMaxForceR = 0.0F;
  float  m_fMaxForceF = 0.0F;

  void UpdateFX()
  {
    if (bFallen) return;

    float  fTime = GetTimeDelta();

    if (bContactWheelR && m_fCurrentTrackWidthPos > 0.0F)
    {
      float  fSpeed = GetFrameLinearVel();

      if (!m_bFrictionStatic || m_fStartBoostTime < m_fStartBoostMaxTime)
      {
        if (fThrottle > 0.5F)
        {
          m_fGravelFXVelMul  = (1.0F - fDirVelocityDot) * 2.5F;

          if (m_fGravelFXVelMul < 0.0F)
            m_fGravelFXVelMul = 0.0F;

          m_fGravelFXRateMul = (fSpeed - 200.0F) / 240.0F;

          if (m_fStartBoostTime > m_fStartBoostMaxTime) m_fGravelFXRateMul*= m_fGravelFXVelMul;
        }
        else
        {
          m_fGravelFXRateMul -= fTime * m_fGravelFXRateFadeOutMul;
          m_fGravelFXVelMul  -= fTime * m_fGravelFXVelFadeOutMul;
        }
      }
      else
      {
        m_fGravelFXRateMul -= fTime * m_fGravelFXRateFadeOutMul;
        m_fGravelFXVelMul  -= fTime * m_fGravelFXVelFadeOutMul;
      }

      if (fSpeed > 200.0F)
      {
        m_fSmokeFXRateMul = (fSpeed - 200.0F) / 240.0F;

        if (IsOnCurveAllRange())
        {
          float  fP = GetCurveProgress();

          if (fP < 0.5F) m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul + fP * 2.0F;
            else m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul + 2.0F - 2.0F * fP;
        }
        else m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul;
        
        if (m_fSmokeFXSizeMul > m_fSmokeFXMaxSizeMul)
          m_fSmokeFXSizeMul = m_fSmokeFXMaxSizeMul;
      }
      else
      {
        m_fSmokeFXRateMul -= fTime * m_fGravelFXRateFadeOutMul;
        m_fSmokeFXSizeMul -= fTime * m_fSmokeFXSizeFadeOutMul;
      }
    }
    else
    {
      m_fGravelFXRateMul -= fTime * m_fGravelFXRateFadeOutMul;
      m_fSmokeFXRateMul  -= fTime * m_fGravelFXRateFadeOutMul;
      m_fSmokeFXSizeMul  -= fTime * m_fSmokeFXSizeFadeOutMul;
      m_fGravelFXVelMul  -= fTime * m_fGravelFXRateFadeOutMul;
    }

    if (m_fGravelFXRateMul < 0.0F) m_fGravelFXRateMul = 0.0F;
    if (m_fSmokeFXRateMul < 0.0F) m_fSmokeFXRateMul = 0.0F;
    if (m_fSmokeFXSizeMul < 0.0F) m_fSmokeFXSizeMul = 0.0F;
    if (m_fGravelFXVelMul < 0.0F) m_fGravelFXVelMul = 0.0F;

    FXSetPosition(nFXEmiterIds[1], m_vFXPos);

    SetGravelFXMultiplier(m_fGravelFXRateMul);
    SetGravelFXVelMul(m_fGravelFXVelMul);
    SetSmokeFXMultiplier(m_fSmokeFXRateMul);
    SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);
  }

  void UpdateFXNet()
  {
    if (bFallen) return;

    FXSetPosition(nFXEmiterIds[1], m_vFXPos);

    SetGravelFXMultiplier(m_fGravelFXRateMul);
    SetGravelFXVelMul(m_fGravelFXVelMul);
    SetSmokeFXMultiplier(m_fSmokeFXRateMul);
    SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);
  }

  public void Update(float fDeltaTime)
  {
    if (bFallen) return;

    if (bClutchIsPressed) 
    {
      fClutch += fDeltaTime * 4.0F;
      if (fClutch > 1.0F)
        fClutch = 1.0F;
    }
    else
    {
        fClutch -= fDeltaTime * 4.0F;
        if (fClutch < 0.0F)
          fClutch = 0.0F;
    }

    if (actorWheelF.m_fLastContactTime < 0.1F) bContactWheelF = true;
    else bContactWheelF = false;    

    if (actorWheelR.m_fLastContactTime < 0.1F) bContactWheelR = true;
    else bContactWheelR = false;    

    if (!m_bAutoControl) CheckIfCrazy360();

    GetForwardVector(vTemporary);
    ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);

    vTemporary.fY = vTemporarySpd.fY = 0.0F;
    vTemporary.Normalize();
    vTemporarySpd.Normalize();

    fDirVelocityDot = vTemporary.Dot(vTemporarySpd);

    float  fLinearVel = ODE_BodyGetLinearVel(bodyFrame);

    if (m_bLyingDownPossible && fLinearVel > 1000.0F)
    {
      if (Math.abs(fDirVelocityDot) < m_fDirVelocityDotToFall2)
      {
        LieDown();
      }
    }

    m_fFrictionMul = 1.0F;

    if (fDirVelocityDot > 0.87F)
      m_fFrictionMul = 1.0F + (fDirVelocityDot - 0.87F) * 8.0F;

    m_fFrictionThrottleMul = 1.0F;

    if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic) 
      m_fFrictionThrottleMul = 0.8F * (1.0F - m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;

    if (m_bFrictionStatic)
    {
      if (m_iPlayingSlideAnimID == -1)
      {
        if (GetFrameLinearVelKMH() > 80.0F && (Math.abs(fSteerAngle) / fMaxSteerAngle >= 0.145F || fDirVelocityDot < m_fDirVelDotForEnterSlideAnim))
        {
          m_fMaxSteerTime+= fDeltaTime;

          if (m_fMaxSteerTime > m_fMaxSteerTimeForEnterSlide)
          {
            m_bFrictionStatic = false;
          }
        }
        else m_fMaxSteerTime = 0.0F;
      }
    }
    else
    {
      if (GetFrameLinearVelKMH() <= 50.0F || IsOnStraight(0.2F) || (fDirVelocityDot > m_fDirVelDotForExitSlideAnim && iThrottleState != 2 && Math.abs(fSteerAngle) / fMaxSteerAngle < 0.06F))
      {
        m_bFrictionStatic = true;
        m_fMaxSteerTime = 0.0F;

        if (m_iPlayingSlideAnimID != -1)
        {
          m_bFrictionStatic = true;
          m_fMaxSteerTime = 0.0F;
        }
      }
      else
      {
        if (GetFrameLinearVelKMH() > 80.0F && (Math.abs(fSteerAngle) / fMaxSteerAngle >= 0.3F && fSteerAngle > 0.0F || fDirVelocityDot < m_fDirVelDotForEnterSlideAnim))
        {
          if (m_iPlayingSlideAnimID == -1)
          {
    		    if (IsOnCurveAllRange() && GetCurveProgress() < 0.65F && GetCurveProgress() > 0.0F)
      	    {
              if (!m_bAutoControl)
              {
                m_iSlideAnimVariant = ChooseSlideVariant();
                RaceAnim(8 + m_iSlideAnimVariant, 1);
                m_iPlayingSlideAnimID = 8 + m_iSlideAnimVariant;
              }
            }
          }
        }
      }
      
      if (m_bAutoControl)
      {
        m_bFrictionStatic = true;
        m_fMaxSteerTime = 0.0F;

        if (m_iPlayingSlideAnimID != -1)
        {
          m_iPlayingSlideAnimID = -1;
        }
      }

      if (!m_bAutoControl && ((m_iPlayingSlideAnimID == -1 && IsRaceAnimOver(8)) || (m_iPlayingSlideAnimID != -1 && IsRaceAnimOver(m_iPlayingSlideAnimID))))
      {
        if (GetFrameLinearVelKMH() > 80.0F && GetCurveProgress() < 0.65F)
        {
          m_iPlayingSlideAnimID = 16 + m_iSlideAnimVariant;
          RaceAnim(16 + m_iSlideAnimVariant, 1);
        }
      }
    }

    if (!m_bAutoControl)
    {
      if (m_iPlayingSlideAnimID != -1)
      {
        if (IsOnCurveAllRange())
        {
          if (GetCurveProgress() >= 0.7F)
          {
            RaceAnim(12 + m_iSlideAnimVariant, 1);
            m_iSlideAnimVariant = 0;
            m_iPlayingSlideAnimID = -1;
          }
        }
      }

      if (!SpeedwayGame.IsArcadeMode() && m_bIsPlayer)
      {
        if (GetCurveProgress() >= 0.9F)
        {
          if (GetFrameLinearVelKMH() > 60.0F && fThrottle > 0.82F)
          {
            if (!m_bHardTurnExitAnimPlayed && m_fSlideBoostCumulative > m_fSlideBoostThreshold && m_bIsPlayer)
            {
              RaceAnim(33, 1);

              m_fSlideBoostEffect = ((m_fSlideBoostCumulative - m_fSlideBoostThreshold) / (1.0F - m_fSlideBoostThreshold)) * m_fSlideBoostEffectTimeMul;

              m_bHardTurnExitAnimPlayed = true;
              m_fHardTurnExitTimer = 2.0F;
            }

            m_iPlayingStraightAnimID = -1;	
          }
        }
      }

      m_fSlideBoostEffect-= fDeltaTime * m_fSlideBoostEffectLooseMul;

      if (m_fSlideBoostEffect < 0.0F)
        m_fSlideBoostEffect = 0.0F;

      if (m_fSlideBoostEffect > 1.0F)
        m_fSlideBoostEffect = 1.0F;

      Boost(m_fSlideBoostEffect * m_fSlideBoostEffectMul);
    }

    if (m_fHardTurnExitTimer  <= 0.0F)
      m_bHardTurnExitAnimPlayed = false;

    if (!m_bAutoControl && m_iPlayingSlideAnimID != -1 && GetFrameLinearVelKMH() < 60.0F)
    {
        RaceAnim(12, 1);
        m_iPlayingSlideAnimID = -1;
    }

    if (!m_bAutoControl && (m_bFrictionStatic && m_Rider.m_bIsStarted && !m_bIsStarting && GetFrameLinearVelKMH() > 50.0F && m_iPlayingSlideAnimID == -1 && !m_bHardTurnExitAnimPlayed && m_iPlayingStraightAnimID == -1 && IsOnStraight(0.6F)))
    {
      int  StraightAnimID = 3 + RandomInt(5);

      m_iPlayingStraightAnimID = StraightAnimID;
      RaceAnim(m_iPlayingStraightAnimID, 1);
    }

    if (m_bFrictionStatic)
    {
      m_fFrictionCurrent+= m_fFrictionChangeRate * fDeltaTime;
      if (m_fFrictionCurrent > m_fFrictionStatic) m_fFrictionCurrent = m_fFrictionStatic;
    }
    else
    {
      m_fFrictionCurrent-= m_fFrictionChangeRate * fDeltaTime;
      if (m_fFrictionCurrent < m_fFrictionDynamic * 1.7F) m_fFrictionCurrent = m_fFrictionDynamic * 1.7F;
    }

    float  fMul2 = 1.0F + m_fThrottleDifferentialBonus * 0.25F;

    if (bContactWheelR)
    {
      actorWheelR.ODE_BodyGetLeftVector(bodyWheelR, vTemporary);

      actorWheelR.ODE_BodyGetRelPointVel(bodyWheelR, Vector.GiveTemp(0.0F, -30.0F, 0.0F), vTemporarySpd);

      vTemporarySpd.fY = 0.0F;
      float fSpd = vTemporarySpd.Len();

      fRPMWheelR = fSpd / 30.0F;

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      vTemporarySpd.Normalize();

      float  fDot = 0.0F;

      fDot = vTemporary.Dot(vTemporarySpd);

      if (fSpd < 600.0F) fDot*= 0.005F * fSpd / 5.0F;

      float  fCounterOverSpinValue = 0.0F;

      if (fDirVelocityDot < 0.4F) fCounterOverSpinValue = (0.4F - fDirVelocityDot) * 2.5F;

      m_fPFrictionWheelR = 42000.0F;

      if (fSteerAngle < 0.0F)
      {
        m_fPFrictionWheelR-= (fSteerAngle / fMaxSteerAngle) * 7000.0F;
      }

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * m_fPFrictionWheelR * m_fStep * 100.0F * 2.3F * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul()));
      
      // for debug;
      fFFrictionR = -fDot * m_fPFrictionWheelR * m_fStep * 100.0F * 2.3F * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul();

      if (Math.abs(fFFrictionR) > m_fMaxForceR) m_fMaxForceR = Math.abs(fFFrictionR);

      actorWheelR.ODE_BodyGetForwardVector(bodyWheelR, vTemporary);
      fDot = vTemporary.Dot(vTemporarySpd);
      fRPMWheelR*= fDot;
    } // wheel R contact;

    if (bContactWheelF)
    {
      meshFakeWheelF.GetLeftVector(vTemporary);

      actorWheelF.ODE_BodyGetRelPointVel(bodyWheelF, Vector.GiveTemp(0.0F, -30.0F, 0.0F), vTemporarySpd);

      vTemporarySpd.fY = 0.0F;
      float fSpd = vTemporarySpd.Len();

      fRPMWheelF = fSpd / 30.0F;

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      vTemporarySpd.Normalize();

      float  fDot = 0.0F;

      fDot = vTemporary.Dot(vTemporarySpd);

      if (fSpd < 600.0F) fDot*= 0.005F * fSpd / 5.0F;

      m_fPFrictionWheelF = 12000.0F + (1.0F - Math.abs(fSteerAngle) / fMaxSteerAngle) * 2500.0F;

      float  fMulSpeed = 1.0F;

      if (!m_bAutoControl)
      {
        fMulSpeed = (GetFrameLinearVel() * 0.036F) / m_fSteerSpeedDiv;

        if (fMulSpeed < 0.0F) fMulSpeed = 0.0F;

        if (fMulSpeed > 1.0F) fMulSpeed = 1.0F;
      }

      if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic)
        m_fFrictionThrottleMul = 0.9F * (1.0F - m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;

      ODE_BodyAddForce(bodyWheelF,
            vTemporary.MulStatic(-fDot * m_fPFrictionWheelF * m_fStep * 100.0F * 2.8F * fMulSpeed * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul()));

      float  fModFactor = (2.0F - fDirVelocityDot);

      if (fModFactor < 0.0F) fModFactor = 0.0F;

      float  fFrictionThrottleMul = 1.0F;

      ODE_BodyAddTorque(bodyWheelR,
                        Vector.GiveTemp(0.0F,
                                        (fSteerAngle / fMaxSteerAngle) * 8.0F * m_fSteerTorqueMul * Math.abs(m_fSteerTimer) * fMulSpeed * fModFactor * m_fPFrictionWheelF * m_fStep * 500.0F * m_fSteerMul * m_fFrictionMul * m_fFrictionThrottleMul * GetTrackFrictionMul(), 0.0F));

      // for debug;

      fFFrictionF = -fDot * m_fPFrictionWheelF * m_fStep * 100.0F * 2.8F * fMulSpeed * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul();
      if (Math.abs(fFFrictionF) > m_fMaxForceF) m_fMaxForceF = Math.abs(fFFrictionF);

      fTFrictionF = (fSteerAngle / fMaxSteerAngle) * 8.0F * m_fSteerTorqueMul * Math.abs(m_fSteerTimer) * fMulSpeed * fModFactor * m_fPFrictionWheelF * m_fStep * 500.0F * m_fSteerMul * m_fFrictionMul * m_fFrictionThrottleMul * GetTrackFrictionMul();
    } // wheel F contact;

    if (m_bAutobalance)
    {
      GetLeftVector(vTemporary);
      ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);

      if (fLinearVel > 300.0F)
      {
        vTemporary.Normalize();
        vTemporarySpd.Normalize();

        float  fDot = vTemporary.Dot(vTemporarySpd) * 0.8F;

        if (m_bFrictionStatic) fDot *= 0.75F;

        fDot *= m_fFrictionCurrent;

        ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0F, 0.0F, fDot * m_fCounterSlideTorque * m_fStep * 4.0F));
        ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0F, 0.12F * fDot * m_fCounterSlideTorque * m_fStep * 4.0F, 0.0F));

        // for debug;
        fTCounterSlide = fDot * m_fCounterSlideTorque;
      }
    }

    // semi-brake when the throttle is released
    if (ODE_BodyGetLinearVel(bodyFrame) > 100.0F)
    {
      GetForwardVector(vTemporary);
      ODE_BodyGetLinearVel(bodyWheelR, vTemporarySpd);

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      vTemporarySpd.Normalize();

      float  fDot = vTemporary.Dot(vTemporarySpd);
      float  fValue = (1.0F - fThrottle) * 5000.0F;

      ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * fValue * m_fPM));

      // for debug;
      fFSemiBrake = -fDot * fValue;
    }
  }
	int         m_iStartPosition = 0;     // Startovacie cislo, ktore urcuje farbu prileby - NUTNE PRE SKINOVANIE PRILBY !!!
	public boolean     m_bIsLookingBack = false;     // pozerame sa dozadu ?
	public Vector      vInitialDir = new Vector();

	public void Init( ArrayList Opponents_ ) {
		m_Opponents = Opponents_;
	}
	Vector            vTemporary2 = new Vector();
	boolean m_bReturnToDigitalSteer = false;
	public Vector      m_vFallLaunch = new Vector();
	public boolean     m_bIAmFinished = false;
	float             m_fAutoControlTimer = 0;
	public int         m_iExcluded = 0;
	public ArrayList   m_Opponents;
	public String      m_chExtraData;
	int               m_iRiderLastAnimID = -1;
	int               m_iMotorLastAnimID = -1;

	float             m_fCrazy360Cumulative = 0;

	boolean           m_bIsWheelieNow = false;

	float             m_fAutoHideTimer = 0;

	public void Reset( boolean Reposition ) {
		if ( m_bIsPhysical )
			SetGlobalFriction( 0 );
		RaceAnim( 3, 1 );
		DisableCallMethods();
		// vratenie posunu tazista po pade
		if ( bFallen && m_bIsPhysical ) {
			ODE_BodyMassTranslate( bodyFrame, m_vCurrentMassTranslation.NegateStatic() );
			m_vCurrentMassTranslation.Add( m_vCurrentMassTranslation.NegateStatic() );
			bMassTranslated = false;
		}
		super.Reset();
		if ( actorRider.IsActiveOnModule() ) {
			actorRider.SetPhysicsType( 0 /*TYPE::NONE*/ );
			actorRider.SetPosition( 0, 10, 0 );
			actorRider.SetDir( Vector.Forward );
			actorRider.ClearFlag( 4 );
		}
		m_bIAmFinished = false;
		m_bAutoControl = false;
		m_iAutoControlMode = 0;
		m_fAutoControlTimer = 0;
		m_bAutoHidden = false;
		m_bIsWheelieNow = false;
		bFallen = false; m_bFallIsMyFault = false;
		m_bCrazy360 = false; m_bRocket = false;
		// pocitadla k obkole
		if ( m_Rider != null )
			m_Rider.m_bIsFinished = false;
		m_LastPusherOffTrack = null;
		m_LastPusherOnFence  = null;
		// rezim kamery
		m_bIsReplayed = false;
		m_iExcluded = 0;
		m_bIsLookingBack = false;
		m_bIsStarting = true;
		m_fCrazy360Cumulative = 0;
		// porucha motorky
		if ( m_bWillDefect )
			m_fTimeToDefect = SpeedwaySettings.m_fDefectTimeMin + RandomFloat( SpeedwaySettings.m_fDefectTimeMaxRandom );
		m_bIsDefected = false;
		// pomocny timerik pre posilnenie okolenia zataciek
		m_fSteerTimer = 0;
		// vybranie polohy startu a samotne nastavenie
		Vector vTemp = new Vector();
		if ( !Reposition ) this.GetPosition( vTemp );
		else           vTemp = this.vInitialPos;
		// ked je motorka fyzikalna, vypneme jej fyziku, aby po prepozicionovani nezkapotovala..
		if ( m_bIsPhysical ) {
			ODE_EnablePhysics( false );
			actorWheelF.ODE_EnablePhysics( false );
			actorWheelR.ODE_EnablePhysics( false );
		}
		// setnutie zakladnej polohy
		this.FromUpForwardPos( Vector.Up, Vector.Forward, vTemp.AddStatic( Vector.GiveTemp(  0, 0, 0 ) ) );
		this.SetDir( this.vInitialDir );
		if ( m_bIsPhysical ) {
			actorWheelF.FromUpForwardPos( Vector.Up, Vector.Forward, vTemp.AddStatic( Vector.GiveTemp( 80, 0, 0 ) ) );
			actorWheelF.SetDir( Vector.Left );
			actorWheelR.FromUpForwardPos( Vector.Up, Vector.Forward, vTemp.AddStatic( Vector.GiveTemp( -30, 0, 0 ) ) );
			actorWheelR.SetDir( Vector.Left );
			ODE_EnablePhysics( true );
			actorWheelF.ODE_EnablePhysics( true );
			actorWheelR.ODE_EnablePhysics( true );
			actorWheelF.Reset(); // pre pripadne otacanie kolies
			actorWheelR.Reset();
			ZeroPhysics();
		}
		// nulovanie podstatnych premennych (pozicia)
		iThrottleState = 2;
		fThrottle = 0;
		fRPMWheelF = fRPMWheelR = 0;
		fSteerAngle = 0; iSteerState = 0; m_fAxisSteer = 0; m_fAxisThrottle = 0;
		CalculateTrackPosition( 0.0f, false );
		m_fCurrentTrackWidthPos = 0.1f;
		// pomocne premenne
		m_chExtraData = "-";
		m_fStartBoostTime = 0;
		// nulovanie particle efektov
		SetGravelFXMultiplier( 0.0f ); SetSmokeFXMultiplier( 0.0f ); SetGravelFXVelMul( 0.0f );
		m_fGravelFXRateMul = m_fSmokeFXRateMul = m_fGravelFXVelMul = 0.0f;
		SetWheelSpin( 0 );
		// nulovanie zvukov
		SetEngineSound( true );
		// navrat k digitalnemu riadeniu
		if ( m_bReturnToDigitalSteer ) {
			bAnalogSteer = false;
			m_bReturnToDigitalSteer = false;
		}
		m_bFrictionStatic = true;
		// nastavenie stavu pre animacie
		m_bBoostAnimPlayed = false; m_bHardTurnExitAnimPlayed = false; m_iPlayingSlideAnimID = -1; m_iPlayingStraightAnimID = -1; m_iRiderLastAnimID = -1; m_iMotorLastAnimID = -1; m_fCollisionAnimTime = 0;
		CallMethodIn( "ResetFPP", 1 );
		SetAnimationMode( 1 );
		// maximalne rychlosti
		if ( m_Rider != null ) {
			m_Rider.m_fTopSpeed = m_Rider.m_fCurveTopSpeed = 0;
		}
		// autohide
		m_fAutoHideTimer = 0;
	}
	public void ResetFPP() {
		if ( meshFPP != null )
			meshFPP.SetDir( Vector.Forward );
	}
	public boolean SuperSetSkin( String sSkinName ) {
		return super.SetSkin( sSkinName );
	}
	public boolean SetSkin( String sSkinName ) {
		// universal (no helmet logic)
		boolean bResult = super.SetSkin( sSkinName );
		if ( actorRider != null ) bResult = actorRider.SetSkin( sSkinName );
		if ( actorMotor != null ) bResult = actorMotor.SetSkin( sSkinName );
		if ( meshFullAnimation != null ) bResult = meshFullAnimation.SetSkin( sSkinName );
		String sSkinN = "", sSkinNumber = "";
		if ( m_Rider != null ) {
			if ( m_Rider.IsHuman() ) { int i = 0; }
			int id = m_Rider.m_iStartIndex;
			sSkinN = m_Rider.m_Profile.m_sNameSkin;
			sSkinNumber = "PLASTRON_" + m_Rider.m_iStartIndex;
			// pridanie prefixu startovacieho boxu
			sSkinN += "_" + Rider.StartBoxIDToPrefix( m_Rider.m_iStartBox );
			sSkinNumber += "_" + Rider.StartBoxIDToPrefix( m_Rider.m_iStartBox );
			// -- nacitanie obrazku na plastrone
			if ( actorRider != null ) {
				actorRider.SetSkinLeavePrevious( sSkinN );
				actorRider.SetSkinLeavePrevious( sSkinNumber );
			}
			if ( actorMotor != null ) {
				sSkinNumber = "BIKENUMBER_" + m_Rider.m_iStartIndex;
				actorMotor.SetSkinLeavePrevious( sSkinNumber );
			}
			if ( meshFullAnimation != null ) {
				meshFullAnimation.SetSkinLeavePrevious( sSkinN );
				sSkinNumber = "PLASTRON_" + m_Rider.m_iStartIndex;
				sSkinNumber += "_" + Rider.StartBoxIDToPrefix( m_Rider.m_iStartBox );
				meshFullAnimation.SetSkinLeavePrevious( sSkinNumber );
				sSkinNumber = "BIKENUMBER_" + m_Rider.m_iStartIndex;
				meshFullAnimation.SetSkinLeavePrevious( sSkinNumber );
			}
		}
		if ( !bResult )
			CrashLogError( "MotorBase::SetSkin - FAILED TO LOAD SKIN: " + sSkinName );
		return true;
	}
	public void SetHelmetColor( int StartPosition ) {
		this.m_iStartPosition = StartPosition;
		if ( m_Rider != null )
			m_Rider.m_iHelmetColorIndex = StartPosition;
		profH = GameObject.ProfileAdd( "BeingPerformanceH1", "SetHelmetColor" );
		GameObject.ProfileBegin( profH );
		float fTime = 0;
		if ( meshHelmet != null ) {
			if ( StartPosition == 0 ) { meshHelmet.SetSkin( "HelmetRed" );    fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof1 - " + fTime + "\n" ); meshFullAnimationHelmet.SetSkin( "HelmetRed" );    fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof2 - " + fTime + "\n" ); }
			else if ( StartPosition == 1 ) { meshHelmet.SetSkin( "HelmetBlue" );   fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof1 - " + fTime + "\n" ); meshFullAnimationHelmet.SetSkin( "HelmetBlue" );   fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof2 - " + fTime + "\n" ); }
			else if ( StartPosition == 2 ) { meshHelmet.SetSkin( "HelmetWhite" );  fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof1 - " + fTime + "\n" ); meshFullAnimationHelmet.SetSkin( "HelmetWhite" );  fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof2 - " + fTime + "\n" ); }
			else if ( StartPosition == 3 ) { meshHelmet.SetSkin( "HelmetYellow" ); fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof1 - " + fTime + "\n" ); meshFullAnimationHelmet.SetSkin( "HelmetYellow" ); fTime = GameObject.ProfileEnd( profH ); GameObject.CrashLogInfo( "SetHelmetColor prof2 - " + fTime + "\n" ); }
		} else
			CrashLogError( "Player on pos. " + StartPosition + " has no helmet!" );
	}
	public boolean SetSteerAdSkin( String sSkinName ) {
		if ( actorMotor != null )
			actorMotor.SetSkinLeavePrevious( sSkinName );
		return true;
	}
	public void SetHitSpeedToFall( float spd ) {
		this.m_fHitSpeedToFall = spd;
		if ( actorWheelF != null )
			actorWheelF.m_fHitSpeedToFall = spd;
		if ( actorWheelR != null )
			actorWheelR.m_fHitSpeedToFall = spd;
	}
	void SetDown() {
		if ( !bFallen )
			return;
		m_bDown = true;
		this.DisableCallMethod( "SetDown" );
	}

	//--- FALL ---------------------------------------------------------------------------------------------------------------------------
	public void Fall() {
		if ( bFallen )
			return;
		this.CallMethodEvery( "SetDown", 0 );
		if ( m_bIsPlayer ) {
			SpeedwayGame.ms_oPlayerProfile.m_iFalls++;
			if ( GrandPrix.IsInstance() ) {
				if ( m_Rider.m_Tournament != null )
					m_Rider.m_Tournament.m_iAccidentCount++;
				AchievementManager.GetSingleton().OnAccident();
			}
		}
		// DEBUG log
		LogR( "!! FALLING DOWN !! - " + m_Rider.m_Profile.GetNames() );
		bFallen = true;
		actorWheelF.bFallen = true;
		actorWheelR.bFallen = true;
		// zabratie predoslej rychlosti
		SetGlobalFriction( 4 );
		ODE_BodyAddRelForce( bodyWheelR, Vector.GiveTemp( 0, 0, -100000 ) );
		// zdvihnutie tazisko
		ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp( 0, 6, 0 ) );
		m_vCurrentMassTranslation.Add( Vector.GiveTemp( 0, 6, 0 ) );
		// zmena fyzikalnej reprezentacie
		actorRider.ODE_EnableWakeUp( true );
		actorRider.SetPhysicsType( 2, "Human.scr", true );
		actorRider.ODE_EnableNoCollisionsModeBlocker( false );
		actorRider.ODE_EnableNoCollisionsMode( false );
		actorRider.ODEWalk_ForceNoGravity( false );
		actorRider.ClearCollFlags( 268435456 );
		// zranenie hraca pri vysokej rychlosti (v km/h)
		if ( SpeedwayGame.IsInjuryOn() && GrandPrix.IsInstance() && m_bIsPlayer && !IsNetGame()
				&& GetFrameLinearVelKMH() * SpeedwaySettings.m_fDisplaySpeedMul >= SpeedwaySettings.m_fSpeedToInjure
				&& GameType.ms_GameType != GameType.GT_SINGLE_RACE && GameType.ms_GameType != GameType.GT_TRAINING )
			m_Rider.Injure();
		// orientacny imulz
		float fLen = -GetFrameLinearVel();
		GetTrackAlongVector( vTemporary2 );
		vTemporary2.Mul( fLen );
		m_vFallLaunch.Set( vTemporary2 );
		actorMotor.EnableRendering( false );
		EnableRendering( true );
		// vypinanie particle fx
		SetGravelFXMultiplier( 0 );
		SetSmokeFXMultiplier( 0 );
		SetEngineSound( false );
		PlayFallSound();
		CallMethodIn( "RLaunch", 0.06f );
		// damage motorky ak to je hrac
		if ( this instanceof MotorPlayer )
			((MotorPlayer)this).DamageParts( fHitSpeed );
		SetAnimationMode( 2 );
	}

	//--- RLAUNCH ------------------------------------------------------------------------------------------------------------------------
	public void RLaunch() {
		int N = actorRider.ODE_GetBodyNum();
		for ( int i = 0; i < N; i++ )
			actorRider.ODE_BodySetLinearVel( actorRider.ODE_GetBody( i ), m_vFallLaunch );
	}

	//--- LIE DOWN -----------------------------------------------------------------------------------------------------------------------
	float m_fLieDownTorqueMul = 10.0f;
	float m_fLieDownLaunchMul = 15.0f;
	public void LieDown() {
		if ( bFallen )
			return;
		CallMethodEvery( "SetDown", 0 );
		if ( m_bIsPlayer ) {
			SpeedwayGame.ms_oPlayerProfile.m_iFalls++;
			AchievementManager.GetSingleton().OnAccident();
		}
		bFallen = true;
		actorWheelF.bFallen = true;
		actorWheelR.bFallen = true;
		// odobratie predoslej rychlosti
		SetGlobalFriction( 4 );
		ODE_BodyAddRelTorque( bodyWheelR, Vector.GiveTemp( 0, 0, -1000000 * m_fLieDownTorqueMul ) );
		// zdvihnutie tazisko
		ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp( 0, 6, 0 ) );
		m_vCurrentMassTranslation.Add( Vector.GiveTemp( 0, 6, 0 ) );
		// zmena fyzikalnej reprezentacie
		actorRider.ODE_EnableWakeUp( true );
		actorRider.SetPhysicsType( 2, "Human.scr", true );
		actorRider.ODE_EnableNoCollisionsModeBlocker( false );
		actorRider.ODE_EnableNoCollisionsMode( false );
		actorRider.ODEWalk_ForceNoGravity( false );
		actorRider.ClearCollFlags( 268435456 );
		actorMotor.EnableRendering( false );
		EnableRendering( true );
		// vypinanie particle fx
		SetGravelFXMultiplier( 0 );
		SetSmokeFXMultiplier( 0 );
		SetEngineSound( false );
		PlayFallSound();
		SetAnimationMode( 2 );
		// odhod jazdca podla rychlosti motorky
		GetFrameLinearVel( vTemporary );
		m_vFallLaunch.Set( vTemporary );
		m_vFallLaunch.fY = 0;
		m_vFallLaunch.Mul( m_fLieDownLaunchMul );
		CallMethodIn( "RLaunch", 0.06f );
		CrashLogInfo( "Lying down with DirVelDot = " + fDirVelocityDot + " (" + m_fDirVelocityDotToFall2 + ") performed by " + m_Rider.m_Profile.GetNames() + "\n" );
	}
	boolean m_bRocket = false; float m_fRocketLaunchMul = 1.0f; boolean m_bFallIsMyFault = false;
	public void Rocket() {
		if ( m_bRocket )
			return;
		LogR( "!! ROCKET !! - " + m_Rider.m_Profile.GetNames() );
		RaceAnim( 35, 1 );
		CallMethodIn( "RocketFall", 1.3f );
		m_bRocket = true;
	}
	public void CheckIfRocket() {
		if ( SpeedwayGame.IsArcadeMode() )
			return;
		if ( actorWheelF.m_bTapeTouched )
			return;
		if ( !bClutchIsPressed && fThrottle > m_Rider.GetOverThrottleValue() && GetFrameLinearVelKMH() < 60.0f )
			Rocket();
	}
	public void RocketFall() {
		if ( bFallen )
			return;
		this.CallMethodEvery( "SetDown", 0 );
		// statistika
		if ( m_bIsPlayer ) { SpeedwayGame.ms_oPlayerProfile.m_iFalls++; AchievementManager.GetSingleton().OnAccident(); }
		m_bFallIsMyFault = true;
		// ----------------------------------------------
		bFallen = true;
		actorWheelF.bFallen = true;
		actorWheelR.bFallen = true;
		// odobratie predoslej rychlosti
		SetGlobalFriction( 4 );
		ODE_BodyAddRelTorque( bodyWheelR, Vector.GiveTemp( 0, 0, -1000000 * m_fCrazy360TorqueMul ) );
		// zdvihnutie tazisko
		ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp( 0, 6, 0 ) );
		m_vCurrentMassTranslation.Add( Vector.GiveTemp( 0, 6, 0 ) );
		// zmena fyzikalnej reprezentacie
		actorRider.ODE_EnableWakeUp( true );
		actorRider.SetPhysicsType( 2, "Human.scr", true );
		actorRider.ODE_EnableNoCollisionsModeBlocker( false );
		actorRider.ODE_EnableNoCollisionsMode( false );
		actorRider.ODEWalk_ForceNoGravity( false );
		actorRider.ClearCollFlags( 268435456 );
		actorMotor.EnableRendering( false );
		EnableRendering( true );
		// vypinanie particle fx
		SetGravelFXMultiplier( 0 );
		SetSmokeFXMultiplier( 0 );
		SetEngineSound( false );
		PlayFallSound();
		SetAnimationMode( 2 );
		// odhod jazdca dozadu
		GetForwardVector( vTemporary );
		vTemporary.Mul( -500 );
		m_vFallLaunch.Set( vTemporary );
		m_vFallLaunch.Mul( m_fRocketLaunchMul );
		CallMethodIn( "RLaunch", 0.06f );
	}
	
	boolean m_bCrazy360 = false;
	float m_fCrazy360TorqueMul = 2.0f;
	float m_fCrazy360LaunchMul = 2.0f;
	public void Crazy360() {
		if ( m_bCrazy360 )
			return;
		LogR( "!! CRAZY 360 !! - " + m_Rider.m_Profile.GetNames() );
		RaceAnim( 34, 1 );
		CallMethodIn( "Crazy360Fall", 1.3f );
		m_bCrazy360 = true;
	}
    int geomHelper = -1;
    public void Crazy360Fall() {
        if( bFallen ) return;
        
        CallMethodEvery( "SetDown", 0.0f );
        
        if( m_bIsPlayer ) {
            SpeedwayGame.ms_oPlayerProfile.m_iFalls++;  // our fault
            AchievementManager.GetSingleton().OnAccident();
        }
        m_bFallIsMyFault = true;
        
        bFallen = true;
        actorWheelF.bFallen = true;
        actorWheelR.bFallen = true;

        SetGlobalFriction( 10.0f );
        ODE_BodyAddRelForce( bodyWheelR, Vector.GiveTemp( 0.0f, 0.0f, -100000.0f ) );
        ODE_BodyAddRelTorque( bodyWheelR, Vector.GiveTemp( 0.0f, 0.0f, -1000000.0f * m_fCrazy360TorqueMul ) );

        // Shift the frame mass along the Y axis
        ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp( 0.0f, 6.0f, 0.0f ) );
        m_vCurrentMassTranslation.Add( Vector.GiveTemp( 0.0f, 6.0f, 0.0f ) );

        // Switch all rider parts to dynamic
        actorRider.ODE_EnableWakeUp( true );
        actorRider.SetPhysicsType( 2, "Human.scr", true );
        actorRider.ODE_EnableNoCollisionsModeBlocker( false );
        actorRider.ODE_EnableNoCollisionsMode( false );
        actorRider.ODEWalk_ForceNoGravity( false );
        actorRider.ClearCollFlags( 268435456 );

        actorMotor.EnableRendering( false );
        EnableRendering( true );

        // Switch off FX
        SetGravelFXMultiplier( 0.0f );
        SetSmokeFXMultiplier( 0.0f );
        SetEngineSound( false );
        PlayFallSound();

        // Change animation mode
        SetAnimationMode( 2 );

        // Set fall launch
        GetFrameLinearVel( vTemporary );
        m_vFallLaunch.Set( vTemporary );
        m_vFallLaunch.fY = 0.0f;
        m_vFallLaunch.Mul( m_fCrazy360LaunchMul );

        // Do the launch after a little timer ...
        CallMethodIn( "RLaunch", 0.06f );
    }
    float m_fCrazy360UpMul = 2.5f;
    float m_fCrazy360DownMul = 5.0f;
    float m_fCrazy360Threshold = 0.1f;
    float m_fCrazy360ThrottleThreshold = 0.90f;
    float m_fDirVelDotToGo360 = 0.2f;
    
    public void CheckIfCrazy360() {
        if( SpeedwayGame.IsArcadeMode() ) return;
        if( !m_bIsPlayer ) return;

        if( m_bFrictionStatic == false ) {
        }
    }
    float m_fWheelieTimer = 0.0f;

    float m_fWheelieBoostMul = SpeedwaySettings.m_fWheelieBoostMul;

    public boolean IsWheelieNow() { return m_bIsWheelieNow; }
    public void Wheelie() {
        if( IsNetGame() && !GameType.IsWheelieAllowed() ) return; // wheelies not allowed
        if( IsWheelieNow() ) return;

        // Check if it's allowed ...
        if( fThrottle < 0.5f )
            return;

        if( GetFrameLinearVelKMH() < 40.0f ) return;

        // Setup flags
        RaceAnim( 36, 1 );
        m_bIsWheelieNow = true;
        m_fWheelieTimer = SpeedwaySettings.m_fWheelieTime;
        m_bHardTurnExitAnimPlayed = false;
    }

    public void UpdateWheelie( float fStep ) {
        if ( !IsWheelieNow() )
            return;

        m_fWheelieTimer -= fStep;
        if( m_fWheelieTimer <= 0.0f ) {
            m_bIsWheelieNow = false;
        }
    }

    void UpdateHardTurnExit( float fStep )
    {
        if ( !m_bHardTurnExitAnimPlayed )
            return;

         m_fHardTurnExitTimer -= fStep;
         if( m_fHardTurnExitTimer <= 0.0f )
             m_bHardTurnExitAnimPlayed = false;
    }
    
    // --------------------------
    // Motor defect
    // --------------------------
    /** Called when a motorcycle defect occurs */
    void Defect() {
        if( m_bIsDefected ) return;

        LogR( "$$!$$ - DEFECT !!!!!!!!!!!!!!!\n" );
                      
        m_bIsDefected = true;
        m_Rider.m_iDefectCount++;
        m_Rider.m_bHasJustDefected = true;

        // Setup part condition
        Part engine = null;
        engine = m_Rider.m_oParts.GetSelected( 0 );

        if( engine != null )
            engine.SetCondition( 0.0f );

        SetExcluded( 32 );

        // Announce defect
        if( m_bIsPlayer )
            m_Rider.m_RaceManager.m_oRaceStats.SetDefectMsg();
        SetAutoControl( true, 6 );
    }

    // ------------------------------------------------------------------------
    // CONFIGURATION METHODS
    // ------------------------------------------------------------------------
    public void SetGlobalFriction( float fFriction ) {
        LogR( "SetGlobalFriction( " + fFriction + " )\n" );
        // Motor frame
        // ------------------------------------------------------------------------
        ODE_SetContactParamsMu( 2, 0, fFriction );
        ODE_SetContactParamsMu( 0, 0, fFriction );

        // Front wheel
        // ------------------------------------------------------------------------
        actorWheelF.ODE_SetContactParamsMu( 2, actorWheelF.ODE_GetGeom( 0 ), fFriction );
        actorWheelF.ODE_SetContactParamsMu( 0, actorWheelF.ODE_GetGeom( 0 ), fFriction );

        // Rear wheel
        // ------------------------------------------------------------------------
        actorWheelR.ODE_SetContactParamsMu( 2, actorWheelR.ODE_GetGeom( 0 ), fFriction );
        actorWheelR.ODE_SetContactParamsMu( 0, actorWheelR.ODE_GetGeom( 0 ), fFriction );

        actorWheelR.ODE_SetContactParamsMu( 3, actorWheelR.ODE_GetGeom( 0 ), fFriction );
        actorWheelF.ODE_SetContactParamsMu( 3, actorWheelF.ODE_GetGeom( 0 ), fFriction );

        // Helper geometry
        if( geomHelper != -1 ) {
            ODE_SetContactParamsMu( 2, geomHelper, fFriction );
            ODE_SetContactParamsMu( 3, geomHelper, fFriction );
            ODE_SetContactParamsMu( 0, geomHelper, fFriction );
        }
    }
    
    void SetBounciness( float fBounce ) {
        // Motor frame
        ODE_SetContactParamsMode( 2, ODE_GetGeom( 0 ), 4 );
        ODE_SetContactParamsBounce( 2, ODE_GetGeom( 0 ), fBounce );
        ODE_SetContactParamsMode( 3, ODE_GetGeom( 0 ), 4 );
        ODE_SetContactParamsBounce( 3, ODE_GetGeom( 0 ), fBounce );

        // Front wheel
        actorWheelF.ODE_SetContactParamsMode( 2, actorWheelF.ODE_GetGeom( 0 ), 4 );
        actorWheelF.ODE_SetContactParamsBounce( 2, actorWheelF.ODE_GetGeom( 0 ), fBounce );

        // Back wheel
        actorWheelR.ODE_SetContactParamsMode( 2, actorWheelR.ODE_GetGeom( 0 ), 4 );
        actorWheelR.ODE_SetContactParamsBounce( 2, actorWheelR.ODE_GetGeom( 0 ), fBounce );

        actorWheelF.ODE_SetContactParamsMode( 3, actorWheelF.ODE_GetGeom( 0 ), 4 );
        actorWheelF.ODE_SetContactParamsBounce( 3, actorWheelF.ODE_GetGeom( 0 ), fBounce );
        actorWheelR.ODE_SetContactParamsMode( 3, actorWheelR.ODE_GetGeom( 0 ), 4 );
        actorWheelR.ODE_SetContactParamsBounce( 3, actorWheelR.ODE_GetGeom( 0 ), fBounce );  
    }
    float m_fMassFrame = 70.0F;
    float m_fMassWheel = 40.0F;
    static int prof2;

    void PreparePhysics() {
        Game.LogR("^^^ PreparePhysics");
        prof2 = GameObject.ProfileAdd("BeingPerformance2", "RacePrepare");
        GameObject.ProfileBegin(prof2);
        float prof3 = 0.0f;
        // only non-AI motors in a net game use the new physics
        if (IsNetGame()) {
            if (this instanceof MotorAI) {
                bUseNewPhysics = false;
            } else {
                bUseNewPhysics = true;
            }
        } else {
            bUseNewPhysics = false;
        }
        if (bUseNewPhysics) {
            m_Owner = this;
            m_bEnableOnStart = true;
            ODESingle_SetMass(m_fMassFrame * m_fPM);
            ODESingle_SetVolumeType(EASPVolumeType.BOX);

            LoadMesh("ode_frame2.msh");
            SetSkin(m_Rider.m_Profile.m_sSkin);
            SetDir(Vector.Left);

            bodyFrame = ODE_GetBody(0);
            ODE_EnableNoCollisionsMode(false);
            ODEWalk_ForceNoGravity(false);

            SetPhysicsType(4, null, true);
            prof3 = GameObject.ProfileEnd(prof2);
            GameObject.CrashLogInfo("MotorBase2 prof1 - "+prof3+"\n");
            GameObject.ProfileBegin(prof2);


        } else {

            bodyFrame = ODE_GetBody(0);
            ODESingle_SetMass(m_fMassFrame * m_fPM);
            ODESingle_SetVolumeType(EASPVolumeType.BOX);
            m_Owner = this;


        }

        actorWheelF = (MotorObject) CreateObjectNoInit("MotorObject");
        actorWheelF.m_bEnableOnStart = true;
        actorWheelF.m_fMass = m_fMassWheel * m_fPM;
        actorWheelF.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);
        actorWheelF.LoadMesh("ode_wheelf.msh");
        actorWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
        actorWheelF.InitObject();

        actorWheelF.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);
        actorWheelF.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));
        actorWheelF.SetDir(Vector.Left);

        actorWheelF.HideElement(0);
        actorWheelF.EnableRendering(false);
        actorWheelF.m_Owner = this;
        if (IsNetGame()) {
            actorWheelF.ODE_EnableNoCollisionsMode(false);
            actorWheelF.ODEWalk_ForceNoGravity(false);
        }
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof2 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        actorWheelR = (MotorObject) CreateObjectNoInit("MotorObject");
        actorWheelR.m_bEnableOnStart = true;
        actorWheelR.m_fMass = m_fMassWheel * m_fPM;
        actorWheelR.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);
        actorWheelR.LoadMesh("ode_wheelr.msh");
        actorWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
        actorWheelR.InitObject();

        actorWheelR.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);
        actorWheelR.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(-30.0f, 0.0f, 0.0f)));
        actorWheelR.SetDir(Vector.Left);

        actorWheelR.HideElement(0);
        actorWheelR.EnableRendering(false);
        actorWheelR.m_Owner = this;
        if (IsNetGame()) {
            actorWheelR.ODE_EnableNoCollisionsMode(false);
            actorWheelR.ODEWalk_ForceNoGravity(false);
        }

        actorWheelR.ModifyInteraction(actorWheelF, false);

        meshFakeWheelF = (MeshObject) CreateObjectNoInit("MeshObject");
        meshFakeWheelF.LoadMesh("ode_wheelf.msh");
        meshFakeWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
        meshFakeWheelF.InitObject();

        meshFakeWheelF.SetPosition(0.0f, 0.0f, 0.0f);
        meshFakeWheelF.SetDir(Vector.Forward);

        meshFakeWheelF.SetPhysicsType(0);
        meshFakeWheelF.ClearFlag(32);
        meshFakeWheelF.ClearFlag(1);

        actorWheelF.AttachChild(meshFakeWheelF);

        meshFakeWheelR = (MeshObject) CreateObjectNoInit("MeshObject");
        meshFakeWheelR.LoadMesh("ode_wheelr.msh");
        meshFakeWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
        meshFakeWheelR.InitObject();

        meshFakeWheelR.SetPosition(0.0f, 0.0f, -10.0f);
        meshFakeWheelR.SetDir(Vector.Forward);

        meshFakeWheelR.SetPhysicsType(0);
        meshFakeWheelR.ClearFlag(32);
        meshFakeWheelR.ClearFlag(1);

        actorWheelR.AttachChild(meshFakeWheelR);

        meshWheelR = (MeshObject) CreateObjectNoInit("MeshObject");
        meshWheelR.LoadMesh("ode_wheelr.msh");
        meshWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
        meshWheelR.InitObject();

        meshWheelR.SetPosition(0.0f, 0.0f, 0.0f);
        meshWheelR.SetDir(Vector.Forward);

        meshWheelR.SetPhysicsType(0);
        meshWheelR.SetName("TEST_WHEEL_R");
        meshWheelR.SetFlag(256);
        meshWheelR.EnableRenderingShadows(true);
        meshWheelR.ClearFlag(32);
        meshWheelR.ClearFlag(1);

        meshWheelR.ActivateOnModule();



        meshWheelF = (MeshObject) CreateObjectNoInit("MeshObject");
        meshWheelF.LoadMesh("ode_wheelF.msh");
        meshWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
        meshWheelF.InitObject();

        meshWheelF.SetPosition(0.0f, 0.0f, 0.0f);
        meshWheelF.SetDir(Vector.Forward);

        meshWheelF.SetPhysicsType(0);
        meshWheelF.SetFlag(256);
        meshWheelF.EnableRenderingShadows(true);
        meshWheelF.ClearFlag(32);
        meshWheelF.ClearFlag(1);

        meshWheelF.ActivateOnModule();


        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof3 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        meshSteer = (MeshObject) CreateObjectNoInit("MeshObject");
        meshSteer.LoadMesh("ode_steer.msh");
        meshSteer.SetSkin(m_Rider.m_Profile.m_sSkin);
        meshSteer.InitObject();

        meshSteer.SetPosition(0.0f, 80.0f, 60.0f);
        meshSteer.SetDir(Vector.Forward);

        meshSteer.SetPhysicsType(0);
        meshSteer.SetFlag(256);
        meshSteer.EnableRenderingShadows(true);
        meshSteer.ClearFlag(32);
        meshSteer.ClearFlag(1);

        meshSteer.ActivateOnModule();

        AttachChild(meshSteer);
        meshSteer.SetFlag(256);
        meshSteer.EnableRenderingShadows(true);

        meshFakeSteerAd = (MeshObject) CreateObjectNoInit("MeshObject");
        meshFakeSteerAd.LoadMesh("ode_steer_ad.msh");
        meshFakeSteerAd.InitObject();

        meshFakeSteerAd.SetPosition(0.0f, -19.5f, 6.0f);
        meshFakeSteerAd.SetDir(Vector.Forward);

        meshFakeSteerAd.SetPhysicsType(0);
        meshFakeSteerAd.SetFlag(256);
        meshFakeSteerAd.EnableRenderingShadows(true);
        meshFakeSteerAd.ClearFlag(32);
        meshFakeSteerAd.ClearFlag(1);
        meshFakeSteerAd.ActivateOnModule();

        meshSteer.AttachChild(meshFakeSteerAd);
        meshFakeSteerAd.SetFlag(256);
        meshFakeSteerAd.EnableRenderingShadows(true);

        meshSteerAd = (MeshObject) CreateObjectNoInit("MeshObject");
        meshSteerAd.LoadMesh("ode_steer_ad.msh");
        meshSteerAd.InitObject();

        meshSteerAd.SetPosition(0.0f, -23.0f, 1.0f);
        meshSteerAd.SetDir(Vector.Forward);

        meshSteerAd.SetPhysicsType(0);
        meshSteerAd.SetFlag(256);
        meshSteerAd.EnableRenderingShadows(true);
        meshSteerAd.ClearFlag(32);
        meshSteerAd.ClearFlag(1);

        meshSteerAd.ActivateOnModule();


        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof4 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);


        actorRider = (AnimableObject) CreateObjectNoInit("AnimableObject");

        actorRider.LoadMesh("new_RunRider.MSH");
        actorRider.InitObject();

        actorRider.SetPosition(0.0f, 0.0f, 0.0f);
        actorRider.SetDir(Vector.Forward);

        actorRider.SetPhysicsType(0);
        actorRider.SetFlag(256);
        actorRider.EnableRenderingShadows(true);
        actorRider.ClearFlag(4);
        actorRider.ActivateOnModule();


        actorRider.SetAnimMorphTime(0.35f);
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof5 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        actorMotor = (AnimableObject) CreateObjectNoInit("AnimableObject");

        actorMotor.LoadMesh("new_run_motor.MSH");
        actorMotor.InitObject();

        actorMotor.SetPosition(0.0f, 0.0f, 0.0f);
        actorMotor.SetDir(Vector.Forward);

        actorMotor.SetPhysicsType(0);
        actorMotor.SetFlag(256);
        actorMotor.EnableRenderingShadows(true);
        actorMotor.ClearFlag(1);
        actorMotor.ClearFlag(4);
        actorMotor.ClearFlag(32);
        actorMotor.ODE_EnablePhysics(false);


        actorMotor.ActivateOnModule();
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof6 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        // hang the visible wheels and steer adapter on the motor's dummy elements
        int element = actorMotor.GetElementID("dummywheelr");
        if (element != -1) {

            actorMotor.AttachChild(meshWheelR, element);
            meshWheelR.ClearFlag(32);
            meshWheelR.ODE_EnablePhysics(false);
            meshWheelR.SetFlag(256);
            meshWheelR.EnableRenderingShadows(true);

        } else {
            LogR("########### R");
        }
        element = actorMotor.GetElementID("dummywheelf");
        if (element != -1) {

            actorMotor.AttachChild(meshWheelF, element);
            meshWheelF.ClearFlag(32);
            meshWheelF.ODE_EnablePhysics(false);
            meshWheelF.SetFlag(256);
            meshWheelF.EnableRenderingShadows(true);

        } else {
            LogR("########### F");
        }

        element = actorMotor.GetElementID("steer");
        if (element != -1) {

            actorMotor.AttachChild(meshSteerAd, element);
            meshSteerAd.ClearFlag(32);
            meshSteerAd.ODE_EnablePhysics(false);
            meshSteerAd.RotateLocal(Vector.Left, 14.3f);
            meshSteerAd.SetFlag(256);
            meshSteerAd.EnableRenderingShadows(true);

        } else {
            LogR("########### S");
        }
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        actorMotor.SetFlag(256);
        actorMotor.EnableRenderingShadows(true);
        actorMotor.SetAnimMorphTime(0.35f);

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7A - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        meshHelmet = (MeshObject) CreateObjectNoInit("MeshObject");

        meshHelmet.LoadMesh("helm.msh");

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7AA - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        meshHelmet.InitObject();

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7AB - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        meshHelmet.SetPhysicsType(0);
        meshHelmet.SetFlag(4194304);
        meshHelmet.SetFlag(256);
        meshHelmet.EnableRenderingShadows(true);

        meshHelmet.SetDir(Vector.Forward);
        meshHelmet.SetPosition(-0.35f, 0.0f, 0.0f);

        meshHelmet.ActivateOnModule();

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7B - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        int iID = actorRider.GetElementID("head");
        actorRider.AttachChild(meshHelmet, iID);

        meshHelmet.SetDir(Vector.Forward);

        meshHelmet.SetFlag(256);
        meshHelmet.EnableRenderingShadows(true);

        SetFlag(256);

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof7C - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);


        meshFPP = (MeshObject) CreateObjectNoInit("MeshObject");
        meshFPP.LoadMesh("glow.3da");

        meshFPP.InitObject();
        meshFPP.SetPhysicsType(0);
        meshFPP.SetDir(Vector.Forward);
        meshFPP.EnableRendering(false);
        actorRider.AttachChild(meshFPP, iID);
        meshFPP.SetDir(Vector.Forward);

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof8 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);



        bodyFrame = ODE_GetBody(0);
        bodyWheelF = actorWheelF.ODE_GetBody(0);

        bodyWheelR = actorWheelR.ODE_GetBody(0);


        // vertical slider joints act as the suspension between frame and wheels
        jointWheelF = ODE_JointCreateSlider(0);
        ODE_JointAttach(jointWheelF, bodyFrame, bodyWheelF);

        ODE_JointSetSliderAxis(jointWheelF, Vector.GiveTemp(0.0f, 1.0f, 0.0f));

        ODE_JointSetSliderParam(jointWheelF, 0, -0.3f);
        ODE_JointSetSliderParam(jointWheelF, 1, -0.1f);


        jointWheelR = ODE_JointCreateSlider(0);
        ODE_JointAttach(jointWheelR, bodyFrame, bodyWheelR);
        ODE_JointSetSliderAxis(jointWheelR, Vector.GiveTemp(0.0f, 1.0f, 0.0f));

        ODE_JointSetSliderParam(jointWheelR, 0, -0.3f);
        ODE_JointSetSliderParam(jointWheelR, 1, -0.1f);


        LogR("bW " + bodyFrame + " bWF " + bodyWheelF + " bWR " + bodyWheelR);
        LogR("jWF " + jointWheelF + " jWR " + jointWheelR);

        SetGlobalFriction(0.0f);

        SetFlag(256);
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof9 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);
    }
	
	float m_fDirVelocityDotToFall = 0.25f;
	
	// parametry tarcia toru wewnatrz i na zewnatrz
	float m_fTrackFrictionInsideMul = 1.0f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	// globalne tarcie stadionu
	float m_fTrackFrictionStadium = 1.0f;
	// boost na zewnetrznej czesci toru
	float m_fTrackFrictionBoost = 25f;
	float m_fTrackMudnessMul = 0.0f;

	String m_sAnimNames[] = new String[38];
	float  m_fAnimLengths[] = new float[38];
	int    m_iAnimIDs[] = new int[38];
	int    m_iRiderAnimElemID = -1;
	int		m_iMotorAnimElemID = -1;
	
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
		if (id != -1)
		{
			actorMotor.AttachChild(meshWheelR, id);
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
		meshSteer.EnableRendering(false);
		meshFakeSteerAd.EnableRendering(false);
		
		this.EnableRendering(false);
		
	}
	
	public void PrepareAnimations()
	{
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

		for (int i =0; i < 38; i++)
		{
			m_iAnimIDs[i] = actorRider.GetAnimID(m_iRiderAnimElemID, m_sAnimNames[i]);
			m_fAnimLengths[i] = actorRider.GetAnimLength(m_sAnimNames[i]) * actorRider.GetAnimFreq(m_sAnimNames[i]);
		}
		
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
		ODE_JointSetSliderParam(jointWheelF, 6, cfm);
		ODE_JointSetSliderParam(jointWheelR, 6, cfm);	
		ODE_JointSetSliderParam(jointWheelF, 8, stop_cfm);
		ODE_JointSetSliderParam(jointWheelR, 8, stop_cfm);	
	}
		
	public void ZeroPhysics()
	{
		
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
		   
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart) {
			return m_fTrackFrictionInsideMul * m_fTrackFrictionStadium;
		}
		// interpolate from inside to outside friction across the outer part of the track
		return m_fTrackFrictionStadium * (m_fTrackFrictionInsideMul + (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart) * (m_fTrackFrictionOutsideMul - m_fTrackFrictionInsideMul));
		
	}

	public float GetTrackFrictionBoost()
	{
		   
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart) {
			return 1.0f;
		}
		return 1.0f + (m_fTrackFrictionBoost * (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart));
	}

	public float GetTrackMudnessMul()
	{
		   
		if (m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart)
			return 0.0f;
		return m_fTrackMudnessMul * (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart);
		
	}
	
	public float GetCurveProgress()
	{
		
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

		if (mode == 3) {
			RaceResultAnim(m_Rider.GetRacePos());
		} else if (mode == 5) {
			// same as mode 3, but without the race result animation
			m_iAutoControlMode = 3;
		}
		
		if (m_iPlayingSlideAnimID != -1) {
			RaceAnim(12,1);
			m_iPlayingSlideAnimID = -1;
		}
		
		if (!m_bIsPlayer) { 
			m_fControlPointForward = 300.0f;			
		}			
	}
	float m_fMul = 1.0f;
	public float m_fFrictionWheelRPMMul = 1.0f;
	
	public float m_fAutoRecoveryThreshold = 0.25f;
	public float m_fAutoRecoveryPower = 1.6f;

	public float m_fPartUsageEveryRun = 0.0033f;
	public float m_fPartDamageOnCrash = 0.04f;

	Vector vTempSound = new Vector(0.0f, 0.0f, 0.0f);
	int m_iSurfaceSound = -1;
	float m_fSurfaceSoundVolume = 1.0f;
	int m_iSlideSound = -1;
	float m_fSlideSoundVolume = 1.0f;

	public static int CAR_SOUND_MODE_OFF = 0;
	int m_nCarSoundsMode = MotorBase.CAR_SOUND_MODE_FULL;

	// wplyw przechylu na skret
	float m_fBalanceHInfluence = 1.5f;
	// liniowy przyrost przechylu w lewo
	float m_fBalanceHLinearIncreaseLeft = 2.0f;
	// j/w ale dla kierunku przeciwnego
	float m_fBalanceHLinearIncreaseRight = 2.0f;

	// nowy mechanizm skretu
	float m_fNewSteerTorqueMul = 1.75f;
	
	void UpdateAutoControl(float fTime)
		{
		m_fAutoControlTimer += fTime;

		switch (m_iAutoControlMode)
			{

			case 2:
				{
				// try to drive to white line

				final float fParkingLine = -0.1f;
				if (m_fCurrentTrackWidthPos > fParkingLine)
					{
					if (fThrottle < 0.6f) SetThrottle(0); else SetThrottle(1);
					m_fAxisThrottle = -0.6f;
					}
				else
					{
					SetThrottle(1);
					m_fAxisThrottle = 1.0f;
					}
							
				GetForwardVector(vTemporary);
				float fDZ = 0.0f;
				if (m_iCurrentTrackPart==0 || m_iCurrentTrackPart==3 || m_iCurrentTrackPart==4 || m_iCurrentTrackPart==7)
					{
					fDZ = vTemporary.Dot(SpeedwayModule.m_vSM_Dir);
					if (m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) fDZ = -fDZ;
					}
				else
					{
					fDZ = vTemporary.Dot(SpeedwayModule.m_vSM_Right);
					if (m_iCurrentTrackPart == 5 || m_iCurrentTrackPart == 6) fDZ = -fDZ;
					}
				if (m_fCurrentTrackWidthPos < fParkingLine) fDZ = -fDZ;
				if (fDZ > 0.1f) { SetSteer(1); m_fAxisSteer = -1.0f; } 
				else
				if (fDZ < -0.1f) { SetSteer(2); m_fAxisSteer = 1.0f; } 
				else { SetSteer(0); m_fAxisSteer = 0.0f; }

				if (GetFrameLinearVelKMH() < 20.0f) { SetSteer(0); m_fAxisSteer = 0.0f; SetThrottle(1); m_fAxisThrottle = 1.0f; }
				}
				break;
				
			case 3:
						{
						// Race mode

						if (!bAnalogSteer) {bAnalogSteer = true; m_bReturnToDigitalSteer = true; }

						int pos = m_Rider.GetRacePos();
						if (GetFrameLinearVel() > 2000.0f / pos) { SetThrottle(1); m_fAxisThrottle = 0.5f; } else {SetThrottle(2); m_fAxisThrottle = 0f;}
						
						float fDX = -1*(GetTrackForwardDot())*10;
						if (fDX>0) fDX = 0;
						float fDZ = -(m_fCurrentTrackWidthPos - (0.5F))/0.5F;
						if (fDZ > 0.6f) fDZ = 0.6f;
						if (fDZ < -0.6f) fDZ = -0.6f;
		
						m_fAxisSteer = fDX*0.7f + fDZ*0.3f;
						
						
						if (m_fCurrentTrackWidthPos > 0.8f)
							{
							m_fAxisSteer -= 5.0f*(m_fCurrentTrackWidthPos-0.8f)*m_fMul;
							}
						else
						if (m_fCurrentTrackWidthPos < (0.3) && m_fCurrentTrackWidthPos > 0)
							{
							m_fAxisSteer += 3.0f*(m_fCurrentTrackWidthPos)*m_fMul;
							}
							
						if (m_fAxisSteer > 0.06f ) { SetSteer(1); } else	
						if (m_fAxisSteer < -0.06f ) { SetSteer(2); } else {SetSteer(0); }
				
						if (((GetTrackProgress() > 0.85f-0.1f*(pos-1)) && m_Rider.m_iLapNum >= 4) || m_fAutoControlTimer > 15)
							{
							SetThrottle(1); m_fAxisThrottle = 1.0f;
							SetSteer(0); m_fAxisSteer = 0.0f;
							}
						
						if (GetFrameLinearVelKMH() < 20.0f) { SetSteer(0); m_fAxisSteer = 0.0f; SetThrottle(1); m_fAxisThrottle = 1.0f; }
						}					
						break;
				
			case 6:
				{
				// try to drive to white line

				final float fParkingLine = -0.1f;
				if (!(m_fCurrentTrackWidthPos > fParkingLine))
					{
					SetThrottle(1); m_fAxisThrottle = 1.0f;
					SetAutoControl(true,2);
					}

				GetForwardVector(vTemporary);
				float fDZ = 0.0f;
				if (m_iCurrentTrackPart==0 || m_iCurrentTrackPart==3 || m_iCurrentTrackPart==4 || m_iCurrentTrackPart==7)
					{
					fDZ = vTemporary.Dot(SpeedwayModule.m_vSM_Dir);
					if (m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) fDZ = -fDZ;
					}
				else
					{
					fDZ = vTemporary.Dot(SpeedwayModule.m_vSM_Right);
					if (m_iCurrentTrackPart == 5 || m_iCurrentTrackPart == 6) fDZ = -fDZ;
					}
				if (m_fCurrentTrackWidthPos < fParkingLine) fDZ = -fDZ;
				if (fDZ > 0.1f) { SetSteer(1); m_fAxisSteer = -1.0f; }
				else
				if (fDZ < -0.1f) { SetSteer(2); m_fAxisSteer = 1.0f; }
				else { SetSteer(0); m_fAxisSteer = 0.0f; }

				if (GetFrameLinearVelKMH() < 20.0f) { SetSteer(0); m_fAxisSteer = 0.0f; SetThrottle(1); m_fAxisThrottle = 1.0f; }
				}
			break;
			
			case 4:
				{ // throttle full up - train mode
				SetSteer(0); m_fAxisSteer = 0.0f;
				SetThrottle(1); m_fAxisThrottle = 1.0f;
				}
			break;
			}
		}
	
	public void UpdateAutoHide()
		{
		if (!IsNetGame())
			return;
		
		// hide a slow non-player bike that has fallen or is auto-controlled, once time is up or it is off screen
		if ( !m_bAutoHidden )
			{
			m_fAutoHideTimer += m_fStep;
			if ( !m_bIsPlayer && (bFallen || m_bAutoControl) )
			if (m_fAutoHideTimer > 5.0f || (!IsInFrustum() && !actorRider.IsInFrustum())
				)
				{
				if (!bFallen && GetFrameLinearVelKMH() < 10.0f)
					{
					AutoHide();
					}
				else
				if (bFallen && GetFrameLinearVelKMH() < 10.0f && (actorRider.ODE_BodyGetLinearVel(actorRider.ODE_GetBody(0))) < 10.0f)
					{
					AutoHide();
					}
				}
			}
	}

	
	void AutoHide()
		{
		if (!IsNetGame())
			return;
		
		LogR("$$!$$ - AutoHide()\n");
		m_bAutoHidden = true;

		GetPosition(vTemporary);
		GetTrackPerpVector(vTemporary2);
		vTemporary2.Mul(-1.55f*Math.abs(m_fCurrentTrackWidthPos)*SpeedwayModule.m_fSM_CurveWidth);
		vTemporary.Add(vTemporary2);
					
		if (m_bIsPhysical)
			{
			ODE_EnablePhysics(false);
			actorWheelF.ODE_EnablePhysics(false);
			actorWheelR.ODE_EnablePhysics(false);
			if (bFallen)
				{	
				actorRider.ODE_EnablePhysics(false);
				int N = actorRider.ODE_GetGeomNum();
				for (int i = 0; i < N; i++)
					{
					actorRider.ODE_GeomDisable(actorRider.ODE_GetGeom(i));
					}
				}
			}
		FromUpForwardPos(Vector.Up, Vector.Forward, vTemporary.AddStatic(Vector.GiveTemp(0, 0, 0)));
		SetDir(vInitialDir);
		
		if (m_bIsPhysical)
			{
			actorWheelF.FromUpForwardPos(Vector.Up, Vector.Forward, vTemporary.AddStatic(Vector.GiveTemp(+80, 0, 0)));
			actorWheelF.SetDir(Vector.Left);
			actorWheelR.FromUpForwardPos(Vector.Up, Vector.Forward, vTemporary.AddStatic(Vector.GiveTemp(-30, 0, 0)));
			actorWheelR.SetDir(Vector.Left);

			ODE_EnablePhysics(true);
			actorWheelF.ODE_EnablePhysics(true);
			actorWheelR.ODE_EnablePhysics(true);
			
			actorWheelF.Reset();
			actorWheelR.Reset();
			
			ZeroPhysics();
			}

		actorRider.SetPhysicsType(0, null, true);
		actorRider.ODE_EnablePhysics(false);
		int N = actorRider.ODE_GetGeomNum();
		for (int i = 0; i < N; i++)
			{
			actorRider.ODE_GeomDisable(actorRider.ODE_GetGeom(i));
			}

		GetTrackPerpVector(vTemporary2);
		vTemporary2.Mul(-200);
		vTemporary.Add(vTemporary2);	
		
		actorRider.FromUpForwardPos(Vector.Up, Vector.Forward, vTemporary.AddStatic(Vector.GiveTemp(0, 0, 0)));

		SetVisibleAll(false);
		}

	
	public void SetReplayed(boolean Replayed)
	{
		m_bIsReplayed = Replayed;
	}
	
	
	public boolean IsExcluded()
		{
		if (m_iExcluded != 0) return true;
		return false;
		}

	public void SetExcluded(int reason)
		{
		GameObject.CrashLogInfo("MotorBase.SetExcluded("+reason+")\n");
		m_iExcluded = reason;
		m_Rider.SetExcluded(reason);
		}

	public void SGSaveChunk(FileChunk cParent)
		{
		FileChunk.Log("[MotorBase.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(121, cParent);
		super.SGSaveChunk(cFC);

		cFC.SaveVector(GetPositionVectorVolatile());

		cFC.delete();
		}

	public void SGLoadChunk(FileChunk cParent)
		{
		FileChunk.Log("[MotorBase.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParent);
		super.SGLoadChunk(cFC);

		SetPosition(cFC.LoadVector());

		cFC.delete();
		}

	public void SetGravelFXMultiplier(float fMul)
		{
		FXSetParticleRateMul(nFXEmiterIds[0], fMul);
		}

	public void SetSmokeFXMultiplier(float fMul)
		{
		FXSetParticleRateMul(nFXEmiterIds[1], fMul);
		}

	public void SetSmokeFXSizeMultiplier(float fMul)
		{
		FXSetParticleSizeMul(nFXEmiterIds[1], fMul);
		}

	public void SetGravelFXVelMul(float fMul)
		{
		FXSetStartVelocityMul(nFXEmiterIds[0], fMul);
		}
	
	public void ApplySettings()
		{
		m_fMassFrame = SpeedwaySettings.m_fMassFrame;
		m_fMassWheel = SpeedwaySettings.m_fMassWheel;	
		
		m_fMassFrame = SpeedwaySettings.m_fMassFrame;
		m_fMassWheel = SpeedwaySettings.m_fMassWheel;	
		m_fThrottleDifferentialBonusMax = SpeedwaySettings.m_fThrottleDifferentialBonusMax;
		
		fMaxSteerAngle = SpeedwaySettings.fMaxSteerAngle;
		fSteerSpeed = SpeedwaySettings.fSteerSpeed;
		m_fSteerIdleBack = SpeedwaySettings.m_fSteerIdleBack;		
		m_fSteerMul = SpeedwaySettings.m_fSteerMul; 
			
		m_fSteeringSensitivity = SpeedwaySettings.m_fSteeringSensitivity;

		m_fDirVelocityDotToFall = SpeedwaySettings.m_fDirVelocityDotToFall;
		m_fDirVelocityDotToFall2 = SpeedwaySettings.m_fDirVelocityDotToFall2;
		
		m_fPower = SpeedwaySettings.m_fPower;
		m_fMaxRPM = SpeedwaySettings.m_fMaxRPM;		
		m_fSpringFactor = SpeedwaySettings.m_fSpringFactor;
		m_fDamperFactor = SpeedwaySettings.m_fDamperFactor; 
		m_fAutobalanceTorque = SpeedwaySettings.m_fAutobalanceTorque; 	
		m_fCounterBalanceTorque = SpeedwaySettings.m_fCounterBalanceTorque; 
		m_fPFrictionWheelR = SpeedwaySettings.m_fPFrictionWheelR;
		m_fPFrictionWheelF = SpeedwaySettings.m_fPFrictionWheelF;
		m_fCounterSlideTorque = SpeedwaySettings.m_fCounterSlideTorque;

		m_fFrictionMul = SpeedwaySettings.m_fFrictionMul;
		m_fFrictionThrottleMul = SpeedwaySettings.m_fFrictionThrottleMul; 
		m_fFrictionWheelRPMMul = SpeedwaySettings.m_fFrictionWheelRPMMul;

		m_fFrictionStatic = SpeedwaySettings.m_fFrictionStatic;
		m_fFrictionDynamic = SpeedwaySettings.m_fFrictionDynamic;
		m_fFrictionChangeRate = SpeedwaySettings.m_fFrictionChangeRate;

		m_fControlPointForward = SpeedwaySettings.m_fControlPointForward;

		m_fAutoRecoveryThreshold = SpeedwaySettings.m_fAutoRecoveryThreshold;
		m_fAutoRecoveryPower = SpeedwaySettings.m_fAutoRecoveryPower;

		m_fSteerTimerSpeed = SpeedwaySettings.m_fSteerTimerSpeed;
		m_fSteerTimerMax = SpeedwaySettings.m_fSteerTimerMax;
		m_fSteerTorqueMul = SpeedwaySettings.m_fSteerTorqueMul;

		m_fPartUsageEveryRun = SpeedwaySettings.m_fPartUsageEveryRun;
		m_fPartDamageOnCrash = SpeedwaySettings.m_fPartDamageOnCrash;
		m_fSlideBoostLooseMul = SpeedwaySettings.m_fSlideBoostLooseMul;
		m_fSlideBoostGainMul = SpeedwaySettings.m_fSlideBoostGainMul;
		m_fSlideBoostThreshold = SpeedwaySettings.m_fSlideBoostThreshold;
		m_fSlideBoostEffectMul = SpeedwaySettings.m_fSlideBoostEffectMul;
		m_fSlideBoostEffectTimeMul = SpeedwaySettings.m_fSlideBoostEffectTimeMul;
		m_fSlideBoostEffectLooseMul = SpeedwaySettings.m_fSlideBoostEffectLooseMul;
		
		m_fClutchThrottleUpMulKeyboard = SpeedwaySettings.m_fClutchThrottleUpMulKeyboard;
		m_fClutchThrottleDownMulKeyboard = SpeedwaySettings.m_fClutchThrottleDownMulKeyboard;

		m_fBalanceHInfluence = SpeedwaySettings.m_fBalanceHInfluence; 
		m_fBalanceHLinearIncreaseLeft = SpeedwaySettings.m_fBalanceHLinearIncreaseLeft;
		m_fBalanceHLinearIncreaseRight = SpeedwaySettings.m_fBalanceHLinearIncreaseRight;

		m_fNewSteerTorqueMul = SpeedwaySettings.m_fNewSteerTorqueMul;
		
		}

	void ReinitSounds()
		{
		if (bFallen) return;

		if (m_cEngineSounds != null)
			{
			m_cEngineSounds.Reinitialize();
			}
		}

	void MuteSounds()
		{
		TurnSoundsOff();
		}

	void SetEngineSound(boolean set)
		{
		if (set)
			{
			int soundID = 1+m_Rider.m_iStartBox;
			SetEngineSound("bmx_"+soundID, !GetNetIsOwner());
			}
		else
			{
			if (m_cEngineSounds != null)
				m_cEngineSounds.DetachEngineSounds();
			}
		}

	void SetSurfaceSounds(boolean set)
		{
		if (set)
			{
			if (m_iSurfaceSound == -1)
				{
				m_iSurfaceSound = AttachSound("Data/Sounds/motor/road_gravel.wav", vTempSound, 1000);
				SetSoundVolume(m_iSurfaceSound, m_fSurfaceSoundVolume);
				}
			if (m_iSlideSound == -1)
				{
				m_iSlideSound = AttachSound("Data/Sounds/motor/slide_gravel_00.wav", vTempSound, 1000);
				SetSoundVolume(m_iSlideSound, m_fSlideSoundVolume);
				}
			}
		else
			{
			DetachSound(m_iSurfaceSound);
			StopSound(m_iSurfaceSound);
			m_iSurfaceSound = -1;
			DetachSound(m_iSlideSound);
			StopSound(m_iSlideSound);
			m_iSlideSound = -1;
			}
		}

	void PlayFallSound()
		{
		AttachOneShotSoundMinMax("Data/Sounds/Collision/Fall_0" + RandomInt(5) + ".wav", 1000);
		}

	
	float m_fLastFrameTime = -1;
	
	void OnFrame()
		{
		float fNow = ODE_GetCurrentTime();
		if (m_fLastFrameTime == -1) m_fLastFrameTime = fNow;
		float fInterval = fNow - m_fLastFrameTime;
		m_fLastFrameTime = fNow;

		m_cEngineSounds.Update(fInterval);
		}
	
	
	public String m_sEngineSoundSet = null;

	public void SetEngineSound(String sEngine, boolean bSimple)
		{
		if (m_cEngineSounds == null) return;

		m_sEngineSoundSet = new String(sEngine);

		m_cEngineSounds.SetCar(m_sEngineSoundSet, this);
		}
	
	boolean IsCarSoundOff()
		{
		if (m_nCarSoundsMode == CAR_SOUND_MODE_OFF) return true;
		return false;
		}
   
   public float			m_fInitialStartDelay=0.0f;
   public static int CAR_SOUND_MODE_FULL=2;
   
   boolean				IsCarSoundFull()
   {     
      if ( m_nCarSoundsMode==CAR_SOUND_MODE_FULL )
         return true;
      
      return false;
   }
   
   public void SetCarSoundMode( int nMode )
   {
      m_nCarSoundsMode=nMode;
      ODE_CollisionSoundsEnable( m_nCarSoundsMode!=CAR_SOUND_MODE_OFF );
   }
   //----------------   
   
   // poslizg kola
   float m_fWheelSpin=0.0f;
   
   private float	GetSmoothRPMValue()
   {
      if ( !bClutchIsPressed)
      {
         float fF=m_fWheelSpin*1.0f+(1.0f-m_fWheelSpin)*(fRPMWheelR/m_fMaxRPM);         
         
         return 1200.0f+fF*6000.0f;
      }
      
      return 1200.0f+fThrottle*6000.0f;
   } 
   
   //---
   
   float	m_fMaxRPM_XR=8000;
   float	m_fMaxHUDRPM=8000;
   
   void        SetMaxRPM(float fRPM)
   {           
      m_fMaxRPM_XR=fRPM;
   }

   float       GetMaxRPM()
   {           
      return m_fMaxRPM_XR;
   }   
   
   void		SetMaxHUDRPM(float fHUDRPM)
   {
      m_fMaxHUDRPM=fHUDRPM;
   }
   
   float		GetMaxHUDRPM()
   {
      return m_fMaxHUDRPM;
   }
   
   float  GetCurrentRevolutionSmoothRealRPM()
   {
      return m_fCurrentRPMSmooth;
   } 
   //------
   
   boolean				m_bTractionControllSystem=true;
   
   float _BASE_DISTORTION_SPEED=70;
   
   float m_fCutRPMDev=10;
   
   
   float  m_fMinDistortionRPMDev=400;
   float  m_fCurrDistortionRPMDev=200;
   
   float  m_fLastDistortedRPM=0;
   float  m_fLastDistortionDir=-1.0f;
   
   float _MIN_TIME_TO_DISTORTION=0.4f;
   float m_fLastHiRPM=0;
   boolean m_bHiRPM=false;
   
   
   float GetCurrentRevolutionSmoothRealRPMDistorted()
   {		
      float fRPM=GetCurrentRevolutionSmoothRealRPM();
      
      boolean	bDistortedSound=false;

      float fMaxRPM=GetMaxRPM();
      
      if ( !m_bTractionControllSystem )
      {
         float fTime=ODE_GetCurrentTime();
         
         if ( Math.abs( fRPM-fMaxRPM)<m_fCutRPMDev )
         {
            if (!m_bHiRPM)
            {
               m_fLastHiRPM=fTime;
            }
            
            m_bHiRPM=true;
         } else
         {
            m_bHiRPM=false;
         }
         
         if (m_bHiRPM && (fTime-m_fLastHiRPM)>_MIN_TIME_TO_DISTORTION)
         {  
            bDistortedSound=true;
         }    
         
         //--         
      } 
      
      if (bDistortedSound)
      {
         if ( Math.abs( fRPM-fMaxRPM)<m_fCutRPMDev )
         {
            if ( m_fLastDistortionDir<0.0f  )
            {
               //to down
               
               m_fLastDistortedRPM-=_BASE_DISTORTION_SPEED;
               
               if ( m_fLastDistortedRPM<fMaxRPM-m_fCurrDistortionRPMDev )
               {
                  m_fLastDistortedRPM=fMaxRPM-m_fCurrDistortionRPMDev;
                  m_fLastDistortionDir=1.0f;
               }
               
            } else
            {              
               //to up
               
               m_fLastDistortedRPM+=_BASE_DISTORTION_SPEED;
               
               if ( m_fLastDistortedRPM>fMaxRPM )
               {
                  m_fLastDistortedRPM=fMaxRPM;
                  m_fCurrDistortionRPMDev=GameObject.RandomFloat( m_fMinDistortionRPMDev, 2*m_fMinDistortionRPMDev);
                  m_fLastDistortionDir=-1.0f;
               }                  
            }                    
            
            return m_fLastDistortedRPM;
         } 
     }
      
     return fRPM;
   }   
   //----------------------   
   
   float GetCurrentRevolutionSmoothRealRPMDistortedHUD()
   {
      float  fRPMReal=GetCurrentRevolutionSmoothRealRPMDistorted();
                      
      float fMultiplier=  Tools.InterpLinear( 1000,GetMaxRPM(), fRPMReal );            
      
      fMultiplier=1.0f+( GetMaxHUDRPM()/GetMaxRPM()-1.0f)*fMultiplier;
      
      return fRPMReal*fMultiplier;
   }    
   
   
   //------------------
   
   static float   _MIN_TIME_BTW_SOUND_UPDATE=0.1f;
   
   static float   _SLIDE_SOUND_OUTSIDE_VOLUME_MUL=0.8f;
   
   protected float		m_fLastUpdateTime=0.0f;
   
   float m_fMinSoundSlideVolume=0.3f;
   
   
   void  TurnSoundsOff()
   {
        Sound_Ride( 0f,  true ,0,false);				
        Sound_FwdSlide( 0f,  true,-1 );         
   }
   
   void	UpdateSounds_XR(boolean bReplayMode)
   {
      float fTime=ODE_GetCurrentTime();
      
      if (!bReplayMode)
      if ( fTime-m_fLastUpdateTime<_MIN_TIME_BTW_SOUND_UPDATE )
      {
         return;
      }
      
      m_fLastUpdateTime=fTime;
   
      if ( IsCarSoundOff() )
      {
         TurnSoundsOff();
         return;
      }
      
      int iSurfaceWheel=0;
      
      boolean bIsSpikedTyreOnHardSurface=false;      
      
      int	iSurface=0;
      
      if ( m_fCurrentTrackWidthPos<0.0f )
      {
         //outside
         iSurface=1;      
      }
      
      if ( IsCarSoundFull() )
      {         
         // Volume -------------------
         
         float m_fRideVMin=0.0f;
         float m_fRideVMax=4000;
         
         float m_fRideVMaxOutside=6000;
      
         float	fVolume=Tools.InterpLinear( m_fRideVMin,  m_fRideVMax,  GetFrameLinearVel() );
      
         if ( iSurface==1 )
            fVolume=Tools.InterpLinear( m_fRideVMin,  m_fRideVMaxOutside,  GetFrameLinearVel() );
                
         Sound_Ride( fVolume,  false ,iSurface,bIsSpikedTyreOnHardSurface);				         
      } else
      {
         Sound_Ride( 0f,  true ,0,false);				
      }
      
      // Fwd Slide
      float fSlideVolume=m_fSlideSoundVolume;
      
      fSlideVolume=fSlideVolume*GetFrameLinearVelKMH()/110.0f;
      fSlideVolume=fSlideVolume*( 1.0f-fDirVelocityDot )*3.0f;
   
      fSlideVolume*=_SLIDE_SOUND_OUTSIDE_VOLUME_MUL; 
         
      if ( fSlideVolume<m_fMinSoundSlideVolume )
      {
         fSlideVolume=m_fMinSoundSlideVolume;
      }
      
      boolean	bSliding=false;
      
      if ( !m_bFrictionStatic )
      {         
         bSliding=true;
      }
            
      if ( bSliding && !GetModule().IsTimerFreezed() )
      {
         Sound_FwdSlide( fSlideVolume, false, iSurface );
      } else
      {
         Sound_FwdSlide( 0f,  true ,-1 );
      }  
      //-----------
   }
   
   //-------------
   //----------------
   
   void	Sound_FwdSlide(  float fVolume, boolean bDisable, int iSurface )
   {
      String		sSound;
   
      if ( (bDisable || (m_iSlideSurface!=iSurface)) && (m_iFwdSlide!=0) )
      {
         DetachSound( m_iFwdSlide );
         m_iFwdSlide=0;
      }
      
      if ( (m_iFwdSlide==0) && (fVolume>0. ) && !bDisable )
      {
         sSound=GameType.ms_Stadium.GetSlideSurfaceWav( iSurface );
         if ( sSound!=null )
         {
            m_iFwdSlide=AttachSound( sSound );
         }
         
         m_iSlideSurface=iSurface;
      }

      if ( m_iFwdSlide!=0 )
      {
         SetSoundVolume( m_iFwdSlide, fVolume*m_VGlobal );
      }
   }   
   //--------------------
   int				m_iSlideSurface=-1;

	protected float	m_VGlobal=1.0f;
   
   protected int		m_iFwdSlide=0;
   protected int		m_iRide=0;
   //--------------------------------
   
   int					m_iRideSurface=-1;
   
   void	Sound_Ride( float fVolume, boolean bDisable, int iSurface,boolean  bIsSpikedTyreOnHardSurface  )
   {
      String sSound=null;
   
      if ( (bDisable || (m_iRideSurface!=iSurface))&&(m_iRide!=0) )
      {
         DetachSound( m_iRide );
         m_iRide=0;
      }
         
      if ( (m_iRide==0) && (fVolume>0. ) &&  !bDisable )
      {
         sSound=GameType.ms_Stadium.GetRideSurfaceWav( iSurface );
         if ( sSound!=null )
         {
            
            m_iRide=AttachSound( sSound );
         }
         
         m_iRideSurface=iSurface;            
      }
          
      if (m_iRide!=0)
      {
         SetSoundVolume( m_iRide, fVolume * m_VGlobal );
      }       
   }   
   
   void	SetVisibleAll( boolean set )
   {
      if ( actorRider!=null)
      {
         actorRider.EnableRendering( set );
      }
      
      if ( actorMotor!=null)
      {
         actorMotor.EnableRendering( set );
      }      
      
      //wheels
      
      if ( meshFakeWheelF!=null)
      {
         meshFakeWheelF.EnableRendering( set );
      }    

      if ( meshFakeWheelR!=null)
      {
         meshFakeWheelR.EnableRendering( set );
      }     
      
      if ( meshWheelF!=null)
      {
         meshWheelF.EnableRendering( set );
      }    

      if ( meshWheelR!=null)
      {
         meshWheelR.EnableRendering( set );
      }    

      if ( meshSteer!=null)
      {
         meshSteer.EnableRendering( set );
      }    
      
      if ( meshSteerAd!=null)
      {
         meshSteerAd.EnableRendering( set );
      }    
      
      if ( meshFakeSteerAd!=null)
      {
         meshFakeSteerAd.EnableRendering( set );
      }   
      
      if ( meshHelmet!=null)
      {
         meshHelmet.EnableRendering( set );
      }       
      
      EnableRendering( set );
      
      //----
      if ( meshFullAnimation!=null )
      {
         meshFullAnimation.EnableRendering( set );
      }
      
      if ( meshFullAnimationHelmet!=null )
      {
         meshFullAnimationHelmet.EnableRendering( set );
      }      
   }
   
   int				m_iAnimMode=0;
      

   int		m_iFALastAnimID=-1;
   
   static Lotto ms_PrestartAnimLotto=new Lotto( 1,5 );  
   
   void	SetAnimationMode( int mode )
   {
      m_iAnimMode=mode;

      switch( mode )
      {
         case 0:
            {
               if ( actorRider!=null)
               {
                  actorRider.EnableRendering( false );
               }
               
               if ( actorMotor!=null)
               {
                  actorMotor.EnableRendering( false );
               }      
               
               //wheels
               
               if ( meshFakeWheelF!=null)
               {
                  meshFakeWheelF.EnableRendering( false );
               }    

               if ( meshFakeWheelR!=null)
               {
                  meshFakeWheelR.EnableRendering( false );
               }     
               
               if ( meshWheelF!=null)
               {
                  meshWheelF.EnableRendering( false );
               }    

               if ( meshWheelR!=null)
               {
                  meshWheelR.EnableRendering( false );
               }    

               if ( meshSteer!=null)
               {
                  meshSteer.EnableRendering( false );
               }    
               
               if ( meshSteerAd!=null)
               {
                  meshSteerAd.EnableRendering( false );
               }    
               
               if ( meshFakeSteerAd!=null)
               {
                  meshFakeSteerAd.EnableRendering( false );
               }       
               
               if ( meshHelmet!=null)
               {
                  meshHelmet.EnableRendering( false );
               }                       
               
               EnableRendering( false );              
                           //----------------
               
               if (meshFullAnimation!=null)
               {
                  meshFullAnimation.EnableRendering( true );
               }
               
               if (meshFullAnimationHelmet!=null)
               {
                  meshFullAnimationHelmet.EnableRendering( true );
               }               
               
               if ( meshFullAnimation!=null )
               {

                  meshFullAnimation.StopAnimSeq( "dummy01", m_iFALastAnimID,true);
               }               

               //-----
               
               if ( meshFullAnimation!=null )
               {                  
                  if (ms_PrestartAnimLotto.GetElemCount()<=0)
                  {
                     ms_PrestartAnimLotto=new Lotto( 1,5 );
                  }
                  
                  int iSeq=ms_PrestartAnimLotto.Pop(0);
                  
                  Game.LogR("Launching prestart: "+iSeq+"\n" );
                  
                  m_iFALastAnimID=meshFullAnimation.PlayAnim( "dummy01", "Prestart_"+iSeq, 1 );
               }                              
               
            }
            break;
            
         case 1:
            {   
            
               EnableFX(true);
            
               //rider
               
               if ( actorRider!=null)
               {
                  actorRider.EnableRendering( true );
               }
               
               if ( actorMotor!=null)
               {
                  actorMotor.EnableRendering( true );
               }              
               
               //
               if ( meshWheelF!=null)
               {
                  meshWheelF.EnableRendering( true );
               }    

               if ( meshWheelR!=null)
               {
                  meshWheelR.EnableRendering( true );
               }     
               
               if ( meshHelmet!=null)
               {
                  meshHelmet.EnableRendering( true );
               }    
               
               
               //
               if ( meshFakeWheelF!=null)
               {
                  meshFakeWheelF.EnableRendering( false );
               }    

               if ( meshFakeWheelR!=null)
               {
                  meshFakeWheelR.EnableRendering( false );
               }    

               if ( meshSteer!=null)
               {
                  meshSteer.EnableRendering( false );
               }    
               
               if ( meshFakeSteerAd!=null)
               {
                  meshFakeSteerAd.EnableRendering( false );
               } 

               if ( meshSteerAd!=null)
               {
                  meshSteerAd.EnableRendering( false );
               } 
               
               EnableRendering( false );                                                       

               if ( actorRider!=null)
               {
                  int id=actorRider.GetElementID( "helm" );
                  actorRider.HideElement( id );
               } 
               
               RaceAnim(3,1);
               
               if (m_Rider!=null)
               {
                  if (m_Rider.m_RaceManager!=null)
                  {
                     if (m_Rider.m_RaceManager.GetCameraRider()!=m_Rider)
                     {
                        RaceAnim(0,1, RandomFloat(1.0f));
                     }else
                     {
                         if (SpeedwayGame.ms_nCameraMode != 4 && GameType.m_iLastCameraMode != 4 )
                         { 
                            RaceAnim(0,1, RandomFloat(1.0f));
                            
                         }
                     }
                  }
               }
               
               //--
               
               if ( meshFullAnimationHelmet!=null )
               {
                  meshFullAnimationHelmet.EnableRendering( false );
               }   
               
               if ( meshFullAnimation!=null )
               {
                  meshFullAnimation.EnableRendering( false );
            
                  meshFullAnimation.StopAnimSeq( "dummy01", m_iFALastAnimID,true);
               }           
               
               
            }
            break;
            
         case 2:
            {          
               
               if ( meshFullAnimation!=null )
               {                   
                  meshFullAnimation.EnableRendering( false );
                  meshFullAnimation.StopAnimSeq( "dummy01", m_iFALastAnimID,true);
               }             
               
               if ( meshFullAnimationHelmet!=null )
               {
                  meshFullAnimationHelmet.EnableRendering( false );
               }                      
               
               if ( actorMotor!=null)
               {
                  actorMotor.EnableRendering( false );
               }                   
               
               //
               if ( meshWheelF!=null)
               {
                  meshWheelF.EnableRendering( false );
               }    

               if ( meshWheelR!=null)
               {
                  meshWheelR.EnableRendering( false );
               }                 
               
               if ( meshSteerAd!=null)
               {
                  meshSteerAd.EnableRendering( false );
               } 
               
               //----
               if ( actorRider!=null)
               {
                  actorRider.EnableRendering( true );
               }
               
               //
               if ( meshFakeWheelF!=null)
               {
                  meshFakeWheelF.EnableRendering( true );
               }    

               if ( meshFakeWheelR!=null)
               {
                  meshFakeWheelR.EnableRendering( true );
               }                 
               //
               
               if ( meshSteer!=null)
               {
                  meshSteer.EnableRendering( true );
               }    
               
               if ( meshFakeSteerAd!=null)
               {
                  meshFakeSteerAd.EnableRendering( true );
               }                  
               
               
               if ( meshHelmet!=null)
               {
                  meshHelmet.EnableRendering( true );
               }                    
               
               EnableRendering( true );
               
            }
            break;
      }
   }
   
   public void RaceAnim( int id, int count, float time )
   {
      LogR("   - RaceAnim("+m_sAnimNames[id]+","+count+","+time+"\n");
   
      if (m_iAnimMode==2) return;
      
      m_iLastRequestedId=id;
   
      if ( m_bIsPlayer && (GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode()==4) )
         return;      
      
      m_iRiderLastAnimID=actorRider.PlayAnimAtTime( "dummy_przechyl", m_sAnimNames[id], time, count, true );
      m_iMotorLastAnimID=actorMotor.PlayAnimAtTime( "dummy01", m_sAnimNames[id], time,  count, true );
   }
   
   int m_iAnimCount=0;
   
   public void RaceAnim( int id, int count )
   {      
      if (m_bCrazy360) return;
      
      if (m_bRocket) return;
   
      if (!m_Rider.m_bIsFinished)
      {
         if ((m_iAnimMode==2)&&(id!=30)&&(id!=29)) return;
      
         if ((m_bHardTurnExitAnimPlayed)&&(id!=36))
         if ( !IsSlideAnim(id) )
            return;
   
         if (IsWheelieNow())
         {
            if ( !IsSlideAnim(id) )
               return;
         }
      }

      m_iLastRequestedId=id;
      
      //---
      m_iAnimCount++;
      
      if ( m_bIsPlayer && (GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode()==4) )      
      if (
          (id!=34)&&
          (id!=35)&&
          (id!=36)&&
          (!m_bIAmFinished)
          )         
         return;

      {            
         m_iRiderLastAnimID=actorRider.PlayAnim( "dummy_przechyl", m_sAnimNames[id], count );
         m_iMotorLastAnimID=actorMotor.PlayAnim( "dummy01", m_sAnimNames[id], count );
      }
   }
   

   
   //---
   
   public boolean IsRaceAnimOver( int id )
   {
      
      if (id!=m_iLastRequestedId) return false;
   
      if ( GetRaceAnimFrame(id)>=m_fAnimLengths[id] )
      {
         return true;
      }
      
      return false;
   }
   
   public boolean IsSlideAnim( int id )
   {
      if ( (id>=8)&&(id<=19) )
      {
         return true;
      }
      
      return false;
   }
   
   public void KillRaceAnims()
   {
      actorRider.StopAnimSeq( m_iRiderAnimElemID, m_iRiderLastAnimID,true);
      actorMotor.StopAnimSeq( m_iMotorAnimElemID, m_iMotorLastAnimID ,true);
      
      CrashLogInfo("KillAnims \n");
   }
   
   
   //---
   
   public float GetRaceAnimFrame( int id )
   {
      return actorRider.GetAnimFrame(m_iAnimIDs[id]);
   }

   //---
   
   public void RaceResultAnim(int place)
   {  
   
      int	id;

      m_bIAmFinished=true;
   
      if ( m_Rider.m_RaceManager.GetRaceType()==4 )
      {
         if ( !bFallen && !m_Rider.m_RaceManager.m_bRaceBreaked && GrandPrix.IsInstance() )
         {      
            Item bonus=Items.ms_oItems.GetBonusItem( GrandPrix.GetInstance().GetTournamentNumber() );
            
            if ( (bonus!=null) && (m_Rider.m_fTotalTime<bonus.GetLapTime()) )
            {
               RaceAnim( 23,1 );
            }
            return;
         }
      } else
      if  (m_Rider.m_RaceManager.GetRaceType()==1 )
      {
         return;
      } else
      if  (m_Rider.m_RaceManager.GetRaceType()==6 )
      {
            if ( m_Rider.m_fTotalTime<=GrandPrix.ms_CurrentEvent.GetTargetTime() )
            {               
               id=23+RandomInt(4);
               // happy anim
               RaceAnim( id,1 );
            }
            else
            {
               id=27+RandomInt(2);
               // angry anim
               RaceAnim( id,1 );
            }
            return;
      }
   //--
      if (place==1)
      {
         id=23+RandomInt(4);
         
         RaceAnim( id,1 );
         
         CrashLogInfo( "RaceResultAnim: " + id + " ,place: " + place + "\n" );
      } else
      if (place==2)
      {
      if ( RandomInt(100)<60 )
      {
         id=23;
         
         if ( RandomInt(100)<50 )         
         id=26;
         
         RaceAnim( id,1 );
         
         CrashLogInfo( "RaceResultAnim: " + id + " ,place: " + place + "\n" );
      } else
      {
         CrashLogInfo( "RaceResultAnim: NONE ,place: " + place + "\n" );
      }
         
      } else
      if (place==3)
      {
      
      if ( RandomInt(100)<30 )
      {
         id=27+RandomInt(2);
         RaceAnim( id,1 );
         CrashLogInfo( "RaceResultAnim: " + id + " ,place: " + place + "\n" );
      } else
      {
         CrashLogInfo( "RaceResultAnim: NONE ,place: " + place + "\n" );
      }         

      } else
      if (place==4)
      {
         id=27+RandomInt(2);
         RaceAnim( id,1 );      
      }
   }

   //----
   
   // SHAKES
   
   float m_fShakeAmpMin=1.0f;
   float m_fShakeAmpMax=3.0f;
   
   float m_fShakeTimer=0.0f;
   
   float m_fShakeIntervalMin=0.01f;
   float m_fShakeIntervalMax=0.05f;   
   
   float m_fShakeSoften=0.5f;
   float m_fShakeTarget=0.0f;   
   
   //--
   
   float m_fShakeSpeedDiv=120.0f;
   
   void UpdateShake()
   {
      m_fShakeTimer-=GetTimeDelta();
      
      if ( m_fShakeTimer<=0.0f )
      {
         float fSpeedMul=GetFrameLinearVelKMH()/m_fShakeSpeedDiv;
      
         m_fShakeTimer=RandomFloat( m_fShakeIntervalMin,m_fShakeIntervalMax );
         m_fShakeTarget=RandomFloat( m_fShakeAmpMin, m_fShakeAmpMax )*fSpeedMul;
      }
      
      
      m_fShakeCurrent+=( m_fShakeTarget-m_fShakeCurrent )*m_fShakeSoften;
   }
   
   //--
   
   public float	GetStartTime()
   {      
      return m_fInitialStartDelay;
   }
   
   public float	GetStartBoost()
   {      
      return m_fStartBoostMul*m_fStartBoostMaxTime;
   }
    
    public int ChooseSlideVariant()
    {   if(m_fCurrentTrackWidthPos>=0.75f)  return 3;
        if(m_fCurrentTrackWidthPos>=0.5f)   return 2;
        if(m_fCurrentTrackWidthPos>=0.25f)  return 1;
        return 0;
    }
    
    public void OnTapeTouched()
    {   if(m_bTapeTouched) return;
        m_bTapeTouched= true;
    
        m_bRocket= false;
        actorRider.StopAnim(actorRider.GetElementID("dummy_przechyl"));
        actorMotor.StopAnim(actorMotor.GetElementID("dummy01"));
        RaceAnim(27+RandomInt(2), 1);
        DisableCallMethod("RocketFall");
    }
    
    void KillFPS(int level)
    {   m_iKillFPSLevel= level; 
    }
    
    //---------------------------------------------------------------------
    
    void RA_EnterSlide(int id)
    {   RaceAnim(8+id, 1);
    }

    void RA_SlideLoop(int id)
    {   RaceAnim(16+id, -1);
    }

    //---------------------------------------------------------------------
    
    void SetSteerAd(int id, boolean set)
    {   if(id==1) { meshFakeSteerAd.EnableRendering(set); } else
        if(id==2) { meshSteerAd.EnableRendering(set); }
    }
    
    //---------------------------------------------------------------------
    
    // wspolczynnik przechylu
    float m_fBalanceH= 0.0f;
    // j/w ale dla pochylenia do przodu
    float m_fBalanceVLinearIncreaseForward= 2.0f;
    // j/w ale dla pochylenia do tylu
    float m_fBalanceVLinearIncreaseBackward= 2.0f;
    float m_fNewSteerForceMul= 1.00f;
    
    // tarcie ruchu bocznego tylnego kola
    float m_fBalanceHRearFriction= 7000.0f;
    
    // tarcie ruchu bocznego przedniego kola
    float m_fBalanceHFrontFriction= 2500.0f;
    
    // najwiekszy mozliwy kat wychylenia
    float m_fMaxBalanceHAngle= 22.0f;
    
    // prog wartosci bezwzglednej przechylu
    float m_fBalanceHBorder= 0.35f;
    
    // wspolczynnik wychylenia przedniego - pochylenie przodu
    float m_fBalanceV= 0.0f;
    
    float m_fSB_Mul= 2.0f;
    float m_fSB_Amp= 0.5f;
    float m_fSB_Max= 1.0f;
    
    // szybkosc powrotu do tarcia statycznego
    float m_fFrictionChangeRateSim= 1.f;
    
    float GetBalanceH() { return m_fBalanceH; }
    float GetBalanceV() { return m_fBalanceV; }
    
    //-----------------------------------------------------
    
    boolean m_bForcedSlide= false;
    float m_fForcedSlideTime= 0.0f;
    float m_fMaxForcedSlideTime= 1.0f;
    
    float m_fTest= 0.6f;
    float m_fTest2= 0.2f;
       
    //---------------------------------------------------------------------
    
    public void UpdateSim(float fDeltaTime)
    {   
        // dzialanie wylaczone po upadku
        if(bFallen)
        {   return;
        }
        
        float fBalanceH= 0.0f;
  
        if(m_bFrictionStatic)
        {   fBalanceH= -m_fBalanceH*m_fBalanceHInfluence; 
        }
        else
        {   fBalanceH= -m_fBalanceH*m_fBalanceHInfluence;
        }
            
        if(!m_bFrictionStatic && fBalanceH<m_fTest2) fBalanceH= m_fTest2;
        
        //---------------------------------------------------------------------        
        
        // aktualizacja sprzegla
        
        if(bClutchIsPressed)
        {   fClutch+= fDeltaTime*4.0f;
            if(fClutch>1.0f) fClutch= 1.0f;
        }
        else
        {   fClutch-= fDeltaTime*4.0f;
            if(fClutch<0.0f) fClutch= 0.0f;
        }

        //---------------------------------------------------------------------
        
        // kontakt kol z podlozem
        if(actorWheelF.m_fLastContactTime<0.1f) bContactWheelF= true; else bContactWheelF= false;
        if(actorWheelR.m_fLastContactTime<0.1f) bContactWheelR= true; else bContactWheelR= false;

        
        // sprawdzenie obrotu o 360 stopni (tylko dla gracza)
        
        if(!m_bAutoControl)
        {   CheckIfCrazy360();
        }

        GetForwardVector(vTemporary);
        ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);

        vTemporary.fY= 0.0f;
        vTemporarySpd.fY= 0.0f;
        
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        
        fDirVelocityDot= vTemporary.Dot(vTemporarySpd);
        
        //---------------------------------------------------------------------
        // sprawdzenie czy motocykl ma upasc
        
        float fLinearVel= ODE_BodyGetLinearVel(bodyFrame);
        
        if(m_bLyingDownPossible)
        {   if(fLinearVel>1000.0f && Math.abs(fDirVelocityDot)<m_fDirVelocityDotToFall2)
            {   LieDown();
            }
        }
        
        //---------------------------------------------------------------------
    
        m_fFrictionMul= 1.0f;
        
        if(fDirVelocityDot>0.87f)
        {   m_fFrictionMul= 1.0f+(fDirVelocityDot-0.87f)*8.0f;
        }
        
        m_fForcedSlideTime-= fDeltaTime;
        
        //---------------------------------------------------------------------
        // proste zarzadzanie slizgiem
        
        if(m_bFrictionStatic)
        {   if(m_iPlayingSlideAnimID==-1 && m_bForcedSlide && GetFrameLinearVelKMH()>60.0f)
            {   m_bFrictionStatic= false;
                m_fForcedSlideTime= m_fMaxForcedSlideTime;
                OnEnterSlideSim();
            }
        }
        else
        {   if(m_fForcedSlideTime<=0.0f) 
            {   if(IsOnStraight(0.05f) || GetFrameLinearVelKMH()<=50.0f)
                {   m_bFrictionStatic= true;
                    m_fMaxSteerTime= 0.0f;
                }

                if(GetCurveProgress()>0.5f || GetFrameLinearVelKMH()<=50.0f)
                {   if(!m_bExitSlideAnimPlayed)
                    {   OnExitSlideSim();
                    }
                }
            }
             
            if(m_bAutoControl)
            {   m_bFrictionStatic= true;
                m_fMaxSteerTime= 0.0f;
                if(m_iPlayingSlideAnimID!=-1) m_iPlayingSlideAnimID= -1;
            }
              
            // animacja trwajacego juz slizgu
            
            if(!m_bAutoControl)
            {   if(!m_bExitSlideAnimPlayed)
                {   if(  (m_iPlayingSlideAnimID==-1 && IsRaceAnimOver(8)) ||
                         (m_iPlayingSlideAnimID!=-1 && IsRaceAnimOver(m_iPlayingSlideAnimID) ) )
                    {   if(GetFrameLinearVelKMH()>80.0f && GetCurveProgress()<0.65f)
                        {   m_iPlayingSlideAnimID= 16+m_iSlideAnimVariant;
                            RaceAnim(m_iPlayingSlideAnimID, 1);
                            
                            LogR("$$!$$ Anim: Enter slide loop: "+m_iSlideAnimVariant+"\n");
                        }
                    }
                }
            }
        }
        
        if(m_fHardTurnExitTimer<=0.0f) m_bHardTurnExitAnimPlayed= false;
        
        if(!m_bAutoControl && m_iPlayingSlideAnimID!=-1)
        {   if(GetFrameLinearVelKMH()<60.0f)
            {   RaceAnim(12, 1);
                m_iPlayingSlideAnimID= -1;
            }
        }
       
        if(m_bFlinstoneBrake)
        {   if(!m_bFB_AnimationPlayed)
            {   m_bFB_AnimationPlayed= true;
                RaceAnim(37, 1);
            }
        }
        else
        {   if(m_bFB_AnimationPlayed)
            {   m_bFB_AnimationPlayed= false;
                LogR("  ANIM_STRAIGHT A\n");
                RaceAnim(3, 1);
            }
            else
            {   
                // animacja na prostej *tylko* dla gracza
                if(!m_bAutoControl && 
                    m_bFrictionStatic  &&  m_Rider.m_bIsStarted && !m_bIsStarting)
                {   if(GetFrameLinearVelKMH()>50.0f)
                    {   if(m_iPlayingSlideAnimID==-1)
                        {   if(!m_bHardTurnExitAnimPlayed)
                            {   if(m_iPlayingStraightAnimID==-1)
                                {   if(IsOnStraight(0.5f))
                                    {   int StraightAnimID= 3+RandomInt(5);
                                        m_iPlayingStraightAnimID= StraightAnimID;
                                        LogR("  ANIM_STRAIGHT B\n");
                                        RaceAnim(m_iPlayingStraightAnimID, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //---------------------------------------------------------------------      
        
        // jaki mamy stan tarcia - statyczny czy dynamiczny
        if(m_bFrictionStatic)
        {   m_fFrictionCurrent+= m_fFrictionChangeRateSim*fDeltaTime;
            if(m_fFrictionCurrent>m_fFrictionStatic) m_fFrictionCurrent= m_fFrictionStatic;
        }
        else
        {   m_fFrictionCurrent-= m_fFrictionChangeRate*fDeltaTime;
            if(m_fFrictionCurrent<m_fFrictionDynamic) m_fFrictionCurrent= m_fFrictionDynamic;
        }
        
        // mnoznik z uwagi na przepustnice
        float fMul= 1.0f+ m_fThrottleDifferentialBonus*0.3f;
        
        float fSpeedMul= 1.0f;
        
        if(GetFrameLinearVelKMH()<=5.0f)
            fSpeedMul= GetFrameLinearVelKMH()/5.0f;
         
        // w slizgu tarcie zalezy od przechylu
        float fOutsideDriftMul= 1.0f;
        if(!m_bFrictionStatic) fOutsideDriftMul= 1.f-m_fBalanceH*m_fTest;
        
        // tarcie boczne dla tylnego kola
        
        if(bContactWheelR)
        {   actorWheelR.ODE_BodyGetLeftVector(bodyWheelR, vTemporary);
            actorWheelR.ODE_BodyGetRelPointVel(bodyWheelR, vTemporarySpd.GiveTemp(0.0f, -30.0f, 0.0f), vTemporarySpd);           
            vTemporarySpd.fY= 0.0f;
            
            float fSpd= vTemporarySpd.Len();
            
            fRPMWheelR= fSpd/30.0f;
            
            vTemporary.fY= 0.0f;
            
            m_fPFrictionWheelR= 42000.0f;

            vTemporary.fY= 0.0f;
            vTemporary.Normalize();
            vTemporarySpd.Normalize();

            float fDot= 0.0f;
            fDot= vTemporary.Dot(vTemporarySpd);
            
            ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * m_fPFrictionWheelR * m_fStep*230.0f*
                fSpeedMul * m_fFrictionMul * m_fFrictionThrottleMul*1.1f* fOutsideDriftMul* m_fFrictionCurrent *fMul*
                GetTrackFrictionMul() ) );
            
            actorWheelR.ODE_BodyGetForwardVector(bodyWheelR, vTemporary);
            fDot= vTemporary.Dot(vTemporarySpd);

            fRPMWheelR*= fDot;
        }
        
        // tarcie przedniego kola (skretne) i moment skretu

        
        if(bContactWheelF)
        {   meshFakeWheelF.GetLeftVector(vTemporary);
            actorWheelF.ODE_BodyGetRelPointVel(bodyWheelF, vTemporarySpd.GiveTemp(0.0f, -30.0f, 0.0f), vTemporarySpd);
            vTemporarySpd.fY= 0.0f;
            
            float fSpd= vTemporarySpd.Len();
            
            fRPMWheelF= fSpd/30.0f;
            
            vTemporary.fY= 0.0f;
            vTemporary.Normalize();
            
            vTemporarySpd.Normalize();
            
            float fDot= 0.0f;
            fDot= vTemporary.Dot(vTemporarySpd);
            
            m_fPFrictionWheelF= 12000.0f+ Math.abs(fBalanceH)*m_fBalanceHFrontFriction;
            
            if(m_bFrictionStatic) m_fPFrictionWheelF*= 0.6f;
            
            m_fFrictionThrottleMul= 1.0f;
            
            ODE_BodyAddForce(bodyWheelF, vTemporary.MulStatic(-fDot * m_fPFrictionWheelF *
                m_fNewSteerForceMul *m_fStep*100.0f*2.8f*
                fSpeedMul* m_fFrictionMul * m_fFrictionThrottleMul*1.1f* fOutsideDriftMul*m_fFrictionCurrent *fMul* GetTrackFrictionMul() ) );
          
            ODE_BodyAddTorque(bodyWheelR, vTemporary.GiveTemp(0.0f, fBalanceH * 8.0f *
                m_fNewSteerTorqueMul *m_fPFrictionWheelF * m_fStep*500.0f*m_fSteerMul*m_fFrictionMul*m_fFrictionThrottleMul*GetTrackFrictionMul(),0.0f));
        }
       
        //---------------------------------------------------------------------
        // automatyczne przeciwdzialanie poslizgowi bocznemu
        
        if(m_bAutobalance)
        {   GetLeftVector(vTemporary);
            ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);
                           
            if(fLinearVel>300.0f)
            {   vTemporary.Normalize();
                vTemporarySpd.Normalize();
                             
                float fDot= vTemporary.Dot(vTemporarySpd)*0.8f;
                
                if(m_bFrictionStatic)
                {   fDot*= 0.75f;
                }
                
                fDot*= m_fFrictionCurrent;
                
                ODE_BodyAddRelTorque(bodyWheelR, vTemporary.GiveTemp(0.0f, 0.0f,
                    fDot*m_fCounterSlideTorque*m_fStep*4.0f ));
            }
        }
        
        if(m_fBalanceV<-0.8f)
        {   if(GetFrameLinearVelKMH()>5.0f)
            {   m_bFlinstoneBrake= true;
                Boost(-m_fFlinstoneBrakeForceMul);
            }
        }
        else
        {   m_bFlinstoneBrake= false;
        }
        
        //---------------------------------------------------------------------
        // autopilot prostujacy motocykl przy wyjsciu z luku
        
        UpdateAutoStraight();
        
    }
    
    //---------------------------------------------------------------------
    
    boolean m_bAS= false;
    float m_fAS_Influence= 1.0f;
    float m_fAS_BlendTimer= 0.0f;
    float m_fAS_BlendMaxTime= 1.5f;
    float m_fAS_CurveStart= 0.3f;
    float m_fAS_StraightStop= 0.04f;
    
    float m_fAS_BlendInMul= 1.0f;
    float m_fAS_BlendOutMul= 2.0f;
    
    float m_fAS_Damping= -0.05f;
    
    void UpdateAutoStraight()
    {
        if(!m_bAS)
        {   if((m_iCurrentTrackPart==2 || m_iCurrentTrackPart==6) && !m_bFrictionStatic && m_fCurrentSegmentProgress>m_fAS_CurveStart)
            {   StartAutoStraight();
            }
        }
        else
        {   if(IsOnStraight(m_fAS_StraightStop))
            {   StopAutoStraight();
            }
        }

        if(m_bAS)
        {   if(m_fAS_BlendTimer<m_fAS_BlendMaxTime)
                m_fAS_BlendTimer+= 0.02f*m_fAS_BlendInMul;
        }
        else
        {   if(m_fAS_BlendTimer>0.0f)
                m_fAS_BlendTimer-= 0.02f*m_fAS_BlendOutMul;
        }
        
        if(m_fAS_BlendTimer<0.0f) m_fAS_BlendTimer= 0.0f;
        if(m_fAS_BlendTimer>m_fAS_BlendMaxTime) m_fAS_BlendTimer= m_fAS_BlendMaxTime;
        
        float fBlend= m_fAS_BlendTimer/m_fAS_BlendMaxTime;
                
        vTemporary.Set(SpeedwayModule.m_vSM_Dir);
        GetLeftVector(vTemporarySpd);
        float fDot= vTemporary.Dot(vTemporarySpd);
        if(m_iCurrentTrackPart>=2 && m_iCurrentTrackPart<=4) fDot= -fDot;
        
        ODE_BodyAddRelTorque(bodyWheelR, vTemporary.GiveTemp(0.0f, fDot * fBlend *
            m_fAS_Influence * 2000.0f * 10000.0f, 0.0f ) );
            
        // tlumienie predkosci katowej
        ODE_BodyGetAngularVel(bodyFrame, vTemporary);
        ODE_BodyAddRelTorque(bodyWheelR, vTemporary.GiveTemp(0.0f, vTemporary.fY * fBlend *m_fAS_Damping * 2000.0f * 10000.0f, 0.0f ) );
    }
    
    void StartAutoStraight()
    {   m_bAS= true;
    }

    void StopAutoStraight()
    {   m_bAS= false;
    }
    
    //---------------------------------------------------------------------
    
    boolean m_bFlinstoneBrake= false;
    
    boolean m_bFB_AnimationPlayed= false;
    
    float m_fFlinstoneBrakeForceMul= 1.0f;
    
    void OnEnterSlideSim()
    {   LogR("OnEnterSlideSim()\n");

        m_bExitSlideAnimPlayed= false;

        if(!m_bAutoControl)
        {   m_iSlideAnimVariant= ChooseSlideVariant();
            RaceAnim(8+m_iSlideAnimVariant, 1);
            m_iPlayingSlideAnimID= 8+m_iSlideAnimVariant;
            
            LogR("   anim launched\n");
        }
    }
    
    boolean m_bExitSlideAnimPlayed= false;
    
    void OnExitSlideSim()
    {   LogR("OnExitSlideSim()\n");
        
        if(!m_bAutoControl)
        {   if(m_iPlayingSlideAnimID!=-1)
            {   RaceAnim(12+m_iSlideAnimVariant, 1);
                m_iSlideAnimVariant= 0;
                m_iPlayingSlideAnimID= -1;
                m_bExitSlideAnimPlayed= true;
                
                LogR("   anim launched\n");
            }
        }
    }
    
    //---------------------------------------------------------------------
    
    void RefreshTrackFrictionParams()
    {
        Stadium stad= GameType.m_oStadium;
        
        if(stad==null)
        {   CrashLogError("MotorBase::RefreshTrackFrictionParams() - no stadium");
            return;
        }
        
        m_fTrackFrictionStadium= stad.GetGlobalFriction();
        m_fTrackFrictionInsideMul= stad.GetFrictionMulInside();
        m_fTrackFrictionOutsideMul= stad.GetFrictionMulOutside();
        m_fTrackFrictionWidthStart= stad.GetFrictionBorderline();
        m_fTrackFrictionBoost= stad.GetOutsideBoost();
        m_fTrackMudnessMul= stad.GetMudnessMulOutside();
    }
    
    float m_fWheelSpinDropMul= 0.33f;
    
    void UpdateWheelSpin()
    {   m_fWheelSpin-= 0.02f* m_fWheelSpinDropMul;
        if(m_fWheelSpin<0.0f) m_fWheelSpin= 0.0f;
    }
    
    void CheckIfWheelSpin()
    {   if(fThrottle>0.5f) SetWheelSpin(fThrottle);  
    }
  
    void SetWheelSpin(float ws) { m_fWheelSpin= ws;  }
    
    Vector vTempG= new Vector();
    Vector vTempG1= new Vector();
    Vector vTempG2= new Vector();
    
    float m_fTempG= 30.0f;
    float m_fTempGM= 50.0f;
    
    void UpdateGeomSize()
    {   actorMotor.GetElementForwardVector(actorMotor.GetElementID("MAIN"), vTempG1);
        GetForwardVector(vTempG2);

        ODE_GeomBoxGetLengths(ODE_GetGeom(0), vTempG);
        
        float fTensor= 0.0f;
        
        if(bFallen==false)
        {   fTensor= vTempG1.Dot(vTempG2);
            vTempG.fX= m_fTempG+ (1.f-fTensor)* 2.0f*m_fTempGM;
        }
        else
        {   vTempG.fX= 15.0f;
        }
        vTempG.fY= 60.0f;
        
        ODE_GeomBoxSetLengths(ODE_GetGeom(0), vTempG);
    }

	// start throttle window shown by the HUD
	public float m_fStartThrottleTop = 0.0f;
	public float m_fStartThrottleBottom = 0.0f;
	float m_fSmokeFXSizeMulRate = 0.0f;
	public UIStatic m_cDebugLabel = null;
	boolean m_bShowDebugOutput = false;
	float m_fEngineSoundVolume = 1.0f;
	String m_sEngineHighWavName = "";
	String m_sEngineLowWavName = "";

	// Show Debug
	public void SD(boolean set)
	{
		m_bShowDebugOutput = set;
	}
}
