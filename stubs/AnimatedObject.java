// Stand-in for the engine's AnimatedObject: a placed object with blank animations (length 0) and sounds
// that play nothing; keeps its position.
public class AnimatedObject extends GameObject
{
	Vector m_vPos = new Vector();
	boolean m_bRendering = true;

	public void SetPosition(Vector v) { m_vPos.Set(v); }
	public void GetPosition(Vector v) { v.Set(m_vPos); }
	public void EnableRendering(boolean b) { m_bRendering = b; }
	public boolean IsRenderable() { return m_bRendering; }
	public int GetElementID(String sElem) { return 0; }
	public void AdjustExtentsToAllElements(boolean b1, boolean b2) {}
}
