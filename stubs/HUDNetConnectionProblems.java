// Stand-in for the engine's connection-problems HUD: draws nothing.
public class HUDNetConnectionProblems extends HUDComponent
{
	void SetStatus(int nStatus)
	{
	}
}
