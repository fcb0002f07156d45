// Stand-in for the engine's BeingCamera (headless; see README).
public class BeingCamera extends ControlObject
{
}
