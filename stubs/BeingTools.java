// Stand-in for the engine's BeingTools (headless; see README).
public class BeingTools
{
}
