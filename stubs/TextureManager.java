// Stand-in for the engine's TextureManager (headless; see README).
public class TextureManager
{
}
