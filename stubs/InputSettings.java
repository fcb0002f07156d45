// Stand-in for the engine's input settings: one binding per action (48), no defaults.
public class InputSettings
{
	public InputSetting[] m_aSettings = new InputSetting[48];

	public InputSettings(int iPredefinedDevice)
	{
	}

	public InputSettings(InputSettings cSrc)
	{
		m_aSettings = cSrc.m_aSettings.clone();
	}

	public InputSetting GetDefaultSetting(int iAction, boolean bAlternative)
	{
		return null;
	}

	public InputSetting GetInputSetting(int iAction)
	{
		return m_aSettings[iAction];
	}

	/** Digital bindings as device and button, 0 and 0 for none. */
	public void SaveChunk(FileChunk cFC)
	{
		for (InputSetting cSetting : m_aSettings)
		{
			InputSettingDigital cDigital = cSetting instanceof InputSettingDigital ? (InputSettingDigital)cSetting : null;
			cFC.SaveLong(cDigital != null ? cDigital.m_iDevice : 0);
			cFC.SaveLong(cDigital != null ? cDigital.m_iButtonID : 0);
		}
	}

	public void LoadChunk(FileChunk cFC)
	{
		for (int i = 0; i < m_aSettings.length; i++)
		{
			int iDevice = cFC.LoadLong();
			int iButton = cFC.LoadLong();
			m_aSettings[i] = iDevice != InputAction._INPUT_DEVICE_UNDEF ? new InputSettingDigital(iDevice, iButton, -1) : null;
		}
	}
}
