// Stand-in for the engine's UITexture (headless; see README).
public class UITexture
{
}
