// Stand-in for the engine's UIMenuButton (headless; see README).
public class UIMenuButton extends UIButton
{
}
