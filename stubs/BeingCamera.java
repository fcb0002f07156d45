// Stand-in for the engine's being camera: used only as a field type here; does nothing.
public class BeingCamera extends ControlObject
{
}
