// Stand-in for the engine's UI menu (a group of buttons): a plain UIWindow, draws nothing.
public class UIMenu extends UIWindow
{
}
