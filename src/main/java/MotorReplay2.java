/**
 * Plays back a motorcycle from recorded data using visual parts without active physics.
 * OnPostCreate loads the frame and steer meshes, then PreparePhysics builds the wheels, bike,
 * rider, helmet and glow meshes and attaches them to bones. OnPostUpdate spins the wheels and
 * updates sounds each frame. Once Fall clears m_bIsReplayed, OnPostUpdate also runs Update, and
 * the frame's mass is shifted upward. InitFall switches the physics type and rebuilds the parts,
 * while OnDestroy deletes them and stops the sounds.
 */
public class MotorReplay2 extends MotorBase
{

  public boolean m_bMuteSound=false;

  public void InitFall()
  {
    LogR("[REPLAY}:InitFall()!");
    // The physics type is switched before the old parts are deleted and recreated by
    // PreparePhysics; meshSteer and meshFakeSteerAd survive, which PreparePhysics relies on.
    SetPhysicsType(4,null,true);
    if(meshHelmet!=null)
    {
      meshHelmet.delete();
    }
    if(meshFPP!=null)
    {
      meshFPP.delete();
    }
    if(actorRider!=null)
    {
      actorRider.delete();
    }
    if(meshWheelF!=null)
    {
      meshWheelF.delete();
    }
    if(meshWheelR!=null)
    {
      meshWheelR.delete();
    }
    if(actorMotor!=null)
    {
      actorMotor.delete();
    }
    PreparePhysics();
  }

  public void Fall()
  {
    LogR("[REPLAY]:Fall()!");

    // From here on, OnPostUpdate calls Update every frame, so the bike is simulated instead of
    // replayed.
    m_bIsReplayed=false;

    bFallen=true;

    // Both wheel actors are dereferenced without a null check, so they must exist before Fall is
    // called.
    actorWheelF.bFallen=true;
    actorWheelR.bFallen=true;

    SetGlobalFriction(4.0f);

    LogR("[REPLAY]:Fall2()!");

    // The frame's mass is shifted 6 units along y and the same offset is added to
    // m_vCurrentMassTranslation so the total stays tracked; a second call would make it 12.
    ODE_BodyMassTranslate(bodyFrame,Vector.GiveTemp(0,6.0f,0));

    m_vCurrentMassTranslation.Add(Vector.GiveTemp(0,6.0f,0));


    LogR("[REPLAY]:Fall3()!");
  }

  public void OnPostCreate()
  {
    // Keeps OnPostUpdate from calling Update while the replay drives the bike.
    m_bIsReplayed=true;

    m_bIsPhysical=false;

    LoadMesh("ode_frame2.msh");

    SetSkin(m_Rider.m_Profile.m_sSkin);

    GetPosition(vInitialPos);


    vSteerAxisStore=Vector.Up;

    SetPhysicsType(OBJECT_PT_AVOIDER,null,true);

    // Parts are created uninitialised, given a mesh, then initialised; PreparePhysics uses the
    // same order.
    meshSteer=(MeshObject)CreateObjectNoInit("MeshObject");
    meshSteer.LoadMesh("ode_steer.msh");
    meshSteer.InitObject();
    meshSteer.SetPosition(0,80,60);
    meshSteer.SetDir(Vector.Forward);
    meshSteer.SetPhysicsType(OBJECT_PT_AVOIDER);

    meshFakeSteerAd=(MeshObject)CreateObjectNoInit("MeshObject");
    meshFakeSteerAd.LoadMesh("ode_steer_ad.msh");
    meshFakeSteerAd.InitObject();
    meshFakeSteerAd.SetPosition(0,60,66);
    meshFakeSteerAd.SetDir(Vector.Forward);
    meshFakeSteerAd.SetPhysicsType(OBJECT_PT_AVOIDER);

    AttachChild(meshSteer);
    AttachChild(meshFakeSteerAd);

    // PreparePhysics must run after both steer meshes exist, since it disables their rendering,
    // and it needs m_Rider's profile for skins.
    PreparePhysics();

    bSG=true;
    GetStadiumData();

    RaceAnim(3,1);

    SetEngineSound(true);

  }

  public void OnPostUpdate()
  {
    // Only Update depends on the replay flag; the wheel spin, pre-step and sounds below run every
    // frame.
    if(!m_bIsReplayed)
      Update(GetTimeDelta());

      if(!bFallen)//rotacja kolek
        if(GetTimeDelta()>0)
        {
          // Wheels turn by half their RPM value; this is skipped when the time delta is zero.
          meshWheelF.RotateElement(0,Vector.Left,fRPMWheelF*0.5f);
          meshWheelR.RotateElement(0,Vector.Left,fRPMWheelR*0.5f);
        }

      OnODEPreStep(m_fStep);

      UpdateSounds_XR(true);
  }

  void PreparePhysics()
     {
       meshWheelR=(MeshObject)CreateObjectNoInit("MeshObject");
       meshWheelR.LoadMesh("ode_wheelr.msh");
       meshWheelR.InitObject();
       meshWheelR.SetPosition(0,0,0);
       meshWheelR.SetDir(Vector.Forward);
       meshWheelR.SetPhysicsType(OBJECT_PT_AVOIDER);
       meshWheelR.SetSkin(m_Rider.m_Profile.m_sSkin);
       meshWheelR.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       meshWheelR.EnableRenderingShadows(true);
       meshWheelR.ActivateOnModule();


       meshWheelF=(MeshObject)CreateObjectNoInit("MeshObject");
       meshWheelF.LoadMesh("ode_wheelF.msh");
       meshWheelF.InitObject();
       meshWheelF.SetPosition(0,0,0);
       meshWheelF.SetDir(Vector.Forward);
       meshWheelF.SetPhysicsType(OBJECT_PT_AVOIDER);
       meshWheelF.SetSkin(m_Rider.m_Profile.m_sSkin);
       meshWheelF.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       meshWheelF.EnableRenderingShadows(true);
       meshWheelF.ActivateOnModule();


       actorMotor=(AnimableObject)CreateObjectNoInit("AnimableObject");
       actorMotor.LoadMesh("new_run_motor.MSH");
       actorMotor.InitObject();

       actorMotor.SetPosition(0,0,0);

       actorMotor.SetDir(Vector.Forward);
       actorMotor.SetPhysicsType(OBJECT_PT_AVOIDER);
       actorMotor.ClearFlag(GameObject.OBJECT_FLAG_USE_COLLISION);
       actorMotor.ClearFlag(GameObject.OBJECT_FLAG_USE_MOVE);
       actorMotor.ODE_EnablePhysics(false);

       actorMotor.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       actorMotor.EnableRenderingShadows(true);

       actorMotor.ActivateOnModule();


       // GetElementID returns -1 when the bone is missing; the wheel is then left unattached and
       // only a log line is written.
       int id=actorMotor.GetElementID("dummywheelr");

       if(id!=-1)
       {
         actorMotor.AttachChild(meshWheelR,id);

         // After attachment, movement and physics are disabled so the wheel follows the bone.
         meshWheelR.ClearFlag(GameObject.OBJECT_FLAG_USE_MOVE);
         meshWheelR.ODE_EnablePhysics(false);
         meshWheelR.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       }
       else
       {
         LogR("########### R");
       }

       id=actorMotor.GetElementID("dummywheelf");
       if(id!=-1)
       {
         actorMotor.AttachChild(meshWheelF,id);
         meshWheelF.ClearFlag(GameObject.OBJECT_FLAG_USE_MOVE);
         meshWheelF.ODE_EnablePhysics(false);
         meshWheelF.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       }
       else
       {
         LogR("########### F");
       }

       actorRider=(AnimableObject)CreateObjectNoInit("AnimableObject");
       actorRider.LoadMesh("new_RunRider.MSH");
       actorRider.InitObject();

       actorRider.SetDir(Vector.Forward);
       actorRider.SetPhysicsType(OBJECT_PT_AVOIDER);
       actorRider.SetFlag(GameObject.OBJECT_FLAG_RENDER_SHADOWS);
       actorRider.EnableRenderingShadows(true);

       actorRider.ClearFlag(GameObject.OBJECT_FLAG_USE_COLLISION);
       actorRider.ActivateOnModule();


       meshHelmet=(MeshObject)CreateObjectNoInit("MeshObject");

       meshHelmet.LoadMesh("helm.msh");

       meshHelmet.InitObject();
       meshHelmet.SetPhysicsType(0);
       meshHelmet.SetFlag(OBJECT_FLAG_EXCLUDE_ODE);//nie bedzie mial body
       meshHelmet.SetDir(Vector.Forward);
       // The head bone carries the helmet and later the glow mesh.
       int boneID=actorRider.GetElementID("head");

       actorRider.AttachChild(meshHelmet,boneID);
       meshHelmet.SetDir(Vector.Forward);


       m_iRiderAnimElemID=actorRider.GetElementID("dummy_przechyl");

       m_iMotorAnimElemID=actorMotor.GetElementID("dummy01");

       actorRider.EnableRendering(true);
       actorMotor.EnableRendering(true);
       meshWheelF.EnableRendering(true);
       meshWheelR.EnableRendering(true);


       meshHelmet.EnableRendering(true);

       meshSteer.EnableRendering(false);
       meshFakeSteerAd.EnableRendering(false);

       // Only the attached parts render; the frame mesh itself stays hidden.
       EnableRendering(false);


       meshFPP=(MeshObject)CreateObjectNoInit("MeshObject");
       meshFPP.LoadMesh("glow.3da");
       meshFPP.InitObject();
       meshFPP.SetPhysicsType(0);
       meshFPP.SetDir(Vector.Forward);
       meshFPP.EnableRendering(false);

       actorRider.AttachChild(meshFPP,boneID);
       // The glow mesh is hidden and turned to face left after being attached to the head bone.
       meshFPP.SetDir(Vector.Left);
  }


  public void OnDestroy()
  {
    if(actorMotor!=null)
    {
      // Each wheel actor is detached from the motor before the wheel is deleted, then the motor is
      // deleted; all of this runs only when actorMotor exists.
      if(actorWheelF!=null)
      {
        actorWheelF.DetachChild(actorMotor);
        actorWheelF.delete();
      }
      if(actorWheelR!=null)
      {
        actorWheelR.DetachChild(actorMotor);
        actorWheelR.delete();
      }
        actorMotor.delete();

    }

    if(actorRider!=null)
    {
      actorRider.delete();
    }
    if(meshWheelF!=null)
    {
      meshWheelF.delete();
    }
    if(meshWheelR!=null)
    {
      meshWheelR.delete();
    }
    SetEngineSound(false);
    SetSurfaceSounds(false);

    LogR("MotorReplay2::OnDestroy()");
   }

  public void SetHelmetColor(int StartPosition)
  {
    if(meshHelmet!=null){


 // Start positions 0 to 3 choose one of four helmet skins; any other value leaves the skin
 // unchanged, and an error is logged only when there is no helmet.
 if(StartPosition==0)
   meshHelmet.SetSkin("HelmetRed");
 else if(StartPosition==1)
   meshHelmet.SetSkin("HelmetBlue");
 else if(StartPosition==2)
   meshHelmet.SetSkin("HelmetWhite");
 else if(StartPosition==3)
   meshHelmet.SetSkin("HelmetYellow");


    }
 else
   CrashLogError("Player on pos. "+StartPosition+" has no helmet!");
  }

}//MotorReplay2
