// Stand-in for the engine's slider: keeps its range and position; draws nothing.
public class UISlider extends UIWindow
{
	public int m_iMin;
	public int m_iMax;
	public int m_iPos;

	public void SetRange(int iMin, int iMax)
	{
		m_iMin = iMin;
		m_iMax = iMax;
	}

	public void SetSliderPos(int iPos)
	{
		m_iPos = iPos;
	}

	public int GetSliderPos()
	{
		return m_iPos;
	}
}
