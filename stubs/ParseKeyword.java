// Stand-in for the engine's ParseKeyword (headless; see README).
public class ParseKeyword
{
}
