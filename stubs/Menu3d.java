// Stand-in for the engine's Menu3d (headless; see README).
public class Menu3d extends GameObject
{
}
