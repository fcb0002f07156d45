// Stand-in for the engine's game mode of a net game (chat edit, team state): there is no chat HUD, so it holds nothing.
public class GameMode
{
	// Exists in every net game.
	static GameMode cSingleton = new GameMode();

	void DectivateChatEdit()
	{
	}

	boolean IsLocalPlayerAlive()
	{
		return true;
	}
}
