// Stand-in for the master-server library's log: lines go to the game's debug log.
public class MCLog
{
	static void MessageLn(int nLevel, String sText)
	{
		GameObject.LogD(sText + "\n");
	}
}
