/**
 * The crowd: which stand sectors (AudienceGroupNew) are shown, how excited they are, and their
 * noise.
 */
public class AudienceManager
{
	static final String CROWD_WAVE = "Data/Sounds/Audience/Crowd.wav";

	int m_iWaveID = -1;

	/**
	 * Sectors whose priority is below iMaxPriority_ are shown; -1 shows none.
	 */
	void SetupAudience(int iMaxPriority_)
	{
		GameObject[] groups = GameObject.GetObjectsOfClass("AudienceGroupNew");
		for (int i = 0; i < groups.length; i++)
		{
			AudienceGroupNew g = (AudienceGroupNew)groups[i];
			g.SetVisible(g.m_iPriority < iMaxPriority_);
		}
		EnableSounds(iMaxPriority_ > 0);
	}

	void SetAudienceMood(float fMood_)
	{
		GameObject[] groups = GameObject.GetObjectsOfClass("AudienceGroupNew");
		for (int i = 0; i < groups.length; i++)
			((AudienceGroupNew)groups[i]).SetMood(fMood_);
	}

	void EnableSounds(boolean set_)
	{
		if (set_ && m_iWaveID == -1 && GameType.m_oSpeedwayModule != null)
			m_iWaveID = GameType.m_oSpeedwayModule.PlayWaveVolSrc(CROWD_WAVE, true, 0);
		else if (!set_ && m_iWaveID != -1)
		{
			GameObject.StopWave(m_iWaveID);
			m_iWaveID = -1;
		}
	}
}
