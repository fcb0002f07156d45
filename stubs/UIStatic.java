// Stand-in for the engine's UI label: keeps its text (after Text.Get), colour, font and checked state; draws nothing.
public class UIStatic extends UIWindow
{
	public boolean m_bChecked;

	public void SetText(String sText)
	{
		m_sText = Text.Get(sText);
	}

	public String GetText()
	{
		return m_sText;
	}

	public void SetCheck(boolean bCheck)
	{
		m_bChecked = bCheck;
	}

	public void SetTextColor(float fR, float fG, float fB)
	{
		m_vTextColor.Set(fR, fG, fB);
	}

	public void SetTextColor(int iR, int iG, int iB)
	{
		SetTextColor(iR / 255.0f, iG / 255.0f, iB / 255.0f);
	}

	public void SetTextAlpha(float fAlpha)
	{
	}

	public void SetAlphaForAll(float fAlpha)
	{
	}

	/** Goes through the game's fonts, which may pick another id, then _SetFont. */
	public void SetFont(String sFont)
	{
		if (Module.fonts != null)
			Module.fonts.UIStaticSetFont(this, sFont);
		else
			_SetFont(sFont);
	}

	public void _SetFont(String sFont)
	{
		m_sFont = sFont;
	}

	/** Plain metrics: 8 units per character, 16 per line (so a line height is never 0). */
	public void GetTextExtent(String sText, Vector vOut)
	{
		String[] aLines = sText.split("\n", -1);
		int iWidth = 0;
		for (String sLine : aLines)
			iWidth = Math.max(iWidth, sLine.length());
		vOut.Set(iWidth * 8.0f * m_fFontScale, aLines.length * 16.0f * m_fFontScale, 0.0f);
	}
}
