// Stand-in for the engine's math helpers.
public class Tools
{
	/** Where x lies between a and b, as a fraction clamped to 0..1. */
	public static float InterpLinear(float a, float b, float x)
	{
		if (b == a)
			return x >= b ? 1.0f : 0.0f;
		return Math.max(0.0f, Math.min(1.0f, (x - a) / (b - a)));
	}
}
