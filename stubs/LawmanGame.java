// Stand-in for the engine's LawmanGame (headless; see README).
public class LawmanGame extends Game
{
}
