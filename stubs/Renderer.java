// Stand-in for the engine's Renderer (headless; see README).
public class Renderer
{
}
