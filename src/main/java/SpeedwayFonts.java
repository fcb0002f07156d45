/**
 * Registers a fixed set of font IDs with the font registry and the engine, removes them again,
 * reads more font definitions from a script, and scales font sizes to the current screen.
 * LoadFonts sends each ID, face and height through AddAndLoadFont, which first records the font
 * with Fonts.AddFont and then loads it with GameObject.LoadFont. RemoveFonts walks the same IDs,
 * dropping each from m_vFonts and releasing it in the engine, so the two lists must stay in step.
 * GetProperFontScale compares the screen's aspect ratio with an 800x600 base to choose the
 * limiting axis. LoadScript only registers the fonts it reads from Fonts.scr; it does not load
 * them.
 */
public class SpeedwayFonts extends Fonts {

	// Fonts aliases
	static final String	FONT_MSSANSSERIF_08		="MSSansSerif8";

	/**
	 * Each alias is only a lookup key; the face and height it stands for are set by the
	 * AddAndLoadFont call in LoadFonts, not by the text of the string.
	 */
	static final String	FONT_LEAGUE_08			="TrebuchetMS_08";
	static final String	FONT_LEAGUE_10			="TrebuchetMS_10";
	static final String	FONT_LEAGUE_12			="TrebuchetMS_12";
	static final String	FONT_LEAGUE_14			="TrebuchetMS_14";
	static final String	FONT_LEAGUE_15			="TrebuchetMS_15";
	static final String	FONT_LEAGUE_16			="TrebuchetMS_16";
	static final String	FONT_LEAGUE_18			="TrebuchetMS_18";
	static final String	FONT_LEAGUE_20			="TrebuchetMS_20";
	static final String	FONT_LEAGUE_22			="TrebuchetMS_22";
	static final String	FONT_LEAGUE_24			="TrebuchetMS_24";
	static final String	FONT_LEAGUE_26			="TrebuchetMS_26";

	static final String	FONT_LEAGUE_BOLD_08		="TrebuchetMS_Bold_08";
	static final String	FONT_LEAGUE_BOLD_10		="TrebuchetMS_Bold_10";
	static final String	FONT_LEAGUE_BOLD_12		="TrebuchetMS_Bold_12";
	static final String	FONT_LEAGUE_BOLD_14		="TrebuchetMS_Bold_14";
	static final String	FONT_LEAGUE_BOLD_15		="TrebuchetMS_Bold_15";
	static final String	FONT_LEAGUE_BOLD_16		="TrebuchetMS_Bold_16";
	static final String	FONT_LEAGUE_BOLD_18		="TrebuchetMS_Bold_18";
	static final String	FONT_LEAGUE_BOLD_20		="TrebuchetMS_Bold_20";
	static final String	FONT_LEAGUE_BOLD_22		="TrebuchetMS_Bold_22";
	static final String	FONT_LEAGUE_BOLD_24		="TrebuchetMS_Bold_24";
	static final String	FONT_LEAGUE_BOLD_26		="TrebuchetMS_Bold_26";

	/**
	 * Reference resolution for GetProperFontScale; the derived ratio is 800 / 600, about 1.333.
	 */
	static final float 	_BASE_RES_X				= 800;
	static final float 	_BASE_RES_Y				= 600;
	static final float 	_BASE_ASPECT_RATIO		= _BASE_RES_X / _BASE_RES_Y;

	SpeedwayFonts()
	{
	}

	@Override
	public void LoadFonts()
	{
		// This ID has no constant, so RemoveFonts has to repeat the same literal to release it.
		AddAndLoadFont(FONT_MSSANSSERIF_08	, "Microsoft Sans Serif", 8, true);
		AddAndLoadFont("MSSansSerif10"		, "Microsoft Sans Serif", 10, true);

		AddAndLoadFont(FONT_LEAGUE_08		, "Gill Sans MT Condensed", 8, true);
		AddAndLoadFont(FONT_LEAGUE_10		, "Gill Sans MT Condensed", 10, true);
		AddAndLoadFont(FONT_LEAGUE_12		, "Gill Sans MT Condensed", 12, true);
		AddAndLoadFont(FONT_LEAGUE_14		, "Gill Sans MT Condensed", 14, true);
		AddAndLoadFont(FONT_LEAGUE_15		, "Gill Sans MT Condensed", 15, true);
		AddAndLoadFont(FONT_LEAGUE_16		, "Gill Sans MT Condensed", 16, true);
		AddAndLoadFont(FONT_LEAGUE_18		, "Gill Sans MT Condensed", 18, true);
		AddAndLoadFont(FONT_LEAGUE_20		, "Gill Sans MT Condensed", 20, true);
		AddAndLoadFont(FONT_LEAGUE_22		, "Gill Sans MT Condensed", 22, true);
		AddAndLoadFont(FONT_LEAGUE_24		, "Gill Sans MT Condensed", 24, true);
		AddAndLoadFont(FONT_LEAGUE_26		, "Gill Sans MT Condensed", 26, true);

		// The four-argument overload passes style 0, so these IDs are loaded with the same face,
		// height and style as the plain ones above and differ only in ID.
		AddAndLoadFont(FONT_LEAGUE_BOLD_08	, "Gill Sans MT Condensed", 8, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_10	, "Gill Sans MT Condensed", 10, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_12	, "Gill Sans MT Condensed", 12, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_14	, "Gill Sans MT Condensed", 14, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_15	, "Gill Sans MT Condensed", 15, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_16	, "Gill Sans MT Condensed", 16, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_18	, "Gill Sans MT Condensed", 18, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_20	, "Gill Sans MT Condensed", 20, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_22	, "Gill Sans MT Condensed", 22, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_24	, "Gill Sans MT Condensed", 24, true);
		AddAndLoadFont(FONT_LEAGUE_BOLD_26	, "Gill Sans MT Condensed", 26, true);

		// Called after every add, so the default names an ID that is already registered.
		SetDefaultFont(FONT_LEAGUE_BOLD_14);
	}

	@Override
	public void RemoveFonts()
	{
		// Mirrors the list in LoadFonts; an ID added there but missing here stays in m_vFonts and
		// stays loaded in the engine.
		RemoveFont(FONT_MSSANSSERIF_08	);
		RemoveFont("MSSansSerif10"	);

		RemoveFont(FONT_LEAGUE_08);
		RemoveFont(FONT_LEAGUE_10);
		RemoveFont(FONT_LEAGUE_12);
		RemoveFont(FONT_LEAGUE_14);
		RemoveFont(FONT_LEAGUE_15);
		RemoveFont(FONT_LEAGUE_16);
		RemoveFont(FONT_LEAGUE_18);
		RemoveFont(FONT_LEAGUE_20);
		RemoveFont(FONT_LEAGUE_22);
		RemoveFont(FONT_LEAGUE_24);
		RemoveFont(FONT_LEAGUE_26);

		RemoveFont(FONT_LEAGUE_BOLD_08	);
		RemoveFont(FONT_LEAGUE_BOLD_10	);
		RemoveFont(FONT_LEAGUE_BOLD_12	);
		RemoveFont(FONT_LEAGUE_BOLD_14	);
		RemoveFont(FONT_LEAGUE_BOLD_15	);
		RemoveFont(FONT_LEAGUE_BOLD_16	);
		RemoveFont(FONT_LEAGUE_BOLD_18	);
		RemoveFont(FONT_LEAGUE_BOLD_20	);
		RemoveFont(FONT_LEAGUE_BOLD_22	);
		RemoveFont(FONT_LEAGUE_BOLD_24	);
		RemoveFont(FONT_LEAGUE_BOLD_26	);
	}

	@Override
	void LoadAllFonts()
	{

	}

	/**
	 * Delegates with style 0.
	 */
	@Override
	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight, boolean bVisibleInEditor)
	{
		return AddAndLoadFont(sFontID, sTTFName, iHeight, 0, bVisibleInEditor );
	}

	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight, int nStyle, boolean bVisibleInEditor  )
	{
		// Registration comes first and is not undone if the engine load fails, so a false return
		// still leaves the entry in the registry.
		Fonts.AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle);
		return GameObject.LoadFont(sFontID, sTTFName, iHeight, nStyle);
	}

	/**
	 * The trailing false fills the slot that LoadScript fills from the script's
	 * old-height-measurement flag.
	 */
	boolean AddAndLoadFontWithFormatFile (String sFontID, String sTTFName, int iHeight, int nStyle, boolean bVisibleInEditor, String sFormatFile  )
	{
		Fonts.AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle, sFormatFile, false);
		return GameObject.LoadFont(sFontID, sTTFName, iHeight, nStyle, sFormatFile, false);
	}

	void RemoveFont(String sFontId)
	{
		// GetFontVectorInd gives -1 for an unknown ID; the registry removal is then skipped, but
		// ReleaseFont below still runs for that ID.
		int nInd = GetFontVectorInd(sFontId);

		if (nInd !=-1)
		{
			m_vFonts.removeElementAt(nInd);
		}
		GameObject.ReleaseFont(sFontId);
	}

	/**
	 * Returns the ID unchanged, and null as null.
	 */
	String GetProperFont(String sFontID)
	{
		if (sFontID == null)
			return null;

		String sProperFont = sFontID;

		return sProperFont;
	}

	/**
	 * Null IDs get the caller's scale back unchanged, without the screen factor.
	 */
	float GetProperFontScale(String sFontId, float fScale)
	{
		if (sFontId == null)
			return fScale;

		float fWidth 	= GameObject.GetScreenWidth();
		float fHeight 	= GameObject.GetScreenHeight();

		float fRatio	= fWidth / fHeight;

		// Scale by the limiting dimension relative to the base resolution
		float fResScale;
		// The axis that is short relative to 800x600 sets the factor. At 1920x1080 the ratio is
		// 1.778, above 1.333, so the factor is 1080 / 600 = 1.8. At 1024x768 the ratio equals
		// 1.333, which is not greater, so the factor is 1024 / 800 = 1.28.
		if (fRatio > _BASE_ASPECT_RATIO)
		{
			fResScale = fHeight / _BASE_RES_Y;
		}
		else
		{
			fResScale = fWidth / _BASE_RES_X;
		}

		// These four IDs ignore fScale and use fixed multipliers; at 1920x1080,
		// FONT_LEAGUE_BOLD_12 gets 1.8 * 0.92 = 1.656 whatever scale was passed.
		if (sFontId.equals(FONT_LEAGUE_BOLD_26))
			return fResScale * 1;
		if (sFontId.equals(FONT_LEAGUE_BOLD_14))
			return fResScale * 1;
		if (sFontId.equals(FONT_LEAGUE_BOLD_12))
			return fResScale * 0.92f;
		if (sFontId.equals(FONT_LEAGUE_10))
			return fResScale * 1.0f;


		return fScale * fResScale;
	}


	/**
	 * Walks only the top-level keyword chain through GetNext; child keywords are never visited.
	 * Each entry's ID is built from its face and size: face "Face" with size 12 gives "Face 12",
	 * and the bold form gives "Face 12 B". An AddFontHScale entry builds the same ID as an AddFont
	 * entry with the same face and size.
	 */
	static void LoadScript()
	{
		ParseKeyword Root;
		Root = GameObject.ParseFile("Fonts.scr");

		if (Root != null)
		{
			ParseKeyword Key = Root;

			while (Key!= null)
			{
				if (Key.Equals("AddFont"))
				{
					String   sFont			= Key.GetSParam(0);
					int 	 nSize			= Key.GetIParam(1);
					String   sFormatFile	= Key.GetSParam(2);
					// Any nonzero fourth parameter counts as true.
					boolean  bOldHeightMeasurement = (Key.GetIParam(3) != 0);

					AddFont(false,
							sFont + " " + nSize,
							sFont, nSize, 0, sFormatFile, bOldHeightMeasurement);
				}

				if (Key.Equals("AddFontBold"))
				{
					String   sFont			= Key.GetSParam(0);
					int 	 nSize			= Key.GetIParam(1);
					String   sFormatFile	= Key.GetSParam(2);
					boolean bOldHeightMeasurement = (Key.GetIParam(3) != 0);

					AddFont(false,
							sFont + " " + nSize + " B",
							sFont, nSize, ESpriteText.STYLE_BOLD, sFormatFile, bOldHeightMeasurement);
				}

				if (Key.Equals("AddFontHScale"))
				{
					String   sFont			= Key.GetSParam(0);
					int 	 nSize			= Key.GetIParam(1);
					String   sFormatFile	= Key.GetSParam(2);
					boolean bOldHeightMeasurement = (Key.GetIParam(3) != 0);

					// The fifth parameter is read only for this keyword and is passed to AddFont
					// as an extra argument.
					float	fHeightScale = Key.GetFParam(4);

					AddFont(false,
							sFont + " " + nSize,
							sFont, nSize, 0, sFormatFile, bOldHeightMeasurement, fHeightScale);
				}

				// Matched keyword with no effect.
				if (Key.Equals("TestText"))
				{

				}

				Key = Key.GetNext();
			}

			// Freed only after the walk, because Key points into this parsed tree.
			Root.delete();
		}
		else
		{
			// With no file, nothing is registered and the method returns after logging.
			GameObject.CrashLogError("No file Fonts.scr!\n");
		}
	}

	/**
	 * Since GetProperFont returns its argument, sNewFont is either null or equal to sFontID, so
	 * this returns false.
	 */
	@Override
	boolean UIStaticSetFont(UIStatic cStatic, String sFontID)
	{
		String sNewFont = GetProperFont(sFontID);
		cStatic._SetFont(sNewFont);

		if (sNewFont != null && !sNewFont.equals(sFontID))
			return true;

		return false;
	}
}
