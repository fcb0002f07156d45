// Stand-in for the engine's music object: keeps track name, loops and fade; plays nothing, but counts as
// playing for TRACK_LENGTH seconds of its module's time per loop (nLoops <= 0: until stopped).
public class Music extends GameObject
{
	static final float TRACK_LENGTH = 180.0f;

	public String sMusic;
	public float fFadeOutTime = 0.0f;
	public int nLoops = 0;
	boolean m_bPlaying = false;
	float m_fStart;

	public void Start()
	{
		m_bPlaying = true;
		m_fStart = GetTime();
		LogR("Music: " + sMusic);
	}

	public void ForceStop() { m_bPlaying = false; }

	public boolean IsPlaying()
	{
		return m_bPlaying && (nLoops <= 0 || GetTime() - m_fStart < TRACK_LENGTH * nLoops);
	}
}
