// Stand-in for the engine's SText (headless; see README).
public class SText
{
}
