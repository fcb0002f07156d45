// Stand-in for the engine's level precacher: loads nothing and reports itself finished at the end of the
// frame it was created in; the server state is always ready.
public class LMPrecache extends GameObject
{
	public String m_sPrecachingText = "";

	void OnPostCreate() { CallOnFrameEnd("PrecacheFinished"); }
	void PrecacheFinished() {}
	public void CheckServerStateStart(String sMap) {}
	public int CheckServerState() { return 1; }
}
