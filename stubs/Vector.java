// Stand-in for the engine's Vector (headless; see README).
public class Vector
{
}
