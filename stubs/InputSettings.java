// Stand-in for the engine's InputSettings (headless; see README).
public class InputSettings
{
}
