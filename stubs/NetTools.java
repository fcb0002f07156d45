// Stand-in for the engine's network string helpers.
public class NetTools
{
	// Non-null and not empty.
	static boolean IsStringValid(String s)
	{
		return s != null && s.length() > 0;
	}

	// The value put in place of the text's "%s", or after the text when it has none.
	static String MixString(String sText, String sValue)
	{
		return sText.contains("%s") ? sText.replace("%s", sValue) : sText + " " + sValue;
	}
}
