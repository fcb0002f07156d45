// Stand-in for the master-server library's statement names.
public class StatementToText
{
	static final String[] NAMES = { "S_FREE_ANSWER", "S_AS_FOUND", "S_GLS_FOUND", "S_GS_LIST", "S_GAME_CREATED",
		"S_GC_ACTIVITY", "S_RU_ACTIVE", "S_YOUR_ID", "S_AUTHORIZED", "S_KEY_IN_USE", "S_INVALID_KEY" };

	String GetText(int nStatement)
	{
		return nStatement >= 0 && nStatement < NAMES.length ? NAMES[nStatement] : "UNKNOWN_" + nStatement;
	}
}
