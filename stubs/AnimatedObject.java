// Stand-in for the engine's AnimatedObject (headless; see README).
public class AnimatedObject extends GameObject
{
}
