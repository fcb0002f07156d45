// Stand-in for the engine's level precacher: loads nothing and reports itself finished at the end of the
// frame it was created in; the server state is ready (1) while this client is connected, else refused (3).
public class LMPrecache extends GameObject
{
	public String m_sPrecachingText = "";

	void OnPostCreate() { CallOnFrameEnd("PrecacheFinished"); }
	void PrecacheFinished() {}
	public void CheckServerStateStart(String sMap) {}
	public int CheckServerState() { return NetTransport.sm_cServer != null ? 1 : 3; }
}
