// Stand-in for the master-server client library's client: contacts nothing, and an authorisation (AuthorizeMe) is
// answered at once as not authorised.
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

public class MasterClient
{
	// Addresses of the authorisation and game-list servers: never looked up, so none.
	InetAddress[] AServerAddresses = new InetAddress[NetSettings.AServerAddress.length];
	InetAddress[] GLServerAddresses = new InetAddress[NetSettings.GLServerAddress.length];
	boolean CancelAuthorization = false;
	PublicKey CommonPublicKey = null;
	byte[] Key = null;
	// Seconds between keep-alive messages.
	int Sleep = 120;
	MessageTalker Talker = new MessageTalker();
	GameServerList GameServers = new GameServerList();
	Joiners JoinersList = new Joiners();

	private MClientASConnector[] m_aASConnectors = new MClientASConnector[NetSettings.AServerAddress.length];
	private MClientGLSConnector[] m_aGLSConnectors = new MClientGLSConnector[NetSettings.GLServerAddress.length];
	private int m_nCurrentAS = -1;

	// Queue of messages to the master servers; nothing sends them.
	static class MessageTalker
	{
		ArrayList m_aToSend = new ArrayList();

		void AddMessageToSend(MClientMessageComposer cMessage)
		{
			m_aToSend.add(cMessage);
		}
	}

	// Game servers listed by the game-list server.
	static class GameServerList
	{
		ArrayList m_aReaders = new ArrayList();

		void AddGameServers(MClientMessageReader cMessage)
		{
			m_aReaders.add(cMessage);
		}
	}

	// Clients joining this game server and their state (1 active, 2 inactive).
	static class Joiners
	{
		HashMap m_cStates = new HashMap();

		void SetState(int nClientID, int nState, int nPID)
		{
			m_cStates.put(nClientID, nState);
		}
	}

	MClientASConnector GetASConnector(int i)
	{
		return m_aASConnectors[i];
	}

	MClientGLSConnector GetGLSConnector(int i)
	{
		return m_aGLSConnectors[i];
	}

	MClientASConnector GetCurrentASConnector()
	{
		return m_nCurrentAS < 0 ? null : m_aASConnectors[m_nCurrentAS];
	}

	void SetCurrentASConnector(int i)
	{
		m_nCurrentAS = i;
	}

	// Starts the keep-alive of the current authorisation (nothing to keep alive here).
	public void start()
	{
	}

	// No authorisation server is contacted: the answer is there at once, "invalid key" (2).
	void AuthorizeMe(String sCDKey, int nGame)
	{
		MClientASConnector cConnector = new MClientASConnector();
		cConnector.SetAnswerInfo("no authorisation server");
		cConnector.SetAnswer(2);
		cConnector.SetAnswered(true);
		m_aASConnectors[0] = cConnector;
		SetCurrentASConnector(0);
	}

	// Ends the authorisation: the answer is dropped.
	void Bye()
	{
		m_aASConnectors[0] = null;
		m_nCurrentAS = -1;
	}

	boolean AServerAnswered()
	{
		return GetCurrentASConnector() != null && GetCurrentASConnector().m_bAnswered;
	}

	boolean ASAnswerIsAuthorized()
	{
		return AServerAnswered() && GetCurrentASConnector().m_nAnswer == 1;
	}

	String GetASAnswerInfo()
	{
		return AServerAnswered() ? GetCurrentASConnector().m_sAnswerInfo : "";
	}

	String GetASAnswerString()
	{
		return "&DlgText_CDKeyInvalid&";
	}

	int GetID()
	{
		return AServerAnswered() ? GetCurrentASConnector().GetID() : 0;
	}

	int GetAServerNumber()
	{
		return m_nCurrentAS;
	}
}
