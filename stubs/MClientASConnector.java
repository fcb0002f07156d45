// Stand-in for the master-server library's connection to one authorisation server: id, state and answer
// (1 authorised, 2 invalid key, 3 key in use, 4 server found).
public class MClientASConnector
{
	private int m_nID = 0;
	private int m_nState = 0;
	int m_nAnswer = 0;
	boolean m_bAnswered = false;
	String m_sAnswerInfo = "";

	int GetID() { return m_nID; }
	void SetID(int nID) { m_nID = nID; }
	int GetState() { return m_nState; }
	void SetState(int nState) { m_nState = nState; }
	void SetAnswer(int nAnswer) { m_nAnswer = nAnswer; }
	void SetAnswered(boolean bAnswered) { m_bAnswered = bAnswered; }
	void SetAnswerInfo(String sInfo) { m_sAnswerInfo = sInfo; }
}
