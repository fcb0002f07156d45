// Stand-in for the engine's server joiner (client side of a net game): joins a host over NetTransport at an
// address "host[:port]" (default port NetServerInfo._DEFAULT_GAME_PORT) and starts the level the host runs.
public class ServerJoiner
{
	// The server joined, kept for a rejoin; null while no join is under way. The password sent with a join.
	static String sm_sAddress = null, sm_sPassword = "";

	// The address the join screens start with: the system property speedway.join, else 127.0.0.1.
	static String DefaultAddress()
	{
		return System.getProperty("speedway.join", "127.0.0.1");
	}

	static boolean IsJoining()
	{
		return sm_sAddress != null;
	}

	static void Join(String sAddress)
	{
		sm_sAddress = sAddress.trim();
		Rejoin();
	}

	// Drops the connection to the server.
	static void DeleteClient()
	{
		NetTransport.Disconnect();
	}

	// Joins the same server again (its next level).
	static void Rejoin()
	{
		String[] a = (sm_sAddress + ":" + NetServerInfo._DEFAULT_GAME_PORT).split(":");
		if (!NetTransport.Connect(a[0], Port(a[1]), sm_sPassword))
			OnConnectionLost();
	}

	// The port an address names, the default one where it names no number.
	static int Port(String sPort)
	{
		try {
			return Integer.parseInt(sPort);
		} catch (NumberFormatException e) {
			return NetServerInfo._DEFAULT_GAME_PORT;
		}
	}

	static void JoinCanceled()
	{
		sm_sAddress = null;
		DeleteClient();
	}

	// The host has taken this client: its level is loaded here.
	static void OnWelcome(String sLevel)
	{
		if (LawmanGame.sm_cMenuModule != null)
			LawmanGame.sm_cMenuModule.HideUI();
		SpeedwayModuleNet.CreateNetGame(sLevel);
	}

	// The connection failed or ended: a running net game handles it, else the join ends on the main menu.
	static void OnConnectionLost()
	{
		SpeedwayModuleNet cModule = NetTransport.NetModule();
		if (cModule != null) {
			cModule.DisableCallMethod("OnDisconnectedFromServer");
			cModule.OnDisconnectedFromServer();
			return;
		}
		NetTransport.Disconnect();
		MainMenuModule.JoinFailed(Text.Get("&DlgText_ConnectionError&"));
	}
}
