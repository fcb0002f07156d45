// Stand-in for the engine's join progress info passed to the join screen: the text to show.
public class JoinAssistantCallbackInfo
{
	String m_sText;

	JoinAssistantCallbackInfo(String sText)
	{
		m_sText = sText;
	}
}
