// Stand-in for the engine's Game (headless; see README).
public class Game extends GameObject
{
}
