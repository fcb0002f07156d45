// Stand-in for the engine's LMPrecache (headless; see README).
public class LMPrecache extends GameObject
{
}
