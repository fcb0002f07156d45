// Stand-in for the engine's InputSetting (headless; see README).
public class InputSetting
{
}
