// Stand-in for the engine's Music (headless; see README).
public class Music extends GameObject
{
}
