// Stand-in for the engine's LightObject (headless; see README).
public class LightObject extends ControlObject
{
}
