// Stand-in for the engine's chat HUD: shown or hidden, draws nothing.
public class HUDNetChat extends HUDComponent
{
	void ShowNetMessage(String sText, Vector vColor)
	{
		Show();
	}

	void ShowLastHiddenMsg()
	{
		Show();
	}
}
