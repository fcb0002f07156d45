// Stand-in for the engine's server joiner (client side of a net game): no transport yet, so no join is ever under way.
public class ServerJoiner
{
	static boolean IsJoining()
	{
		return false;
	}

	// Drops the connection to the server.
	static void DeleteClient()
	{
	}

	// Joins the same server again (its next level).
	static void Rejoin()
	{
	}

	static void JoinCanceled()
	{
	}
}
