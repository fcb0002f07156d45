// Stand-in for the engine's Fonts (headless; see README).
public class Fonts
{
}
