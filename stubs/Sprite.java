// Stand-in for the engine's Sprite (headless; see README).
public class Sprite extends GameObject
{
}
