import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Records a race (a frame for every rider each 0.02 s, see CameraManager.OnODEPostUpdate) and
 * plays it back frame by frame. Saver writes it to a file; GameReplay rebuilds the riders from
 * profiles and boxes and plays it again.
 */
public class ReplayManager implements Externalizable
{
	// play states set by RaceReplay
	static final int STATE_FORWARD = 2;
	static final int STATE_FORWARD2 = 3;
	static final int STATE_BACK = 4;
	static final int STATE_NORMAL = 5;

	static boolean ms_bPlayReplay = false;
	static boolean IsPlayReplay() { return ms_bPlayReplay; }

	/** Riders in recording order; profiles, boxes and m_cReplays run parallel to it. */
	ArrayList m_cRiders = new ArrayList();
	ArrayList profiles = new ArrayList();
	ArrayList boxes = new ArrayList();
	ArrayList m_cReplays = new ArrayList();
	String m_sInfo = "";

	int m_iFrame = 0;
	int m_iState = STATE_NORMAL;
	boolean m_bPaused = false;
	RaceReplay m_oGUI = null;

	public ReplayManager() {}

	/**
	 * A new recording of these riders; each rider gets its Replay.
	 */
	ReplayManager(RaceRiders riders_)
	{
		for (int i = 0; i < riders_.number; i++)
		{
			Rider r = riders_.GetRider(i);
			m_cRiders.add(r);
			profiles.add(r.m_Profile);
			boxes.add(new Integer(r.m_iStartBox));
			r.m_oReplay = new Replay();
			m_cReplays.add(r.m_oReplay);
		}
		if (GameType.ms_Stadium != null)
			m_sInfo = GameType.ms_Stadium.m_sName + " " + Util.Timer.GetDate();
	}

	/**
	 * Hands a loaded recording to the riders GameReplay made from profiles and boxes.
	 */
	void Bind(RaceRiders riders_)
	{
		m_cRiders = new ArrayList();
		for (int i = 0; i < riders_.number; i++)
		{
			Rider r = riders_.GetRider(i);
			int iIdx = boxes.indexOf(new Integer(r.m_iStartBox));
			r.m_oReplay = (Replay)m_cReplays.get(iIdx);
			m_cRiders.add(r);
		}
	}

	void SubRider(Rider rider_)
	{
		int i = m_cRiders.indexOf(rider_);
		if (i < 0) return;
		m_cRiders.remove(i);
		profiles.remove(i);
		boxes.remove(i);
		m_cReplays.remove(i);
	}

	void OnSave(float fTime_)
	{
		for (int i = 0; i < m_cRiders.size(); i++)
		{
			Rider r = (Rider)m_cRiders.get(i);
			if (r.m_Motor != null)
				((Replay)m_cReplays.get(i)).Record(r.m_Motor);
		}
	}

	int GetFramesNum()
	{
		int n = 0;
		for (int i = 0; i < m_cReplays.size(); i++)
			n = Math.max(n, ((Replay)m_cReplays.get(i)).GetSize());
		return n;
	}

	void StartPlay(RaceReplay gui_)
	{
		m_oGUI = gui_;
		ms_bPlayReplay = true;
		m_iState = STATE_NORMAL;
		m_bPaused = false;
		MoveToFrame(0);
	}

	void StopPlay()
	{
		ms_bPlayReplay = false;
		m_oGUI = null;
	}

	/**
	 * One playback tick: 1 frame, 2 or 4 forward, 2 back. Playback stops paused at either end;
	 * a held Back or Forward button moves a paused replay too.
	 */
	void OnPlay()
	{
		if (m_bPaused && m_iState == STATE_NORMAL) return;
		int iStep = 1;
		if (m_iState == STATE_FORWARD) iStep = 2;
		else if (m_iState == STATE_FORWARD2) iStep = 4;
		else if (m_iState == STATE_BACK) iStep = -2;
		MoveToFrame(m_iFrame + iStep);
		if (m_iFrame >= GetFramesNum() - 1 || (iStep < 0 && m_iFrame == 0))
			m_bPaused = true;
		if (m_oGUI != null && !m_oGUI.m_bSliderChangePos)
			m_oGUI.m_oSlider.SetSliderPos(m_iFrame);
	}

	void MoveToFrame(int iFrame_)
	{
		m_iFrame = Math.max(0, Math.min(iFrame_, GetFramesNum() - 1));
		for (int i = 0; i < m_cRiders.size(); i++)
		{
			Replay replay = (Replay)m_cReplays.get(i);
			replay.SetFrame(m_iFrame);
			replay.Apply(((Rider)m_cRiders.get(i)).m_Motor);
		}
	}

	boolean IsPaused() { return m_bPaused; }
	void SetPause(boolean bPause_) { m_bPaused = bPause_; }
	void Pause() { m_bPaused = !m_bPaused; }
	void SetState(int iState_) { m_iState = iState_; }

	String GetInfo() { return m_sInfo; }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeUTF(m_sInfo);
		out.writeInt(m_cReplays.size());
		for (int i = 0; i < m_cReplays.size(); i++)
		{
			RiderProfile p = (RiderProfile)profiles.get(i);
			out.writeBoolean(p.m_bIsHuman);
			out.writeInt(p.m_iRankIndex);
			out.writeUTF(p.m_sName);
			out.writeUTF(p.m_sSurname);
			out.writeUTF(p.m_sSkin);
			out.writeUTF(p.m_sNameSkin);
			out.writeUTF(p.m_sCountry);
			out.writeUTF(p.m_sPhoto);
			out.writeInt(((Integer)boxes.get(i)).intValue());
			((Replay)m_cReplays.get(i)).writeExternal(out);
		}
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		m_sInfo = in.readUTF();
		int n = in.readInt();
		for (int i = 0; i < n; i++)
		{
			RiderProfile p = new RiderProfile();
			p.m_bIsHuman = in.readBoolean();
			p.m_iRankIndex = in.readInt();
			p.m_sName = in.readUTF();
			p.m_sSurname = in.readUTF();
			p.m_sSkin = in.readUTF();
			p.m_sNameSkin = in.readUTF();
			p.m_sCountry = in.readUTF();
			p.m_sPhoto = in.readUTF();
			profiles.add(p);
			boxes.add(new Integer(in.readInt()));
			Replay replay = new Replay();
			replay.readExternal(in);
			m_cReplays.add(replay);
		}
	}
}
