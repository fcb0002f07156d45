// Stand-in for the master-server library's received message: sender, statement and the data of each statement.
import java.net.InetAddress;

public class MClientMessageReader
{
	// The data a statement carries (one record type for all statements).
	static class Data
	{
		String m_sText = "";
		int m_nID = 0;
		int m_nPID = 0;
		int m_nMessageNr = 0;
		boolean m_bActive = false;
		byte[] m_aN = new byte[0];
		byte[] m_aE = new byte[0];

		String GetAnswer() { return m_sText; }
		String GetHost() { return m_sText; }
		String GetReason() { return m_sText; }
		int GetID() { return m_nID; }
		int GetClientID() { return m_nID; }
		int GetClientPID() { return m_nPID; }
		int GetMessageNr() { return m_nMessageNr; }
		boolean IsClientActive() { return m_bActive; }
		byte[] GetN() { return m_aN; }
		byte[] GetE() { return m_aE; }
	}

	InetAddress m_cAddress;
	int m_nPort;
	int m_nStatement;
	Data Data_S_FREE_ANSWER = new Data();
	Data Data_S_GS_LIST = new Data();
	Data Data_S_GC_ACTIVITY = new Data();
	Data Data_S_RU_ACTIVE = new Data();
	Data Data_S_YOUR_ID = new Data();
	Data Data_S_KEY_IN_USE = new Data();
	Data Data_S_INVALID_KEY = new Data();

	int GetPort() { return m_nPort; }
	InetAddress GetAddress() { return m_cAddress; }
	int GetStatement() { return m_nStatement; }
}
