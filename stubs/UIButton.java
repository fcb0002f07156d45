// Stand-in for the engine's UI button: keeps text/visible/checked/disabled state and its textures; draws nothing.
public class UIButton extends UIStatic
{
	public UITexture m_cNormalTexture;
	public UITexture m_cFocusTexture;
	public UITexture m_cCheckedTex;

	public void SetFocusByKB(boolean bFocus)
	{
		SetFocus(bFocus);
	}

	public void ProcessMouse(boolean bProcess)
	{
	}

	public void SetTextAllColors(float fR, float fG, float fB)
	{
		SetTextColor(fR, fG, fB);
	}
}
