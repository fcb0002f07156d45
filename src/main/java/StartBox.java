/**
 * One start gate of the start machine: where a rider stands before the start and which way it
 * faces. Index 0..3 also picks the helmet colour (red, blue, white, yellow).
 */
public class StartBox
{
	public Vector m_Position = new Vector();
	public Vector m_Direction = new Vector();
	public int m_iIndex;

	StartBox(int iIndex_, Vector vPosition_, Vector vDirection_)
	{
		m_iIndex = iIndex_;
		m_Position.Set(vPosition_);
		m_Direction.Set(vDirection_);
	}
}
