// Stand-in for the engine's Being (headless; see README).
public class Being extends ControlObject
{
}
