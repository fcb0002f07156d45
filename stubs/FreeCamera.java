// Stand-in for the engine's FreeCamera (headless; see README).
public class FreeCamera extends ControlObject
{
}
