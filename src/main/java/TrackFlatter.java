/**
 * Moves a vehicle around a track of two straights and two end curves described by the
 * SpeedwayModule given to Init. OnPostCreate attaches four wheel meshes, a randomly chosen item
 * mesh and a smoke emitter to named elements. Reset places the vehicle at the START_MACHINE
 * object. On each visible frame, OnFrame locates the vehicle on the track, moves it along the
 * track direction and spins its wheels. CalculateTrackPosition sorts a position into one of eight
 * parts, four half straights and four quarter curves, and records the width position, the progress
 * within the part and the progress over the whole lap. The direction helpers read that state, so
 * they must run after it, and several scratch vectors are shared between methods and overwritten
 * by them.
 */
public class TrackFlatter extends MeshObject
{
	final static int W_REAR_LEFT = 0;
	final static int W_REAR_RIGHT = 1;
	final static int W_FRONT_LEFT = 2;
	final static int W_FRONT_RIGHT = 3;
	
	/**
	 * Number of item mesh variants; OnPostCreate puts 1 plus RandomInt of this value after the
	 * fixed item name prefix.
	 */
	final static int RANDOM_ITEM_NUM = 2;
	
	MeshObject m_Wheels[] = new MeshObject[4];
	
	Vector m_vDir = new Vector();
	Vector m_vPos = new Vector();
	
	float m_fSpeed = 600.0f;
	float m_fWheelSpinMul = 50.0f;
	/**
	 * Frame time accumulated since the last Reset, counted only while visible, and compared
	 * against m_fBrakeTime.
	 */
	float m_fTotalTime = 0.0f;
	/**
	 * Speed factor that starts at 1; after m_fBrakeTime it falls by 0.25 per time unit, so it
	 * reaches 0 four time units later.
	 */
	float m_fThrottle = 1.0f;
	float m_fBrakeTime = 120.0f;	//time after which the machine starts slowing down
	
	/**
	 * Emitter id, -1 until OnPostCreate creates it; SetVisible toggles it and OnDestroy deletes
	 * it.
	 */
	int m_nFXEmiterId = -1;
	
	MeshObject m_Item = null;
	
	boolean m_bVisible = true;
	
	/**
	 * Each wheel is loaded and initialised before it is rotated and attached to its named dummy
	 * element; the front-right wheel alone gets a +90 rotation, and OnFrame also gives it the
	 * opposite spin sign.
	 */
	public void OnPostCreate()
	{
		int i=-1;
		int iDummyID = -1;
		
		i=W_REAR_LEFT;
		m_Wheels[i] = (MeshObject)CreateObjectNoInit("MeshObject");
		m_Wheels[i].LoadMesh("TrackFlatterWheelR.MSH");
		m_Wheels[i].InitObject();
		m_Wheels[i].ActivateOnModule(); //activate by parent
		iDummyID = GetElementID("WHEEL_REAR_LEFT");
		m_Wheels[i].RotateLocal(Vector.Left, -90);
		AttachChild(m_Wheels[i], iDummyID);
		m_Wheels[i].ClearFlag(1);
		m_Wheels[i].SetFlag(256);
		
		i=W_REAR_RIGHT;
		m_Wheels[i] = (MeshObject)CreateObjectNoInit("MeshObject");
		m_Wheels[i].LoadMesh("TrackFlatterWheelR_R.MSH");
		m_Wheels[i].InitObject();
		m_Wheels[i].ActivateOnModule(); //activate by parent
		iDummyID = GetElementID("WHEEL_REAR_RIGHT");
		m_Wheels[i].RotateLocal(Vector.Left, -90);
		AttachChild(m_Wheels[i], iDummyID);
		m_Wheels[i].ClearFlag(1);
		m_Wheels[i].SetFlag(256);
		
		i=W_FRONT_LEFT;
		m_Wheels[i] = (MeshObject)CreateObjectNoInit("MeshObject");
		m_Wheels[i].LoadMesh("TrackFlatterWheelF.MSH");
		m_Wheels[i].InitObject();
		m_Wheels[i].ActivateOnModule(); //activate by parent
		iDummyID = GetElementID("WHEEL_FRONT_LEFT");
		m_Wheels[i].RotateLocal(Vector.Left, -90);
		AttachChild(m_Wheels[i], iDummyID);
		m_Wheels[i].ClearFlag(1);
		m_Wheels[i].SetFlag(256);
		
		i=W_FRONT_RIGHT;
		m_Wheels[i] = (MeshObject)CreateObjectNoInit("MeshObject");
		m_Wheels[i].LoadMesh("TrackFlatterWheelF.MSH");
		m_Wheels[i].InitObject();
		m_Wheels[i].ActivateOnModule(); //activate by parent
		iDummyID = GetElementID("WHEEL_FRONT_RIGHT");
		m_Wheels[i].RotateLocal(Vector.Left, 90);
		AttachChild(m_Wheels[i], iDummyID);
		m_Wheels[i].ClearFlag(1);
		m_Wheels[i].SetFlag(256);
		
		iDummyID = GetElementID("SMOKE");
		m_nFXEmiterId = FXCreateParticleEmiter(FXLoadEmiterDef("TrackFlatter_emiter.fx"), FXLoadParticleDef("TrackFlatter_particle.fx"), null, Vector.Up, this, iDummyID);
		FXEnable(m_nFXEmiterId, true);
		FXEnableGeneration(m_nFXEmiterId, true);
		
		iDummyID = GetElementID("ITEM");
		m_Item = (MeshObject)CreateObjectNoInit("MeshObject");
		m_Item.LoadMesh( "TrackFlatterItem0" + (1+RandomInt(RANDOM_ITEM_NUM)) + ".MSH" );
		m_Item.InitObject();
		m_Item.ActivateOnModule(); //activate by parent
		m_Item.RotateLocal(Vector.Left, -90);
		AttachChild(m_Item, iDummyID);
		m_Item.ClearFlag(1);
		m_Item.SetFlag(256);
	}
	
	public void OnDestroy()
	{
		FXDelete(m_nFXEmiterId);
	}
	
	/**
	 * Every track calculation reads this, so Init must be called before the first visible OnFrame.
	 */
	SpeedwayModule m_SM = null;
	public void Init(SpeedwayModule mod)
	{
		m_SM = mod;
	}
	
	/**
	 * Needs a scene object named START_MACHINE; clearing the timer and throttle restarts the
	 * countdown to braking.
	 */
	public void Reset()
	{
		MeshObject m = (MeshObject)GameObject.GetObjectByName( "START_MACHINE" );
		m.GetPosition(m_vPos);
		SetPosition(m_vPos);
		m_fTotalTime = 0.0f;
		m_fThrottle = 1.0f;
	}
	
	/**
	 * Hides or shows the body, item, wheels and smoke together; while hidden OnFrame returns
	 * early, so the brake timer and the position stay frozen.
	 */
	void SetVisible(boolean set)
	{
		m_bVisible = set;
		EnableRendering(set);
		m_Item.EnableRendering(set);
		FXEnable(m_nFXEmiterId, set);
		FXEnableGeneration(m_nFXEmiterId, set);
		for (int i=0; i<4; ++i)
		{
			m_Wheels[i].EnableRendering(set);
		}
	}
	
	boolean IsVisible()
	{
		return m_bVisible;
	}
	
	public void OnFrame()
	{
		if (!IsVisible())
		{
			return;
		}
		float time = GetTimeDelta();
		
		m_fTotalTime += time;
		// Throttle 0.1 with a delta of 0.5 drops to -0.025, and the next frame clamps it to 0.
		if(m_fTotalTime>=m_fBrakeTime)
		{
			if (m_fThrottle>0)
			{
				m_fThrottle -= time*0.25f;
			}
			else
			{m_fThrottle=0;}
		}
		
		// Must come first, because the perpendicular and along vectors are picked from the part
		// and segment progress it sets.
		CalculateTrackPosition(time);
		GetTrackPerpVector(vTemporary);
		GetTrackAlongVector(vTemporary3);
		GetPosition(m_vPos);
		// The position moves against the along vector by time*speed*throttle, e.g. 0.02*600*1 = 12
		// units this frame.
		m_vPos.Add(vTemporary3.MulStatic(-time*m_fSpeed*m_fThrottle));
		
		// The negated perpendicular becomes the forward axis with world Up, so the body faces
		// along the track at its new position.
		vTemporary.Negate();
		FromUpForwardPos(Vector.Up, vTemporary, m_vPos);
		
		// With throttle 1, delta 0.02, speed 600 and multiplier 50, the rear wheels turn about
		// 6.98 (divisor 86) and the front wheels about 12.77 (divisor 47).
		m_Wheels[W_REAR_LEFT].RotateLocal( Vector.Forward, m_fThrottle*time*m_fSpeed/86.0f*m_fWheelSpinMul);
		m_Wheels[W_REAR_RIGHT].RotateLocal( Vector.Forward, m_fThrottle*time*m_fSpeed/86.0f*m_fWheelSpinMul);
		m_Wheels[W_FRONT_LEFT].RotateLocal( Vector.Forward, m_fThrottle*time*m_fSpeed/47.0f*m_fWheelSpinMul);
		m_Wheels[W_FRONT_RIGHT].RotateLocal( Vector.Forward, -m_fThrottle*time*m_fSpeed/47.0f*m_fWheelSpinMul);
	}
	
	//TEMPORARY
	Vector vTemp1 = new Vector();
	/**
	 * IsOnQuad overwrites vTemp1 and vTemp2, and GetTrackAlongVector overwrites vTemp1, so nothing
	 * may be kept in them across those calls.
	 */
	Vector vTemporary = new Vector();
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();
	float m_fCurrentTrackWidthPos = 0; //position across the track width
	float m_fCurrentTrackProgress = 0;	//whole track
	float m_fCurrentSegmentProgress = 0; //one track part
	int m_iCurrentTrackPart = 0;		// 0, 3, 4, 7 - straights, 1, 2, 5, 6 - curves
	int m_iCurrentCurveSegment = -1;	//index of the curve quad it is on, -1 if none
	/**
	 * Quad corners filled as In(i), Out(i), Out(i+1), In(i+1), so edges 0 and 2 are the segment
	 * ends and edge 3 runs along the In points.
	 */
	Vector m_vTemp[] = new Vector[4];
	
	Vector m_vTempBA = new Vector();
	Vector vTemp2 = new Vector();
	/**
	 * Built from the same part and segment progress as the perpendicular; also overwrites vTemp1
	 * and vTemp2.
	 */
	public void GetTrackAlongVector(Vector vVec)
	{
		GetTrackPerpVector(vTemp1);
		vTemp2.Set(0,1,0);
		vVec.Set( vTemp1.CrossStatic(vTemp2) );
	}
	
	/**
	 * On curve parts a horizontal vector turns a quarter circle as segment progress goes from 0 to
	 * 1; part 1 goes from (0,0,1) to (1,0,0). Any other part value leaves vVec as it was.
	 */
	public void GetTrackPerpVector(Vector vVec) //perpendicular/right to the track
	{
		if (m_iCurrentTrackPart==0 || m_iCurrentTrackPart ==7)
		{
			vVec.Set( m_SM.m_vSM_Right.NegateStatic() );
		}
		else if(m_iCurrentTrackPart ==3 || m_iCurrentTrackPart ==4)
		{
			vVec.Set( m_SM.m_vSM_Right );
		}
		else if(m_iCurrentTrackPart ==1)
		{
			vVec.Set((float)Math.sin(Math.PI*0.5f*m_fCurrentSegmentProgress),0,(float)Math.cos(Math.PI*0.5f*m_fCurrentSegmentProgress));
		}
		else if(m_iCurrentTrackPart ==2)
		{
			vVec.Set((float)Math.cos(Math.PI*0.5f*m_fCurrentSegmentProgress),0,-(float)Math.sin(Math.PI*0.5f*m_fCurrentSegmentProgress));
		}
		else if(m_iCurrentTrackPart ==5)
		{
			vVec.Set(-(float)Math.sin(Math.PI*0.5f*m_fCurrentSegmentProgress),0,-(float)Math.cos(Math.PI*0.5f*m_fCurrentSegmentProgress));
		}
		else if(m_iCurrentTrackPart ==6)
		{
			vVec.Set(-(float)Math.cos(Math.PI*0.5f*m_fCurrentSegmentProgress),0,(float)Math.sin(Math.PI*0.5f*m_fCurrentSegmentProgress));
		}
		
	}
	
	void CalculateTrackPosition(float fTime)
	{
		GetPosition(vTemp1);
		m_fCurrentTrackWidthPos = CalculateTrackPosition(vTemp1, 0.0f);
	}
	
	float CalculateTrackPosition(Vector vPos, float fOffsetForward) //returns position across the track width, also updates track part and progress
	{
		// Returns without touching the part, progress or segment, so the previous values remain in
		// force.
		if (!m_SM.m_bSM)
		{
			return 0.0f;
		}
		float fResult =0.0f;
		
		//Offset forward position, for simpler check
		GetForwardVector(vTemporarySpd);
		vTemporarySpd.Mul(fOffsetForward);
		vTemporary.Set(vPos);
		vTemporary.Add(vTemporarySpd);
		
		//STRAIGHT PART
		//between the N and S curve centres
		if (vTemporary.fX<=m_SM.m_vSM_N.fX && vTemporary.fX>=m_SM.m_vSM_S.fX)
		{
			// Width position is the Z distance from the centre, minus the inner radius, divided by
			// the straight width, e.g. 30, 20 and 20 give 0.5.
			fResult = Math.abs(vTemporary.fZ - m_SM.m_vSM_Center.fZ);
			fResult -= m_SM.m_fSM_StraightRadiusMin;
			fResult /= m_SM.m_fSM_StraightWidth;
			
			//Progress calculation - in which part of track we are
			if (vTemporary.fX>=m_SM.m_vSM_Center.fX)
			{
				if(vTemporary.fZ>=m_SM.m_vSM_Center.fZ)
				{
					m_iCurrentTrackPart = 0;
				}
				else
				{
					m_iCurrentTrackPart = 3;
				}
			}
			else
			{
				if(vTemporary.fZ>=m_SM.m_vSM_Center.fZ)
				{
					m_iCurrentTrackPart = 7;
				}
				else
				{
					m_iCurrentTrackPart = 4;
				}
			}
			
			float fStraight=0.0f;
			// With half-length 100 and a point 30 from the centre X, part 0 gets 30 and part 3
			// gets 70.
			if (m_iCurrentTrackPart==0||m_iCurrentTrackPart==4)
			{
				fStraight = Math.abs(vTemporary.fX-m_SM.m_vSM_Center.fX);
			}
			else
			{
				fStraight = (m_SM.m_fSM_StraightLength*0.5f)-Math.abs(vTemporary.fX-m_SM.m_vSM_Center.fX);
			}
			CalculateTrackProgress(m_iCurrentTrackPart, fStraight, 0.0f);
			m_iCurrentCurveSegment = -1;
			return fResult;
		}
		
		//CURVED PART
		float fAngle = 0.0f;//will be in rad, after multiplication by radius this will be returned as distance along the curve
		{
			if (vTemporary.fX>m_SM.m_vSM_N.fX)
			{
				//N curve
				if (vTemporary.fZ>=m_SM.m_vSM_Center.fZ)
				{m_iCurrentTrackPart = 1;}
				else
				{m_iCurrentTrackPart = 2;}
			}
			else
			{
				//S curve
				if (vTemporary.fZ>=m_SM.m_vSM_Center.fZ)
				{m_iCurrentTrackPart = 6;}
				else
				{m_iCurrentTrackPart = 5;}
			}
			//first find current segment
			m_iCurrentCurveSegment=-1;
			
			GetForwardVector(vTemporarySpd);
			vTemporarySpd.Mul(fOffsetForward);
			vTemporary.Set(vPos);
			vTemporary.Add(vTemporarySpd);
			
			// Keeps the unmirrored point for the angle step; the copy must also be made before the
			// quad loop, because IsOnQuad overwrites vTemp1, which is vPos when called from
			// CalculateTrackPosition(float).
			vTemporary3.Set(vTemporary);
			//mirror parts 2, 5 and 6 onto part 1
			if ( m_iCurrentTrackPart==2 )	{	vTemporary.fZ -= 2.0f *( vTemporary.fZ - m_SM.m_vSM_N.fZ );	}
			else if ( m_iCurrentTrackPart==5 )	{	vTemporary.fZ -= 2.0f *( vTemporary.fZ - m_SM.m_vSM_N.fZ );	vTemporary.fX -= 2.0f *( vTemporary.fX - m_SM.m_vSM_Center.fX );}
			else if ( m_iCurrentTrackPart==6 )	{	vTemporary.fX -= 2.0f *( vTemporary.fX - m_SM.m_vSM_Center.fX );}
			// Stays 1 when no quad contains the mirrored point; when several quads match, the last
			// one wins.
			fResult = 1.0f;
			// Quad i lies between points i and i+1, so m_iSMPointCount points give count-1 quads.
			for (int i=0; i<m_SM.m_iSMPointCount-1; ++i)
			{
				m_vTemp[0]=m_SM.GetSMPoint_In(i);
				m_vTemp[1]=m_SM.GetSMPoint_Out(i);
				m_vTemp[2]=m_SM.GetSMPoint_Out(i+1);
				m_vTemp[3]=m_SM.GetSMPoint_In(i+1);
				if (IsOnQuad(vTemporary, m_vTemp) )
				{
					m_iCurrentCurveSegment=i;
					fResult=m_fCurrentTrackWidthPos;
				}
			}
			//Now find angle along the curve
			if (m_iCurrentTrackPart==1 || m_iCurrentTrackPart==2) {		vTemporary3.Sub( m_SM.m_vSM_N ); }
			else {vTemporary3.Sub( m_SM.m_vSM_S );}
			vTemporary3.Normalize();
			// 60 degrees from +X in part 1 gives 1.57075-1.0472 = 0.5236 rad, and a mean radius of
			// 40 turns that into about 20.9 of distance.
			if (m_iCurrentTrackPart==1)	{	fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp(1,0,0) ) );	}
			else if (m_iCurrentTrackPart==2)	{	fAngle = 0.0f + (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp(1,0,0) ) );	}
			else if (m_iCurrentTrackPart==5)	{	fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp(-1,0,0) ) );	}
			else if (m_iCurrentTrackPart==6)	{	fAngle = 0.0f + (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp(-1,0,0) ) );	}
			fAngle*=m_SM.m_fSM_CurveRadiusMean;
		}
		CalculateTrackProgress(m_iCurrentTrackPart, 0.0f, fAngle);
		
		return fResult;
	}
	
	/**
	 * Segment progress divides the distance within the part by its length and must be taken before
	 * the loop adds the earlier parts; lap progress then divides the total by the track length.
	 */
	void CalculateTrackProgress(int iTrackPart, float fStraight, float fAngle)
	{
		float fCumulative=0.0f;
		if (iTrackPart==0 || iTrackPart==3 || iTrackPart==7 ||iTrackPart==4 )
		{
			fCumulative += fStraight;
		}
		else
		{
			fCumulative += fAngle;
		}
		if (iTrackPart==0 || iTrackPart==3||iTrackPart==4||iTrackPart==7 )
		{
			m_fCurrentSegmentProgress = fCumulative/(0.5f*m_SM.m_fSM_StraightLength);
		}
		else
		{
			m_fCurrentSegmentProgress = fCumulative/(1.57075f*m_SM.m_fSM_CurveRadiusMean);
		}
		
		{
		// Part 2 with 10 of arc, straight length 200 and mean radius 50 gives segment progress
		// 10/78.54 ≈ 0.127 and a cumulative 10+100+78.54 = 188.54.
		for (int i=0; i<iTrackPart; ++i)
		{
			if (i==0)
			{
				fCumulative += 0.5f*m_SM.m_fSM_StraightLength;
			}
			else if (i==3)
			{
				fCumulative += 0.5f*m_SM.m_fSM_StraightLength;
			}
			
			else if (i==4)
			{
				fCumulative += 0.5f*m_SM.m_fSM_StraightLength;
			}
			else if (i==7)
			{
				fCumulative += 0.5f*m_SM.m_fSM_StraightLength;
			}
			
			else if (i==1)
			{
				fCumulative += 1.57075f*m_SM.m_fSM_CurveRadiusMean;
			}
			else if (i==2)
			{
				fCumulative += 1.57075f*m_SM.m_fSM_CurveRadiusMean;
			}
			else if (i==5)
			{
				fCumulative += 1.57075f*m_SM.m_fSM_CurveRadiusMean;
			}
			else if (i==6)
			{
				fCumulative += 1.57075f*m_SM.m_fSM_CurveRadiusMean;
			}
		}
		}
		m_fCurrentTrackProgress = fCumulative/m_SM.m_fSM_TrackLength;
	}
	
	/**
	 * Edges run 0-1, 1-2, 2-3, 3-0; the point counts as inside when its perpendicular dot is at
	 * most 0 on each of the first three edges, and the last edge serves only the width weighting.
	 * On success the width position is stored in m_fCurrentTrackWidthPos.
	 */
	boolean IsOnQuad(Vector pos, Vector v[])
	{
		int A=0,B=1;
		int iCount=0;
		float fRel=0,fAB=0,fCTWP=0,fWidthStart=0,fWidthEnd=0,fAlongInner=0, fDistFromStart=0, fDistFromEnd=0;
		for (int k=0; k<4; ++k)
		{
			vTemp1.Set(pos);
			vTemp1.Sub(v[A]);
			fRel=vTemp1.Len();
			vTemp1.Normalize();
			vTemp2.Set(v[B]);
			vTemp2.Sub(v[A]);
			fAB=vTemp2.Len();
			vTemp2.Normalize();
			float fDotAlong=vTemp1.Dot(vTemp2);
			m_vTempBA.Set( vTemp2.CrossStatic(Vector.Up) );
			float fDotPerp=vTemp1.Dot(m_vTempBA);
			
			if (fDotPerp<=0 && k!=3)	{	++iCount;	}
			if (k==0)
			{
				fWidthStart=fAB;
				fDistFromStart=fDotPerp*fRel;
			}
			else if (k==2)
			{
				fWidthEnd=fAB;
				fDistFromEnd=fDotPerp*fRel;
			}
			else if (k==3)
			{
				// Fraction of the way from v[3] toward v[0], clamped to 0..1.
				fAlongInner=fDotAlong*fRel/fAB;	//weigh between start and end width
				if (fAlongInner<0)	{	fAlongInner=0;	}
				else if (fAlongInner>1)	{	fAlongInner=1;	};
				// Widths of edge 0 at the start and edge 2 at the end, weighted by the clamped
				// fraction along the inner edge; start 10, end 12, weight 0.25 gives 11.5.
				float fTempWidth = (1.0f-fAlongInner)*fWidthEnd + fAlongInner*fWidthStart; //lerp, weigh
				// A perpendicular distance of -5.75 over a width of 11.5 gives 0.5.
				fCTWP=-fDotPerp*fRel/fTempWidth;
			}
			A++;
			B++;
			if (B==4)	{	B=0;}
		}
		
		if (iCount==3)
		{
			m_fCurrentTrackWidthPos=fCTWP;
			return true;
		}
		
		return false;
	}
}
