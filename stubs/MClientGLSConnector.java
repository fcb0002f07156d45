// Stand-in for the master-server library's connection to one game-list server: state and answer.
public class MClientGLSConnector
{
	int m_nState = 0;
	int m_nAnswer = 0;
	boolean m_bAnswered = false;
	int m_nMessageNr = 0;
	String m_sFreeAnswer = "";

	void SetState(int nState) { m_nState = nState; }
	void SetAnswer(int nAnswer) { m_nAnswer = nAnswer; }
	void SetAnswered(boolean bAnswered) { m_bAnswered = bAnswered; }
	// Number of the series of game-list messages awaited.
	int GetMessageNr() { return m_nMessageNr; }
	void SetFreeAnswer(String sAnswer) { m_sFreeAnswer = sAnswer; }
}
