// Stand-in for the engine's GameObject (headless; see README).
public class GameObject
{
}
