/**
 * A bike's engine: the five samples of its set (data/Sounds/Engine/bmx_N/Bmx_N_*.wav) attached
 * to the bike and mixed by revs and throttle.
 */
public class EngineSounds extends GameObject
{
	static final String[] SAMPLES = { "idle", "onlow", "onhigh", "offlow", "offhigh" };
	static final float RANGE = 10000.0f;

	int[] m_tSounds = { -1, -1, -1, -1, -1 };
	MotorBase m_oCar = null;
	String m_sSet = null;

	void SetCar(String sSet_, MotorBase car_)
	{
		DetachEngineSounds();
		m_sSet = sSet_;
		m_oCar = car_;
		String sFile = "data/Sounds/Engine/" + sSet_ + "/" + Character.toUpperCase(sSet_.charAt(0)) + sSet_.substring(1) + "_";
		for (int i = 0; i < SAMPLES.length; i++)
		{
			m_tSounds[i] = car_.AttachSound(sFile + SAMPLES[i] + ".wav", new Vector(), RANGE);
			SetSoundVolume(m_tSounds[i], 0.0f);
		}
	}

	/**
	 * Idle fades out with the revs, low and high cross-fade by revs, on/off follow the throttle.
	 */
	void Update(float fInterval_)
	{
		if (m_oCar == null || m_tSounds[0] == -1) return;
		float fRev = Math.max(0.0f, Math.min(1.0f, m_oCar.fRPMWheelR / m_oCar.m_fMaxRPM));
		float fOn = m_oCar.iThrottleState == 0 ? 1.0f : 0.0f;
		SetSoundVolume(m_tSounds[0], Math.max(0.0f, 1.0f - 4.0f * fRev));
		SetSoundVolume(m_tSounds[1], fOn * (1.0f - fRev));
		SetSoundVolume(m_tSounds[2], fOn * fRev);
		SetSoundVolume(m_tSounds[3], (1.0f - fOn) * (1.0f - fRev));
		SetSoundVolume(m_tSounds[4], (1.0f - fOn) * fRev);
	}

	void Reinitialize()
	{
		if (m_oCar != null) SetCar(m_sSet, m_oCar);
	}

	void DetachEngineSounds()
	{
		for (int i = 0; i < m_tSounds.length; i++)
		{
			if (m_tSounds[i] == -1) continue;
			m_oCar.StopSound(m_tSounds[i]);
			m_oCar.DetachSound(m_tSounds[i]);
			m_tSounds[i] = -1;
		}
	}

	public void OnDestroy()
	{
		DetachEngineSounds();
	}
}
