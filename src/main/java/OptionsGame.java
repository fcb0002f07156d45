/**
 * Game options panel (GUI 28): simulation or arcade riding, race camera, injuries and the rider
 * presentation before a race. The values live in SpeedwayGame and are kept in the profile.
 */
public class OptionsGame extends Options
{
	GUIOptionsControlSelect m_oSimMode;
	GUIOptionsControlSelect m_oCamera;
	GUIOptionsControlSelect m_oInjuries;
	GUIOptionsControlSelect m_oPresentation;

	OptionsGame()
	{
		m_sFileName = "data\\menu\\scr\\GUI_OptionsGame.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oSimMode = (GUIOptionsControlSelect)GetElem("ID_SIM_MODE");
		m_oSimMode.SetLabel("&OptionsGame_SimMode&");
		m_oSimMode.AddOption(Text.Get("&OptionsGame_Arcade&"), new Integer(SpeedwayGame.SM_ARCADE));
		m_oSimMode.AddOption(Text.Get("&OptionsGame_Simulation&"), new Integer(SpeedwayGame.SM_SIMULATION));

		// The race cameras CameraManager cycles through.
		m_oCamera = (GUIOptionsControlSelect)GetElem("ID_CAMERA");
		m_oCamera.SetLabel("&OptionsGame_Camera&");
		m_oCamera.AddOption(Text.Get("&OptionsGame_CameraFollow&"), new Integer(CameraManager.CM_FOLLOW_PLAYER));
		m_oCamera.AddOption(Text.Get("&OptionsGame_CameraFollowNew&"), new Integer(CameraManager.CM_FOLLOW_PLAYER_NEW));
		m_oCamera.AddOption(Text.Get("&OptionsGame_CameraFPP&"), new Integer(CameraManager.CM_FPP_PLAYER));

		m_oInjuries = GUIOptionsControlSelect.InitOnOffOption(this, "ID_INJURIES", "&OptionsGame_Injuries&", "&BtnYes&", "&BtnNo&");
		m_oPresentation = GUIOptionsControlSelect.InitOnOffOption(this, "ID_PRESENTATION", "&OptionsGame_Presentation&", "&BtnYes&", "&BtnNo&");
	}

	public void Show()
	{
		super.Show();

		UIButton oButton = (UIButton)GetElem("ID_PANEL_0");
		if (oButton != null)
			oButton.SetDisabled(true);

		Cancel();
		// A network game sets the riding mode from the server's settings.
		m_oSimMode.SetDisabled(IsNetGame());
	}

	int Apply(boolean bQuitGame)
	{
		SpeedwayGame.ms_nSimMode = m_oSimMode.GetSelected().intValue();
		SpeedwayGame.ms_nCameraMode = m_oCamera.GetSelected().intValue();
		SpeedwayGame.ms_bInjuries = m_oInjuries.GetSelected().intValue() == 1;
		SpeedwayGame.ms_bShowPresentation = m_oPresentation.GetSelected().intValue() == 1;

		if (SpeedwayGame.ms_oPlayerProfile != null)
			Saver.SaveProfile(SpeedwayGame.ms_oPlayerProfile.m_sNick);
		return 0;
	}

	/**
	 * Shows the values in use again.
	 */
	void Cancel()
	{
		m_oSimMode.SetSelectionByIntegerData(SpeedwayGame.ms_nSimMode);
		m_oCamera.SetSelectionByIntegerData(SpeedwayGame.ms_nCameraMode);
		m_oInjuries.SetSelectionByIntegerData(SpeedwayGame.ms_bInjuries ? 1 : 0);
		m_oPresentation.SetSelectionByIntegerData(SpeedwayGame.ms_bShowPresentation ? 1 : 0);
	}
}
