// Stand-in for the engine's menu button (a list row): a UIButton, draws nothing.
public class UIMenuButton extends UIButton
{
}
