public class MotorBase extends MotorObject
{
    // rozmiar kroku symulacji
    public float m_fStep= 0.02f;
    
    public Rider m_Rider= null;
    
    public boolean m_bIsStarting= true;
    
    // przepustnica 0...1
    public float fThrottle= 0.0f;
    public float m_fThrottleDifferentialBonus= 0.0f;
   
    public boolean bClutchIsPressed= false;
    public float fClutch= 0.0f;
    
    // mnoznik sily skretu kierownicy
    public float m_fSteerMul= 1.0f;
    
    int bodyFrame= -1;
    int bodyWheelF= -1;
    int bodyWheelR= -1;
    boolean bContactWheelF= false;
    boolean bContactWheelR= false;
    
    Vector vTemporary= new Vector();
    Vector vTemporarySpd= new Vector();
    
    float fRPMWheelF= 0.0f;
    float fRPMWheelR= 0.0f;
    
    float fDirVelocityDot= 0.0f;
    float m_fDirVelocityDotToFall2= 0.1f;
    
    MotorObject actorWheelF= null;
    MotorObject actorWheelR= null;
    MeshObject meshFakeWheelF= null;
    MeshObject meshFakeSteerAd= null;
    MeshObject meshSteerAd= null;
    AnimableObject actorRider= null;
    AnimableObject actorMotor= null;
    
    boolean m_bAutobalance= true;
    
    // tarcie boczne kola tylnego
    public float m_fPFrictionWheelR= 5500000.0f;
    // tarcie boczne kola przedniego
    public float m_fPFrictionWheelF= 1350000.0f;
    
    public float m_fCounterSlideTorque= 120000000.0f;
      
    // mnoznik tarcia
    public float m_fFrictionMul= 1.0f;
    // mnoznik tarcia z uwagi na przepustnice
    public float m_fFrictionThrottleMul= 1.0f;

    // tarcie statyczne (true) czy dynamiczne (false)
    boolean m_bFrictionStatic= true;
    
    float m_fFrictionCurrent= 3.0f;
    float m_fFrictionStatic= 3.0f;
    float m_fFrictionDynamic= 1.0f;
    
    float m_fFrictionChangeRate= 5.0f;
    
    // parametry tarcia toru wewnatrz i na zewnatrz
    float m_fTrackFrictionInsideMul= 1.0f;
    float m_fTrackFrictionOutsideMul= 1.3f;
    float m_fTrackFrictionWidthStart= 0.5f;
    // globalne tarcie stadionu
    float m_fTrackFrictionStadium= 1.0f;
    // boost na zewnetrznej czesci toru
    float m_fTrackFrictionBoost= 25.0f;
    
    float m_fTrackMudnessMul=	0.0f;
    
    // maksymalny czas skretu
    float m_fMaxSteerTime= 0.0f;
    // aktualna pozycja na szerokosci toru, 0...1
    float m_fCurrentTrackWidthPos= 0.0f;
    // procent przejechania (0...1) aktualnego segmentu
    float m_fCurrentSegmentProgress= 0.0f;
    // numer ostatniego minionego punktu charakterystycznego toru
    int m_iCurrentTrackPart= 0;
    
    SpeedwayModule m_SM= null;
    
    // sterowanie przez sztuczna inteligencje
    public boolean m_bAutoControl= false;
    
    // czy w ogole moze upasc na bok
    public boolean m_bLyingDownPossible= false;

    // flaga odtworzenia animacji wyjscia z ostrego skretu
    boolean m_bHardTurnExitAnimPlayed= false;
    float m_fHardTurnExitTimer= 0.0f;
    
    // numer aktualnie wykonywanej animacji slizgu, -1 = zaden
    int m_iPlayingSlideAnimID= -1;
    // numer aktualnie wykonywanej animacji na prostej, -1 = zaden
    int m_iPlayingStraightAnimID= -1;
    // ktora animacja slizgu jest wybrana (potrzebne przy wyjsciu ze slizgu)
    int m_iSlideAnimVariant= 0;
    
    /**
     * Maps the 0...1 track width position to four bands: 0.6 gives 2, anything from 0.75 up gives
     * 3, anything below 0.25 (negatives too) gives 0. The result offsets slide animation IDs: 8+v
     * on entry, 16+v for the loop, 12+v on exit.
     */
    public int ChooseSlideVariant()
    {   if(m_fCurrentTrackWidthPos>=0.75f)  return 3;
        if(m_fCurrentTrackWidthPos>=0.5f)   return 2;
        if(m_fCurrentTrackWidthPos>=0.25f)  return 1;
        return 0;
    }
    
    /**
     * Runs once per touch: m_bTapeTouched blocks repeat calls. The lean dummies are stopped before
     * the fall animation (27 plus a random offset) starts, and the RocketFall call is disabled.
     */
    public void OnTapeTouched()
    {   if(m_bTapeTouched) return;
        m_bTapeTouched= true;
    
        m_bRocket= false;
        actorRider.StopAnim(actorRider.GetElementID("dummy_przechyl"));
        actorMotor.StopAnim(actorMotor.GetElementID("dummy01"));
        RaceAnim(27+RandomInt(2), 1);
        DisableCallMethod("RocketFall");
    }
    
    boolean m_bRocket= false;
    
    //**************************************************************
    
    int m_iKillFPSLevel= 0;
    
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
    // wplyw przechylu na skret
    float m_fBalanceHInfluence= 1.5f;
    // liniowy przyrost przechylu w lewo
    float m_fBalanceHLinearIncreaseLeft= 2.0f;
    // j/w ale dla kierunku przeciwnego
    float m_fBalanceHLinearIncreaseRight= 2.0f;
    // j/w ale dla pochylenia do przodu
    float m_fBalanceVLinearIncreaseForward= 2.0f;
    // j/w ale dla pochylenia do tylu
    float m_fBalanceVLinearIncreaseBackward= 2.0f;
    
    // nowy mechanizm skretu
    float m_fNewSteerTorqueMul= 1.75f;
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
            
        // While sliding, the steer factor never goes below m_fTest2, so the front wheel always
        // gets at least that much turning torque.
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

        // Y is dropped before normalizing, so the dot compares heading and velocity on the
        // horizontal plane only. 1 means moving straight ahead, 0 means moving fully sideways.
        vTemporary.fY= 0.0f;
        vTemporarySpd.fY= 0.0f;
        
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        
        fDirVelocityDot= vTemporary.Dot(vTemporarySpd);
        
        //---------------------------------------------------------------------
        // sprawdzenie czy motocykl ma upasc
        
        float fLinearVel= ODE_BodyGetLinearVel(bodyFrame);
        
        // The bike lies down only when this is enabled, the speed is above 1000 and it is moving
        // almost sideways (|dot| under 0.1).
        if(m_bLyingDownPossible)
        {   if(fLinearVel>1000.0f && Math.abs(fDirVelocityDot)<m_fDirVelocityDotToFall2)
            {   LieDown();
            }
        }
        
        //---------------------------------------------------------------------
    
        m_fFrictionMul= 1.0f;
        
        // Grip is boosted only when heading and velocity are nearly aligned. A dot of 0.87 gives
        // 1.0 and a dot of 1.0 gives 1+0.13*8 = 2.04.
        if(fDirVelocityDot>0.87f)
        {   m_fFrictionMul= 1.0f+(fDirVelocityDot-0.87f)*8.0f;
        }
        
        // Counts down every step. A slide cannot end until this reaches zero.
        m_fForcedSlideTime-= fDeltaTime;
        
        //---------------------------------------------------------------------
        // proste zarzadzanie slizgiem
        
        if(m_bFrictionStatic)
        {   if(m_iPlayingSlideAnimID==-1 && m_bForcedSlide && GetFrameLinearVelKMH()>60.0f)
            {   m_bFrictionStatic= false;
                // A forced slide lasts at least m_fMaxForcedSlideTime before the exit checks below
                // can run.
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

                // The exit animation plays at most once per slide. m_bExitSlideAnimPlayed is
                // cleared again only in OnEnterSlideSim.
                if(GetCurveProgress()>0.5f || GetFrameLinearVelKMH()<=50.0f)
                {   if(!m_bExitSlideAnimPlayed)
                    {   OnExitSlideSim();
                    }
                }
            }
             
            // AI riders are pushed back to static friction on the first step after entering a
            // slide. Their slide animation ID is cleared too.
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
        
        // The hard-turn exit flag clears only once its timer is at or below zero.
        if(m_fHardTurnExitTimer<=0.0f) m_bHardTurnExitAnimPlayed= false;
        
        // Below 60 km/h a running slide animation is replaced by animation 12 and no longer
        // tracked.
        if(!m_bAutoControl && m_iPlayingSlideAnimID!=-1)
        {   if(GetFrameLinearVelKMH()<60.0f)
            {   RaceAnim(12, 1);
                m_iPlayingSlideAnimID= -1;
            }
        }
       
        // Animation 37 plays once when this brake starts. Animation 3 plays once when it ends.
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
        
        // Below 5 km/h lateral friction fades linearly, for example 2.5 km/h gives 0.5, down to no
        // push at standstill.
        if(GetFrameLinearVelKMH()<=5.0f)
            fSpeedMul= GetFrameLinearVelKMH()/5.0f;
         
        // w slizgu tarcie zalezy od przechylu
        float fOutsideDriftMul= 1.0f;
        // In a slide, lean cuts grip: m_fBalanceH 0.5 with m_fTest 0.6 gives 0.7.
        if(!m_bFrictionStatic) fOutsideDriftMul= 1.f-m_fBalanceH*m_fTest;
        
        // tarcie boczne dla tylnego kola
        
        if(bContactWheelR)
        {   actorWheelR.ODE_BodyGetLeftVector(bodyWheelR, vTemporary);
            // Velocity is sampled 30 units below the wheel body centre, horizontal part only.
            // Speed/30 gives the wheel rate, and it is later signed by the forward dot.
            actorWheelR.ODE_BodyGetRelPointVel(bodyWheelR, vTemporarySpd.GiveTemp(0.0f, -30.0f, 0.0f), vTemporarySpd);           
            vTemporarySpd.fY= 0.0f;
            
            float fSpd= vTemporarySpd.Len();
            
            fRPMWheelR= fSpd/30.0f;
            
            vTemporary.fY= 0.0f;
            
            // Overwritten on every step with rear contact, so other values in this field have no
            // effect here.
            m_fPFrictionWheelR= 42000.0f;

            vTemporary.fY= 0.0f;
            vTemporary.Normalize();
            vTemporarySpd.Normalize();

            float fDot= 0.0f;
            fDot= vTemporary.Dot(vTemporarySpd);
            
            // The force points against the sideways share of the wheel's velocity. Pure forward
            // rolling gives a dot of 0 and no force.
            ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-fDot * m_fPFrictionWheelR * m_fStep*230.0f*
                fSpeedMul * m_fFrictionMul * m_fFrictionThrottleMul*1.1f* fOutsideDriftMul* m_fFrictionCurrent *fMul*
                GetTrackFrictionMul() ) );
            
            actorWheelR.ODE_BodyGetForwardVector(bodyWheelR, vTemporary);
            fDot= vTemporary.Dot(vTemporarySpd);

            // The rate turns negative when the wheel moves backwards relative to its forward
            // vector.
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
            
            // Example: |fBalanceH| 0.4 gives 12000+1000 = 13000, and in static friction 13000*0.6
            // = 7800.
            m_fPFrictionWheelF= 12000.0f+ Math.abs(fBalanceH)*m_fBalanceHFrontFriction;
            
            if(m_bFrictionStatic) m_fPFrictionWheelF*= 0.6f;
            
            // Reset here, so the rear wheel force on the next step also uses 1.0.
            m_fFrictionThrottleMul= 1.0f;
            
            ODE_BodyAddForce(bodyWheelF, vTemporary.MulStatic(-fDot * m_fPFrictionWheelF *
                m_fNewSteerForceMul *m_fStep*100.0f*2.8f*
                fSpeedMul* m_fFrictionMul * m_fFrictionThrottleMul*1.1f* fOutsideDriftMul*m_fFrictionCurrent *fMul* GetTrackFrictionMul() ) );
          
            // Turning torque about Y on the rear body. Its sign follows fBalanceH, so the lean
            // direction sets the turn direction.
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
        
        // Leaning forward past -0.8 above 5 km/h holds the brake and applies a negative Boost on
        // every step.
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
        // The autopilot starts on track parts 2 or 6 while sliding past m_fAS_CurveStart of the
        // segment. It stops once IsOnStraight(m_fAS_StraightStop) holds.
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

        // The timer moves a fixed 0.02 per call, not fDeltaTime. Blending in to 1.5 takes 75
        // calls, and blending out at twice that rate takes 38.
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
        // The sign is flipped for track parts 2 to 4.
        if(m_iCurrentTrackPart>=2 && m_iCurrentTrackPart<=4) fDot= -fDot;
        
        ODE_BodyAddRelTorque(bodyWheelR, vTemporary.GiveTemp(0.0f, fDot * fBlend *
            m_fAS_Influence * 2000.0f * 10000.0f, 0.0f ) );
            
        // tlumienie predkosci katowej
        ODE_BodyGetAngularVel(bodyFrame, vTemporary);
        // m_fAS_Damping is negative, so this torque works against the frame's yaw rate, scaled by
        // the same blend.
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
    
    /**
     * Clears the exit flag so this slide can play its exit animation. The variant is fixed here
     * and kept until exit, because the exit animation 12+variant must match it.
     */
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
        // Without a stadium the error is logged and the previous friction values stay in use.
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
    
    //---------------------------------------------------------------------
    
    // poslizg kola
    float m_fWheelSpin= 0.0f;
    
    float m_fWheelSpinDropMul= 0.33f;
    
    /**
     * The spin decays by 0.02*0.33 = 0.0066 per call, so 1.0 reaches zero after 152 calls.
     */
    void UpdateWheelSpin()
    {   m_fWheelSpin-= 0.02f* m_fWheelSpinDropMul;
        if(m_fWheelSpin<0.0f) m_fWheelSpin= 0.0f;
    }
    
    /**
     * Only throttle above 0.5 sets the spin, and it replaces the current value rather than adding
     * to it.
     */
    void CheckIfWheelSpin()
    {   if(fThrottle>0.5f) SetWheelSpin(fThrottle);  
    }
  
    void SetWheelSpin(float ws) { m_fWheelSpin= ws;  }
    
    Vector vTempG= new Vector();
    Vector vTempG1= new Vector();
    Vector vTempG2= new Vector();
    
    float m_fTempG= 30.0f;
    float m_fTempGM= 50.0f;
    
    /**
     * The box X length grows as the MAIN element turns away from the frame's forward. Aligned
     * gives 30, perpendicular gives 30+2*50 = 130, and fallen gives a fixed 15. Y is always 60,
     * and Z keeps its current length.
     */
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
    
}
