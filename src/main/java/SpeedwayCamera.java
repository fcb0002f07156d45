/**
 * The race camera CameraManager steers: it moves toward its target position, look-at point and up
 * vector at its speed each step; Actualize(true) jumps there. Lens settings (field of view, depth
 * of field) are picture only and are not kept.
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
	float m_fSpeed = 1.0f;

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

	void SetSpeed(float f_) { m_fSpeed = f_; }
	void SetTargetFOV(float f_) {}
	void SetFOV(int f_) {}
	void SetTargetDOFPower(float f_) {}
	void SetTargetDOFDistance(float f_) {}
	void ClearDoF() {}

	void Actualize(boolean bNow_)
	{
		if (bNow_)
		{
			m_vCurPos.Set(m_vTargetPos);
			m_vLookAt.Set(m_vTargetLookAt);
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
