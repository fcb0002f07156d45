/**
 * The race camera CameraManager steers: it moves toward its target position, look-at point, up
 * vector and field of view at its speed each step; Actualize(true) jumps there.
 */
public class SpeedwayCamera extends FreeCamera
{
	static final float STEP = 0.02f;

	Vector m_vTargetPos = new Vector();
	Vector m_vTargetLookAt = new Vector(Vector.Forward);
	Vector m_vTargetUp = new Vector(Vector.Up);
	Vector m_vLookAt = new Vector(Vector.Forward);
	Vector m_vCurPos = new Vector();
	Vector m_vDir = new Vector();
	float m_fFOV = 60.0f;
	float m_fTargetFOV = 60.0f;
	float m_fSpeed = 1.0f;
	float m_fDOFPower = 0.0f;
	float m_fDOFDistance = 0.0f;

	static SpeedwayCamera New(CameraManager mgr_)
	{
		return (SpeedwayCamera)mgr_.CreateObject("SpeedwayCamera");
	}

	void SetTargetPos(Vector v_) { m_vTargetPos.Set(v_); }
	void SetTargetLookAt(Vector v_) { m_vTargetLookAt.Set(v_); }
	void SetTargetUp(Vector v_) { m_vTargetUp.Set(v_); }

	/** Looks from the target position along the direction. */
	void SetTargetDir(Vector v_)
	{
		m_vTargetLookAt.Set(m_vTargetPos);
		m_vTargetLookAt.Add(v_);
	}

	void SetTargetFOV(float f_) { m_fTargetFOV = f_; }
	void SetFOV(int f_) { m_fFOV = m_fTargetFOV = f_; }
	void SetSpeed(float f_) { m_fSpeed = f_; }
	void SetTargetDOFPower(float f_) { m_fDOFPower = f_; }
	void SetTargetDOFDistance(float f_) { m_fDOFDistance = f_; }

	void ClearDoF()
	{
		m_fDOFPower = 0.0f;
		m_fDOFDistance = 0.0f;
	}

	void Actualize(boolean bNow_)
	{
		if (bNow_)
		{
			m_vCurPos.Set(m_vTargetPos);
			m_vLookAt.Set(m_vTargetLookAt);
			m_fFOV = m_fTargetFOV;
		}
		Place();
	}

	void UpdateMe()
	{
		float k = Math.min(1.0f, m_fSpeed * STEP);
		m_vDir.Set(m_vTargetPos);
		m_vDir.Sub(m_vCurPos);
		m_vDir.Mul(k);
		m_vCurPos.Add(m_vDir);
		m_vDir.Set(m_vTargetLookAt);
		m_vDir.Sub(m_vLookAt);
		m_vDir.Mul(k);
		m_vLookAt.Add(m_vDir);
		m_fFOV += (m_fTargetFOV - m_fFOV) * k;
		Place();
	}

	private void Place()
	{
		m_vDir.Set(m_vLookAt);
		m_vDir.Sub(m_vCurPos);
		if (m_vDir.Len() <= 0.0f) return;
		m_vDir.Normalize();
		FromUpForwardPos(m_vTargetUp, m_vDir, m_vCurPos);
	}

	Vector GetPositionVolatile()
	{
		return GetPositionVectorVolatile();
	}
}
