import java.util.ArrayList;

/**
 * The stadium speaker: comments are queued by id and their samples played one after another.
 * Referee calls: 33 lapped, 34 fault, 35 fall, 36 fall on the fence, 37 tape, 38 out of track;
 * tournament comments 257-268.
 */
public class Commentator extends GameObject
{
	static final String WAVE_PATH = "Data/Sounds/Comments/";

	ArrayList m_cQueue = new ArrayList();   // wave names still to say
	int m_iWaveID = -1;
	boolean m_bEnabled = true;
	boolean m_bPaused = false;

	static Commentator New(SpeedwayModule module_)
	{
		return (Commentator)module_.CreateObject("Commentator");
	}

	void RefereeSay(int iId_, Rider rider_)
	{
		Say(iId_, rider_);
	}

	void Say(int iId_)
	{
		Say(iId_, null);
	}

	void Say(int iId_, Object oAbout_)
	{
		if (!m_bEnabled) return;
		LogR("Commentator.Say(" + iId_ + ", " + oAbout_ + ")\n");
		m_cQueue.add(WAVE_PATH + iId_ + ".wav");
	}

	void PresentStadium(String sStadium_)
	{
		if (!m_bEnabled) return;
		m_cQueue.add(WAVE_PATH + "Stadium_" + sStadium_ + ".wav");
	}

	void DeleteNextComments()
	{
		m_cQueue.clear();
	}

	void StopTalking()
	{
		DeleteNextComments();
		if (m_iWaveID != -1) StopWave(m_iWaveID);
		m_iWaveID = -1;
	}

	void SetEnabled(boolean set_)
	{
		m_bEnabled = set_;
		if (!set_) StopTalking();
	}

	void SetPause(boolean set_)
	{
		m_bPaused = set_;
	}

	public void OnFrame()
	{
		if (m_bPaused || m_cQueue.isEmpty()) return;
		if (m_iWaveID != -1 && IsWavePlaying(m_iWaveID)) return;
		m_iWaveID = GetModule().PlayWaveVolSrc((String)m_cQueue.remove(0), false, 0);
	}

	public void OnDestroy()
	{
		StopTalking();
	}
}
