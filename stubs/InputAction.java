// Stand-in for the engine's input action: only the device codes Settings uses.
public class InputAction
{
	public static final int _INPUT_DEVICE_UNDEF = 0;
	public static final int _INPUT_DEVICE_KEYBOARD = 1;
}
