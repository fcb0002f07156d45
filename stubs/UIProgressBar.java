// Stand-in for the engine's UIProgressBar (headless; see README).
public class UIProgressBar extends UIWindow
{
}
