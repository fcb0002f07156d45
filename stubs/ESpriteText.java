// Stand-in for the engine's ESpriteText (headless; see README).
public class ESpriteText
{
}
