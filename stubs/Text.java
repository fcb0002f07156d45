// Stand-in for the engine's localisation table: loads Text("&Key&", "text") lines and replaces &Key& tokens.
import java.util.HashMap;

public class Text
{
	static HashMap<String, String> sm_cTexts = new HashMap<String, String>();

	public static boolean FromFile(String sPath)
	{
		ParseKeyword cRoot = ParseKeyword.Load(sPath);
		if (cRoot == null)
			return false;
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
			if (cKey.Equals("Text"))
				sm_cTexts.put(cKey.GetSParam(0), cKey.GetSParam(1));
		return true;
	}

	/** Replaces every known &Key& token inside s; unknown tokens stay as they are. */
	public static String Get(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		int iPos = 0;
		int iAmp = s.indexOf('&');
		while (iAmp >= 0)
		{
			int iEnd = s.indexOf('&', iAmp + 1);
			if (iEnd < 0)
				break;
			String sText = sm_cTexts.get(s.substring(iAmp, iEnd + 1));
			if (sText == null)
			{
				iAmp = iEnd;
				continue;
			}
			sb.append(s, iPos, iAmp).append(sText);
			iPos = iEnd + 1;
			iAmp = s.indexOf('&', iPos);
		}
		return sb.append(s.substring(iPos)).toString();
	}
}
