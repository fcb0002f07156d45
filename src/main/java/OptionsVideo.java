/**
 * Video options panel (GUI 30): screen mode and refresh rate. Apply changes them; GUIModule then
 * rebuilds the screens and asks with dialog 1 whether to keep them, counting down to a revert.
 * Answering stops the countdown; No reverts at once.
 */
public class OptionsVideo extends Options
{
	/** Labels of the engine's resolution modes 0, 1, ... */
	static final String[] RESOLUTIONS = { "640 x 480", "800 x 600", "1024 x 768", "1280 x 1024" };
	static final int[] REFRESH_RATES = { 60, 75, 85, 100 };

	GUIOptionsControlSelect m_oResolution;
	GUIOptionsControlSelect m_oRefresh;

	OptionsVideo()
	{
		m_sFileName = "data\\menu\\scr\\GUI_OptionsVideo.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oResolution = (GUIOptionsControlSelect)GetElem("ID_RESOLUTION");
		m_oResolution.SetLabel("&OptionsVideo_Resolution&");
		for (int i = 0; i < RESOLUTIONS.length; i++)
			m_oResolution.AddOption(RESOLUTIONS[i], new Integer(i));

		m_oRefresh = (GUIOptionsControlSelect)GetElem("ID_REFRESH");
		m_oRefresh.SetLabel("&OptionsVideo_Refresh&");
		for (int i = 0; i < REFRESH_RATES.length; i++)
			m_oRefresh.AddOption(REFRESH_RATES[i] + " Hz", new Integer(REFRESH_RATES[i]));
	}

	public void Show()
	{
		super.Show();

		UIButton oButton = (UIButton)GetElem("ID_PANEL_2");
		if (oButton != null)
			oButton.SetDisabled(true);

		Cancel();
	}

	int Apply(boolean bQuitGame)
	{
		int nMode = m_oResolution.GetSelected().intValue();
		int nRefresh = m_oRefresh.GetSelected().intValue();
		if (nMode == GetResolutionMode() && nRefresh == GetMaxRefresh())
			return 0;

		GameObject.SetResolutionMode(nMode, Is24bppPresent() ? 24 : 16);
		GameObject.SetMaxRefresh(nRefresh);
		GameObject.ApplyVideoSettings();
		return 1;
	}

	/**
	 * Shows the mode in use again.
	 */
	void Cancel()
	{
		m_oResolution.SetSelectionByIntegerData(GetResolutionMode());
		m_oRefresh.SetSelectionByIntegerData(GetMaxRefresh());
	}

	/**
	 * An answer may come before the countdown has started.
	 */
	void StopCountdown()
	{
		m_oGUIModule.DisableCallMethod("DialogPreCountdown");
		m_oGUIModule.DisableCallMethod("DialogCountdown");
	}

	void OnYesDlg(int nID_)
	{
		super.OnYesDlg(nID_);
		if (nID_ == 1)
			StopCountdown();
	}

	/**
	 * At the end of the countdown GUIModule has reverted already and answers No itself. The mode
	 * reverted to is then the one to keep, so the rebuild after the revert does not ask again.
	 */
	void OnNoDlg(int nID_)
	{
		super.OnNoDlg(nID_);
		if (nID_ == 1)
		{
			StopCountdown();
			if (m_oGUIModule.m_iDialogCountDown > 0)
				m_oGUIModule.RevertResolutionChange();
			m_oGUIModule.m_nPrevResolutionMode = GetResolutionMode();
			m_oGUIModule.m_nPrevMaxRefresh = GetMaxRefresh();
		}
	}
}
