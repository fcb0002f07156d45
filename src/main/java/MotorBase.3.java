public class MotorBase extends MotorObject
{
    public float m_fPM               	= 1.0f;
    public float m_fStep             	= 1.0f / 50.0f;
	
    public Rider  m_Rider   			= null;
    public boolean m_bIsPlayer        	= false;
    
	public int 		iThrottleState		= 2;
	public float 	fThrottle 			= 0.0f;
	public float 	m_fThrottleOffTimer = 0.0f;
	public float 	m_fThrottleDifferentialBonus = 0.0f;
	public float	m_fThrottleDifferentialBonusMax = 2;
	public float	m_fThrottleDifferentialUsageMul = 0.5f;
	
	public boolean 	bClutchIsPressed	= false;
	public float 	fClutch				= 0.0f;
	
	public float 	fSteerAngle			= 0.0f;
	public float 	fMaxSteerAngle		= 0.4f; 
	public float 	fSteerSpeed			= 2.0f; 
	
	public float 	m_fSteerIdleBack	= 8.0f;
	
	public int		iSteerState 		= 0;
	
	int m_iGravelFXNum 				= 3;
	
	/**
	 * The array length is taken from m_iGravelFXNum when the field is initialised, so that field
	 * must stay declared above this one. PrepareFX fills exactly indexes 0 to 2.
	 */
	public int[]    nFXEmiterIds 	= new int[m_iGravelFXNum];
	public int      m_iGravelFXEmitterID = -1;
	
	float 										m_fSteeringSensitivity = 1.0f;

	int 										bodyFrame = -1;
	int 										bodyWheelF = -1;
	int 										bodyWheelR = -1;
	
	boolean bContactWheelR	= false;
	
	Vector vTemporary = new Vector();
	Vector vTemporarySpd = new Vector();
	
	float 										fRPMWheelR = 0.0f;
	
	float fDirVelocityDot = 0.0f;
	
	AnimableObject 							actorMotor = null;
	
	// for analog input
	boolean bAnalogSteer = false;
	public float m_fAxisSteer = 0;
	public float m_fAxisThrottle = 0;
	
	public float m_fPower			= 90000;
	public float m_fMaxRPM			= 140;
	public float m_fThrottleIdleMul = 1.0f;
	float m_fCounterBoostMul = 0.0f;
	float m_fCounterTrackBoostMul = 4.0f;
	float m_fSlowOnFenceForceMul = 0.7f;
	
	public float 							m_fThrottleOffBoostMul = 1.0f;
	
	boolean m_bFrictionStatic = true;
	
	float m_fCurrentTrackWidthPos = 0.0f;
	float m_fCurrentTrackProgress = 0.0f;
	
	float m_fCurrentSegmentProgress = 0.0f;
	int m_iCurrentTrackPart = 0;
	
	public boolean m_bAutoControl = false;			// for AI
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
	
	/**
	 * The setting is copied once at construction.
	 */
	float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;
	
	public boolean IsOnCurveAllRange()
	{
		// Track parts 1, 2, 5 and 6 count as curve.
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
			// Parts 0 and 4 are straight until the last fRange of the segment. Parts 3 and 7 are
			// straight once past the first fRange.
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
														
	    // prog 0.25 and 0.75 both map to 0.5, so the result is the mid blend. prog 0 or 1 gives
	    // m_fCurveAdjustmentStart, and 0.5 gives m_fCurveAdjustmentEnd.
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
			// With the defaults, full throttle, no clutch and fRPMWheelR at 70 this gives 90000 *
			// 70 / 140 * 0.02 * 100 = 90000. It reaches zero at m_fMaxRPM and turns negative above
			// it, since nothing clamps fRPMWheelR.
			fForce = fThrottle * (1.0f - fClutch) * m_fPower * (m_fMaxRPM - fRPMWheelR) / m_fMaxRPM * m_fStep * 100;

			if (!m_bFrictionStatic)
			{
				// m_fThrottleOffTimer builds up in Idle and is reset at the end of every
				// Accelerate call. So the bonus is only set on the first Accelerate after
				// releasing throttle above 80 km/h, and decays at m_fThrottleDifferentialUsageMul
				// per second after that.
				if (m_fThrottleOffTimer > 0.0f && GetFrameLinearVelKMH() > 80.0f)
				{
					if (m_fThrottleOffTimer > 1.0f)
					{
						m_fThrottleOffTimer = 1.0f;
					}
					
					// The timer is capped at 1 above, so the bonus tops out at
					// m_fThrottleDifferentialBonusMax. With the default of 2, the drive force
					// triples.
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
			
			// This also clamps the static friction branch, which drains the bonus at 1 per second
			// without applying it.
			if (m_fThrottleDifferentialBonus < 0)
			{
				m_fThrottleDifferentialBonus = 0;
			}
			
			// When fDirVelocityDot is 1 this adds nothing. At 0 it adds 70% of the force, scaled
			// by GetTrackFrictionBoost().
			float fInertiaMul = 0.7f * (1.0f - fDirVelocityDot);
			
			fTorqueFromTraction =  fForce * fInertiaMul * GetTrackFrictionBoost();
			
			fForce += fTorqueFromTraction;
		} 
		
		// With the clutch pressed, fThrottle still rises, but no force is applied, the start boost
		// timer does not advance and the boost animation waits.
		if (!bClutchIsPressed)
		{
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce * 1.8f));
						
			fFAccelerate = fForce * fDeltaTime;
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce * 1.8f, 0));
			
			fTAntiAccelerate = fForce * 1.2f;
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, - fTorqueFromDifferencial * m_fCounterBoostMul, 0));
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, - fTorqueFromTraction * m_fCounterTrackBoostMul, 0));
			

			// The start boost runs for m_fStartBoostMaxTime seconds, counted only over Accelerate
			// calls made with the clutch released.
			if (m_fStartBoostTime < m_fStartBoostMaxTime)
			{
				m_fStartBoostTime += fDeltaTime;
				Boost(m_fStartBoostMul);
			}
			
			// The animation is requested once per m_bBoostAnimPlayed reset. In non-arcade mode a
			// player at or above GetOverThrottleValue() gets no animation, but the flag is still
			// set.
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
			// With m_fPM 1 this is fMul * 200000, applied both as force and as torque.
			float fForce = fMul * m_fPM * 100000 * m_fStep * 100;
			
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, fForce)); 
			
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0, fForce, 0));
		}
	}
    
    public void SlowDown(float fMul)
	{
		if (bContactWheelR)
		{
			// The slowdown ramps linearly with speed up to full at 30 km/h, so at 15 km/h it is
			// half.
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
			// In AI mode 2, MotorPlayer instances brake at 6x and others at 2x.
			if (this instanceof MotorPlayer)
				fMul = 6;
			else
				fMul = 2;
		}
		
		float fForce = (1.0f - fThrottle) * 80000;

		// The force points against the flattened heading, scaled by how closely the wheel's motion
		// follows it. Moving backwards flips its sign.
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
    		// A human player on a curve loses throttle five times slower.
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
			// A human player still gets drive force from the remaining throttle while off it,
			// scaled by m_fThrottleOffBoostMul.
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
			// Above 50 km/h this pushes back along the flattened heading with 0.7 * 100000 =
			// 70000.
			ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(- m_fSlowOnFenceForceMul * 100000));
		}
	}
   
    public void SteerRight(float fDeltaTime)
	{
    	// In non-arcade mode a player whose friction is not static takes no right steer input at
    	// all.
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
    		
    		// The speed is scaled by 0.036 before the comparison. At 2000 that is 72, giving (150
    		// - 72) / 150 = 0.52, and the multiplier reaches 0 once the scaled speed hits 150.
    		fMul2 = (150 - GetFrameLinearVel() * 0.036f) / 150;
    		if (fMul2 < 0)
    			fMul2 = 0;
    	}
    	
    	// fMul2 scales both the keyboard step below and the 60% limit applied further down.
    	fMul *= fMul2;
    	
    	if (bAnalogSteer == false)
    	{
	    	fSteerAngle -= fSteerSpeed * m_fSteeringSensitivity * fDeltaTime * fMul2;
	    	
	    	// Switching from left to right restarts the timer at 0, so it ramps from zero and
	    	// stops at -m_fSteerTimerMax.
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
	    	// This animation plays only off curves, once per turn. The flag is cleared on a curve,
	    	// or by SteerIdle while friction is static.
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
    	
    	// Right steer is capped at 60% of fMaxSteerAngle times fMul, while SteerLeft allows 80%.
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
    	// While m_bLieDownRecover is set, no left steer input is taken.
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
    	    // Slide boost refills at 2 per second while not steering, and is capped at 1. The
    	    // steer methods drain it.
    	    m_fSlideBoostCumulative += fDeltaTime * m_fSlideBoostGainMul;
    	    if (m_fSlideBoostCumulative > 1.0f)
    	    {
    	    	m_fSlideBoostCumulative = 1.0f;
    	    }
    	}
    }
    
	void EnableFX(boolean bEnable)
    {
    	// PrepareFX must have run first, so that actorMotor and the emitter IDs are set.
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
    	
    	// The first two effects depend on strSteer and the third is shared. All start disabled
    	// with zero multipliers.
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
}
