/**
 * Sound options panel (GUI 29): the audio settings ProfileSelect.LoadAudioSettings reads from the
 * profile's Sound.scr (device API, mixing rate, channels, 3D quality and the four volumes). Apply
 * sets them and writes that file.
 */
public class OptionsSound extends Options
{
	/**
	 * Upper end of each of the four volume sliders; the slider positions, 0..100, are the volumes
	 * applied and saved.
	 */
	static final int MAX_VOLUME = 100;
	/**
	 * The index is both the option's data and the quality level passed to SetAudio3DQuality, so
	 * the order matters; the name builds the text key and is written as the Quality3D string.
	 */
	static final String[] QUALITY_3D = { "low", "medium", "high" };

	GUIOptionsControlSelect m_oAPI;
	GUIOptionsControlSelect m_oMixFrequency;
	GUIOptionsControlSelect m_oChannels;
	GUIOptionsControlSelect m_oQuality3D;
	UISlider m_oFXVolume;
	UISlider m_oMusicVolume;
	UISlider m_oCDVolume;
	UISlider m_oSpeechVolume;

	/**
	 * One writer shared by every instance; Apply opens and closes it on each call.
	 */
	static ScriptWriter m_cScriptWriter = new ScriptWriter();

	OptionsSound()
	{
		m_sFileName = "data\\menu\\scr\\GUI_OptionsSound.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		// API 1 is written as "DS3D", anything else is read back as 2.
		m_oAPI = (GUIOptionsControlSelect)GetElem("ID_API");
		m_oAPI.SetLabel("&OptionsSound_API&");
		m_oAPI.AddOption("DS3D", Integer.valueOf(1));
		m_oAPI.AddOption("Software", Integer.valueOf(2));

		m_oMixFrequency = (GUIOptionsControlSelect)GetElem("ID_MIX_FREQUENCY");
		m_oMixFrequency.SetLabel("&OptionsSound_MixFrequency&");
		m_oMixFrequency.AddOption("22050 Hz", Integer.valueOf(22050));
		m_oMixFrequency.AddOption("44100 Hz", Integer.valueOf(44100));

		m_oChannels = (GUIOptionsControlSelect)GetElem("ID_CHANNELS");
		m_oChannels.SetLabel("&OptionsSound_Channels&");
		// Doubling gives three options: 16, 32 and 64.
		for (int n = 16; n <= 64; n *= 2)
			m_oChannels.AddOption("" + n, Integer.valueOf(n));

		m_oQuality3D = (GUIOptionsControlSelect)GetElem("ID_QUALITY_3D");
		m_oQuality3D.SetLabel("&OptionsSound_Quality3D&");
		for (int i = 0; i < QUALITY_3D.length; i++)
			m_oQuality3D.AddOption(Text.Get("&OptionsSound_Quality_" + QUALITY_3D[i] + "&"), Integer.valueOf(i));

		m_oFXVolume = (UISlider)GetElem("ID_FX_VOLUME");
		m_oMusicVolume = (UISlider)GetElem("ID_MUSIC_VOLUME");
		m_oCDVolume = (UISlider)GetElem("ID_CD_VOLUME");
		m_oSpeechVolume = (UISlider)GetElem("ID_SPEECH_VOLUME");
		m_oFXVolume.SetRange(0, MAX_VOLUME);
		m_oMusicVolume.SetRange(0, MAX_VOLUME);
		m_oCDVolume.SetRange(0, MAX_VOLUME);
		m_oSpeechVolume.SetRange(0, MAX_VOLUME);
	}

	public void Show()
	{
		super.Show();

		// This panel disables ID_PANEL_1 while shown, as the game and video panels do with
		// ID_PANEL_0 and ID_PANEL_2.
		UIButton oButton = (UIButton)GetElem("ID_PANEL_1");
		if (oButton != null)
			oButton.SetDisabled(true);

		// The controls are reloaded from the settings in use on every show, so changes left
		// unapplied on an earlier visit are dropped.
		Cancel();
	}

	int Apply(boolean bQuitGame)
	{
		// Kept in locals because they are needed again for the file: the API as its name and the
		// quality as an index into QUALITY_3D.
		int nAPI = m_oAPI.GetSelected().intValue();
		int nQuality = m_oQuality3D.GetSelected().intValue();
		// The FX, music and speech volumes are stored in SpeedwaySettings first, so the engine and
		// the file get the same numbers; the CD volume lives only in the engine.
		SpeedwaySettings.m_iSFXVolume = m_oFXVolume.GetSliderPos();
		SpeedwaySettings.m_iMusicVolume = m_oMusicVolume.GetSliderPos();
		SpeedwaySettings.m_iCommentVolume = m_oSpeechVolume.GetSliderPos();

		SetAudioAPI(nAPI);
		SetAudioMixFrequency(m_oMixFrequency.GetSelected().intValue());
		SetAudioChannels(m_oChannels.GetSelected().intValue());
		SetAudio3DQuality(nQuality);
		SetAudioFXVolume(SpeedwaySettings.m_iSFXVolume);
		SetAudioWaveVolume(SpeedwaySettings.m_iMusicVolume);
		SetAudioCDVolume(m_oCDVolume.GetSliderPos());
		SetAudioSpeechVolume(SpeedwaySettings.m_iCommentVolume);
		// Called once, after every setter.
		ApplyAudioSettings();

		// A line of typed column declarations, then one line per value.
		m_cScriptWriter.Open(Saver.GetFullPathControl("Sound.scr"));
		m_cScriptWriter.Write("!API(s)");	m_cScriptWriter.Write("!MixFrequency(i)");	m_cScriptWriter.Write("!Channels(i)");
		m_cScriptWriter.Write("!Quality3D(s)");	m_cScriptWriter.Write("!FXVolume(i)");	m_cScriptWriter.Write("!WaveVolume(i)");
		m_cScriptWriter.Write("!CDVolume(i)");	m_cScriptWriter.Write("!SpeechVolume(i)");
		m_cScriptWriter.NewLine();
		// Option 1 is written as "DS3D", option 2 as "SW".
		m_cScriptWriter.Write("API(\"" + (nAPI == 1 ? "DS3D" : "SW") + "\")");	m_cScriptWriter.NewLine();
		// Mix frequency, channels and CD volume are read back from the engine, not from the
		// controls.
		m_cScriptWriter.Write("MixFrequency(" + GetAudioMixFrequency() + ")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("Channels(" + GetAudioChannels() + ")");		m_cScriptWriter.NewLine();
		// For example, quality 2 writes Quality3D("high").
		m_cScriptWriter.Write("Quality3D(\"" + QUALITY_3D[nQuality] + "\")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("FXVolume(" + SpeedwaySettings.m_iSFXVolume + ")");		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("WaveVolume(" + SpeedwaySettings.m_iMusicVolume + ")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("CDVolume(" + GetAudioCDVolume() + ")");		m_cScriptWriter.NewLine();
		m_cScriptWriter.Write("SpeechVolume(" + SpeedwaySettings.m_iCommentVolume + ")");	m_cScriptWriter.NewLine();
		m_cScriptWriter.Close();
		return 0;
	}

	/**
	 * Shows the settings in use again.
	 */
	void Cancel()
	{
		m_oAPI.SetSelectionByIntegerData(GetAudioAPI());
		m_oMixFrequency.SetSelectionByIntegerData(GetAudioMixFrequency());
		m_oChannels.SetSelectionByIntegerData(GetAudioChannels());
		m_oQuality3D.SetSelectionByIntegerData(GetAudio3DQuality());
		// Three volumes come from SpeedwaySettings, the CD volume from the engine, matching where
		// Apply stored them.
		m_oFXVolume.SetSliderPos(SpeedwaySettings.m_iSFXVolume);
		m_oMusicVolume.SetSliderPos(SpeedwaySettings.m_iMusicVolume);
		m_oCDVolume.SetSliderPos(GetAudioCDVolume());
		m_oSpeechVolume.SetSliderPos(SpeedwaySettings.m_iCommentVolume);
	}
}
