/**
 * A bar that shows a whole value (0 to 11 in GPMenu); the value is kept as its text.
 */
public class GUISlider extends UIWindow
{
	void SetValue(int iValue_)
	{
		m_sText = "" + iValue_;
	}
}
