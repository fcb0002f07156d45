// Stand-in for the engine's InputSettingDigital (headless; see README).
public class InputSettingDigital extends InputSetting
{
}
