public class MotorBase extends MotorObject
{
	float m_fMul = 1.0f;
	public float m_fStep = 0.02f;
	
	public Rider m_Rider = null;

	public boolean m_bIsPlayer = false;
	public boolean m_bIsPhysical = true;
	public float fThrottle = 0;

	public float m_fThrottleDifferentialBonusMax = 2.0f;
	
	public float fMaxSteerAngle = 0.4f;
	public float fSteerSpeed = 2.0f;
	public float m_fSteerIdleBack = 8.0f;
	public float m_fSteerMul = 1.0f;
	
	public Vector vInitialDir = new Vector();
	
	/**
	 * Index 0 is the gravel emitter and index 1 the smoke emitter, so the array needs at least 2
	 * slots.
	 */
	public int []nFXEmiterIds = new int[m_iGravelFXNum];
	
	float m_fSteeringSensitivity = 1.0f;

	float m_fMassFrame = 70.0f;
	float m_fMassWheel = 40.0f;
	
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();

	float m_fDirVelocityDotToFall = 0.25f;
	float m_fDirVelocityDotToFall2 = 0.10f;

	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	AnimableObject actorRider = null;
		
	boolean bAnalogSteer = false, m_bReturnToDigitalSteer = false;
	public float m_fAxisSteer = 0f;
	public float m_fAxisThrottle = 0f;
	
	public float m_fPower = 90000.0f;
	public float m_fMaxRPM = 140.0f;
	
	public float m_fSpringFactor = 10000.0f;
	public float m_fDamperFactor = 600.0f;
	public float m_fAutobalanceTorque = 8E07f;
	public float m_fCounterBalanceTorque = 3E08f;
	public float m_fPFrictionWheelR = 5.5E06f;
	public float m_fPFrictionWheelF = 1.35E06f;
	public float m_fCounterSlideTorque = 1.2E08f;

	public float m_fFrictionMul = 1.0f;
	public float m_fFrictionThrottleMul = 1.0f;
	public float m_fFrictionWheelRPMMul = 1.0f;

	float m_fFrictionStatic = 3.0f;
	float m_fFrictionDynamic = 1.0f;
	float m_fFrictionChangeRate = 5.0f;

	float m_fCurrentTrackWidthPos = 0.0f;
	int m_iCurrentTrackPart = 0;

	float m_fControlPointForward = 200.0f;

	SpeedwayModule m_SM = null;

	public boolean m_bAutoControl = false;
	public boolean m_bAutoHidden = false;
	public int m_iAutoControlMode = 0;
	float m_fAutoControlTimer = 0.0f;

	public int m_iExcluded = 0;
	public boolean m_bIsReplayed = false;
	
	public float m_fAutoRecoveryThreshold = 0.25f;
	public float m_fAutoRecoveryPower = 1.6f;

	public float m_fPartUsageEveryRun = 0.0033f;
	public float m_fPartDamageOnCrash = 0.04f;

	Vector vTempSound = new Vector(0.0f, 0.0f, 0.0f);
	int m_iSurfaceSound = -1;
	float m_fSurfaceSoundVolume = 1.0f;
	int m_iSlideSound = -1;
	float m_fSlideSoundVolume = 1.0f;

	EngineSounds m_cEngineSounds = null;

	public static int CAR_SOUND_MODE_OFF = 0;
	int m_nCarSoundsMode = MotorBase.CAR_SOUND_MODE_FULL;

	float m_fSlideBoostLooseMul = 1.2f;
	float m_fSlideBoostGainMul = 2.0f;
	float m_fSlideBoostThreshold = 0.85f;
	float m_fSlideBoostEffectMul = 0.25f;
	float m_fSlideBoostEffectTimeMul = 1.0f;
	float m_fSlideBoostEffectLooseMul = 0.4f;

	float m_fSteerTimerSpeed = 2.0f;
	float m_fSteerTimerMax = 2.3f;
	float m_fSteerTorqueMul = 0.8f;

	float m_fClutchThrottleUpMulKeyboard = 1.0f;
	float m_fClutchThrottleDownMulKeyboard = 1.0f;

	float m_fBalanceHInfluence = 1.5f;
	float m_fBalanceHLinearIncreaseLeft = 2.0f;
	float m_fBalanceHLinearIncreaseRight = 2.0f;

	float m_fNewSteerTorqueMul = 1.75f;
	
	void UpdateAutoControl(float fTime)
		{
		// The timer builds up across all modes and is never reset here.
		m_fAutoControlTimer += fTime;

		switch (m_iAutoControlMode)
			{

			case 2:
				{
				// try to drive to white line

				final float fParkingLine = -0.1f;
				if (m_fCurrentTrackWidthPos > fParkingLine)
					{
					// Inside the parking line, the throttle code depends on the current fThrottle,
					// with 0.6 as the split, while the axis stays at -0.6.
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
				// Parts 0, 3, 4 and 7 measure heading against m_vSM_Dir and all other parts
				// against m_vSM_Right. Parts 3 to 6 flip the sign.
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
				// Past the line, the sign is flipped so the same steering rule turns the bike
				// back.
				if (m_fCurrentTrackWidthPos < fParkingLine) fDZ = -fDZ;
				// There is a ±0.1 dead zone. Note that steer code 1 goes with axis -1 here.
				if (fDZ > 0.1f) { SetSteer(1); m_fAxisSteer = -1.0f; } 
				else
				if (fDZ < -0.1f) { SetSteer(2); m_fAxisSteer = 1.0f; } 
				else { SetSteer(0); m_fAxisSteer = 0.0f; }

				// Below 20 km/h this overrides the steering above.
				if (GetFrameLinearVelKMH() < 20.0f) { SetSteer(0); m_fAxisSteer = 0.0f; SetThrottle(1); m_fAxisThrottle = 1.0f; }
				}
				break;
				
			case 3:
						{
						// Race mode

						if (!bAnalogSteer) {bAnalogSteer = true; m_bReturnToDigitalSteer = true; }

						int pos = m_Rider.GetRacePos();
						// Race mode keeps throttle code 1 while frame speed is above 2000 / race
						// position. Position 1 gives 2000, position 4 gives 500, so riders further
						// back ease off at lower speeds.
						if (GetFrameLinearVel() > 2000.0f / pos) { SetThrottle(1); m_fAxisThrottle = 0.5f; } else {SetThrottle(2); m_fAxisThrottle = 0f;}
						
						// Only the pull back toward the track direction is kept, because positive
						// values are clamped to 0. A forward dot of 0.05 gives -0.5.
						float fDX = -1*(GetTrackForwardDot())*10;
						if (fDX>0) fDX = 0;
						// This maps the width position to a steer toward the middle at 0.5. A
						// position of 0.9 gives -0.8, which is clamped to -0.6, and 0.5 gives 0.
						float fDZ = -(m_fCurrentTrackWidthPos - (0.5F))/0.5F;
						if (fDZ > 0.6f) fDZ = 0.6f;
						if (fDZ < -0.6f) fDZ = -0.6f;
		
						// The heading term is weighted 70% and the lane term 30%.
						m_fAxisSteer = fDX*0.7f + fDZ*0.3f;
						
						
						// Near the edges an extra push is added. At 0.9 the axis drops by 0.5 *
						// m_fMul, and at 0.2 it rises by 0.6 * m_fMul. Positions at or below 0 get
						// no push.
						if (m_fCurrentTrackWidthPos > 0.8f)
							{
							m_fAxisSteer -= 5.0f*(m_fCurrentTrackWidthPos-0.8f)*m_fMul;
							}
						else
						if (m_fCurrentTrackWidthPos < (0.3) && m_fCurrentTrackWidthPos > 0)
							{
							m_fAxisSteer += 3.0f*(m_fCurrentTrackWidthPos)*m_fMul;
							}
							
						// A dead zone of ±0.06 turns the analog axis into digital steer codes.
						if (m_fAxisSteer > 0.06f ) { SetSteer(1); } else	
						if (m_fAxisSteer < -0.06f ) { SetSteer(2); } else {SetSteer(0); }
				
						// On lap 4 or later, the bike goes straight at throttle 1 once progress
						// passes 0.85 - 0.1 * (pos - 1). That is 0.85 for first place and 0.65 for
						// third. It does the same after more than 15 s of auto control.
						if (((GetTrackProgress() > 0.85f-0.1f*(pos-1)) && m_Rider.m_iLapNum >= 4) || m_fAutoControlTimer > 15)
							{
							SetThrottle(1); m_fAxisThrottle = 1.0f;
							SetSteer(0); m_fAxisSteer = 0.0f;
							}
						
						// Below 20 km/h this overrides all steering above: wheel straight,
						// throttle 1.
						if (GetFrameLinearVelKMH() < 20.0f) { SetSteer(0); m_fAxisSteer = 0.0f; SetThrottle(1); m_fAxisThrottle = 1.0f; }
						}					
						break;
				
			case 6:
				{
				// try to drive to white line

				final float fParkingLine = -0.1f;
				// Written as !(x > y), so a NaN position also switches to mode 2. The steering
				// below still runs for this frame under mode 6.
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

	
	float m_fAutoHideTimer = 0.0f;
	
	public void UpdateAutoHide()
		{
		// Hiding happens only in net games. Once m_bAutoHidden is set, nothing here checks the
		// bike again.
		if (!IsNetGame())
			return;
		
		// hide a slow non-player bike that has fallen or is auto-controlled, once time is up or it is off screen
		if ( !m_bAutoHidden )
			{
			// The timer advances by m_fStep per call, not by real time. At 0.02, the 5.0 limit
			// takes 250 calls.
			m_fAutoHideTimer += m_fStep;
			if ( !m_bIsPlayer && (bFallen || m_bAutoControl) )
			if (m_fAutoHideTimer > 5.0f || (!IsInFrustum() && !actorRider.IsInFrustum())
				)
				{
				// A fallen bike hides only when the rider's first body is also below 10 in linear
				// velocity.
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
		// The bike is moved along the track perpendicular by -1.55 * |width pos| curve widths. At
		// 0.5 that is -0.775 curve widths.
		vTemporary2.Mul(-1.55f*Math.abs(m_fCurrentTrackWidthPos)*SpeedwayModule.m_fSM_CurveWidth);
		vTemporary.Add(vTemporary2);
					
		if (m_bIsPhysical)
			{
			// Physics stays off while the frame and wheels are repositioned, then is turned back
			// on and zeroed.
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
			// The wheels are placed 80 ahead of and 30 behind the frame position along x.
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

		// Rider physics and geoms are always disabled here, even when the bike has not fallen.
		actorRider.SetPhysicsType(0, null, true);
		actorRider.ODE_EnablePhysics(false);
		int N = actorRider.ODE_GetGeomNum();
		for (int i = 0; i < N; i++)
			{
			actorRider.ODE_GeomDisable(actorRider.ODE_GetGeom(i));
			}

		// The rider goes a further 200 along the negative perpendicular from the bike's new
		// position.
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
		// Any nonzero reason counts as excluded.
		if (m_iExcluded != 0) return true;
		return false;
		}

	public void SetExcluded(int reason)
		{
		GameObject.CrashLogInfo("MotorBase.SetExcluded("+reason+")\n");
		m_iExcluded = reason;
		// The reason is also passed to the rider, so m_Rider must be set.
		m_Rider.SetExcluded(reason);
		}

	public void SGSaveChunk(FileChunk cParent)
		{
		FileChunk.Log("[MotorBase.SGSaveChunk]\n");
		// Chunk id 121. The load side must read in the same order: base chunk, then position.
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
		// Sounds are not reinitialized while the bike is down.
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
			// The sound set follows the start box, so box 0 uses "bmx_1". bSimple is true when
			// this machine is not the net owner.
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
			// -1 means not attached, so a sound is attached only once. Turning sounds off resets
			// the ids to -1, so the next call attaches them again.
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
		// The -1 sentinel makes the first interval 0.
		if (m_fLastFrameTime == -1) m_fLastFrameTime = fNow;
		float fInterval = fNow - m_fLastFrameTime;
		m_fLastFrameTime = fNow;

		m_cEngineSounds.Update(fInterval);
		}
	
	
	public String m_sEngineSoundSet = null;

	public void SetEngineSound(String sEngine, boolean bSimple)
		{
		if (m_cEngineSounds == null) return;

		// The string is stored as a new copy.
		m_sEngineSoundSet = new String(sEngine);

		m_cEngineSounds.SetCar(m_sEngineSoundSet, this);
		}
	
	boolean IsCarSoundOff()
		{
		if (m_nCarSoundsMode == CAR_SOUND_MODE_OFF) return true;
		return false;
		}

}
