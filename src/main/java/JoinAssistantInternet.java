/**
 * Adds an authorization step to joining an internet game. StartAuthorization sends a request to an
 * authorization server through the master client, then polls on a timer for the answer. A separate
 * repeating timer says bye and sends a new request two seconds later, and a one-shot timeout fails
 * the join. The first answer cancels every timer, then either marks the join data finished and
 * resumes HandleState or ends the join through CannotJoin. A host's not-authorized denial causes a
 * bye and a return to state 1 after two seconds.
 */
public class JoinAssistantInternet extends JoinAssistant
{
	/**
	 * Timer values passed to CallMethodEvery and CallMethodIn: poll every 1, give up after 45 and
	 * re-authorize every 12.
	 */
	final static float _CHECK_AUTHORIZATION_PERIOD	= 1.0f;
	final static float _CHECK_AUTHORIZATION_TIMEOUT	= 45.0f;
	final static float _AUTHORIZE_AGAIN_PERIOD		= 12.0f;
	
	/**
	 * Ids returned by RegisterCallMethod, used to schedule and cancel the methods of the same
	 * names.
	 */
	int METHOD_YouAreNotAuthorized;
	int METHOD_CheckAuthorization;
	int METHOD_AuthorizationTimeOut;
	int METHOD_AuthorizeMe;		
	int METHOD_AuthorizeMeAgain;
	
	void OnCreate()
	{
		METHOD_YouAreNotAuthorized = RegisterCallMethod("YouAreNotAuthorized");
		METHOD_CheckAuthorization = RegisterCallMethod("CheckAuthorization");
		METHOD_AuthorizationTimeOut = RegisterCallMethod("AuthorizationTimeOut");
		METHOD_AuthorizeMe = RegisterCallMethod("AuthorizeMe");
		METHOD_AuthorizeMeAgain = RegisterCallMethod("AuthorizeMeAgain");

		super.OnCreate();
	}

	/**
	 * Cancels the base class's pending calls and this class's own. CheckAuthorization calls this
	 * as soon as an answer arrives, so no poll, retry or timeout fires after that.
	 */
	void DisableAllWaitingMethods()
	{
		super.DisableAllWaitingMethods();
	
		DisableCallMethod(METHOD_YouAreNotAuthorized);
		DisableCallMethod(METHOD_CheckAuthorization);
		DisableCallMethod(METHOD_AuthorizationTimeOut);
		DisableCallMethod(METHOD_AuthorizeMe);
		DisableCallMethod(METHOD_AuthorizeMeAgain);
	}
	
	void StartAuthorization()
	{		
		// rozpoczynamy autoryzacje
		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState(new JoinAssistantCallbackInfo("&DlgText_WaitingForAuthorization&"));
		// Sends the first request at once, then starts the repeat, poll and timeout timers. The
		// direct CheckAuthorization call then does nothing unless a request was actually sent.
		AuthorizeMe();
		CallMethodEvery(METHOD_AuthorizeMeAgain, _AUTHORIZE_AGAIN_PERIOD);
		CallMethodEvery(METHOD_CheckAuthorization, _CHECK_AUTHORIZATION_PERIOD);
		CallMethodIn(METHOD_AuthorizationTimeOut, _CHECK_AUTHORIZATION_TIMEOUT);
		
		CheckAuthorization();
	}

	/**
	 * Set only after a request is sent. AuthorizeMeAgain clears it, so polling ignores answers
	 * until AuthorizeMe sends again.
	 */
	boolean			m_bCheckAuthorize;
	
	void AuthorizeMe()
	{
		// Cancels any delayed AuthorizeMe call, so a scheduled retry cannot send a second request.
		DisableCallMethod(METHOD_AuthorizeMe);
		
		// Every step here requires the server join data to exist and be in state 1. Otherwise it
		// logs an error and returns without acting.
		if (m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1)
		{
			CrashLogError("JoinAssistantInternet.AuthorizeMe failed\n");
			return;
		}

		// The serial number read from the registry is sent together with the callback's
		// current-game value.
		String sCDKey = RegKeyReadString("SOFTWARE\\Techland\\SGP4", "SerialNumber");

		m_cMasterClient.AuthorizeMe(sCDKey, m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameForMS());
		
		m_bCheckAuthorize = true;
	}
	
	
	void AuthorizeMeAgain()
	{
		if (m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1)
		{
			CrashLogError("JoinAssistantInternet.AuthorizeMeAgain failed\n");
			return;
		}
		LogFreeMessager("AuthorizeMeAgain\n");

		SayByeToAuthorizationServer();

		m_bCheckAuthorize = false;
		
		// The new request is sent two seconds after the bye, not immediately.
		CallMethodIn(METHOD_AuthorizeMe, 2.0f);
	}
	
	void SayByeToAuthorizationServer()
	{
		LogFreeMessager("SayByeToAuthorizationServer\n");
		m_cMasterClient.Bye();
	}
	
	public void CancelJoin()
	{
		super.CancelJoin();
		SayByeToAuthorizationServer();	
	}
	
	/**
	 * While set, CheckAuthorization ignores answers. Nothing in this class sets it.
	 */
	boolean bLockAuthorization	= false;
	
	void CheckAuthorization()
	{
		if (m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1)
		{
			CrashLogError("JoinAssistantInternet.CheckAuthorization failed\n");
			return;
		}
		if (!m_bCheckAuthorize) return;
		
		if (bLockAuthorization) return;
		
		// Nothing happens until an answer arrives; silence is left to the timeout.
		if (m_cMasterClient.AServerAnswered())
		{
			DisableAllWaitingMethods();

			if (m_cMasterClient.ASAnswerIsAuthorized())
			{
				LogFreeMessager("CheckAuthorization() AUTHORIZED\n");
				// State 1 is marked finished before HandleState runs, so that HandleState sees it
				// finished.
				m_cServerJoinAssistData.SetStateFinished(1);
				HandleState();
			}
			else
			{
				String sAnswerInfo = m_cMasterClient.GetASAnswerInfo();
				LogFreeMessager("Authorization failed: " + sAnswerInfo + "\n");

				String sAnswer = m_cMasterClient.GetASAnswerString();
				CannotJoin("&DlgTitle_AuthorizationFailed&", sAnswer);
			}
		}			
	}

	void AuthorizationTimeOut()
	{
		CannotJoin("&DlgTitle_AuthorizationFailed&", "&MenuDlgMasterServerTimedOut&");
	}
	
	void FreeMsgSendRequestJoinData(NetAddress cAddress)
	{
		// Message 20 carries the master-client id followed by the authorization-server number, in
		// that order.
		FreeMessageNew(20);
		FreeMessagePackInt(m_cMasterClient.GetID());
		FreeMessagePackInt(m_cMasterClient.GetAServerNumber());
		LogFreeMessager("SEND _REQUEST_JOIN_DATA to " + cAddress + " id " + m_cMasterClient.GetID() +
						" AS number:" + m_cMasterClient.GetAServerNumber() + "\n");
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	void FreeMsgRecvJoinDataDaniedNotAuthorized()
	{
		NetAddress cAddress = FreeMessageGetAddress();
		LogFreeMessager("RECEIVED _JOIN_DATA_DANIED_NOT_AUTHORIZED from " + cAddress + "\n");		
		FreeMessageEnd();

		FreeMessageUnPackBoolean();
		FreeMessageEnd();

		// The denial is ignored unless it comes from the server this assistant is waiting on in
		// state 1.
		if (m_cServerJoinAssistData == null || 
			m_cServerJoinAssistData.GetState() != 1 ||
			!m_cServerJoinAssistData.AddressEquals(cAddress))
			return;

		// YouAreNotAuthorized runs at the end of the frame, not inside the message handler.
		CallOnFrameEnd(METHOD_YouAreNotAuthorized);
	}
	
	void YouAreNotAuthorized()
	{
		SayByeToAuthorizationServer();
		
		m_cServerJoinAssistData.SetState(1);		
		HandleStateIn(2.0f);
	}
	
}
