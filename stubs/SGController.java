// Stand-in for the engine's SGController (headless; see README).
public class SGController
{
}
