// Stand-in for the engine's net player profile: where the current profile keeps its server settings.
public class NetPlayerProfile
{
	static String GetCurrentServerSettingsFile()
	{
		return Saver.GetFullPathControl("ServerSettings.scr");
	}
}
