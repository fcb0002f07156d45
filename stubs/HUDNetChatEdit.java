// Stand-in for the engine's chat edit line of the HUD: shown or hidden, draws nothing.
public class HUDNetChatEdit extends HUDComponent
{
	void Show(int nMode)
	{
		Show();
	}
}
