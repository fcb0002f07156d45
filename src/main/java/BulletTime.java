/**
 * Slow motion. Nothing in the game starts it, so it is never running and time runs at full
 * speed.
 */
public class BulletTime extends GameObject
{
	float _SLOMO = 0.25f;
	boolean m_bRunning = false;

	boolean IsRunning() { return m_bRunning; }

	float GetCurrentSlomo() { return m_bRunning ? _SLOMO : 1.0f; }

	void InitBulletTime()
	{
		m_bRunning = true;
		GetModule().TimerSetSpeedUp(_SLOMO);
	}

	void StopBulletTime()
	{
		m_bRunning = false;
		GetModule().TimerSetSpeedUp(1.0f);
	}

	void BreakBulletTime()
	{
		StopBulletTime();
	}

	float GetNextBulletTime() { return 0.0f; }

	void UpdateOnActivateModule()
	{
		if (m_bRunning) GetModule().TimerSetSpeedUp(_SLOMO);
	}

	void UpdateOnDeactivateModule()
	{
		if (m_bRunning) GetModule().TimerSetSpeedUp(1.0f);
	}
}
