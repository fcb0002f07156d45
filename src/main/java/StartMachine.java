/**
 * The start gate ("START_MACHINE" in the stadium scene). Its tape is what a false start touches:
 * it collides while down and rises when the race starts. m_fProgress is the rise, 0 while the tape
 * is down and growing to 1 once it goes up.
 */
public class StartMachine extends MeshObject
{
	static final float TAPE_UP_TIME = 0.5f; // seconds the tape takes to rise

	boolean m_bTapeUp = true;
	public float m_fProgress = 1.0f;

	public void TapeUp()
	{
		m_bTapeUp = true;
		ClearFlag(OBJECT_FLAG_USE_COLLISION);
		ActivateOnModule();
	}

	/**
	 * Lowers the tape before a start; touching it now is a false start.
	 */
	public void TapeDown()
	{
		m_bTapeUp = false;
		m_fProgress = 0.0f;
		SetFlag(OBJECT_FLAG_USE_COLLISION);
	}

	public boolean IsTapeUp()
	{
		return m_bTapeUp;
	}

	public void OnPostUpdate()
	{
		if (m_bTapeUp && m_fProgress < 1.0f)
		{
			m_fProgress += GetTimeDelta() / TAPE_UP_TIME;
			if (m_fProgress > 1.0f) m_fProgress = 1.0f;
		}
	}
}
