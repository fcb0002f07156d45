public class MotorBase extends MotorObject {
    boolean bUseNewPhysics = false;
    public float m_fPM = 1.0F;
    public Rider m_Rider = null;
    public Vector vInitialPos = new Vector();
    float m_fMassFrame = 70.0F;
    float m_fMassWheel = 40.0F;
    int bodyFrame = -1;
    int bodyWheelF = -1;
    int bodyWheelR = -1;
    int jointWheelF = -1;
    int jointWheelR = -1;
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
    /**
     * Shared by every instance. Each call registers it again through ProfileAdd.
     */
    static int prof2;

    /**
     * Builds the bike rig: a frame body plus two hidden wheel actors joined by sliders, with
     * visible meshes hung on them and on the animated motor. m_Rider and m_Rider.m_Profile must be
     * non-null, since their skin is read for every skinned mesh. vInitialPos must be set
     * beforehand.
     */
    void PreparePhysics() {
        Game.LogR("^^^ PreparePhysics");
        // Each stage below ends prof2, logs the elapsed value and starts it again, so each logged
        // value covers only the preceding stage.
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
            // Masses scale with m_fPM. With the defaults this gives a frame of 70 * 1.0 = 70 and
            // each wheel 40 * 1.0 = 40.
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

        // Mass, volume type and mesh are assigned before InitObject is called. Both wheels keep
        // this order.
        actorWheelF = (MotorObject) CreateObjectNoInit("MotorObject");
        actorWheelF.m_bEnableOnStart = true;
        actorWheelF.m_fMass = m_fMassWheel * m_fPM;
        actorWheelF.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);
        actorWheelF.LoadMesh("ode_wheelf.msh");
        actorWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
        actorWheelF.InitObject();

        actorWheelF.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);
        // The wheels are placed along X relative to vInitialPos. For example, with vInitialPos at
        // (0,0,0) the front wheel starts at (80,0,0) and the rear at (-30,0,0), 110 units apart.
        actorWheelF.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));
        actorWheelF.SetDir(Vector.Left);

        // The physics wheels are invisible. The rider sees the fake wheel attached to each actor
        // and the wheels attached to the motor mesh.
        actorWheelF.HideElement(0);
        actorWheelF.EnableRendering(false);
        actorWheelF.m_Owner = this;
        // This applies to every motor in a net game, AI motors included. The frame's collision and
        // gravity setup, by contrast, follows bUseNewPhysics.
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

        // Turns off interaction between the two wheel actors. It runs only after both exist.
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

        // The rear fake wheel sits 10 units back on Z from its actor. The front one sits at the
        // actor's origin.
        meshFakeWheelR.SetPosition(0.0f, 0.0f, -10.0f);
        meshFakeWheelR.SetDir(Vector.Forward);

        meshFakeWheelR.SetPhysicsType(0);
        meshFakeWheelR.ClearFlag(32);
        meshFakeWheelR.ClearFlag(1);

        actorWheelR.AttachChild(meshFakeWheelR);

        // This visible wheel is not attached here. It is hung on the motor's "dummywheelr" element
        // further down.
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

        // The steer hangs on this frame, and its adapter hangs on the steer. Offsets set on them
        // are therefore local to their parent.
        AttachChild(meshSteer);
        // Flag 256 and shadows are applied again after every AttachChild in this method. Newly
        // attached meshes follow the same pattern.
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


        // Rider and motor use the same 0.35 morph time, which keeps their animation blends in
        // step.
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
        // The animated motor is visual only. Just the frame and the two wheel actors take part in
        // the simulation.
        actorMotor.ODE_EnablePhysics(false);


        actorMotor.ActivateOnModule();
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof6 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);

        // hang the visible wheels and steer adapter on the motor's dummy elements
        int element = actorMotor.GetElementID("dummywheelr");
        // GetElementID returns -1 when the motor mesh lacks the dummy. The wheel then stays
        // unattached, and only a log line records it.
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
            // Rotated after attaching, so the 14.3 tilt is about the steer element's local axes.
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
        // Not rendered. It is attached to the same head element as the helmet.
        meshFPP.EnableRendering(false);
        actorRider.AttachChild(meshFPP, iID);
        meshFPP.SetDir(Vector.Forward);

        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof8 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);



        // Re-read after all setup so both slider joints attach to the frame's current body handle.
        // In the new-physics branch it was first read before SetPhysicsType(4) changed the physics
        // type.
        bodyFrame = ODE_GetBody(0);
        bodyWheelF = actorWheelF.ODE_GetBody(0);

        bodyWheelR = actorWheelR.ODE_GetBody(0);


        // vertical slider joints act as the suspension between frame and wheels
        jointWheelF = ODE_JointCreateSlider(0);
        ODE_JointAttach(jointWheelF, bodyFrame, bodyWheelF);

        // Both sliders move along world Y and share the same parameter values.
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

        // Friction is zeroed once the whole rig is built and joined.
        SetGlobalFriction(0.0f);

        SetFlag(256);
        prof3 = GameObject.ProfileEnd(prof2);
        GameObject.CrashLogInfo("MotorBase2 prof9 - "+prof3+"\n");
        GameObject.ProfileBegin(prof2);
    }
}
