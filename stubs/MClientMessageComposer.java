// Stand-in for the master-server library's message to send: kind, statement, receiver and data.
import java.net.InetAddress;

public class MClientMessageComposer
{
	// The data of a CD-key statement: connector id and the encrypted key.
	static class CDKeyData
	{
		int m_nID;
		byte[] m_aKey;

		void SetData(int nID, byte[] aKey)
		{
			m_nID = nID;
			m_aKey = aKey;
		}
	}

	int m_nKind;
	int m_nStatement;
	InetAddress m_cAddress;
	int m_nPort;
	int m_nID;
	private CDKeyData m_cCDKeyData = new CDKeyData();

	MClientMessageComposer(int nKind, int nStatement, InetAddress cAddress, int nPort)
	{
		this(nKind, nStatement, cAddress, nPort, 0);
	}

	MClientMessageComposer(int nKind, int nStatement, InetAddress cAddress, int nPort, int nID)
	{
		m_nKind = nKind;
		m_nStatement = nStatement;
		m_cAddress = cAddress;
		m_nPort = nPort;
		m_nID = nID;
	}

	CDKeyData Get_CDKEY_Data()
	{
		return m_cCDKeyData;
	}
}
