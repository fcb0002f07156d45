// Stand-in for the engine's UIWindow (headless; see README).
public class UIWindow extends Sprite
{
}
