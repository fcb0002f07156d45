/* ********************
 * Motorcycle Object
 * ********************/
public class MotorBase extends MotorObject {

    public Rider m_Rider = null;

    public boolean m_bIsPlayer = false;

    // Dash variables
    // ------------------------------------------------------------------------
    public float fThrottle = 0.0f;

    // Fields for bike structure
    // ------------------------------------------------------------------------
    int bodyFrame = -1;
    int bodyWheelR = -1;

    Vector vTemporary = new Vector();
    int geomHelper = -1;

    MotorObject actorWheelF = null;
    MotorObject actorWheelR = null;
    AnimableObject actorRider = null;
    AnimableObject actorMotor = null;

    public Vector m_vCurrentMassTranslation = new Vector();
    
    boolean m_bFrictionStatic = true;

    // Fall
    // ------------------------------------------------------------------------
    public Vector m_vFallLaunch = new Vector();

    boolean m_bHardTurnExitAnimPlayed = false;
    float m_fHardTurnExitTimer = 0.0f;

    // Defects
    // ------------------------------------------------------------------------
    boolean m_bIsDefected = false;

    boolean m_bFallIsMyFault = false;
  
    float m_fCrazy360TorqueMul = 2.0f;
    float m_fCrazy360LaunchMul = 2.0f;
    public void Crazy360Fall() {
        // The bFallen guard makes repeat calls do nothing, since the flag is set further down.
        if( bFallen ) return;
        
        CallMethodEvery( "SetDown", 0.0f );
        
        if( m_bIsPlayer ) {
            // Falls and accidents are only counted for the player.
            SpeedwayGame.ms_oPlayerProfile.m_iFalls++;  // our fault
            AchievementManager.GetSingleton().OnAccident();
        }
        m_bFallIsMyFault = true;
        
        // The wheels are flagged as fallen as well as the bike.
        bFallen = true;
        actorWheelF.bFallen = true;
        actorWheelR.bFallen = true;

        SetGlobalFriction( 10.0f );
        ODE_BodyAddRelForce( bodyWheelR, Vector.GiveTemp( 0.0f, 0.0f, -100000.0f ) );
        ODE_BodyAddRelTorque( bodyWheelR, Vector.GiveTemp( 0.0f, 0.0f, -1000000.0f * m_fCrazy360TorqueMul ) );

        // Shift the frame mass along the Y axis
        ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp( 0.0f, 6.0f, 0.0f ) );
        // This mirrors the shift applied just above. Change both lines together so the recorded
        // total matches the body's mass offset.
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
        // The launch is the frame's horizontal velocity scaled by m_fCrazy360LaunchMul. For
        // example, a velocity of (10, 3, -4) with a multiplier of 2 gives (20, 0, -8).
        m_vFallLaunch.Set( vTemporary );
        m_vFallLaunch.fY = 0.0f;
        m_vFallLaunch.Mul( m_fCrazy360LaunchMul );

        // Do the launch after a little timer ...
        CallMethodIn( "RLaunch", 0.06f );
    }
    
    float m_fCrazy360Cumulative = 0.0f;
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
    
    // Wheelie
    // ------------------------------------------------------------------------
    boolean m_bIsWheelieNow = false;
    float m_fWheelieTimer = 0.0f;

    /**
     * The settings values are copied when the bike is created. Later changes in SpeedwaySettings
     * do not reach this bike.
     */
    float m_fWheelieBoostMul = SpeedwaySettings.m_fWheelieBoostMul;
    float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;

    public boolean IsWheelieNow() { return m_bIsWheelieNow; }
    public void Wheelie() {
        // Net games need the game type's permission. Other games only check throttle and speed.
        if( IsNetGame() && !GameType.IsWheelieAllowed() ) return; // wheelies not allowed
        if( IsWheelieNow() ) return;

        // Check if it's allowed ...
        if( fThrottle < 0.5f )
            return;

        // Wheelies need at least 40 km/h.
        if( GetFrameLinearVelKMH() < 40.0f ) return;

        // Setup flags
        RaceAnim( 36, 1 );
        m_bIsWheelieNow = true;
        // UpdateWheelie counts this down. The wheelie ends on the step that takes it to zero or
        // below, even if that step overshoots.
        m_fWheelieTimer = SpeedwaySettings.m_fWheelieTime;
        // Clearing this flag stops UpdateHardTurnExit from counting down.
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
        // The timer only runs while the flag is set. It is not reset here, so whoever sets the
        // flag must also set the timer.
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
        // A bike defects at most once, so m_iDefectCount rises at most once per MotorBase.
        if( m_bIsDefected ) return;

        LogR( "$$!$$ - DEFECT !!!!!!!!!!!!!!!\n" );
                      
        m_bIsDefected = true;
        m_Rider.m_iDefectCount++;
        m_Rider.m_bHasJustDefected = true;

        // Setup part condition
        Part engine = null;
        engine = m_Rider.m_oParts.GetSelected( 0 );

        // If slot 0 has no selected part, no condition is changed, but the rest of the defect
        // still applies.
        if( engine != null )
            engine.SetCondition( 0.0f );

        SetExcluded( 32 );

        // Announce defect
        if( m_bIsPlayer )
            m_Rider.m_RaceManager.m_oRaceStats.SetDefectMsg();
        // After a defect the bike is handed to auto control.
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

        // Contact set 3 is given to both wheels and the helper, but not to the frame geometry.
        actorWheelR.ODE_SetContactParamsMu( 3, actorWheelR.ODE_GetGeom( 0 ), fFriction );
        actorWheelF.ODE_SetContactParamsMu( 3, actorWheelF.ODE_GetGeom( 0 ), fFriction );

        // Helper geometry
        if( geomHelper != -1 ) {
            ODE_SetContactParamsMu( 2, geomHelper, fFriction );
            ODE_SetContactParamsMu( 3, geomHelper, fFriction );
            ODE_SetContactParamsMu( 0, geomHelper, fFriction );
        }
    }
    
    /**
     * Frame and both wheels get the same bounce on contact sets 2 and 3. Contact set 0 is left
     * alone.
     */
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
}
