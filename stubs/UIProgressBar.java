// Stand-in for the engine's progress bar: keeps its range and position; draws nothing.
public class UIProgressBar extends UIWindow
{
	public int m_iMin;
	public int m_iMax;
	public int m_iPos;

	public void Init(int iMin, int iMax)
	{
		m_iMin = iMin;
		m_iMax = iMax;
	}

	public void SetProgressPos(int iPos)
	{
		m_iPos = iPos;
	}
}
