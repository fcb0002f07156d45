/**
 * Drives a remote rider's bike from network data instead of local input or physics.
 * SetTargetNetParams stores the latest received pose and velocity. On each UpdateMe,
 * ComputeTargetPosition moves that target forward in time, bending it around the speedway curves
 * when a SpeedwayModule track is active. The visible pose then snaps to the target before the race
 * starts and eases toward it afterwards. In net games with net collisions, two hidden sphere
 * colliders follow the bike so local riders can bump into it. Fall hands the rider over to ragdoll
 * physics.
 */
public class MotorDummy extends MotorPlayer
{
	boolean		m_bCorrectionReceived	= false;
	
	/**
	 * Network target pose. SetTargetNetParams overwrites it on each packet, and
	 * ComputeTargetPosition moves it forward every tick between packets.
	 */
	Vector		m_vTargetNetPos = new Vector();
	Vector		m_vTargetNetDir = new Vector();
	
	/**
	 * Speed and unit direction used to extrapolate the target, as m_fNetVelocity * dt along
	 * m_vNetVelocityDir.
	 */
	float		m_fNetVelocity = 0.0f;
	Vector		m_vNetVelocityDir = new Vector();
	
	float		m_fNetPosFactor = 5.0f;
	float		m_fNetDirFactor = 5.0f;
	
	/**
	 * Extra lead added to each received position, as velocity times this factor; at 0 the received
	 * position is used as is.
	 */
	float		m_fNetPushForwardMul = 0.0f;
	
	float		m_fNetPosFactor2 = 1.0f;
	float		m_fNetCorrectionTime = 0.0f;
	float		m_fNetCorrectionTimeOut = 1.0f;
	
	int			m_iNetMode = 0;
	
	Vector		m_vNoDataSpeed = new Vector();
	boolean		m_bLogItAll = false;
	
	
	public void OnPostCreate()
	{
	    super.OnPostCreate();
	    
	    // Marks the bike as neither a local player nor physical, and drops every input binding so
	    // only network data moves it.
	    m_bIsPlayer = false;
	    m_bIsPhysical = false;
	    
	    UnregisterMouseButtonRequest();
	    UnregisterJoyAxisRequest();
	    UnregisterJoyButtonRequest();
	    UnregisterKeyRequest();

	    // Seeds the target from the spawn pose, so the first UpdateMe does not pull the bike
	    // toward the origin.
	    GetPosition( m_vTargetNetPos );
	    GetForwardVector( m_vTargetNetDir );
		vTemporary.Set( m_vTargetNetPos );
		vTemporary2.Set( m_vTargetNetDir );
		
		m_cDebugLabel.Show();
		m_fModelUpwardOffset = 0.0f;
		
		EnableReplicationInterpolation( false, 0.0f, 0.0f );
		
		m_cDebugLabel.SetPos( Vector.GiveTemp( 20, 200, 0.0f ) );
		
		// Uses the same condition as SetTargetNetParams, so the colliders exist whenever
		// UpdateNetCollider dereferences them.
		if ( IsNetGame() && GameType.IsNetCollisions() )
			InitNetCollider();
	}

	/**
	 * Empty override, so the base class post-update logic does not run for a dummy.
	 */
	public void OnPostUpdate()
	{
	}

	
	/**
	 * Deletes both colliders and nulls the fields before the base teardown; the null checks cover
	 * games where InitNetCollider never ran.
	 */
	public void OnDestroy()
	{
		if ( m_NetColliderFront != null )
		{
			m_NetColliderFront.delete();
			m_NetColliderFront = null;			
		}
		
		if ( m_NetColliderRear != null )
		{
			m_NetColliderRear.delete();
			m_NetColliderRear = null;
		}

	    super.OnDestroy();
	}

	
	public void UpdateMe()
	{
		// Once fallen, the ragdoll owns the rider, so only the auto-hide timer is advanced.
		if ( bFallen )
		{
			UpdateAutoHide();
			return;
		}
		
		final RaceManager oMgr = GameType.GetInstance().m_oRaceMgr;
		
		// The race counts as started once the start machine's progress leaves zero.
		final boolean bRaceStarted =  oMgr.m_oStartMachine.m_fProgress != 0.0f;
		
		Vector vPos = GetPositionVectorVolatile();
		Vector vDir = GetForwardVectorVolatile();
		
		// Fixed 0.02 s step, so each call moves the target by 0.02 × velocity whatever the real
		// frame time.
		float fLoopTimeSec = 0.02f;
		
		ComputeTargetPosition(fLoopTimeSec);
		
		if ( bRaceStarted )
		{
			// cel minus aktualna pozycja
			final float fCorrectionDT = Math.max( s_CorrectPositionTime, fLoopTimeSec );
			// Aims at the target extrapolated a further fCorrectionDT ahead. Example: with
			// s_CorrectPositionTime 1.0, a 50-unit gap and zero velocity scale to 50 × 0.02 / 1.0,
			// so the bike moves 1 unit this tick.
			Vector vRealToNet = m_vNetVelocityDir.MulStatic( m_fNetVelocity * fCorrectionDT );
			vRealToNet.Add( m_vTargetNetPos );
			vRealToNet.Sub( vPos );
			
			// redukcja przesuniecia o liczbe krokow
			vRealToNet.Mul( fLoopTimeSec / s_CorrectPositionTime );
			
			vPos.Add( vRealToNet );
		}
		else
		{
			// Before the start there is no easing, so grid positions match the network exactly.
			vPos.Set( m_vTargetNetPos );
		}
		
		if ( bRaceStarted )
		{
			// vDir is passed as both the first and the second argument, so the current heading is
			// blended toward m_vTargetNetDir in place.
			final float fDirTorpor = s_CorrectForwardTorpor;
			BeingTools.ComputeDirTorpor( vDir, vDir, m_vTargetNetDir, fDirTorpor );		
		}
		else
		{
			vDir.Set( m_vTargetNetDir );
		}
		
		boolean bOk = true;
		
		// Skips placing the model only when both heading and position are near zero (squared
		// length under 0.1), which catches a pose that was never filled.
		if ( vDir.Len2() < 0.1f && vPos.Len2() < 0.1f )
			bOk = false;
		
		if ( bOk )
			FromUpForwardPos(Vector.Up, vDir, vPos);
		
		m_cDebugLabel.SetText("");
		
		// The model offsets are applied after the body pose is set, so only the rider and motor
		// actors are shifted by them.
		vPos.Add( vDir.MulStatic( m_fModelForwardOffset ) );
		if ( !m_bAutoControl )
			vPos.fY += m_fModelUpwardOffset;

		if ( bOk )
		{
			if ( actorRider != null ) actorRider.FromUpForwardPos( Vector.Up, vDir, vPos );
			if ( actorMotor != null ) actorMotor.FromUpForwardPos( Vector.Up, vDir, vPos );
		   	
			if ( !bFallen )
			{
		    	meshWheelF.RotateElement( 0, Vector.Left, fRPMWheelF * 0.5f );
		    	meshWheelR.RotateElement( 0, Vector.Left, fRPMWheelR * 0.5f );
		    	
		    	UpdateFXNet();
		    }
		}
	    
	    // While in part 1 the sum is pinned to 1, and each change of part adds the new part
	    // number. Example: after the entry tick, moving 1→2→3 gives 3, then 6.
	    if (m_iCurrentTrackPart == 1)
	        m_iTrackPartSum = 1;
	    if (m_iCurrentTrackPart != m_iLastTrackPart)
	    {
	        m_iTrackPartSum += m_iCurrentTrackPart;
	        m_iLastTrackPart = m_iCurrentTrackPart;
	    }
	    CalculateTrackPosition(m_fStep, false);
	}
	
	public void Fall()
	{
		// Guards against a second fall restarting the launch and the sounds.
		if ( bFallen ) return;
		
		Vector vPos = GetPositionVectorVolatile();
		Vector vDir = GetForwardVectorVolatile();
		
		// Snaps straight to the network pose, with no easing, so the ragdoll starts where the
		// remote rider actually is.
		vPos.Set( m_vTargetNetPos );
		vDir.Set( m_vTargetNetDir );
		
		FromUpForwardPos( Vector.Up, vDir, vPos );
		
		vPos.Add( vDir.MulStatic( m_fModelForwardOffset ) );
		if ( !m_bAutoControl )
			vPos.fY += m_fModelUpwardOffset;

		if ( actorRider != null ) actorRider.FromUpForwardPos( Vector.Up, vDir, vPos );
		if ( actorMotor != null ) actorMotor.FromUpForwardPos( Vector.Up, vDir, vPos );
			
		CallMethodEvery("SetDown", 0.0f);

		LogR("!! DUMMY FALLING DOWN !! - " + m_Rider.m_Profile.GetNames());

		// Set before the rider is switched to physics, so UpdateMe stops positioning it from the
		// next tick on.
		bFallen = true;

		if (actorRider != null)
		{
		    actorRider.ODE_EnableWakeUp(true);
		    actorRider.SetPhysicsType(2, "Human.scr", true);
		    actorRider.ODE_EnableNoCollisionsModeBlocker(false);
		    actorRider.ODE_EnableNoCollisionsMode(false);
		    actorRider.ODEWalk_ForceNoGravity(false);
		    actorRider.ClearCollFlags(1 << 28);
		}
		
		GetForwardVector( vTemporary );
		
		// Launch vector is twice the forward vector plus 400 upward; RLaunch runs 0.06 s later.
		m_vFallLaunch.Set( vTemporary );
		m_vFallLaunch.Mul( 2.0f );
		m_vFallLaunch.Add( Vector.GiveTemp( 0.0f, 400.0f, 0.0f ) );
		
		SetGravelFXMultiplier(0.0f);
		SetSmokeFXMultiplier(0.0f);
		SetEngineSound(false);
		SetSurfaceSounds(false);
		PlayFallSound();

		CallMethodIn("RLaunch", 0.06f);
		
		// The colliders are disabled rather than deleted; OnDestroy still frees them.
		if ( m_NetColliderFront != null ) m_NetColliderFront.Disable();
		if ( m_NetColliderRear != null  ) m_NetColliderRear.Disable();
	}
	
	/**
	 * True schedules LookForMotorNet once per second; false cancels it.
	 */
	void SetLookingForMotorNet(boolean state)
	{
		if (state)
		    CallMethodEvery("LookForMotorNet", 1.0f);
		else 
		    DisableCallMethod("LookForMotorNet");
	}

	
	/**
	 * Only logs; it has no other effect.
	 */
	void LookForMotorNet()
	{
		LogR( "[MotorDummy]::LookForMotorNet..." );
	}
	
	
	void SetNoDataSpeed( float x, float y, float z )
	{
		m_vNoDataSpeed.Set( x, y, z );
	}
	
	
	/**
	 * Called per network update. It clears the correction timer, replaces the target pose and
	 * velocity, then repositions the colliders.
	 */
	void SetTargetNetParams( Vector vPos, Vector vDir, float fVel, Vector vVelDir )
	{
		m_bCorrectionReceived = true;
		m_fNetCorrectionTime = 0.0f;
		
		m_vTargetNetPos.Set( vPos );
		m_vTargetNetDir.Set( vDir );
		
		m_fNetVelocity = fVel;
		m_vNetVelocityDir = vVelDir;
				
		m_vTargetNetPos.Add( m_vNetVelocityDir.MulStatic( m_fNetVelocity * m_fNetPushForwardMul ) );
		
		if ( IsNetGame() && GameType.IsNetCollisions() )		
			UpdateNetCollider();
	}
	
	
	/**
	 * Always calls the base Reset with false; Reposition only chooses below between the current
	 * position and vInitialPos.
	 */
	public void Reset(boolean Reposition)
	{
	    Game.LogR("@2 relay.Reset = " + bFallen  + " " + m_Rider.RaceInfo());
		super.Reset(false);
	    // Puts an active rider back into physics type 0, lifted to height 10 and facing forward,
	    // with the stand-up animation.
	    if (actorRider.IsActiveOnModule())
	    {
	        actorRider.SetPhysicsType(0);
	        actorRider.SetPosition(0, 10, 0);
	        actorRider.SetDir(Vector.Forward);
	        actorRider.ClearFlag(4);

	        actorRider.PlayAnim("bip01", "up", 1, false, 0.0f);
	    }
	    bFallen = false;
	    m_bAutoControl = false;
	    m_LastPusherOffTrack = null;
	    m_LastPusherOnFence = null;
	    m_bIsReplayed = false;
	    m_iExcluded = 0;
	    m_bIsLookingBack = false;
	    m_fSteerTimer = 0.0f;
	    Vector vTemp = new Vector();

	    if (!Reposition)
	        GetPosition(vTemp);
	    else
	        vTemp = vInitialPos;

	    // The pose is set with Vector.Forward first and then turned to vInitialDir.
	    FromUpForwardPos(Vector.Up, Vector.Forward, vTemp.AddStatic(Vector.GiveTemp(0, 0, 0)));
	    SetDir(vInitialDir);
	    CalculateTrackPosition(0, false);

	    m_chExtraData = "-";
	    m_fStartBoostTime = 0;
	    SetGravelFXMultiplier(0);
	    SetSmokeFXMultiplier(0);
	    SetGravelFXVelMul(0);
	    m_fGravelFXRateMul = 0;
	    m_fSmokeFXRateMul = 0;
	    m_fGravelFXVelMul = 0;

	    SetEngineSound(true);
	    SetSurfaceSounds(true);
	    if (m_bReturnToDigitalSteer)
	    {
	        bAnalogSteer = false;
	        m_bReturnToDigitalSteer = false;
	    }
	    m_bBoostAnimPlayed = false;
	    m_iPlayingSlideAnimID = -1;
	    m_iPlayingStraightAnimID = -1;
	    m_iRiderLastAnimID = -1;
	    m_iMotorLastAnimID = -1;

	    m_fCollisionAnimTime = 0;

	    // ResetFPP is scheduled 1 s after the reset.
	    CallMethodIn("ResetFPP", 1.0f);
	}
	
	
	/**
	 * Shifts only the network target, so the visible bike eases over to it later.
	 */
	void OffsetTP( float x, float y, float z )
	{
		m_vTargetNetPos.Add( Vector.GiveTemp( x, y, z ) );		
	}
	
	
	void NL( boolean set )
	{
		m_bLogItAll = set;
	}
	
	
	/**
	 * Requests a forward walk at spd along local x.
	 */
	void Move( float spd )
	{
		ODEWalk_SetWantedForwardVector( Vector.Forward );
		ODEWalk_SetWantedLocalSpeed( Vector.GiveTemp( spd, 0.0f, 0.0f ) );
	}
	
	
	NetCollider m_NetColliderFront = null;
	NetCollider m_NetColliderRear = null;
	
	
	/**
	 * Builds two identical rendering-off spheres of mass m_fNetColliderMass. Each gets the
	 * AlwaysOn physics script, zero auto-disable velocities, and a link back to this dummy and the
	 * rider's net relay.
	 */
	void InitNetCollider()
	{
		m_NetColliderFront = (NetCollider)CreateObjectNoInit( "NetCollider" );
		m_NetColliderFront.LoadMesh( "NetCollider.MSH" );
		m_NetColliderFront.InitObject();
		m_NetColliderFront.SetPosition( 0.0f, 0.0f, 0.0f );
		m_NetColliderFront.ODESingle_SetVolumeType( EASPVolumeType.SPHERE );
		m_NetColliderFront.ODESingle_SetMass( m_fNetColliderMass );
		m_NetColliderFront.SetPhysicsType( 4, "Data/Physics/Single/AlwaysOn.scr", true );
	    m_NetColliderFront.ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );
	    m_NetColliderFront.SetName("BOXER");
	    m_NetColliderFront.SetFlag(1 << 5);
	    m_NetColliderFront.SetFlag(1 << 0);

	    m_NetColliderFront.ActivateOnModule();
	    m_NetColliderFront.SetDummy( this );
	    m_NetColliderFront.SetRelay( m_Rider.m_oNetRelay );
	    
	    m_NetColliderFront.EnableRendering( false );
		
	    
	    m_NetColliderRear = (NetCollider)CreateObjectNoInit( "NetCollider" );
		m_NetColliderRear.LoadMesh( "NetCollider.MSH" );
		m_NetColliderRear.InitObject();
		m_NetColliderRear.SetPosition( 0.0f, 0.0f, 0.0f );
		m_NetColliderRear.ODESingle_SetVolumeType( EASPVolumeType.SPHERE );
		m_NetColliderRear.ODESingle_SetMass( m_fNetColliderMass );
		m_NetColliderRear.SetPhysicsType( 4, "Data/Physics/Single/AlwaysOn.scr", true );
	    m_NetColliderRear.ODE_SetAutoDisableVels( 0.0f, 0.0f, 0.0f );
	    m_NetColliderRear.SetName("BOXER");
	    m_NetColliderRear.SetFlag(1 << 5);
	    m_NetColliderRear.SetFlag(1 << 0);

	    m_NetColliderRear.ActivateOnModule();
	    m_NetColliderRear.SetDummy( this );
	    m_NetColliderRear.SetRelay( m_Rider.m_oNetRelay );
	    
	    m_NetColliderRear.EnableRendering( false );
	}
	
	
	float	m_fNCForceMul = 200.0f;
	float	m_fNCDampMul = 50.0f;
	
	float	m_fNCOffsetY = 40.0f;
	float	m_fNCOffsetFront = 20.0f;
	float	m_fNCOffsetRear = -90.0f;
	float	m_fNetColliderMass = 50.0f;
	
	float	m_fNetColliderSpeedMul = 0.5f;
	
	
	/**
	 * Places the colliders from the bike's current pose, not from the target. Example: at the
	 * origin facing (0,0,1), the front goes to (0,40,20) and the rear to (0,40,-90).
	 */
	void UpdateNetCollider()
	{
		int iBodyF = m_NetColliderFront.ODE_GetBody( 0 );
		
		GetPosition( vTemporary );
		GetForwardVector( vTemporary2 );
		
		vTemporary.Add( vTemporary2.MulStatic( m_fNCOffsetFront ) );
		vTemporary.fY += m_fNCOffsetY;
		
		
		vTemp1.Set( vTemporary );
		m_NetColliderFront.SetPosition( vTemp1 );

		m_NetColliderFront.ODE_BodySetPosition( iBodyF, vTemp1 );
		
		// Gives both spheres half the network velocity (m_fNetColliderSpeedMul), so physics sees
		// them moving between packets.
		m_NetColliderFront.ODE_BodySetLinearVel( iBodyF, m_vNetVelocityDir.MulStatic( m_fNetVelocity * m_fNetColliderSpeedMul ) );
		
		int iBodyR = m_NetColliderRear.ODE_GetBody( 0 );
		
		GetPosition( vTemporary );
		GetForwardVector( vTemporary2 );
		
		vTemporary.Add( vTemporary2.MulStatic( m_fNCOffsetRear ) );
		vTemporary.fY += m_fNCOffsetY;
		
		vTemp2.Set( vTemporary );
		m_NetColliderRear.SetPosition( vTemp2 );
		
		m_NetColliderRear.ODE_BodySetPosition( iBodyR, vTemp2 );
		m_NetColliderRear.ODE_BodySetLinearVel( iBodyR, m_vNetVelocityDir.MulStatic( m_fNetVelocity * m_fNetColliderSpeedMul ) );
	}

	
	public static float		s_CorrectPositionTorpor = 0.85f;
	public static float		s_CorrectForwardTorpor	= 0.85f;
	
	public static boolean	s_CorrectPositionUseTime = true;
	/**
	 * Seconds over which UpdateMe closes the gap to the target; each 0.02 s tick covers 0.02 /
	 * s_CorrectPositionTime of it.
	 */
	public static float		s_CorrectPositionTime	 = 1.0f;
	
	
	/**
	 * Scratch vectors shared by every instance to avoid allocation; their contents are valid only
	 * inside one call.
	 */
	private static final Vector CTRAC_DIR = new Vector();
	private static final Vector CTP_CENT_CURR = new Vector();
	private static final Vector CTP_CENT_DEST = new Vector();
	private static final Vector CTP_DIR_CURR = new Vector();
	private static final Vector CTP_DIR_DEST = new Vector();
	
	/**
	 * Projects the position onto the straight from m_vSM_S along m_vSM_Dir and clamps it to the S
	 * or N end to get the center. The radius is elliptic: beside a straight it is
	 * StraightRadiusMax, and straight past an end it is CurveRadiusMax.
	 */
	public float ComputeTrackRadiusAndCenter( Vector center, Vector position )
	{
		final float left_radius = SpeedwayModule.m_fSM_StraightRadiusMax;
		final float forward_radius = SpeedwayModule.m_fSM_CurveRadiusMax;
		final Vector forward = SpeedwayModule.m_vSM_Dir;
		final Vector left = SpeedwayModule.m_vSM_Right;
		
		center.Set( position );
		
		center.Sub( SpeedwayModule.m_vSM_S );
		
		final float dot = center.Dot( forward );
		
		if ( dot >= SpeedwayModule.m_fSM_StraightLength )
		{
			center.Set( SpeedwayModule.m_vSM_N );
		}
		else if ( dot <= 0.0f )
		{
			center.Set( SpeedwayModule.m_vSM_S );
		}
		else
		{
			center.Set( forward );
			center.Mul( dot );
			center.Add( SpeedwayModule.m_vSM_S );
		}
		
		// wyznaczanie promienia
		final Vector dir = CTRAC_DIR;
		dir.Set( position );
		dir.Sub( center );
		dir.Normalize();
		
		final float forward_dist = dir.Dot( forward ) * forward_radius;
		final float left_dist = dir.Dot( left ) * left_radius;
		final float dist = ( float )Math.sqrt( forward_dist * forward_dist + left_dist * left_dist );
		
		return dist;
	}
	
	
	/**
	 * Off a speedway the target moves linearly. On one it advances linearly, then its distance
	 * from the track center is rescaled to the radius at the new spot, and the velocity is rotated
	 * with the radial direction.
	 */
	public void ComputeTargetPosition( float dt )
	{
		if ( !SpeedwayModule.m_bSM )
		{
			m_vTargetNetPos.Add( m_vNetVelocityDir.MulStatic( m_fNetVelocity * dt ) );
			return;
		}

		final Vector curr_center = CTP_CENT_CURR;
		final Vector curr_dir = CTP_DIR_CURR;
		final Vector dest_center = CTP_CENT_DEST;
		final Vector dest_dir = CTP_DIR_DEST;

		// z sektora
		final float curr_radius = ComputeTrackRadiusAndCenter( curr_center, m_vTargetNetPos );
		// Unit vector from the track center to the target before the move.
		curr_dir.Set( m_vTargetNetPos.SubStatic( curr_center ) );
		curr_dir.Len();
		curr_dir.Normalize();
		
		// w destynacji
		m_vTargetNetPos.Add( m_vNetVelocityDir.MulStatic( m_fNetVelocity * dt ) );
		final float dest_radius = ComputeTrackRadiusAndCenter( dest_center, m_vTargetNetPos );
		// Radial distance after the move, measured along the old radial from the old center.
		dest_dir.Set( m_vTargetNetPos.SubStatic( curr_center ) );
		final float dest_dist = dest_dir.Dot( curr_dir );
		dest_dir.Set( m_vTargetNetPos.SubStatic( dest_center ) );
		dest_dir.Normalize();
		
		// odleglosc od srodka skalowana liniowo do promienia w destynacji
		final float dist = dest_dist / curr_radius * dest_radius;
		// Keeps the rider's lane. Example: with a radius of 100 before and 120 after, a distance
		// of 90 becomes 108.
		m_vTargetNetPos.Set( dest_center.AddStatic( dest_dir.MulStatic( dist ) ) );
		
		// kierunek
		// nalezy obrocic wektor z punktu minus srodek okregu o 90 stopni
		final float dot_forward = curr_dir.CrossStatic( Vector.Up ).Dot( m_vNetVelocityDir );
		final float dot_left = curr_dir.Dot( m_vNetVelocityDir );
		
		m_vNetVelocityDir.Set( dest_dir.MulStatic( dot_left ) );
		m_vNetVelocityDir.Add( dest_dir.CrossStatic( Vector.Up ).MulStatic( dot_forward ) );
		
		m_vNetVelocityDir.Normalize();
	}
	
}
