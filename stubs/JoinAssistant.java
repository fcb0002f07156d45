// Stand-in for the engine's join assistant (internet joins): takes a join to a server through its states
// (1 authorisation, 2 join data). No host answers join data by free message, so a join ends in CannotJoin (or
// CancelJoin); LAN joins go through ServerJoiner.
public class JoinAssistant extends GameObject
{
	// The server being joined and the state of the join.
	static class ServerJoinAssistData
	{
		NetAddress m_cAddress;
		private int m_nState = 1;

		ServerJoinAssistData(NetAddress cAddress)
		{
			m_cAddress = cAddress;
		}

		int GetState() { return m_nState; }
		void SetState(int nState) { m_nState = nState; }
		void SetStateFinished(int nState) { m_nState = nState + 1; }
		boolean AddressEquals(NetAddress cAddress) { return m_cAddress.equals(cAddress); }
	}

	// The join screen: told of the progress and of the failure of a join.
	interface JoinAssistantCallback
	{
		void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo);

		void JoinAssistCallback_CannotJoin(String sTitle, String sText);
	}

	// The game: its type id for the master server.
	interface FreeMessagerCallback
	{
		int FreeMsgrCallback_GetCurrentGameForMS();
	}

	MasterClient m_cMasterClient = null;
	ServerJoinAssistData m_cServerJoinAssistData = null;
	JoinAssistantCallback m_cJoinAssistantCallback = null;
	FreeMessagerCallback m_cFreeMessagerCallback = () -> GameVersion.GetGameTypeForMS();

	void OnCreate()
	{
		super.OnCreate();
		m_cMasterClient = new MasterClient();
	}

	// Starts joining the server at cAddress.
	void Join(NetAddress cAddress)
	{
		m_cServerJoinAssistData = new ServerJoinAssistData(cAddress);
		HandleState();
	}

	void HandleState()
	{
		if (m_cServerJoinAssistData == null)
			return;
		if (m_cServerJoinAssistData.GetState() == 1)
			StartAuthorization();
		else if (m_cServerJoinAssistData.GetState() == 2)
		{
			FreeMsgSendRequestJoinData(m_cServerJoinAssistData.m_cAddress);
			// No host answers the request.
			CannotJoin("&DlgText_ConnectionError&", "&DlgText_ConnectionError&");
		}
	}

	void HandleStateIn(float fTime)
	{
		CallMethodIn("HandleState", fTime);
	}

	// A join needs no authorisation by default.
	void StartAuthorization()
	{
		m_cServerJoinAssistData.SetStateFinished(1);
		HandleState();
	}

	void FreeMsgSendRequestJoinData(NetAddress cAddress)
	{
		FreeMessageNew(20);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	void DisableAllWaitingMethods()
	{
		DisableCallMethod("HandleState");
	}

	// The join ends unjoined; the join screen shows why.
	void CannotJoin(String sTitle, String sText)
	{
		DisableAllWaitingMethods();
		m_cServerJoinAssistData = null;
		LogFreeMessager("CannotJoin: " + sTitle + " " + sText + "\n");
		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_CannotJoin(sTitle, sText);
	}

	public void CancelJoin()
	{
		DisableAllWaitingMethods();
		m_cServerJoinAssistData = null;
	}

	void LogFreeMessager(String sText)
	{
		LogD("[JoinAssistant] " + sText);
	}
}
