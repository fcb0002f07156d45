// Stand-in for the engine's Text (headless; see README).
public class Text
{
}
