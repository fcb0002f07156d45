import Util.Lotto;

public class MotorBase extends MotorObject{

   public Rider	m_Rider=null;
   
   public	boolean			m_bIsPlayer=false;
   
   public float			fThrottle=0.0f;
   
   public	boolean			bClutchIsPressed=false;
   
   public float			m_fInitialStartDelay=0.0f;
   
   float				fRPMWheelR=0.0f; 
   /**
    * Used as 1 - value, so 1 adds no slide volume.
    */
   float                fDirVelocityDot=0.0f;

   MeshObject				meshFakeWheelF=null;
   MeshObject				meshFakeWheelR=null;
   MeshObject				meshFakeSteerAd=null;
   
   MeshObject				meshWheelF=null;
   MeshObject				meshWheelR=null;
   MeshObject				meshSteer=null;
   MeshObject				meshHelmet=null;
   MeshObject				meshSteerAd=null;   
   
   AnimableObject			actorRider=null;
   AnimableObject			actorMotor=null;

   
   /**
    * Wheel RPM scale for GetSmoothRPMValue. This is not the engine limit, which is m_fMaxRPM_XR.
    */
   public float			m_fMaxRPM=140.0f;
   
   boolean					m_bFrictionStatic=true;
   
   float					m_fCurrentTrackWidthPos=0.0f;
   
   public boolean			m_bIAmFinished=false;
   
   public float 	m_fStartBoostMaxTime=1.0f;
   public float 	m_fStartBoostMul=0.0f;
   
   //-----------------------

   float m_fSlideSoundVolume=1.0f;
   
   //--------------

   public static int CAR_SOUND_MODE_OFF=0;
   public static int CAR_SOUND_MODE_FULL=2;
  
   int					m_nCarSoundsMode=CAR_SOUND_MODE_FULL;
   
   boolean				IsCarSoundFull()
   {     
      if ( m_nCarSoundsMode==CAR_SOUND_MODE_FULL )
         return true;
      
      return false;
   }
   
   public void SetCarSoundMode( int nMode )
   {
      m_nCarSoundsMode=nMode;
      // Collision sounds stay on for every mode except CAR_SOUND_MODE_OFF.
      ODE_CollisionSoundsEnable( m_nCarSoundsMode!=CAR_SOUND_MODE_OFF );
   }
   //----------------   
   
   float m_fWheelSpin=0.0f;
   
   private float	GetSmoothRPMValue()
   {
      if ( !bClutchIsPressed)
      {
         // Blends full spin (1.0) with rear wheel RPM as a fraction of m_fMaxRPM. Spin 0 and
         // fRPMWheelR 70 of 140 give fF 0.5, so 4200. The result stays in 1200..7200 only while fF
         // stays in 0..1.
         float fF=m_fWheelSpin*1.0f+(1.0f-m_fWheelSpin)*(fRPMWheelR/m_fMaxRPM);         
         
         return 1200.0f+fF*6000.0f;
      }
      
      // With the clutch pressed the sound follows the throttle alone: throttle 0.5 gives 4200.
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
   
   float			m_fCurrentRPMSmooth=0.0f;
   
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
   
   
   /**
    * Sawtooth on the limiter, only with traction control off. Once the RPM has stayed within
    * m_fCutRPMDev of GetMaxRPM() for over _MIN_TIME_TO_DISTORTION seconds, the value steps down by
    * _BASE_DISTORTION_SPEED per call to max minus the current dip, then back up to max. Each
    * return to max draws a new dip in [m_fMinDistortionRPMDev, 2*m_fMinDistortionRPMDev]. With max
    * 8000 and dip 200 it runs 7800, 7870, 7940, 8000. The step is per call, so the sweep rate
    * follows the call rate.
    */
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
               // Stamp only on entering the band, so the delay counts from the first high reading,
               // not the latest.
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
                  // From the initial 0, the first downward step lands below the floor and snaps
                  // here, so the sweep starts at max minus the dip.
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
      
      // Scales the readout from 1x toward GetMaxHUDRPM()/GetMaxRPM() as the interpolated fraction
      // rises. With HUD 10000, max 8000 and fraction 1, the multiplier is 1.25, so 8000 shows as
      // 10000. With fraction 0 the value is unchanged.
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
      
      // Replay updates every call. Live play updates at most once per _MIN_TIME_BTW_SOUND_UPDATE
      // seconds.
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
      
      // Negative width position selects surface 1 for both ride and slide sounds.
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
      
         fVolume=Tools.InterpLinear( m_fRideVMin,  m_fRideVMaxOutside,  GetFrameLinearVel() );
                
         Sound_Ride( fVolume,  false ,iSurface,bIsSpikedTyreOnHardSurface);				         
      } else
      {
         Sound_Ride( 0f,  true ,0,false);				
      }
      
      // Fwd Slide
      float fSlideVolume=m_fSlideSoundVolume;
      
      // Volume grows with speed and with 1 - fDirVelocityDot. At 110 km/h, base 1 and dot 0.5: 1 *
      // 1 * 1.5 * 0.8 = 1.2. There is no upper cap.
      fSlideVolume=fSlideVolume*GetFrameLinearVelKMH()/110.0f;
      fSlideVolume=fSlideVolume*( 1.0f-fDirVelocityDot )*3.0f;
   
      fSlideVolume*=_SLIDE_SOUND_OUTSIDE_VOLUME_MUL; 
         
      // Floor applies whenever the slide sound plays. At dot 0.9 the 0.24 above becomes 0.3.
      if ( fSlideVolume<m_fMinSoundSlideVolume )
      {
         fSlideVolume=m_fMinSoundSlideVolume;
      }
      
      boolean	bSliding=false;
      
      if ( !m_bFrictionStatic )
      {         
         bSliding=true;
      }
            
      // Slide sound plays only while friction is not static and the module timer runs.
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
   
      // Detaching on a surface change lets the next block attach that surface's wav. Handle 0
      // means no sound attached.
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
         
         // Stored even when no wav exists for the surface. No attach is then retried each call
         // until the surface changes.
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
   
   /**
    * 0 means no sound attached, for both handles.
    */
   protected int		m_iFwdSlide=0;
   protected int		m_iRide=0;
   //--------------------------------
   
   int					m_iRideSurface=-1;
   
   void	Sound_Ride( float fVolume, boolean bDisable, int iSurface,boolean  bIsSpikedTyreOnHardSurface  )
   {
      String sSound=null;
   
      // Same rule as the slide sound: disable or a surface change drops the handle, and 0 means
      // none.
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
         
         // Stored even if the surface has no wav, so the attach is not retried until the surface
         // changes.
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
      
      // Toggles every part, including both full-animation meshes, whatever the current anim mode.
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
   
   MeshObject meshFullAnimation=null;
   MeshObject meshFullAnimationHelmet=null;
      

   int		m_iFALastAnimID=-1;
   
   
   int m_iLastRequestedId=-1;
   
   boolean m_bCrazy360=false;
   boolean m_bRocket=false;
   
   /**
    * Static, so all bikes draw prestart sequences from one pool.
    */
   static Lotto ms_PrestartAnimLotto=new Lotto( 1,5 );  
   
   void	SetAnimationMode( int mode )
   {
      // Set before the switch so that the RaceAnim guards called from case 1 already see the new
      // mode.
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

                  // Stops the previous full animation before the new prestart sequence starts on
                  // the same node.
                  meshFullAnimation.StopAnimSeq( "dummy01", m_iFALastAnimID,true);
               }               

               //-----
               
               if ( meshFullAnimation!=null )
               {                  
                  // The static lotto is shared by all bikes. It is rebuilt when it has no elements
                  // left, so the draw never runs on an empty one.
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

               // The rider's own helm element is hidden in race mode while meshHelmet is shown
               // instead.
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
                     // Camera rider in camera mode 4 skips the random-time idle anim. Every other
                     // rider gets it at a random start time.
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
               
               // Mode 2 shows the rider actor with the fake wheels and steer, hiding the motor
               // actor and real wheels.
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
   
   //ANIM
   
   String	m_sAnimNames[]=new String[38];
   
   float		m_fAnimLengths[]=new float[38];
   
   int m_iAnimIDs[]=new int[38];
   
   boolean					m_bHardTurnExitAnimPlayed=false;
   
   int      m_iRiderLastAnimID=-1;
   int      m_iMotorLastAnimID=-1;
   
   int      m_iRiderAnimElemID=-1;
   int      m_iMotorAnimElemID=-1;
   
   public void RaceAnim( int id, int count, float time )
   {
      // Logs before any guard, so skipped requests are logged too. id must be in 0..37 to index
      // m_sAnimNames.
      LogR("   - RaceAnim("+m_sAnimNames[id]+","+count+","+time+"\n");
   
      if (m_iAnimMode==2) return;
      
      // Set before the camera check, so a skipped request still replaces the one IsRaceAnimOver
      // tracks.
      m_iLastRequestedId=id;
   
      if ( m_bIsPlayer && (GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode()==4) )
         return;      
      
      // actorRider and actorMotor must be set. Unlike SetAnimationMode, nothing here checks them
      // for null.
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
         // Before finishing, mode 2 lets only 29 and 30 through. After the hard turn exit anim,
         // only 36 or slide anims pass. During a wheelie, only slide anims pass. Once finished,
         // every id passes.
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

      // Recorded even when the camera check below skips playback, so IsRaceAnimOver follows the
      // request, not what played.
      m_iLastRequestedId=id;
      
      //---
      m_iAnimCount++;
      
      // Player in camera mode 4 only plays 34, 35, 36, or anything once finished. m_iAnimCount has
      // already counted the request.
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
      
      // A newer request makes an older id report false forever, even if its frames have finished.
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
      // Reads the frame through m_iAnimIDs[id], not through the id of the last played sequence.
      return actorRider.GetAnimFrame(m_iAnimIDs[id]);
   }

   //---
   
   public void RaceResultAnim(int place)
   {  
   
      int	id;

      m_bIAmFinished=true;
   
      if ( m_Rider.m_RaceManager.GetRaceType()==4 )
      {
         // Race type 4 plays 23 only when the total time beats the bonus lap time. A fallen rider,
         // a broken race or no GrandPrix instance falls through to the place-based anims.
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
         // Race type 1 never plays a result anim.
         return;
      } else
      if  (m_Rider.m_RaceManager.GetRaceType()==6 )
      {
            // Race type 6 ignores place. Happy ids start at 23 and angry ids at 27.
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
      // Second place plays 23 or 26 only when RandomInt(100) is below 60. Otherwise no anim plays.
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
         // Places other than 1 to 4 play nothing.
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
   
   float   m_fShakeCurrent=0.0f;
   float m_fShakeTarget=0.0f;   
   
   //--
   
   float m_fShakeSpeedDiv=120.0f;
   
   void UpdateShake()
   {
      m_fShakeTimer-=GetTimeDelta();
      
      if ( m_fShakeTimer<=0.0f )
      {
         // Amplitude scales with speed over m_fShakeSpeedDiv. At 60 km/h the 1..3 range becomes
         // 0.5..1.5.
         float fSpeedMul=GetFrameLinearVelKMH()/m_fShakeSpeedDiv;
      
         m_fShakeTimer=RandomFloat( m_fShakeIntervalMin,m_fShakeIntervalMax );
         m_fShakeTarget=RandomFloat( m_fShakeAmpMin, m_fShakeAmpMax )*fSpeedMul;
      }
      
      
      // Moves halfway to the target each call, so smoothing is per call, not per second.
      m_fShakeCurrent+=( m_fShakeTarget-m_fShakeCurrent )*m_fShakeSoften;
   }
   
   //--
   
   public float	GetStartTime()
   {      
      return m_fInitialStartDelay;
   }
   
   public float	GetStartBoost()
   {      
      // Mul 0.5 and max time 1.0 give 0.5.
      return m_fStartBoostMul*m_fStartBoostMaxTime;
   }   
   
}
