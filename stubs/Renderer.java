// Stand-in for the engine's renderer settings: renders nothing.
public class Renderer
{
	public static void SetVarFloat(String sName, float f) {}
}
