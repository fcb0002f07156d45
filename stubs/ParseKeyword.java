// Stand-in for the engine's script parser: reads the game's .scr format into a chain of keywords
// (Name(params) with optional { children }); the result of Load is the first top-level keyword.
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class ParseKeyword
{
	static int sm_iLastID = 0;

	public int nID = 0;
	String m_sName = "";
	ArrayList<String> m_aParams = new ArrayList<String>();
	ParseKeyword m_cNext = null;
	ParseKeyword m_cChild = null;

	// Parser state
	String m_sText;
	int m_iPos;

	public boolean Equals(String sName)
	{
		return m_sName.equalsIgnoreCase(sName);
	}

	public ParseKeyword GetNext()
	{
		return m_cNext;
	}

	public ParseKeyword GetChild()
	{
		return m_cChild;
	}

	public String GetSParam(int i)
	{
		return i < m_aParams.size() ? m_aParams.get(i) : "";
	}

	public String GetSParamLocalized(int i)
	{
		return Text.Get(GetSParam(i));
	}

	public float GetFParam(int i)
	{
		try
		{
			return Float.parseFloat(GetSParam(i).trim());
		}
		catch (NumberFormatException e)
		{
			return 0.0f;
		}
	}

	public int GetIParam(int i)
	{
		try
		{
			return Integer.parseInt(GetSParam(i).trim());
		}
		catch (NumberFormatException e)
		{
			return (int)GetFParam(i);
		}
	}

	public void delete()
	{
	}

	/** Parses a script file; null when the file is missing, a keyword with nID 0 when it holds none. */
	static ParseKeyword Load(String sPath)
	{
		File cFile = FSFile.Find(sPath);
		if (cFile == null || !cFile.isFile())
			return null;
		ArrayList<ParseKeyword> aKeys = new ArrayList<ParseKeyword>();
		try
		{
			ParseKeyword cParser = new ParseKeyword();
			cParser.m_sText = new String(Files.readAllBytes(cFile.toPath()), StandardCharsets.UTF_8);
			aKeys = cParser.ParseList();
		}
		catch (java.io.IOException e)
		{
			return null;
		}
		return aKeys.isEmpty() ? new ParseKeyword() : aKeys.get(0);
	}

	char Peek()
	{
		return m_iPos < m_sText.length() ? m_sText.charAt(m_iPos) : '\0';
	}

	void SkipLine()
	{
		while (m_iPos < m_sText.length() && m_sText.charAt(m_iPos) != '\n')
			m_iPos++;
	}

	// Skips white space, // comments and lines starting with \\.
	void SkipBlank()
	{
		while (m_iPos < m_sText.length())
		{
			char c = Peek();
			if (Character.isWhitespace(c) || c == '\uFEFF')
				m_iPos++;
			else if (m_sText.startsWith("//", m_iPos) || m_sText.startsWith("\\\\", m_iPos))
				SkipLine();
			else
				return;
		}
	}

	String ReadName()
	{
		int iStart = m_iPos;
		while (m_iPos < m_sText.length() && "(){}\",!;/".indexOf(Peek()) < 0 && !Character.isWhitespace(Peek()))
			m_iPos++;
		return m_sText.substring(iStart, m_iPos);
	}

	// Reads "( p, p, ... )" if it follows; a quoted string is taken as it stands, anything else trimmed.
	ArrayList<String> ReadParams()
	{
		ArrayList<String> aParams = new ArrayList<String>();
		SkipBlank();
		if (Peek() != '(')
			return aParams;
		m_iPos++;
		int iLen = m_sText.length();
		while (m_iPos < iLen)
		{
			SkipBlank();
			if (Peek() == ')')
			{
				m_iPos++;
				break;
			}
			int iStart = m_iPos;
			boolean bQuoted = Peek() == '"';
			if (bQuoted)
			{
				int iEnd = m_sText.indexOf('"', iStart + 1);
				aParams.add(m_sText.substring(iStart + 1, iEnd < 0 ? iLen : iEnd));
				m_iPos = iEnd < 0 ? iLen : iEnd + 1;
			}
			while (m_iPos < iLen && ",)".indexOf(Peek()) < 0)
				m_iPos++;
			if (!bQuoted)
				aParams.add(m_sText.substring(iStart, m_iPos).trim());
			if (Peek() == ',')
				m_iPos++;
		}
		return aParams;
	}

	// Parses keywords up to a closing } or the end of the text, splicing in !include files.
	ArrayList<ParseKeyword> ParseList()
	{
		ArrayList<ParseKeyword> aKeys = new ArrayList<ParseKeyword>();
		while (true)
		{
			SkipBlank();
			char c = Peek();
			if (c == '\0')
				break;
			if (c == '}')
			{
				m_iPos++;
				break;
			}
			if (c == '!')
			{
				m_iPos++;
				String sName = ReadName();
				ArrayList<String> aParams = ReadParams();
				if (sName.equalsIgnoreCase("include") && aParams.size() > 0)
					for (ParseKeyword cKey = Load(aParams.get(0)); cKey != null && cKey.nID != 0; cKey = cKey.m_cNext)
						aKeys.add(cKey);
				continue;
			}
			String sName = ReadName();
			if (sName.length() == 0)
			{
				m_iPos++;
				continue;
			}
			ParseKeyword cKey = new ParseKeyword();
			cKey.nID = ++sm_iLastID;
			cKey.m_sName = sName;
			cKey.m_aParams = ReadParams();
			SkipBlank();
			if (Peek() == '{')
			{
				m_iPos++;
				ArrayList<ParseKeyword> aChildren = ParseList();
				cKey.m_cChild = aChildren.isEmpty() ? null : aChildren.get(0);
			}
			aKeys.add(cKey);
		}
		for (int i = 0; i + 1 < aKeys.size(); i++)
			aKeys.get(i).m_cNext = aKeys.get(i + 1);
		if (!aKeys.isEmpty())
			aKeys.get(aKeys.size() - 1).m_cNext = null;
		return aKeys;
	}
}
