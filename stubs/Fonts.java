// Stand-in for the engine's font table: keeps the registered font ids and the default; no font is loaded.
public class Fonts
{
	public static java.util.Vector<String> m_vFonts = new java.util.Vector<String>();
	static String sm_sDefaultFont;

	public void Init(Module cModule)
	{
	}

	public void LoadFonts()
	{
	}

	public void RemoveFonts()
	{
	}

	void LoadAllFonts()
	{
	}

	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight, boolean bVisibleInEditor)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, 0);
		return true;
	}

	/** The game may swap the id; this one keeps it. */
	boolean UIStaticSetFont(UIStatic cStatic, String sFontID)
	{
		cStatic._SetFont(sFontID);
		return false;
	}

	/**
	 * Only the id is kept: the TTF name, height, style and editor visibility are ignored, and an
	 * id already registered is not added twice.
	 */
	public static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle)
	{
		if (GetFontVectorInd(sFontID) == -1)
			m_vFonts.addElement(sFontID);
	}

	public static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile, boolean bOldHeight)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle);
	}

	public static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile, boolean bOldHeight, float fHeightScale)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle);
	}

	public static int GetFontVectorInd(String sFontID)
	{
		return m_vFonts.indexOf(sFontID);
	}

	public static void SetDefaultFont(String sFontID)
	{
		sm_sDefaultFont = sFontID;
	}

	public static String GetDefaultFont()
	{
		return sm_sDefaultFont;
	}
}
