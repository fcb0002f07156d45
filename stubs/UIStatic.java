// Stand-in for the engine's UIStatic (headless; see README).
public class UIStatic extends UIWindow
{
}
