// Stand-in for the engine's UserInterface (headless; see README).
public class UserInterface extends UIWindow
{
}
