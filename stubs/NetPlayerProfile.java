// Stand-in for the engine's net player profile: where the current profile keeps its server settings.
public class NetPlayerProfile
{
	static String GetCurrentServerSettingsFile()
	{
		String sNick = SpeedwayGame.ms_oPlayerProfile != null ? SpeedwayGame.ms_oPlayerProfile.m_sNick : "DefaultProfile";
		return "out/Profiles/" + sNick + "/ServerSettings.scr";
	}
}
