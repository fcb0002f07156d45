// Stand-in for the engine's connection-problems HUD: keeps the status, draws nothing.
public class HUDNetConnectionProblems extends HUDComponent
{
	int m_nStatus = 0;

	void SetStatus(int nStatus)
	{
		m_nStatus = nStatus;
	}
}
