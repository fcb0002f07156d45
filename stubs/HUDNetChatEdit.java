// Stand-in for the engine's chat edit line of the HUD: keeps its mode (whom the message goes to), draws nothing.
public class HUDNetChatEdit extends HUDComponent
{
	int m_nMode = 0;

	void Show(int nMode)
	{
		m_nMode = nMode;
		Show();
	}
}
