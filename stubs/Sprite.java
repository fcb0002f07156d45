// Stand-in for the engine's 2D sprite: keeps position, size, text, font, colour, textures and visibility; draws nothing.
public class Sprite extends GameObject
{
	public boolean m_bVisible = true;
	public Vector m_vPos = new Vector();
	public Vector m_vSize = new Vector();
	public Vector m_vTextColor = new Vector(1.0f, 1.0f, 1.0f);
	public String m_sText = "";
	public String m_sFont;
	public float m_fFontScale = 1.0f;
	public java.util.ArrayList<String> m_aTextures = new java.util.ArrayList<String>();
	public int m_iTexture = -1;

	public void Show()
	{
		m_bVisible = true;
	}

	public void Hide()
	{
		m_bVisible = false;
	}

	public boolean IsVisible()
	{
		return m_bVisible;
	}

	public void MoveTop()
	{
	}

	public void MoveBottom()
	{
	}

	public void DetachFromParent()
	{
	}

	public void SetPos(Vector vPos)
	{
		m_vPos.Set(vPos);
	}

	public void GetPos(Vector vOut)
	{
		vOut.Set(m_vPos);
	}

	public Vector GetPosVolatile()
	{
		return m_vPos;
	}

	public void SetSize(Vector vSize)
	{
		m_vSize.Set(vSize);
	}

	public void GetSize(Vector vOut)
	{
		vOut.Set(m_vSize);
	}

	public Vector GetSizeVolatile()
	{
		return m_vSize;
	}

	/** Returns the index of the texture; nothing is loaded. */
	public int AddTexture(String sFileName)
	{
		m_aTextures.add(sFileName);
		return m_aTextures.size() - 1;
	}

	public int AddTexture(String sFileName, boolean bMipMaps, boolean bAlpha)
	{
		return AddTexture(sFileName);
	}

	public void SetTexture(int iTexture, Rect cRect)
	{
		m_iTexture = iTexture;
	}

	public void ReleaseTexture(int iTexture)
	{
		if (m_iTexture == iTexture)
			m_iTexture = -1;
	}

	public void SetFont(String sFont)
	{
		m_sFont = sFont;
	}

	public void SetFontScale(float fScale)
	{
		m_fFontScale = fScale;
	}

	public void SetTextColorV(Vector vColor)
	{
		m_vTextColor.Set(vColor);
	}

	public void SetTextPosFlags(int nFlags)
	{
	}

	/** The text is kept as shown, i.e. after Text.Get. */
	public void DisplayText(String sText)
	{
		m_sText = Text.Get(sText);
	}
}
