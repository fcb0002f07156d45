// Stand-in for the engine's level of a net game's level list.
public class NetLevelContent extends LevelContent
{
	NetLevelContent(String sName, String sGameType, String sGameName)
	{
		super(sName, sGameType, sGameName);
	}

	String GetNameAndMode()
	{
		return m_sGameName + " (" + m_sGameType + ")";
	}
}
