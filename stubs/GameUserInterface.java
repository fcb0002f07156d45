// Stand-in for the engine's GameUserInterface (headless; see README).
public class GameUserInterface extends UserInterface
{
}
