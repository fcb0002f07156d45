// Stand-in for the engine's ControlObject (headless; see README).
public class ControlObject extends GameObject
{
}
