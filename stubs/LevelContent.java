// Stand-in for the engine's level of a server's level list: level file, game type and shown name.
public class LevelContent
{
	String m_sName;
	String m_sGameType;
	String m_sGameName;

	LevelContent(String sName, String sGameType, String sGameName)
	{
		m_sName = sName;
		m_sGameType = sGameType;
		m_sGameName = sGameName;
	}

	String GetGameName()
	{
		return m_sGameName;
	}
}
