// Stand-in for the engine's binding of an action to a digital button: device and button.
public class InputSettingDigital extends InputSetting
{
	public int m_iDevice;
	public int m_iButtonID;

	public InputSettingDigital(int iDevice, int iButtonID, int iUnused)
	{
		m_iDevice = iDevice;
		m_iButtonID = iButtonID;
	}

	public boolean equals(Object o)
	{
		return o instanceof InputSettingDigital && ((InputSettingDigital)o).m_iDevice == m_iDevice && ((InputSettingDigital)o).m_iButtonID == m_iButtonID;
	}

	public int hashCode()
	{
		return m_iDevice * 4096 + m_iButtonID;
	}
}
