// Stand-in for the engine's UICursor (headless; see README).
public class UICursor extends UIWindow
{
}
