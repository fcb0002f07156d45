/**
 * Reacts to physics contacts for a motorcycle body part. Each contact is classified as the start
 * tape, the collision plane, a network collider, another motor or motor part, or anything else. It
 * then works out an impact speed, records which opposing rider pushed it, and calls the owner's
 * Fall when the adjusted speed exceeds m_fHitSpeedToFall. OnODEPostUpdate expires the recorded
 * pushers, and Reset clears per-race flags. m_Owner must be set before contacts arrive, because
 * the tape, fence and throttle checks dereference it without a null test.
 */
public class MotorObject extends ActorSinglePhysics
{                                                     
	boolean bFallen=false;
	float m_fHitSpeedToFall=1000.0f;
	float m_fHitSpeedToSound=500.0f;
	float m_fHitSpeedToAnim=200.0f;
	/**
	 * Fraction of the fall threshold that a relative speed must pass to count a hit: 0.1 * 1000 =
	 * 100.
	 */
	float m_fQualifyAsHitter=0.1f;
	/**
	 * Boosts hits that are not against a rider; for example, an 800 fence hit becomes 1080, which
	 * exceeds 1000, so the rider falls.
	 */
	float m_fNotRiderHitMul=1.35f;
	boolean m_bTapeTouched=false;
	MotorBase m_Owner=null;
	float m_fHitterTime=0;
	MotorBase m_LastHitter=null;
	MotorBase m_LastPusherOffTrack=null;
	MotorBase m_LastPusherOnFence=null;
	/**
	 * Set only on a fall from a contact with an object: 1 when that object was a MotorBase or
	 * MotorObject, 2 for anything else.
	 */
	int m_iFallenBy=0;

	boolean m_bDoAdditionalChecks=true;

	/**
	 * Scratch vectors reused by every branch so contacts allocate nothing; each branch overwrites
	 * both before reading them.
	 */
	Vector vTemp1=new Vector();
	Vector vTemp2=new Vector();

	float m_fLastHitSpeed=0;

	float m_fLastContactTime=0;

	boolean m_bRequestCollisionAnim=false;

	static final float THIS_IS_LOW_FPS=40.0f;

	void OnODEPreStep(float fStepSize)
	{
	}

	public void OnODEPostUpdate()
	{
		// forget the last pusher after two seconds
		if(m_LastPusherOffTrack!=null || m_LastPusherOnFence!=null)
		{
			// The timer advances only while a pusher is remembered, and recording a pusher resets
			// it to zero, so the two-second window restarts at each push.
			m_fHitterTime+=GetTimeDelta();
			if(m_fHitterTime>2.0f)
			{
				m_fHitterTime=0;
				m_LastHitter=null;
				m_LastPusherOffTrack=null;
				m_LastPusherOnFence=null;
			}
		}
	}//OnODEPostUpdate

	void OnODECollision(Vector vPos,Vector vNormal,float fSpeed,int iCollObject,int iElemID, int iMyGeom,int iSurfaceId,int iSurfaceFlags)
	{
		m_fLastContactTime=0.0f;

		boolean bHitAnotherRider=false;

		// Starts as the engine-reported contact speed; the rider branches replace it with the
		// length of the relative velocity.
		float fSpeed2=fSpeed;

		if (iCollObject!=0) //tzn. dotknal jakiegos solida
		{
			ControlObject obj =(ControlObject)GetJavaObject(iCollObject);

			if (fSpeed>=m_fHitSpeedToSound)
				PlayHitSound();


			if(obj==RaceManager.m_oStartMachine)
			{
				// The false start is counted only on the first tape contact until Reset clears
				// m_bTapeTouched.
				if(!m_bTapeTouched)
					SpeedwayGame.ms_oPlayerProfile.m_iFalstarts++;
				m_bTapeTouched=true;

				m_Owner.OnTapeTouched();
			}
			else
			if(obj==GameType.ms_CollisionPlane)
			{
				// nothing to do for the collision plane
			}
			else
			if(obj instanceof NetCollider)
			{
				NetCollider nc=(NetCollider)obj;

				NetRelay nr=nc.GetRelay();
				
				MotorDummy dummy=nc.GetDummy();

				bHitAnotherRider=true;

				m_Owner.ODE_BodyGetLinearVel(ODE_GetBody(0),vTemp1);
				nc.GetLinearVel(vTemp2);


				LogR("$$!$$ - NetCollider: "+nr.GetName()+", nr.vLinearVel: "+vTemp2+"\n");
				LogR("$$!$$ - MotorObject: "+vTemp1+"\n");


				// Relative velocity is the other body minus ours, damped by 0.8; for example, a
				// relative length of 500 becomes 400.
				vTemp2.Sub(vTemp1);

				fSpeed2=vTemp2.Len();

				fSpeed2*=0.8f;

				if(m_Owner!=null)
				{
					m_Owner.m_bNCS_Needed=true;
				}



				if(fSpeed2>=m_fHitSpeedToAnim)
					m_bRequestCollisionAnim=true;
			}
			else
			if(obj instanceof MotorBase)
		 	{
		 		// Contacts with a dummy motor return before the fall check, so they can never
		 		// knock the rider down.
		 		if(obj instanceof MotorDummy)return;

				if(fSpeed>=m_fHitSpeedToAnim)
					m_bRequestCollisionAnim=true;

				ODE_BodyGetLinearVel(ODE_GetBody(0),vTemp1);
				((MotorBase)obj).ODE_BodyGetLinearVel(((MotorBase)obj).ODE_GetBody(0),vTemp2);

				vTemp2.Sub(vTemp1);

				fSpeed2=vTemp2.Len();

				if(m_Owner!=null)
				{
					m_Owner.m_bCollisionStabilizationNeeded=true;
					m_Owner.m_fCollisionSpeed=fSpeed2;
				}


				// With the defaults, the relative speed must exceed 100 before pusher tracking is
				// considered.
				if(fSpeed2>m_fQualifyAsHitter*m_fHitSpeedToFall && m_Owner!=null)
				{
					m_Owner.GetTrackPerpVector(vTemp1);
					vTemp2.Set(vNormal);
					vTemp2.Normalize();

					float fPath1=m_Owner.m_fCurrentTrackWidthPos;
					float fPath2=((MotorBase)obj).m_fCurrentTrackWidthPos;

					float fPathChange1=Math.abs(m_Owner.m_fCurrentTrackWidthPosChange);
					float fPathChange2=Math.abs(((MotorBase)obj).m_fCurrentTrackWidthPosChange);

					// Dot product of the track-perpendicular vector and the contact normal; a
					// negative result records the other bike as m_LastPusherOnFence, otherwise as
					// m_LastPusherOffTrack.
					float fDot=vTemp1.Dot(vTemp2);

					if(fDot<0)
					{
						// The other bike counts as a pusher only if it is changing track position
						// faster than ours, our throttle is above half, and its rider exists and
						// has not finished.
						if(fPathChange2>fPathChange1 && m_Owner.fThrottle>0.5f && ((MotorBase)obj).m_Rider!=null && !((MotorBase)obj).m_Rider.m_bIsFinished)
						{
							m_LastPusherOnFence=(MotorBase)obj;
							m_fHitterTime=0;

							m_bDoAdditionalChecks=true;

							bHitAnotherRider=true;
						}
						else
						{
							if(m_Owner.m_bIsPlayer)
								;
						}

					}
					else
					{
						if(fPathChange2>fPathChange1 && m_Owner.fThrottle>0.5f && ((MotorBase)obj).m_Rider!=null && !((MotorBase)obj).m_Rider.m_bIsFinished)
						{
							m_LastPusherOffTrack=(MotorBase)obj;
							m_fHitterTime=0;

							m_bDoAdditionalChecks=true;

							bHitAnotherRider=true;
						}
						else
						{
							if(m_Owner.m_bIsPlayer)
								;
						}
					}
				}

				// Stores the relative speed before the non-rider and low-frame-rate adjustments
				// below.
				m_fLastHitSpeed=fSpeed2;

				// An auto-controlled opponent overwrites all three pusher references at once,
				// without resetting m_fHitterTime.
				if(((MotorBase)obj).m_bAutoControl && ((MotorBase)obj).m_Rider!=null && !((MotorBase)obj).m_Rider.m_bIsFinished && m_Owner.fThrottle>0.5f)
				{
					m_LastPusherOffTrack=m_LastPusherOnFence=m_LastHitter=
						(MotorBase)obj;

				}
		 	}//motor
		 	else
		 	if(obj instanceof MotorObject)
		 	{
		 		MotorObject mo=(MotorObject)obj;
		 		// Parts owned by a dummy motor are ignored, mirroring the MotorDummy check above.
		 		if(mo.m_Owner instanceof MotorDummy)return;

				if(fSpeed>=m_fHitSpeedToAnim)
					m_bRequestCollisionAnim=true;

				ODE_BodyGetLinearVel(ODE_GetBody(0),vTemp1);
				((MotorObject)obj).ODE_BodyGetLinearVel(((MotorObject)obj).ODE_GetBody(0),vTemp2);

				vTemp2.Sub(vTemp1);

				fSpeed2=vTemp2.Len();

				if(m_Owner!=null)
				{
					m_Owner.m_bCollisionStabilizationNeeded=true;
					m_Owner.m_fCollisionSpeed=fSpeed2;
				}


				if(fSpeed2>m_fQualifyAsHitter*m_fHitSpeedToFall && m_Owner!=null && ((MotorObject)obj).m_Owner!=null)
				{
					m_Owner.GetTrackPerpVector(vTemp1);
					vTemp2.Set(vNormal);
					vTemp2.Normalize();

					float fPath1=m_Owner.m_fCurrentTrackWidthPos;
					float fPath2=((MotorObject)obj).m_Owner.m_fCurrentTrackWidthPos;

					float fPathChange1=Math.abs(m_Owner.m_fCurrentTrackWidthPosChange);
					float fPathChange2=Math.abs(((MotorObject)obj).m_Owner.m_fCurrentTrackWidthPosChange);

					float fDot=vTemp1.Dot(vTemp2);

					if(fDot<0)
					{
						if(fPathChange2>fPathChange1 && m_Owner.fThrottle>0.5f && ((MotorObject)obj).m_Owner.m_Rider!=null && !((MotorObject)obj).m_Owner.m_Rider.m_bIsFinished)
						{
							m_LastPusherOnFence=((MotorObject)obj).m_Owner;
							m_fHitterTime=0;

							m_bDoAdditionalChecks=true;

							bHitAnotherRider=true;
						}
						else
						{
							if(m_Owner.m_bIsPlayer)
								;
						}

					}
					else
					{
						if(fPathChange2>fPathChange1 && m_Owner.fThrottle>0.5f && ((MotorObject)obj).m_Owner.m_Rider!=null && !((MotorObject)obj).m_Owner.m_Rider.m_bIsFinished)
						{
							m_LastPusherOffTrack=((MotorObject)obj).m_Owner;
							m_fHitterTime=0;

							m_bDoAdditionalChecks=true;

							bHitAnotherRider=true;
						}
						else
						{
							if(m_Owner.m_bIsPlayer)
								;
						}
					}
				}

				if(fSpeed2>=m_fHitSpeedToAnim)
					m_bRequestCollisionAnim=true;

				if(((MotorObject)obj).m_Owner!=null && ((MotorObject)obj).m_Owner.m_bAutoControl && ((MotorObject)obj).m_Owner.m_Rider!=null && !((MotorObject)obj).m_Owner.m_Rider.m_bIsFinished && m_Owner.fThrottle>0.5f)
				{
					m_LastPusherOffTrack=m_LastPusherOnFence=m_LastHitter=
						((MotorObject)obj).m_Owner;
				}
		 	}//motorobject
		 	else
		 	{
				if(fSpeed>=m_fHitSpeedToAnim)
					m_bRequestCollisionAnim=true;
				// Any other object is handled like a fence contact and slows the owner.
				m_Owner.SlowOnFence();
		 	}

		}//ma obiekt

		if(!bHitAnotherRider)
			fSpeed2*=m_fNotRiderHitMul;

		// Below 40 frames per second (a delta above 0.025 s), the speed is divided by delta * 40 *
		// 0.65; at a delta of 0.05 the divisor is 1.3, so 1300 becomes 1000.
		if(GetTimeDelta()>0.025f)
			fSpeed2=fSpeed2/(GetTimeDelta()*THIS_IS_LOW_FPS*0.65f);

		// No fall is triggered once the tape has been touched or when bFallen is already set.
		if( fSpeed2>m_fHitSpeedToFall && !m_bTapeTouched && !bFallen )
		{
			if(m_Owner!=null)
			{
				m_Owner.fHitSpeed=fSpeed2;
				m_Owner.Fall();
			}

			LogR("FALL SPEED: "+fSpeed2+" ("+m_fHitSpeedToFall+")");
			LogR("fSpeed: "+fSpeed);



			// A contact without an object (handle 0) leaves m_iFallenBy unchanged.
			if (iCollObject!=0) //tzn. dotknal jakiegos solida
			{
			  ControlObject obj =(ControlObject) GetJavaObject(iCollObject);
			  if(obj instanceof MotorBase)
			  	m_iFallenBy=1;
			  else
			  if(obj instanceof MotorObject)
			  	m_iFallenBy=1;
			  else
			  	m_iFallenBy=2;
			}
		}
	}


	public void Reset()
	{
		bFallen=false;
		m_bTapeTouched=false;
		m_LastHitter=null;
		m_fHitterTime=0;
		m_iFallenBy=0;

		 m_fLastContactTime=0;
		 m_bRequestCollisionAnim=false;
  	}

	void PlayHitSound()
 	{
   		// The RandomInt(8) result is appended to the file name to choose among the numbered hit
   		// clips.
   		AttachOneShotSoundMinMax("Data/Sounds/Collision/Hit_0"+RandomInt(8)+".wav",1000);
	}

	int m_iActivations=0;

	public void ActivateOnModule()
	{
		super.ActivateOnModule();

		// Never reset here, so the counter logs every activation over the object's lifetime.
		m_iActivations++;

		CrashLogInfo("############ Activation ("+GetName()+") - "+m_iActivations+"\n");
		
	}
}//MotorObject
