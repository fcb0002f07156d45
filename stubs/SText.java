// Stand-in for the engine's second localisation table: the same table as Text.
public class SText
{
	public static boolean FromFile(String sPath)
	{
		return Text.FromFile(sPath);
	}

	public static String Get(String s)
	{
		return Text.Get(s);
	}
}
