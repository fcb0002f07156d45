// Stand-in for the engine's ScriptWriter (headless; see README).
public class ScriptWriter
{
}
