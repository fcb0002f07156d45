// Stand-in for the engine's binding of one input action (base of InputSettingDigital).
public class InputSetting
{
}
