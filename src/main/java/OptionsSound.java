/**
 * Sound options panel (GUI 29): effects, music and commentary volume. Apply sets them and writes
 * them to the profile's Sound.scr, which ProfileSelect.LoadAudioSettings reads.
 */
public class OptionsSound extends Options
{
	static final int MAX_VOLUME = 100;

	UISlider m_oFXVolume;
	UISlider m_oMusicVolume;
	UISlider m_oSpeechVolume;

	static ScriptWriter m_cScriptWriter = new ScriptWriter();

	OptionsSound()
	{
		m_sFileName = "data\\menu\\scr\\GUI_OptionsSound.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oFXVolume = (UISlider)GetElem("ID_FX_VOLUME");
		m_oMusicVolume = (UISlider)GetElem("ID_MUSIC_VOLUME");
		m_oSpeechVolume = (UISlider)GetElem("ID_SPEECH_VOLUME");
		m_oFXVolume.SetRange(0, MAX_VOLUME);
		m_oMusicVolume.SetRange(0, MAX_VOLUME);
		m_oSpeechVolume.SetRange(0, MAX_VOLUME);
	}

	public void Show()
	{
		super.Show();

		UIButton oButton = (UIButton)GetElem("ID_PANEL_1");
		if (oButton != null)
			oButton.SetDisabled(true);

		Cancel();
	}

	int Apply(boolean bQuitGame)
	{
		SpeedwaySettings.m_iSFXVolume = (int)m_oFXVolume.GetSliderPos();
		SpeedwaySettings.m_iMusicVolume = (int)m_oMusicVolume.GetSliderPos();
		SpeedwaySettings.m_iCommentVolume = (int)m_oSpeechVolume.GetSliderPos();

		SetAudioFXVolume(SpeedwaySettings.m_iSFXVolume);
		SetAudioWaveVolume(SpeedwaySettings.m_iMusicVolume);
		SetAudioSpeechVolume(SpeedwaySettings.m_iCommentVolume);
		ApplyAudioSettings();

		m_cScriptWriter.Open(Saver.GetFullPathControl("Sound.scr"));
		m_cScriptWriter.Write("!FXVolume(i)");	m_cScriptWriter.Write("!WaveVolume(i)");	m_cScriptWriter.Write("!SpeechVolume(i)");
		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("FXVolume(" + SpeedwaySettings.m_iSFXVolume + ")");		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("WaveVolume(" + SpeedwaySettings.m_iMusicVolume + ")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("SpeechVolume(" + SpeedwaySettings.m_iCommentVolume + ")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Close();
		return 0;
	}

	/**
	 * Shows the volumes in use again.
	 */
	void Cancel()
	{
		m_oFXVolume.SetSliderPos(SpeedwaySettings.m_iSFXVolume);
		m_oMusicVolume.SetSliderPos(SpeedwaySettings.m_iMusicVolume);
		m_oSpeechVolume.SetSliderPos(SpeedwaySettings.m_iCommentVolume);
	}
}
