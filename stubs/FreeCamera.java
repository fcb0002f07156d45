// Stand-in for the engine's free camera: used only as a field type here; does nothing.
public class FreeCamera extends ControlObject
{
}
