public class MotorBase extends MotorObject
{
  public float     m_fPM      = 1.0F;
  public float     m_fStep    = 0.02F;

  public Rider     m_Rider = null;

  public boolean   m_bIsPlayer             = false;

  public boolean   m_bIsStarting             = true;

  public int       iThrottleState = 2;
  public float     fThrottle = 0.0F;
  public float     m_fThrottleDifferentialBonus = 0.0F; // motor differential bonus;

  public boolean   bClutchIsPressed = false;
  public float     fClutch = 0;

  public float     fSteerAngle = 0.0F;
  public float     fMaxSteerAngle = 0.4F;
  public float     m_fSteerMul    = 1.0F;
  public float     m_fSteerSpeedDiv = 100.0F;

  public int[]  nFXEmiterIds = new int[m_iGravelFXNum];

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

  int  bodyFrame = -1;
  int  bodyWheelF = -1;
  int  bodyWheelR = -1;
  boolean  bContactWheelF = false;
  boolean  bContactWheelR = false;
  Vector  vTemporary = new Vector();
  Vector  vTemporarySpd = new Vector();
  float  fRPMWheelF = 0.0F;
  float  fRPMWheelR = 0.0F;
  float  fDirVelocityDot = 0.0F;

  float  m_fDirVelocityDotToFall2 = 0.1F;

  MotorObject  actorWheelF = null;
  MotorObject  actorWheelR = null;
  MeshObject  meshFakeWheelF = null;
  boolean  m_bAutobalance = true;

  public float m_fPFrictionWheelR = 5500.0E+03F;
  public float m_fPFrictionWheelF = 1350.0E+03F;
  public float  m_fCounterSlideTorque = 120.0E+06F;

  public float  m_fFrictionMul = 1.0F;
  public float  m_fFrictionThrottleMul = 1.0F;
  public float  m_fThrottleFrictionInfluence = 0.35F;
  boolean  m_bFrictionStatic = true;
  float  m_fFrictionCurrent = 3.0F;
  float  m_fFrictionStatic = 3.0F;
  float  m_fFrictionDynamic = 1.0F;
  float  m_fFrictionChangeRate = 5.0F;
  float  m_fMaxSteerTime = 0.0F;

  float  m_fCurrentTrackWidthPos = 0.0F;

  public boolean  m_bAutoControl = false;
  public boolean  m_bLyingDownPossible = false;

  public float  m_fSteerTimer = 0.0F;

  public float  m_fStartBoostTime = 0.0F;
  public float  m_fStartBoostMaxTime = 1.0F;

  float  m_fSlideBoostCumulative = 1.0F;
  float  m_fSlideBoostThreshold = 0.85F;

  float  m_fSlideBoostEffect = 0.0F;
  float  m_fSlideBoostEffectMul = 0.25F;
  float  m_fSlideBoostEffectTimeMul = 1.0F;
  float  m_fSlideBoostEffectLooseMul = 0.4F;

  float  m_fDirVelDotForEnterSlideAnim = 0.85F;
  float  m_fDirVelDotForExitSlideAnim = 0.95F;
  float  m_fMaxSteerTimeForEnterSlide = 0.3F;

  boolean  m_bHardTurnExitAnimPlayed = false;
  float  m_fHardTurnExitTimer = 0.0F;

  int  m_iPlayingSlideAnimID = -1;
  int  m_iPlayingStraightAnimID = -1;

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

      // Gravel only grows while sliding or during the start boost window; otherwise it fades.
      if (!m_bFrictionStatic || m_fStartBoostTime < m_fStartBoostMaxTime)
      {
        if (fThrottle > 0.5F)
        {
          m_fGravelFXVelMul  = (1.0F - fDirVelocityDot) * 2.5F;

          if (m_fGravelFXVelMul < 0.0F)
            m_fGravelFXVelMul = 0.0F;

          // Speed 440 gives rate 1.0, speed 320 gives 0.5.
          m_fGravelFXRateMul = (fSpeed - 200.0F) / 240.0F;

          // After the start boost the gravel rate also scales with sideways angle: dot 1 gives 0,
          // dot 0.6 gives 1.0.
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

          // Smoke size rises then falls over the curve: progress 0.25 gives min + 0.5, the peak at
          // 0.5 is clamped to the max below.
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

    // Fades subtract unconditionally, so negative values are clamped before reaching the emitters.
    if (m_fGravelFXRateMul < 0.0F) m_fGravelFXRateMul = 0.0F;
    if (m_fSmokeFXRateMul < 0.0F) m_fSmokeFXRateMul = 0.0F;
    if (m_fSmokeFXSizeMul < 0.0F) m_fSmokeFXSizeMul = 0.0F;
    if (m_fGravelFXVelMul < 0.0F) m_fGravelFXVelMul = 0.0F;

    // Index 1 requires m_iGravelFXNum of at least 2.
    FXSetPosition(nFXEmiterIds[1], m_vFXPos);

    SetGravelFXMultiplier(m_fGravelFXRateMul);
    SetGravelFXVelMul(m_fGravelFXVelMul);
    SetSmokeFXMultiplier(m_fSmokeFXRateMul);
    SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);
  }

  /**
   * Re-applies the current multipliers without recomputing them.
   */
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
      // Clutch ramps at 4 per second, from 0 to 1 in 0.25 s, clamped to 0..1.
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

    // A wheel counts as touching if it had contact within the last 0.1; both wheel actors must be
    // set before the first Update.
    if (actorWheelF.m_fLastContactTime < 0.1F) bContactWheelF = true;
    else bContactWheelF = false;    

    if (actorWheelR.m_fLastContactTime < 0.1F) bContactWheelR = true;
    else bContactWheelR = false;    

    if (!m_bAutoControl) CheckIfCrazy360();

    GetForwardVector(vTemporary);
    ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);

    // Y is dropped so the dot compares heading with horizontal travel: 1 is straight ahead, 0
    // sideways, negative backwards.
    vTemporary.fY = vTemporarySpd.fY = 0.0F;
    vTemporary.Normalize();
    vTemporarySpd.Normalize();

    fDirVelocityDot = vTemporary.Dot(vTemporarySpd);

    float  fLinearVel = ODE_BodyGetLinearVel(bodyFrame);

    // Lying down only happens above 1000 when travel is almost perpendicular to the heading.
    if (m_bLyingDownPossible && fLinearVel > 1000.0F)
    {
      if (Math.abs(fDirVelocityDot) < m_fDirVelocityDotToFall2)
      {
        LieDown();
      }
    }

    m_fFrictionMul = 1.0F;

    // Extra grip when almost aligned: dot 0.87 gives 1.0, dot 1.0 gives 1 + 0.13 * 8 = 2.04.
    if (fDirVelocityDot > 0.87F)
      m_fFrictionMul = 1.0F + (fDirVelocityDot - 0.87F) * 8.0F;

    m_fFrictionThrottleMul = 1.0F;

    if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic) 
      m_fFrictionThrottleMul = 0.8F * (1.0F - m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;

    if (m_bFrictionStatic)
    {
      if (m_iPlayingSlideAnimID == -1)
      {
        // Entering the dynamic (slide) friction needs over 80 km/h and either steer at least 14.5%
        // of max or a heading/velocity dot below 0.85, held for more than 0.3 s; any lapse resets
        // the timer.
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
      // Grip returns at 50 km/h or less, on a straight, or when nearly aligned with throttle state
      // not 2 and steer under 6% of max.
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
        // && binds tighter than ||, so this reads (steer at least 30% of max and steering
        // positive) or heading/velocity dot below the enter threshold; the dot branch ignores
        // steer sign.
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
      
      // Under auto control friction is forced back to static every step and the slide id is
      // dropped without playing an exit animation.
      if (m_bAutoControl)
      {
        m_bFrictionStatic = true;
        m_fMaxSteerTime = 0.0F;

        if (m_iPlayingSlideAnimID != -1)
        {
          m_iPlayingSlideAnimID = -1;
        }
      }

      // When the entry animation (8 + variant) has finished, the looped slide animation 16 +
      // variant takes over; with no slide playing, animation 8 finishing also starts it.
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
          // At 70% of the curve the exit animation 12 + variant plays and the variant resets to 0.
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

              // Boost is the part of the cumulative value above the threshold, rescaled to 0..1:
              // cumulative 0.95 with threshold 0.85 gives 0.1 / 0.15 = 0.667; at a decay of 0.4
              // per second that lasts about 1.7 s.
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

    // Blocks replaying the hard-turn exit animation until the timer reaches zero.
    if (m_fHardTurnExitTimer  <= 0.0F)
      m_bHardTurnExitAnimPlayed = false;

    // Below 60 km/h the slide is cut with exit animation 12, ignoring the variant.
    if (!m_bAutoControl && m_iPlayingSlideAnimID != -1 && GetFrameLinearVelKMH() < 60.0F)
    {
        RaceAnim(12, 1);
        m_iPlayingSlideAnimID = -1;
    }

    if (!m_bAutoControl && (m_bFrictionStatic && m_Rider.m_bIsStarted && !m_bIsStarting && GetFrameLinearVelKMH() > 50.0F && m_iPlayingSlideAnimID == -1 && !m_bHardTurnExitAnimPlayed && m_iPlayingStraightAnimID == -1 && IsOnStraight(0.6F)))
    {
      // Only starts when no straight animation is playing; the id is cleared only in the
      // curve-exit check above.
      int  StraightAnimID = 3 + RandomInt(5);

      m_iPlayingStraightAnimID = StraightAnimID;
      RaceAnim(m_iPlayingStraightAnimID, 1);
    }

    if (m_bFrictionStatic)
    {
      // Friction moves toward 3.0 while gripping and down to 1.7 while sliding at 5 per second, so
      // a full drop takes about 0.26 s.
      m_fFrictionCurrent+= m_fFrictionChangeRate * fDeltaTime;
      if (m_fFrictionCurrent > m_fFrictionStatic) m_fFrictionCurrent = m_fFrictionStatic;
    }
    else
    {
      m_fFrictionCurrent-= m_fFrictionChangeRate * fDeltaTime;
      if (m_fFrictionCurrent < m_fFrictionDynamic * 1.7F) m_fFrictionCurrent = m_fFrictionDynamic * 1.7F;
    }

    // A differential bonus of 1 gives 25% more wheel friction.
    float  fMul2 = 1.0F + m_fThrottleDifferentialBonus * 0.25F;

    if (bContactWheelR)
    {
      actorWheelR.ODE_BodyGetLeftVector(bodyWheelR, vTemporary);

      // Velocity is sampled 30 units below the wheel centre; dividing by the same 30 gives the
      // angular rate for a radius of 30.
      actorWheelR.ODE_BodyGetRelPointVel(bodyWheelR, Vector.GiveTemp(0.0F, -30.0F, 0.0F), vTemporarySpd);

      vTemporarySpd.fY = 0.0F;
      float fSpd = vTemporarySpd.Len();

      fRPMWheelR = fSpd / 30.0F;

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      vTemporarySpd.Normalize();

      float  fDot = 0.0F;

      fDot = vTemporary.Dot(vTemporarySpd);

      // Below 600 the lateral dot is scaled by 0.001 * speed, so grip fades to zero as the wheel
      // stops; at speed 300 the factor is 0.3.
      if (fSpd < 600.0F) fDot*= 0.005F * fSpd / 5.0F;

      float  fCounterOverSpinValue = 0.0F;

      if (fDirVelocityDot < 0.4F) fCounterOverSpinValue = (0.4F - fDirVelocityDot) * 2.5F;

      m_fPFrictionWheelR = 42000.0F;

      if (fSteerAngle < 0.0F)
      {
        // Negative steer raises rear grip, up to 49000 at full negative lock.
        m_fPFrictionWheelR-= (fSteerAngle / fMaxSteerAngle) * 7000.0F;
      }

      vTemporary.fY = 0.0F;
      vTemporary.Normalize();
      ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * m_fPFrictionWheelR * m_fStep * 100.0F * 2.3F * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul()));
      
      // for debug;
      fFFrictionR = -fDot * m_fPFrictionWheelR * m_fStep * 100.0F * 2.3F * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul();

      if (Math.abs(fFFrictionR) > m_fMaxForceR) m_fMaxForceR = fFFrictionR;

      actorWheelR.ODE_BodyGetForwardVector(bodyWheelR, vTemporary);
      fDot = vTemporary.Dot(vTemporarySpd);
      // Projecting on the forward axis makes the rear wheel rate signed, negative when rolling
      // backwards.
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

      // Front grip is 14500 with the bars straight and 12000 at full lock.
      m_fPFrictionWheelF = 12000.0F + (1.0F - Math.abs(fSteerAngle) / fMaxSteerAngle) * 2500.0F;

      float  fMulSpeed = 1.0F;

      if (!m_bAutoControl)
      {
        // Reaches 1 at 100 on the km/h scale; at 50 km/h front grip and steering torque are
        // halved.
        fMulSpeed = (GetFrameLinearVel() * 0.036F) / m_fSteerSpeedDiv;

        if (fMulSpeed < 0.0F) fMulSpeed = 0.0F;

        if (fMulSpeed > 1.0F) fMulSpeed = 1.0F;
      }

      if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic)
        m_fFrictionThrottleMul = 0.9F * (1.0F - m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;

      ODE_BodyAddForce(bodyWheelF,
            vTemporary.MulStatic(-fDot * m_fPFrictionWheelF * m_fStep * 100.0F * 2.8F * fMulSpeed * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul()));

      // Ranges from 1 when aligned to 3 when travelling backwards, so steering torque grows as the
      // bike slides.
      float  fModFactor = (2.0F - fDirVelocityDot);

      if (fModFactor < 0.0F) fModFactor = 0.0F;

      float  fFrictionThrottleMul = 1.0F;

      // Steering yaw is applied to the rear wheel body and is zero whenever m_fSteerTimer is zero.
      ODE_BodyAddTorque(bodyWheelR,
                        Vector.GiveTemp(0.0F,
                                        (fSteerAngle / fMaxSteerAngle) * 8.0F * m_fSteerTorqueMul * Math.abs(m_fSteerTimer) * fMulSpeed * fModFactor * m_fPFrictionWheelF * m_fStep * 500.0F * m_fSteerMul * m_fFrictionMul * m_fFrictionThrottleMul * GetTrackFrictionMul(), 0.0F));

      // for debug;

      fFFrictionF = -fDot * m_fPFrictionWheelF * m_fStep * 100.0F * 2.8F * fMulSpeed * m_fFrictionMul * m_fFrictionThrottleMul * 1.1F * m_fFrictionCurrent * fMul2 * GetTrackFrictionMul();
      if (Math.abs(fFFrictionF) > m_fMaxForceF) m_fMaxForceF = fFFrictionF;

      fTFrictionF = (fSteerAngle / fMaxSteerAngle) * 8.0F * m_fSteerTorqueMul * Math.abs(m_fSteerTimer) * fMulSpeed * fModFactor * m_fPFrictionWheelF * m_fStep * 500.0F * m_fSteerMul * m_fFrictionMul * m_fFrictionThrottleMul * GetTrackFrictionMul();
    } // wheel F contact;

    if (m_bAutobalance)
    {
      GetLeftVector(vTemporary);
      ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);

      // Counter-slide torque scales with the sideways part of the frame velocity, 25% less while
      // gripping.
      if (fLinearVel > 300.0F)
      {
        vTemporary.Normalize();
        vTemporarySpd.Normalize();

        float  fDot = vTemporary.Dot(vTemporarySpd) * 0.8F;

        if (m_bFrictionStatic) fDot *= 0.75F;

        fDot *= m_fFrictionCurrent;

        ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0F, 0.0F, fDot * m_fCounterSlideTorque * m_fStep * 4.0F));
        // Yaw component is 12% of the roll torque above.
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
      // Full throttle gives no braking; throttle 0 gives 5000 * m_fPM against the rear wheel's
      // forward motion.
      float  fValue = (1.0F - fThrottle) * 5000.0F;

      ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * fValue * m_fPM));

      // for debug;
      fFSemiBrake = -fDot * fValue;
    }
  }

}
