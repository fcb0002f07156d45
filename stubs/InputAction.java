// Stand-in for the engine's InputAction (headless; see README).
public class InputAction
{
}
