// Stand-in for the engine's UI texture: keeps its file name; no image is loaded.
public class UITexture
{
	public String m_sFileName;

	public UITexture(String sFileName)
	{
		m_sFileName = sFileName;
	}

	public UITexture(UITexture cOther)
	{
		m_sFileName = cOther.m_sFileName;
	}

	/** The whole image. */
	public Rect GetLogicRect()
	{
		return new Rect(0.0f, 0.0f, 1.0f, 1.0f);
	}
}
