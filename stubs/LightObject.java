// Stand-in for the engine's light: lights nothing.
public class LightObject extends ControlObject
{
	public void EnableDynLight(boolean b) {}
	public void Enable() {}
	public void Disable() {}
}
