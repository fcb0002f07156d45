// Stand-in for the engine's UIMenu (headless; see README).
public class UIMenu extends UIWindow
{
}
