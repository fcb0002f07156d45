// Stand-in for the engine's Module (headless; see README).
public class Module extends GameObject
{
}
