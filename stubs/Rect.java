// Stand-in for the engine's rectangle (texture coordinates).
public class Rect
{
	public float m_fLeft, m_fTop, m_fRight, m_fBottom;

	public Rect(float fLeft, float fTop, float fRight, float fBottom)
	{
		m_fLeft = fLeft;
		m_fTop = fTop;
		m_fRight = fRight;
		m_fBottom = fBottom;
	}
}
