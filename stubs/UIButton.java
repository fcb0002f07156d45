// Stand-in for the engine's UIButton (headless; see README).
public class UIButton extends UIStatic
{
}
