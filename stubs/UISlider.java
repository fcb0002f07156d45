// Stand-in for the engine's UISlider (headless; see README).
public class UISlider extends UIWindow
{
}
