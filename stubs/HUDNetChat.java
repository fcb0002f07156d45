// Stand-in for the engine's chat HUD: keeps the last message shown, draws nothing.
public class HUDNetChat extends HUDComponent
{
	String m_sLastMessage = null;
	Vector m_vLastColor = null;

	void ShowNetMessage(String sText, Vector vColor)
	{
		m_sLastMessage = sText;
		m_vLastColor = vColor;
		Show();
	}

	void ShowLastHiddenMsg()
	{
		Show();
	}
}
