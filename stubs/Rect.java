// Stand-in for the engine's Rect (headless; see README).
public class Rect
{
}
