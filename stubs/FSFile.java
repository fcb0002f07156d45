// Stand-in for the engine's FSFile (headless; see README).
public class FSFile
{
}
