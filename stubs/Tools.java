// Stand-in for the engine's Tools (headless; see README).
public class Tools
{
}
