import java.util.ArrayList;

public class MotorBase extends MotorObject {
	public Rider       m_Rider = null;
	int         m_iStartPosition = 0;     // Startovacie cislo, ktore urcuje farbu prileby - NUTNE PRE SKINOVANIE PRILBY !!!
	public boolean     m_bIsPlayer = false;      // je to hrac ?
	public boolean     m_bIsPhysical = true;     // fyzikalny model ?
	public boolean     m_bIsLookingBack = false; // pozerame sa dozadu ?
	public boolean     m_bIsStarting = true;     // sme hned na starte ?

	public int         iThrottleState = 2;
	public float       fThrottle = 0.0f;
	public boolean     bClutchIsPressed = false;
	public float       fSteerAngle = 0.0f;
	public int         iSteerState = 0;
	public Vector      vInitialPos = new Vector();
	public Vector      vInitialDir = new Vector();

	public void Init( ArrayList Opponents_ ) {
		m_Opponents = Opponents_;
	}

	public float       m_fGravelFXRateMul = 0, m_fSmokeFXRateMul = 0, m_fGravelFXVelMul = 0;

	int               bodyFrame = -1;
	int               bodyWheelR = -1;
	Vector            vTemporary = new Vector();
	Vector            vTemporary2 = new Vector();
	float             fRPMWheelF = 0, fRPMWheelR = 0; // otacky za posledny frame pre predne a zadne koleso
	float             fDirVelocityDot = 0;            // skalarny sucin vektora smeru a normalizovaneho vektora rychlosti
	float             m_fDirVelocityDotToFall2 = 0.1f;

	MotorObject       actorWheelF = null, actorWheelR = null;
	MeshObject         meshHelmet = null,
		                             meshFPP = null;
	AnimableObject    actorRider = null, actorMotor = null;

	float             fHitSpeed = 0;                  // rychlost, ktorou sme dostali z predu. hod do dmg
	boolean           bAnalogSteer = false, m_bReturnToDigitalSteer = false;
	public float       m_fAxisSteer = 0, m_fAxisThrottle = 0;

	public boolean     bMassTranslated = false;
	public Vector      m_vCurrentMassTranslation = new Vector();
	boolean           m_bFrictionStatic = true;
	float             m_fCurrentTrackWidthPos = 0;
	public Vector      m_vFallLaunch = new Vector();
	public boolean     m_bIAmFinished = false;
	public boolean     m_bAutoControl = false;
	public boolean     m_bAutoHidden = false;
	public int         m_iAutoControlMode = 0;
	float             m_fAutoControlTimer = 0;
	public int         m_iExcluded = 0;
	public boolean     m_bIsReplayed = false;
	public ArrayList   m_Opponents;
	public String      m_chExtraData;
	public float       m_fSteerTimer = 0;
	public float       m_fStartBoostTime = 0;
	MeshObject        meshFullAnimation = null;
	MeshObject        meshFullAnimationHelmet = null;
	boolean           m_bBoostAnimPlayed = false;
	boolean           m_bHardTurnExitAnimPlayed = false;
	int               m_iPlayingSlideAnimID = -1;
	int               m_iPlayingStraightAnimID = -1;
	int               m_iRiderLastAnimID = -1;
	int               m_iMotorLastAnimID = -1;
	float             m_fCollisionAnimTime = 0;
	boolean           m_bWillDefect = false;
	boolean           m_bIsDefected = false;
	float             m_fTimeToDefect = 0;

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
			// Undo the whole centre-of-mass shift that the fall handlers add (each adds (0,6,0)),
			// so the next run starts with the normal mass layout. After one fall the body is
			// shifted by (0,-6,0).
			ODE_BodyMassTranslate( bodyFrame, m_vCurrentMassTranslation.NegateStatic() );
			// Adding the negated value brings the stored shift back to zero, so it stays equal to
			// what the body actually carries.
			m_vCurrentMassTranslation.Add( m_vCurrentMassTranslation.NegateStatic() );
			bMassTranslated = false;
		}
		super.Reset();
		// If the rider ragdoll is still active from a fall, drop its physics and park it at
		// (0,10,0) facing forward.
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
		// Without repositioning the bike stays where it is and only its state is cleared. With
		// repositioning it goes back to the stored start point.
		if ( !Reposition ) this.GetPosition( vTemp );
		else           vTemp = this.vInitialPos;
		// ked je motorka fyzikalna, vypneme jej fyziku, aby po prepozicionovani nezkapotovala..
		if ( m_bIsPhysical ) {
			// Physics is off while the frame and wheels are moved, so the bodies do not react to
			// the jump. It is switched back on only after both wheels are placed.
			ODE_EnablePhysics( false );
			actorWheelF.ODE_EnablePhysics( false );
			actorWheelR.ODE_EnablePhysics( false );
		}
		// setnutie zakladnej polohy
		this.FromUpForwardPos( Vector.Up, Vector.Forward, vTemp.AddStatic( Vector.GiveTemp(  0, 0, 0 ) ) );
		this.SetDir( this.vInitialDir );
		if ( m_bIsPhysical ) {
			// The front wheel sits 80 units and the rear wheel 30 units from the frame origin
			// along X.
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
		// Track position is recalculated from the new place before the width position is set.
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
		// The first-person mesh is reset one second later rather than right now.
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
	/**
	 * Always returns true. A failed load is only logged, and only the result of the last skin set
	 * is checked.
	 */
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

	//--- HELMET COLOR -------------------------------------------------------------------------------------------------------------------
	static int profH;
	/**
	 * Only positions 0..3 map to a helmet colour. Any other value is still stored but leaves the
	 * helmet skin unchanged.
	 */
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
	/**
	 * The frame and both wheels get the same threshold, so a hit on any of them is judged alike.
	 */
	public void SetHitSpeedToFall( float spd ) {
		this.m_fHitSpeedToFall = spd;
		if ( actorWheelF != null )
			actorWheelF.m_fHitSpeedToFall = spd;
		if ( actorWheelR != null )
			actorWheelR.m_fHitSpeedToFall = spd;
	}


	//--- SET DOWN -----------------------------------------------------------------------------------------------------------------------
	boolean   m_bDown;
	/**
	 * Runs every frame from the fall handlers. Once the bike has fallen it sets m_bDown and stops
	 * its own repeating.
	 */
	void SetDown() {
		if ( !bFallen )
			return;
		m_bDown = true;
		this.DisableCallMethod( "SetDown" );
	}

	//--- FALL ---------------------------------------------------------------------------------------------------------------------------
	public void Fall() {
		// Repeated calls during one fall are ignored, so stats, sounds and impulses happen only
		// once.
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
		// Slows the rear wheel to kill the speed the bike had before the fall.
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
		// Collision flags are changed before the ragdoll gets its launch speed.
		actorRider.ClearCollFlags( 268435456 );
		// zranenie hraca pri vysokej rychlosti (v km/h)
		if ( SpeedwayGame.IsInjuryOn() && GrandPrix.IsInstance() && m_bIsPlayer && !IsNetGame()
				&& GetFrameLinearVelKMH() * SpeedwaySettings.m_fDisplaySpeedMul >= SpeedwaySettings.m_fSpeedToInjure
				&& GameType.ms_GameType != 2 && GameType.ms_GameType != 1 )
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
		// The launch speed is applied 0.06 s later. m_vFallLaunch must already be set by then.
		CallMethodIn( "RLaunch", 0.06f );
		// damage motorky ak to je hrac
		if ( this instanceof MotorPlayer )
			((MotorPlayer)this).DamageParts( fHitSpeed );
		SetAnimationMode( 2 );
	}

	//--- RLAUNCH ------------------------------------------------------------------------------------------------------------------------
	public void RLaunch() {
		// Every ragdoll body gets the same linear velocity, so the rider leaves as one piece.
		int N = actorRider.ODE_GetBodyNum();
		for ( int i = 0; i < N; i++ )
			actorRider.ODE_BodySetLinearVel( actorRider.ODE_GetBody( i ), m_vFallLaunch );
	}

	//--- LIE DOWN -----------------------------------------------------------------------------------------------------------------------
	float m_fLieDownTorqueMul = 10.0f, m_fLieDownLaunchMul = 15.0f;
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
		// The torque is -1,000,000 times the multiplier, which is -10,000,000 at the default 10.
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
	/**
	 * Plays the animation and schedules the actual fall 1.3 s later. The flag stops rescheduling
	 * until Reset clears it.
	 */
	public void Rocket() {
		if ( m_bRocket )
			return;
		LogR( "!! ROCKET !! - " + m_Rider.m_Profile.GetNames() );
		RaceAnim( 35, 1 );
		CallMethodIn( "RocketFall", 1.3f );
		m_bRocket = true;
	}
	/**
	 * A rocket happens only outside arcade mode, before the front wheel touches the tape, with the
	 * clutch released, throttle above the rider's over-throttle value and speed under 60 km/h.
	 */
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
		// This fall is counted as the rider's own fault.
		m_bFallIsMyFault = true;
		// ----------------------------------------------
		bFallen = true;
		actorWheelF.bFallen = true;
		actorWheelR.bFallen = true;
		// odobratie predoslej rychlosti
		SetGlobalFriction( 4 );
		// Uses the Crazy 360 torque multiplier, not the lie-down one, which gives -2,000,000 at
		// the default 2.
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
		// The rider is thrown backwards at 500 units along the reversed forward vector, then
		// scaled by the rocket multiplier.
		vTemporary.Mul( -500 );
		m_vFallLaunch.Set( vTemporary );
		m_vFallLaunch.Mul( m_fRocketLaunchMul );
		CallMethodIn( "RLaunch", 0.06f );
	}
	
	boolean m_bCrazy360 = false; float m_fCrazy360TorqueMul = 2.0f, m_fCrazy360LaunchMul = 2.0f;
	/**
	 * Like Rocket, this plays an animation and schedules the fall 1.3 s later. Only the first call
	 * counts until Reset.
	 */
	public void Crazy360() {
		if ( m_bCrazy360 )
			return;
		LogR( "!! CRAZY 360 !! - " + m_Rider.m_Profile.GetNames() );
		RaceAnim( 34, 1 );
		CallMethodIn( "Crazy360Fall", 1.3f );
		m_bCrazy360 = true;
	}
}
