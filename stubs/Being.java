// Stand-in for the engine's being (a walking character): used only as a field type here; does nothing.
public class Being extends ControlObject
{
}
