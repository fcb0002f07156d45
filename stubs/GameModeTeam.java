// Stand-in for the engine's team game mode.
public class GameModeTeam extends GameMode
{
}
