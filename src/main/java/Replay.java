/*
 * Records one rider's bike pose, speed and fall flag once per call into a growing frame list, then
 * replays a chosen frame onto a motor and serializes the frames. Record appends frames, SetFrame
 * picks the active index, and Apply poses the motor from that frame or starts its fall. Record and
 * Apply share the same three scratch vectors. writeExternal and readExternal use one field order,
 * so the two must change together.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * One rider's recording: a frame per 0.02 s with the bike's pose and speed. Playback puts the
 * rider's MotorReplay2 at the active frame; a recorded fall hands the bike to its own physics.
 */
public class Replay implements Externalizable
{
	static class Frame
	{
		float m_fPosX, m_fPosY, m_fPosZ;
		float m_fFwdX, m_fFwdY, m_fFwdZ;
		float m_fUpX, m_fUpY, m_fUpZ;
		float m_fVelocity;
		boolean m_bFallen;
	}

	ArrayList m_cFrames = new ArrayList();
	int m_iActive = 0;
	static final Frame EMPTY = new Frame();

	/**
	 * Scratch vectors reused by Record and Apply on every call, so neither allocates vectors per
	 * frame.
	 */
	private Vector m_vPos = new Vector(), m_vFwd = new Vector(), m_vUp = new Vector();

	public Replay() {}

	void Record(MotorBase motor_)
	{
		Frame f = new Frame();
		motor_.GetPosition(m_vPos);
		motor_.GetForwardVector(m_vFwd);
		motor_.GetUpVector(m_vUp);
		f.m_fPosX = m_vPos.fX; f.m_fPosY = m_vPos.fY; f.m_fPosZ = m_vPos.fZ;
		f.m_fFwdX = m_vFwd.fX; f.m_fFwdY = m_vFwd.fY; f.m_fFwdZ = m_vFwd.fZ;
		f.m_fUpX = m_vUp.fX; f.m_fUpY = m_vUp.fY; f.m_fUpZ = m_vUp.fZ;
		f.m_fVelocity = motor_.GetFrameLinearVel();
		f.m_bFallen = motor_.bFallen;
		m_cFrames.add(f);
	}

	public int GetSize()
	{
		return m_cFrames.size();
	}

	/**
	 * An empty recording answers with a standing frame.
	 */
	Frame GetActiveFrame()
	{
		if (m_cFrames.isEmpty()) return EMPTY;
		// m_iActive stays in range because SetFrame clamps it and readExternal resets it to 0.
		return (Frame)m_cFrames.get(m_iActive);
	}

	public void StartPlay()
	{
		m_iActive = 0;
	}

	/**
	 * Clamped to the recording, so a shorter recording holds its last frame.
	 */
	void SetFrame(int iFrame_)
	{
		// With 10 frames, SetFrame(15) gives min(15, 9) = 9 and SetFrame(-3) gives 0; with no
		// frames, min gives -1 and max lifts it to 0.
		m_iActive = Math.max(0, Math.min(iFrame_, m_cFrames.size() - 1));
	}

	void Apply(MotorBase motor_)
	{
		if (motor_ == null || m_cFrames.isEmpty()) return;
		Frame f = GetActiveFrame();
		if (motor_.bFallen)
		{
			// A fallen motor on a frame before the fall is revived only if it is a MotorReplay2;
			// other motors stay fallen and are not posed.
			if (f.m_bFallen || !(motor_ instanceof MotorReplay2)) return;
			motor_.bFallen = false;
			motor_.SetReplayed(true);
			motor_.SetPhysicsType(MotorBase.OBJECT_PT_AVOIDER, null, true);
		}
		// The pose is not applied on a fallen frame; on later frames the motor is already fallen,
		// so the return above leaves its fall physics running.
		if (f.m_bFallen && motor_ instanceof MotorReplay2)
		{
			((MotorReplay2)motor_).InitFall();
			((MotorReplay2)motor_).Fall();
			return;
		}
		m_vPos.Set(f.m_fPosX, f.m_fPosY, f.m_fPosZ);
		m_vFwd.Set(f.m_fFwdX, f.m_fFwdY, f.m_fFwdZ);
		m_vUp.Set(f.m_fUpX, f.m_fUpY, f.m_fUpZ);
		motor_.FromUpForwardPos(m_vUp, m_vFwd, m_vPos);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Count first, then ten floats and a boolean per frame; readExternal relies on this exact
		// order.
		out.writeInt(m_cFrames.size());
		for (int i = 0; i < m_cFrames.size(); i++)
		{
			Frame f = (Frame)m_cFrames.get(i);
			out.writeFloat(f.m_fPosX); out.writeFloat(f.m_fPosY); out.writeFloat(f.m_fPosZ);
			out.writeFloat(f.m_fFwdX); out.writeFloat(f.m_fFwdY); out.writeFloat(f.m_fFwdZ);
			out.writeFloat(f.m_fUpX); out.writeFloat(f.m_fUpY); out.writeFloat(f.m_fUpZ);
			out.writeFloat(f.m_fVelocity);
			out.writeBoolean(f.m_bFallen);
		}
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		int n = in.readInt();
		m_cFrames = new ArrayList(n);
		for (int i = 0; i < n; i++)
		{
			Frame f = new Frame();
			f.m_fPosX = in.readFloat(); f.m_fPosY = in.readFloat(); f.m_fPosZ = in.readFloat();
			f.m_fFwdX = in.readFloat(); f.m_fFwdY = in.readFloat(); f.m_fFwdZ = in.readFloat();
			f.m_fUpX = in.readFloat(); f.m_fUpY = in.readFloat(); f.m_fUpZ = in.readFloat();
			f.m_fVelocity = in.readFloat();
			f.m_bFallen = in.readBoolean();
			m_cFrames.add(f);
		}
		// A loaded recording plays from its first frame.
		m_iActive = 0;
	}
}
