public class MotorBase extends MotorObject
{
    public float m_fStep = 0.02f;
	
	public Rider m_Rider = null;

	// Is it simulated
	public boolean m_bIsPhysical = true;
	
	int bodyFrame = -1;
	
	Vector vTemporary = new Vector();
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();
		
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	
	MeshObject meshWheelR = null;
	
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;	

	float fHitSpeed = 0.0f;

	float m_fCurrentTrackWidthPos = 0.0f;
	float m_fRiderTrackWidthPos = 0.0f;
	float m_fCurrentTrackWidthPosChange = 0.0f;
	float m_fCurrentTrackProgress = 0.0f;
	float m_fCurrentSegmentProgress = 0.0f;
	
	int m_iCurrentTrackPart = 0;	
	int m_iLastTrackPart = 0;	
	public int m_iTrackPartSum = 0;
	
	float m_fControlPointForward = 200.0f;
	
	SpeedwayModule m_SM = null;
	
	public boolean m_bPhysicsLocked = false;
	public boolean m_bAutoControl = false;
	
	float m_fModelForwardOffset = -35.0f;
	float m_fModelUpwardOffset = -45.0f;
	float m_fModelUpwardOffsetAutoControl = -48.0f;
	
	int m_iSlideAnimType = 0;
	
	float m_fShakeCurrent = 0.0f;
	
	// Position the model
	public void UpdateModelPosition()
	{
		if( !bFallen )
		{
			UpdateShake();
			
			// Get position
			if( m_bIsPhysical )
				ODE_BodyGetPosition( bodyFrame, vTemporary );
			else	
				GetPosition( vTemporary );
			
			vTemporary.Add( Vector.GiveTemp( 0, m_fShakeCurrent, 0 ) );
			
			// The vertical part of the rear wheel to motor offset is replaced by a fixed 0.5.
			meshWheelR.GetPosition( vTemp1 );
			actorMotor.GetPosition( vTemp2 );
			vTemp1.Sub( vTemp2 );
			vTemp1.fY = 0.5f;
			vTemporary.Sub( vTemp1 );
			
			ODE_BodyGetForwardVector( bodyFrame, vTemporarySpd );
			vTemporary.Add( vTemporarySpd.MulStatic( m_fModelForwardOffset ) );
			
			if( m_bAutoControl == false )
			{
				vTemporary.fY += m_fModelUpwardOffset;
			}
			else
			{
				// Under auto control the -48 offset applies only at or inside the inner fence,
				// where the width position is ≤ 0.
				if( m_fCurrentTrackWidthPos > 0 )
					vTemporary.fY += m_fModelUpwardOffset;
				else
					vTemporary.fY += m_fModelUpwardOffsetAutoControl;
			}
			
			// Set model frame
			if( actorRider != null )
			{
				// World up is used, so the models stay upright whatever the body's tilt.
				actorRider.FromUpForwardPos( Vector.Up, vTemporarySpd, vTemporary );			
			}
			if( actorMotor != null )
			{
				actorMotor.FromUpForwardPos( Vector.Up, vTemporarySpd, vTemporary );			
			}
			
			if( SpeedwayGame.IsArcadeMode() == false )
			{
			}
			
			// The part read here was set by the previous frame's CalculateTrackPosition. While in
			// part 1 the sum is held at 1, and each change adds the new part, so passing 2..7 and
			// 0 in order reaches 28.
			if( m_iCurrentTrackPart == 1 )
				m_iTrackPartSum = 1;
			
			if( m_iCurrentTrackPart != m_iLastTrackPart )
			{
				m_iTrackPartSum += m_iCurrentTrackPart;
				m_iLastTrackPart = m_iCurrentTrackPart;
			}
			
			CalculateTrackPosition( m_fStep, false );
		}
		
		// Runs even when fallen.
		UpdateGeomSize();
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
	
	void Init( Rider Rider )
	{
		m_Rider = Rider;
		
		m_iSlideAnimType = 0;
	}
	
//////////////////////////////////////////////////////////////////////////////////////////

	// Pause or unpause the physics
	public void Pause( boolean set )
	{
		m_bPhysicsLocked = set;
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
	
	// Returns the current linear speed of the motor, 0 if it has no body
	public float GetFrameLinearVel()
	{
		if( bodyFrame != -1 )
		{
			return ODE_BodyGetLinearVel( bodyFrame );
		}
		return 0.0f;		
	}
	
	// Returns the current linear velocity of the motor, zero if it has no body
	public void GetFrameLinearVel( Vector vVel )
	{
		if( bodyFrame != -1 )
			ODE_BodyGetLinearVel( bodyFrame, vVel );
		else
			vVel.Set( 0, 0, 0 );
	}
	
	// Returns the current linear velocity of the motor in km/h
	public float GetFrameLinearVelKMH()
	{
		// A speed of 1000 gives 36 km/h.
		return GetFrameLinearVel() * 0.036f;
	}
	
	public void GetTrackAlongVector( Vector vVec )
	{
		GetTrackPerpVector( vTemp1 );
		vTemp2.Set( 0, 1, 0 );
		vVec.Set( vTemp1.CrossStatic( vTemp2 ) );
	}
	
	public void GetTrackPerpVector( Vector vVec )
	{
		// Parts 0, 3, 4 and 7 are straight halves, and parts 1, 2, 5 and 6 are quarter curves. In
		// a curve the vector turns with segment progress: part 1 goes from (0,0,1) at 0 to (1,0,0)
		// at 1, which is where part 2 starts. Any other part leaves vVec unchanged.
		if( m_iCurrentTrackPart == 0 || 
			m_iCurrentTrackPart == 7 )
		{
			vVec.Set( m_SM.m_vSM_Right.NegateStatic() );
		}
		else
		if( m_iCurrentTrackPart == 3 || 
				m_iCurrentTrackPart == 4 )
				
		{
			vVec.Set( m_SM.m_vSM_Right );
		}
		else
		if( m_iCurrentTrackPart == 1 )
		{
			vVec.Set( (float)Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress ), 0,
					  (float)Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress ) );
		}
		else
		if( m_iCurrentTrackPart == 2 )
		{
			vVec.Set( (float)(Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress )), 0,
					  -(float)(Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress )) );
		}
		else
		if( m_iCurrentTrackPart == 5 )
		{
			vVec.Set( -(float)Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress ), 0,
					  -(float)Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress ) );
		}
		else
		if( m_iCurrentTrackPart == 6 )
		{
			vVec.Set( -(float)(Math.cos( Math.PI * 0.5f * m_fCurrentSegmentProgress )), 0,
					  +(float)(Math.sin( Math.PI * 0.5f * m_fCurrentSegmentProgress )) );
		}		
	}	
	
	// Returns a number <-1.0, 1.0> describing the angle between the forward vector and 
	// the calculated track perpendicular vector.
	float GetTrackForwardDot()
	{
		// Overwrites vTemporary and vTemporarySpd, the scratch vectors UpdateModelPosition and
		// CalculateTrackPosition also fill.
		GetForwardVector( vTemporary );
		vTemporary.fY = 0;
		vTemporary.Normalize();
		
		GetTrackPerpVector( vTemporarySpd );

		return vTemporary.Dot( vTemporarySpd );
	}
	
	// Returns a number <-1.0, 1.0> describing the angle between the velocity vector and 
	// the calculated track perpendicular vector.
	float GetTrackVelocityDot()
	{
		GetFrameLinearVel( vTemporary );
		vTemporary.fY = 0;
		vTemporary.Normalize();
		
		GetTrackPerpVector( vTemporarySpd );

		return vTemporary.Dot( vTemporarySpd );
	}
	
	void OnODECollision( Vector vPos, Vector vNormal, float fSpeed,
			int iCollObject, int iElemID, int iMyGeom, int iSurfaceId,
			int iSurfaceFlags )
	{
		// Each collision overwrites this, so it holds the latest contact speed, not the largest.
		fHitSpeed = fSpeed;
	
		super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );
	}
	
	MotorBase GetLastHitter()
	{
		// Above 0.85 only the fence pusher counts. At or below 0.15 only the off-track pusher
		// counts. Between them the fence pusher is tried first.
		if( m_fCurrentTrackWidthPos > 0.85f )
		{
			return GetLastPusherOnFence();
		}
		else
		if( m_fCurrentTrackWidthPos > 0.15f )
		{
			if( GetLastPusherOnFence() != null )
			{
				return GetLastPusherOnFence();
			}
			else
			if( GetLastPusherOffTrack() != null )
			{
				return GetLastPusherOffTrack();
			}
			
			return null;
		}
		else
			return GetLastPusherOffTrack();
	}
	
	/**
	 * The body's own record is checked first, then the front wheel, then the rear, and the first
	 * one set wins. The next two methods use the same order.
	 */
	MotorBase GetLastPusherOffTrack()
	{
		if( m_LastPusherOffTrack != null )
			return m_LastPusherOffTrack;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_LastPusherOffTrack != null )
				return actorWheelF.m_LastPusherOffTrack;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_LastPusherOffTrack != null )
				return actorWheelR.m_LastPusherOffTrack;
		}
		
		return null;
	}
	
	MotorBase GetLastPusherOnFence()
	{
		if( m_LastPusherOnFence != null )
			return m_LastPusherOnFence;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_LastPusherOnFence != null )
				return actorWheelF.m_LastPusherOnFence;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_LastPusherOnFence != null )
				return actorWheelR.m_LastPusherOnFence;
		}
		
		return null;
	}

	int GetFallenByRider()
	{
		if( m_iFallenBy != 0 )
			return m_iFallenBy;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_iFallenBy != 0 )
				return actorWheelF.m_iFallenBy;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_iFallenBy != 0 )
				return actorWheelR.m_iFallenBy;
		}
		
		return 0;
	}
	
	/**
	 * Latest hit time among the body and wheels, or 0 when none is positive.
	 */
	float GetLastHitTime()
	{
		float fRet = 0;
		
		if( m_fHitterTime > fRet )
			fRet = m_fHitterTime;
		
		if( actorWheelF != null )
		{
			if( actorWheelF.m_fHitterTime > fRet )
				fRet = actorWheelF.m_fHitterTime;
		}
		
		if( actorWheelR != null )
		{
			if( actorWheelR.m_fHitterTime > fRet )
				fRet = actorWheelR.m_fHitterTime;
		}
		
		return fRet;
	}
	
	/////////////////////////////////////////////////////////////
	// Calculation of m_fCurrentTrackWidthPos - position on the track's width        
	// measured as a fraction of the track's width.
	// 0 means inner fence, 1 outer fence
	// Works on the motor's frame or the object position - whichever is simulated
	// Also calculates the rate of change of the width position
	
	// fOffsetForward - how far away is the motor to look for a curve
	// 0 for current position
	// 200 for control point projection
	void CalculateTrackPosition( float fTime, boolean bForceActualPos )
	{
		if( m_bIsPhysical )
			ODE_BodyGetPosition( bodyFrame, vTemp1 );
		else
			GetPosition( vTemp1 );
		
		if( bForceActualPos == false )
		{
			// Captured before the call because on a curve IsOnQuad overwrites
			// m_fCurrentTrackWidthPos during it.
			float fOldTrackWidthPos = m_fCurrentTrackWidthPos;
			
			m_fCurrentTrackWidthPos = CalculateTrackPosition( vTemp1, m_fControlPointForward );
	
			m_fCurrentTrackWidthPosChange = 
					( m_fCurrentTrackWidthPos - fOldTrackWidthPos ) * fTime * 100.0f;
	
			// When fallen, the rider's width position comes from element 0 of actorRider at offset
			// 0, so actorRider must be set.
			if( bFallen )
			{
				actorRider.GetElementPos( 0, vTemp2 );
				m_fRiderTrackWidthPos = CalculateTrackPosition( vTemp2, 0 );
			}
			else
				m_fRiderTrackWidthPos = m_fCurrentTrackWidthPos;
		}
		else
			CalculateTrackPosition( vTemp1, 0 );
	}
	
	float CalculateTrackPosition( Vector vPos, float fOffsetForward )
	{
		// Without m_bSM this returns 0 and leaves the track part and progress unchanged.
		if( m_SM.m_bSM == false )
			return 0;
		
		float fResult = 0;
		
		GetForwardVector( vTemporarySpd );
		vTemporarySpd.Mul( fOffsetForward );

		vTemporary.Set( vPos );
		vTemporary.Add( vTemporarySpd );
		
		if( vTemporary.fX <= m_SM.m_vSM_N.fX && vTemporary.fX >= m_SM.m_vSM_S.fX )
		{
			float fStraight = 0;
			
			// With a minimum radius of 100, a width of 50 and |dZ| of 125, this gives 0.5.
			fResult = ( Math.abs( vTemporary.fZ - m_SM.m_vSM_Center.fZ ) - m_SM.m_fSM_StraightRadiusMin ) / 
			          m_SM.m_fSM_StraightWidth;
			
			if( vTemporary.fX >= m_SM.m_vSM_Center.fX )
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 0;
				else
					m_iCurrentTrackPart = 3;
			}
			else
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 7;
				else
					m_iCurrentTrackPart = 4;
			}
			
			// Parts 0 and 4 start at the centre line and parts 3 and 7 end at it, so the distance
			// is flipped to grow with part order. With a straight length of 400 and a point 50
			// from centre in part 3, fStraight is 150.
			if( m_iCurrentTrackPart == 0 ||
					m_iCurrentTrackPart == 4 )
				fStraight = Math.abs( vTemporary.fX - m_SM.m_vSM_Center.fX );
			else
				fStraight = 0.5f * m_SM.m_fSM_StraightLength - Math.abs( vTemporary.fX - m_SM.m_vSM_Center.fX );				
			
			CalculateTrackProgress( m_iCurrentTrackPart, fStraight, 0 );
			
			m_iCurrentCurveSegment = -1;
			
			return fResult;
		}
		else
		{
			if( vTemporary.fX > m_SM.m_vSM_N.fX )
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 1;
				else
					m_iCurrentTrackPart = 2;
			}
			else
			{
				if( vTemporary.fZ >= m_SM.m_vSM_Center.fZ )
					m_iCurrentTrackPart = 6;
				else
					m_iCurrentTrackPart = 5;
			}
		
			fResult = 1.0f;
			
			m_iCurrentCurveSegment = -1;
			
			// Mirror the start point			
			GetForwardVector( vTemporarySpd );
			vTemporarySpd.Mul( fOffsetForward );
			
			vTemporary.Set( vPos );
			vTemporary.Add( vTemporarySpd );
			vTemporary3.Set( vTemporary );
			
			// Mirrors the point into the part 1 quarter, so the one outline from GetSMPoint_In/Out
			// serves every curve. vTemporary3 keeps the unmirrored point for the angle.
			if( m_iCurrentTrackPart == 2 )
				vTemporary.fZ -= 2.0f * ( vTemporary.fZ - m_SM.m_vSM_N.fZ );				
			else
			if( m_iCurrentTrackPart == 5 )
			{
				vTemporary.fZ -= 2.0f * ( vTemporary.fZ - m_SM.m_vSM_N.fZ );				
				vTemporary.fX -= 2.0f * ( vTemporary.fX - m_SM.m_vSM_Center.fX );
			}
			else
			if( m_iCurrentTrackPart == 6 ) // Mirror x
			{
				vTemporary.fX -= 2.0f * ( vTemporary.fX - m_SM.m_vSM_Center.fX );				
			}
			
			// Go around and see if inside the outline
			for( int i=0; i < m_SM.m_iSMPointCount - 1; i++ )
			{
				m_vTemp[0] = m_SM.GetSMPoint_In( i );
				m_vTemp[1] = m_SM.GetSMPoint_Out( i );
				m_vTemp[2] = m_SM.GetSMPoint_Out( i + 1 );
				m_vTemp[3] = m_SM.GetSMPoint_In( i + 1 );
			    
				// Every quad is tested and the last match wins. With no match the result stays
				// 1.0, the outer fence.
				if( IsOnQuad( vTemporary, m_vTemp ) == true )
				{
					m_iCurrentCurveSegment = i;
					fResult = m_fCurrentTrackWidthPos;
				}
			}

			float fAngle = 0;
			
			// Now, calculate the l2r line - point 0 to point N
			if( m_iCurrentTrackPart == 1 || 
				m_iCurrentTrackPart == 2 )
				vTemporary3.Sub( m_SM.m_vSM_N );
			else
				vTemporary3.Sub( m_SM.m_vSM_S );
			
			vTemporary3.Normalize();
			
			// Angle from the curve's entry. In part 1 a point beside N along +Z gives 0 and a
			// point along +X gives about π/2. Parts 2 and 6 start at the apex, so they use acos
			// directly.
			if( m_iCurrentTrackPart == 1 )
				fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp( 1, 0, 0 ) ) );
			else
			if( m_iCurrentTrackPart == 2 )
				fAngle = (float)(Math.acos( vTemporary3.Dot( Vector.GiveTemp( 1, 0, 0 ) ) ));

			else
			if(  m_iCurrentTrackPart == 5 )
				fAngle = 1.57075f - (float)Math.acos( vTemporary3.Dot( Vector.GiveTemp( -1, 0, 0 ) ) );
			else
			if( m_iCurrentTrackPart == 6 )
				fAngle = (float)(Math.acos( vTemporary3.Dot( Vector.GiveTemp( -1, 0, 0 ) ) ));

			// Angle to arc length: π/4 with a mean radius of 100 gives about 78.5.
			fAngle *= m_SM.m_fSM_CurveRadiusMean;
		
			CalculateTrackProgress( m_iCurrentTrackPart, 0, fAngle );
		}
		
		return fResult;
	}
	
	// Is the point inside the quad
	boolean IsOnQuad( Vector pos, Vector[] v )
	{
		int A=0, B=1;
		int iCount = 0;
		float fRel = 0;
		float fAB = 0, fTempWidth = 0;
		
		float fCTWP = 0;
		float fWidthStart = 0;
		float fWidthEnd = 0;
		float fAlongInner = 0;
		float fDistFromStart = 0;
		float fDistFromEnd = 0;
		
		// Go around and see if inside the outline
		for( int k=0; k < 4; k++ )
		{
			vTemp1.Set( pos );
			vTemp1.Sub( v[A] );
			fRel = vTemp1.Len();
			vTemp1.Normalize();

			vTemp2.Set( v[B] );
			vTemp2.Sub( v[A] );
			fAB = vTemp2.Len();
			vTemp2.Normalize();

			// Finds progress between left side and right side
			float fDotAlong = vTemp1.Dot( vTemp2 );

			// m_vTempBA is a field as it is repeatedly used
			m_vTempBA.Set( vTemp2.CrossStatic( Vector.Up ) );
			
			float fDotPerp = vTemp1.Dot( m_vTempBA );

			// Position on the quad, the last edge is not counted
			if( fDotPerp <= 0 && k != 3 )
				iCount++;
			
			if( k == 0 )
			{
				// Determine all distances
				fWidthStart = fAB;
				
				fDistFromStart = fDotPerp * fRel;
			}
			else		
			if( k == 2 )
			{
				fWidthEnd = fAB;
				
				fDistFromEnd = fDotPerp * fRel;
			}
			else
			if( k == 3 ) 
			{
				// If we know the perpendicular, we can calculate the precise width now
				float fTempWidth1 = fWidthStart;
				float fTempWidth2 = fWidthEnd;
			
				fAlongInner = fDotAlong;
			
				if( fAlongInner < 0 )
					fAlongInner = 0;
				else
				if( fAlongInner > 1 )
					fAlongInner = 1;
				
				// With a start width of 60, an end width of 80 and a weight of 0.25, the width is
				// 0.75*80 + 0.25*60 = 75.
				fTempWidth = ( 1.0f - fAlongInner ) * fTempWidth2 + fAlongInner * fTempWidth1;
				// fDotPerp * fRel is the signed distance from the inner edge, so a distance of -30
				// over a width of 75 gives 0.4.
				fCTWP = -fDotPerp * fRel / fTempWidth;
			}
			
			A = A + 1;
			B = B + 1;
			
			if( B == 4 )
				B = 0;
		}
		
		if( iCount == 3 )
		{
			m_fCurrentTrackWidthPos = fCTWP;
			
			return true;
		}

		return false;
	}
	
	int m_iCurrentCurveSegment = -1;
	Vector[] m_vTemp = new Vector[4];
	Vector m_vTempBA = new Vector();
	
	/**
	 * Lap progress adds the full lengths of all lower-numbered parts: L/2 per straight and
	 * 1.57075·R per curve. With L of 400 and R of 100, being 50 into part 3 gives 50 + 200 + 157.1
	 * + 157.1 = 564.2 before dividing by m_fSM_TrackLength.
	 */
	void CalculateTrackProgress( int iTrackPart, float fStraight, float fAngle )
	{
		float fCumulative = 0;
	
		if( iTrackPart == 0 ||
			iTrackPart == 3 ||
			iTrackPart == 7 ||
			iTrackPart == 4 )
		{
			fCumulative += fStraight;
		}
		else
			fCumulative += fAngle;
		
		// Calculate current segment offset		
		if( iTrackPart == 0 ||
			iTrackPart == 3 ||
			iTrackPart == 4 ||
			iTrackPart == 7 )
		{
			m_fCurrentSegmentProgress = fCumulative / ( 0.5f * m_SM.m_fSM_StraightLength );
		}
		else
			m_fCurrentSegmentProgress = fCumulative / ( 1.57075f * m_SM.m_fSM_CurveRadiusMean );
			
		// Calculate progress using previous segments		
		for( int i=0; i < iTrackPart; i++ )
		{
			if( i == 0 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 3 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 4 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 7 ) 
			{
				fCumulative += 0.5f * m_SM.m_fSM_StraightLength;
			}
			else
			if( i == 1 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 2 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 5 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
			else
			if( i == 6 ) 
			{
				fCumulative += 1.57075f * m_SM.m_fSM_CurveRadiusMean;
			}
		}					
		
		m_fCurrentTrackProgress = fCumulative / m_SM.m_fSM_TrackLength;
	}
	
	public boolean IsOnCurve()
	{
		float fCurveStart = 0.10f;
		
		if( m_iCurrentTrackPart == 1 ||
			m_iCurrentTrackPart == 5 )
		{
			// True in the last 10% of parts 1 and 5 or the first 10% of parts 2 and 6, around the
			// middle of each bend. Straights never count.
			if( m_fCurrentSegmentProgress >= 1.0f - fCurveStart )
				return true;
		}
		else
		if( m_iCurrentTrackPart == 2 ||
			m_iCurrentTrackPart == 6 )
		{
			if( m_fCurrentSegmentProgress <= fCurveStart )
				return true;
		}
		
		return false;		
	}
	
	static int profH = 0;

	
	boolean m_bDown;
	//////////////////////////////////////////////////////////////////////////////////////////
}
