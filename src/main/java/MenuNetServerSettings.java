///////////////////////////////////////////////////////////////////////////////
// Settings for a network game
///////////////////////////////////////////////////////////////////////////////

public class MenuNetServerSettings extends GameUserInterface
{
	/**
	 * The edit controls start null and are filled by the GetElem lookups in OnInit, so every later
	 * use in this class first checks the field for null.
	 */
	GUIOptionsControlEdit			m_cName					= null;
	GUIOptionsControlEdit			m_cPort					= null;
	GUIOptionsControlEdit			m_cMaxPlayers			= null;
	GUIOptionsControlEdit			m_cMaxRaceNum			= null;
	GUIOptionsControlEdit			m_cMaxRaceTime			= null;
	GUIOptionsControlEdit			m_cPassword				= null;
	GUIOptionsControlEdit			m_cAwayFromKeyboard		= null;
	GUIOptionsControlEdit			m_cTeamKillAutoKickBan	= null;

	/**
	 * Each select control holds an option whose selected integer data is 1 for on and 0 for off.
	 * CopySettingsToControls and CopySettingsFromControls convert between that number and the
	 * boolean in the settings.
	 */
	GUIOptionsControlSelect			m_cLoopLevels			= null;
	GUIOptionsControlSelect			m_cDedicated			= null;
	GUIOptionsControlSelect			m_cSimulation			= null;
	GUIOptionsControlSelect			m_cWheelieAllowed		= null;
	GUIOptionsControlSelect			m_cAnalogDevicesAllowed	= null;
	GUIOptionsControlSelect			m_cNetCollisions		= null;
	GUIOptionsControlSelect			m_cNetTeamMatch			= null;
	GUIOptionsControlSelect			m_cShowDamageMessages	= null;
	GUIOptionsControlSelect			m_cFriendlyFire			= null;

	/**
	 * m_cSettings is the working copy: Show loads it, the controls edit it and OnOK saves it.
	 * m_cDefaultSettings only supplies fallback numbers when an edit field's text does not parse.
	 */
	NetServerSettings				m_cSettings				= new NetServerSettings();
	NetServerSettings				m_cDefaultSettings		= new NetServerSettings();

	/**
	 * These are two alternative backgrounds, and UpdateLZ makes one visible and hides the other
	 * depending on the wheelie and analog-device selections.
	 */
	UIStatic						m_oBackground			= null;
	UIStatic						m_oBackgroundLZ			= null;

	//-----------------------------------------------------------------------------
	// init - initialization
	//-----------------------------------------------------------------------------
	MenuNetServerSettings()
	{
		// This is the layout script path; OnInit later fetches its elements by id.
		m_sFileName	= "data\\menu\\scr\\GUI_NetServer.scr";
	}

//-----------------------------------------------------------------------------
// OnUICommand - UI command
//
//	cSender			- who
//	nCommand		- command
//-----------------------------------------------------------------------------
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// button pressed
		if (nCommand == 0)
		{
			// OK, Cancel and Default are not called directly here but queued by method name
			// through CallOnFrameEnd.
			if (cSender.m_sId.equals("ID_OK"))
				CallOnFrameEnd("OnOK");
			else
			if (cSender.m_sId.equals("ID_CANCEL"))
				CallOnFrameEnd("OnCancel");
			else
			if (cSender.m_sId.equals("ID_DEFAULT"))
				CallOnFrameEnd("OnDefault");
		}
		
		// edit input finished
		if (nCommand == 3)
			CheckValue(cSender);

		// The background is refreshed after every command, so changing the wheelie or
		// analog-device selection swaps the backgrounds straight away.
		UpdateLZ();
	}

	//-----------------------------------------------------------------------------
	// Name			: CheckValue()
	// Description	: check value of the edit box
	//
	//	cSender		- who
	//-----------------------------------------------------------------------------
	void CheckValue(UIWindow cSender)
	{

		// The method picks an edit box, its allowed range and its default according to which
		// control sent the event. A sender that matches none of the four numeric controls leaves
		// cEdit null, and then nothing is changed.
		UIEdit cEdit = null;
		int nMinValue = -1;
		int nMaxValue = -1;
		int nDefaultValue = -1;

		// Both the wrapper control and its inner edit box are accepted, because either of them can
		// arrive as the sender.
		if (cSender == m_cPort || cSender == m_cPort.m_cEdit)
		{
			cEdit = m_cPort.m_cEdit;
			nMinValue = NetServerInfo._PORT_MIN;
			nMaxValue = NetServerInfo._PORT_MAX;
			nDefaultValue = NetServerInfo._DEFAULT_GAME_PORT;
		}
		else
		if (cSender == m_cMaxPlayers || cSender == m_cMaxPlayers.m_cEdit)
		{
			cEdit = m_cMaxPlayers.m_cEdit;
			nMinValue = NetServerInfo._MAX_PLAYERS_MIN;
			// Max players is capped at 4, and 4 is also the fallback when the text is not a
			// number.
			nMaxValue = 4;
			nDefaultValue = 4;

		}

		// Race time and race count each use their own minimum, maximum and default constants from
		// NetServerInfo.
		if (cSender == m_cMaxRaceTime || cSender == m_cMaxRaceTime.m_cEdit)
		{
			cEdit = m_cMaxRaceTime.m_cEdit;
			nMinValue = NetServerInfo._MAX_RACETIME_MIN;
			nMaxValue = NetServerInfo._MAX_RACETIME_MAX;
			nDefaultValue = NetServerInfo._MAX_RACETIME_DEF;

		}

		if (cSender == m_cMaxRaceNum || cSender == m_cMaxRaceNum.m_cEdit)
		{
			cEdit = m_cMaxRaceNum.m_cEdit;
			nMinValue = NetServerInfo._MAX_RACENUM_MIN;
			nMaxValue = NetServerInfo._MAX_RACENUM_MAX;
			nDefaultValue = NetServerInfo._MAX_RACENUM_DEF;

		}

		// Worked example for max players: text "9" parses to 9, which is above 4, so it becomes 4;
		// text "abc" falls back to 4. The clamped value is written back, so the field ends up
		// showing an in-range integer.
		if (cEdit != null)
		{
			// convert string to integer
			int nIntValue = 0;
			// Integer.parseInt throws NumberFormatException on empty text, non-digit text or a
			// number beyond the int range, and in each case the default is used before clamping.
			try {nIntValue = Integer.parseInt(cEdit.m_sEditText); }
			catch (NumberFormatException e) { nIntValue = nDefaultValue; }

			// check for interval
			if (nIntValue < nMinValue)
				nIntValue = nMinValue;
			else
			if (nIntValue > nMaxValue)
				nIntValue = nMaxValue;

			// set the text again
			cEdit.SetText(String.valueOf(nIntValue));
		}
	}

	//-----------------------------------------------------------------------------
	// OnInit - initialization
	//-----------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();

		// If an id is missing from the layout, the field stays null and its label is skipped.
		m_cName = (GUIOptionsControlEdit)GetElem("ID_SERVER_NAME");
		if (m_cName != null)
			m_cName.SetLabel("&NetServer_ServerName&");

		m_cPort = (GUIOptionsControlEdit)GetElem("ID_GAME_PORT");
		if (m_cPort != null)
			m_cPort.SetLabel("&NetServer_GamePort&");

		m_cMaxPlayers = (GUIOptionsControlEdit)GetElem("ID_MAX_PLAYERS");
		if (m_cMaxPlayers != null)
			m_cMaxPlayers.SetLabel("&NetServer_MaxPlayers&");

		m_cMaxRaceTime = (GUIOptionsControlEdit)GetElem("ID_MAX_RACETIME");
		if (m_cMaxRaceTime != null)
			m_cMaxRaceTime.SetLabel("&NetServer_MaxRaceTime&");

		m_cMaxRaceNum = (GUIOptionsControlEdit)GetElem("ID_MAX_RACENUM");
		if (m_cMaxRaceNum != null)
			m_cMaxRaceNum.SetLabel("&NetServer_MaxRaceNum&");

		m_cPassword = (GUIOptionsControlEdit)GetElem("ID_PASSWORD");
		if (m_cPassword != null)
		{
			m_cPassword.SetLabel("&NetServer_Password&");
			// Only the password edit is allowed to be empty. CopySettingsToControls shows an empty
			// field when the settings report no password.
			m_cPassword.SetAllowEmpty(true);
		}

        // Each select is wired by id with a caption and two choice texts; the wheelie and analog
        // options use the allowed/not-allowed texts instead of yes/no.
        m_cLoopLevels = GUIOptionsControlSelect.InitOnOffOption(this, "ID_LOOP_MAPS", "&NetServer_MapsLoop&", "&BtnYes&", "&BtnNo&");
        m_cDedicated = GUIOptionsControlSelect.InitOnOffOption(this, "ID_DEDICATED", "&NetServer_Dedicated&", "&BtnYes&", "&BtnNo&");

        m_cSimulation = GUIOptionsControlSelect.InitOnOffOption(this, "ID_SIMULATION", "&MenuNetSrvSets_Simulation&", "&BtnYes&", "&BtnNo&");
        m_cWheelieAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_WHEELIE_ALLOWED", "&MenuNetSrvSets_WheelieAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");
        m_cAnalogDevicesAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_ANALOG_DEVICES_BLOCKED", "&MenuNetSrvSets_AnalogDevicesAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");

        m_cNetCollisions = GUIOptionsControlSelect.InitOnOffOption(this, "ID_NET_COLLISIONS", "&MenuNetSrvSets_NetCollisions&", "&BtnYes&", "&BtnNo&");
        // When the matching SpeedwaySettings flag is off, the option is disabled, but its value is
        // still copied to and from the settings.
        if (!SpeedwaySettings.m_bNF_NetCollisions)
            m_cNetCollisions.SetDisabled(true);

        m_cNetTeamMatch = GUIOptionsControlSelect.InitOnOffOption(this, "ID_NET_TEAM_MATCH", "&MenuNetSrvSets_NetTeamMatch&","&BtnYes&", "&BtnNo&");
        if (!SpeedwaySettings.m_bNF_NetTeamMatch)
            m_cNetTeamMatch.SetDisabled(true);

		// The LZ background starts hidden; after that, UpdateLZ decides which background is
		// visible.
		m_oBackground = (UIStatic) GetElem("ID_BACKGROUND");
		m_oBackgroundLZ = (UIStatic) GetElem("ID_BACKGROUND_LZ");
		m_oBackgroundLZ.SetVisible(false);
        }

	/**
	 * Show(Object) sets this flag before the parameterless Show reads it, and it decides whether
	 * the port field can be edited.
	 */
	boolean m_bInternetGame = false;

	//-----------------------------------------------------------------------------
	// Show - show the window
	//
	// cObj			- special object
	//-----------------------------------------------------------------------------
	public void Show(Object cObj)
	{
		// A non-Boolean argument keeps the value from the previous call.
		if (cObj instanceof Boolean)
			m_bInternetGame = ((Boolean) cObj).booleanValue();

		super.Show(cObj);

	}
	//-----------------------------------------------------------------------------
	// Show - show the window
	//-----------------------------------------------------------------------------
	public void Show()
	{
		// The order matters here. The settings are loaded and marked as internet or not, and the
		// port is enabled only for internet games. Only then are the settings copied into the
		// controls, because CopySettingsToControls reads the port's disabled flag.
		super.Show();
		m_cSettings.InitScriptFileName();
		m_cSettings.Load();
		m_cSettings.SetInternetGame(m_bInternetGame);
		if (m_cPort != null)
			m_cPort.SetDisabled(!m_bInternetGame);
		CopySettingsToControls();

		// Load default
		m_cDefaultSettings.LoadDefault();
	}

	//-----------------------------------------------------------------------------
	// CopySettingsToControls - copy the settings to controls
	//-----------------------------------------------------------------------------
	void CopySettingsToControls()
	{
		// In the demo build, a stored name ending in " DEMO" has that suffix removed for display.
		// For example, "My Server DEMO" is shown as "My Server", and CopySettingsFromControls
		// appends the suffix again on save.
		if (m_cName != null)
		{
			String sName = m_cSettings.GetServerName();
			if (GameVersion.GetCurrent() == GameVersion._MP_DEMO)
			{
				if (sName.endsWith(" DEMO"))
					sName = sName.substring(0, sName.lastIndexOf(" DEMO"));
			}
			m_cName.SetEditValue(sName);
		}

		if (m_cMaxPlayers != null)
			m_cMaxPlayers.SetEditValue(Integer.toString(m_cSettings.GetMaxPlayers()));
		if (m_cMaxRaceTime != null)
			m_cMaxRaceTime.SetEditValue(Integer.toString(m_cSettings.GetMaxRaceTime()));
		if (m_cMaxRaceNum != null)
			m_cMaxRaceNum.SetEditValue(Integer.toString(m_cSettings.GetMaxRaceNum()));

		if (m_cPort != null)
		{
			// A disabled port, which means a non-internet game, shows the default game port
			// instead of the saved one.
			if (m_cPort.m_bDisabled)
				m_cPort.SetEditValue(Integer.toString(NetServerInfo._DEFAULT_GAME_PORT));
			else
				m_cPort.SetEditValue(Integer.toString(m_cSettings.GetGamePort()));
		}

		if (m_cPassword != null)
			m_cPassword.SetEditValue(m_cSettings.IsPassword() ? m_cSettings.GetPassword() : "");

		// Boolean settings map to integer data, 1 for true and 0 for false, to choose the select
		// entry.
		if (m_cDedicated != null)
			m_cDedicated.SetSelectionByIntegerData(m_cSettings.GetDedicated() ? 1 : 0);

		if (m_cSimulation != null)
			m_cSimulation.SetSelectionByIntegerData(m_cSettings.GetSimulation() ? 1 : 0);

		if (m_cWheelieAllowed != null)
			m_cWheelieAllowed.SetSelectionByIntegerData(m_cSettings.GetWheelieAllowed() ? 1 : 0);

		if (m_cAnalogDevicesAllowed != null)
			m_cAnalogDevicesAllowed.SetSelectionByIntegerData(m_cSettings.GetAnalogDevicesAllowed() ? 1 : 0);

        if (m_cNetCollisions != null)
            m_cNetCollisions.SetSelectionByIntegerData(m_cSettings.GetNetCollisions() ? 1 : 0);

        if (m_cNetTeamMatch != null)
            m_cNetTeamMatch.SetSelectionByIntegerData(m_cSettings.GetNetTeamMatch() ? 1 : 0);

        if (m_cLoopLevels != null)
			m_cLoopLevels.SetSelectionByIntegerData(m_cSettings.GetLoopLevels() ? 1 : 0);

		if (m_cShowDamageMessages != null)
			m_cShowDamageMessages.SetSelectionByIntegerData(m_cSettings.GetShowDamageMessages() ? 1 : 0);

		if (m_cAwayFromKeyboard != null)
			m_cAwayFromKeyboard.SetEditValue(Integer.toString(m_cSettings.GetAwayFromKeyboardTime()));

		if (m_cTeamKillAutoKickBan != null)
			m_cTeamKillAutoKickBan.SetEditValue(Integer.toString(m_cSettings.GetTeamKillAutoKickBan()));

		if (m_cFriendlyFire != null)
			m_cFriendlyFire.SetSelectionByIntegerData(m_cSettings.GetFriendlyFire() ? 1 : 0);
	}

	//-----------------------------------------------------------------------------
	// CopySettingsFromControls - copy the settings from controls
	//-----------------------------------------------------------------------------
	void CopySettingsFromControls()
	{
		// This reverses CopySettingsToControls. A numeric field that fails to parse takes the
		// value from m_cDefaultSettings rather than the loaded one; for example, empty race-time
		// text saves the default race time. No clamping happens here, because only CheckValue
		// limits ranges, when editing finishes.
		if (m_cName != null)
		{
			String sName = m_cName.GetEditValue();

			// In the demo build, the field "My Server" is stored as "My Server DEMO".
			if (GameVersion.GetCurrent() == GameVersion._MP_DEMO)
				sName += " DEMO";

			m_cSettings.SetServerName(sName);
		}

		if (m_cMaxPlayers != null)
		{
			int nMaxPlayers = m_cDefaultSettings.GetMaxPlayers();
			try	{ nMaxPlayers = Integer.parseInt(m_cMaxPlayers.GetEditValue()); }
			catch (Exception e) { }
			m_cSettings.SetMaxPlayers(nMaxPlayers);
		}

		if (m_cMaxRaceTime != null)
		{
			int nMaxRaceTime = m_cDefaultSettings.GetMaxRaceTime();
			try	{ nMaxRaceTime = Integer.parseInt(m_cMaxRaceTime.GetEditValue()); }
			catch (Exception e) {}
			m_cSettings.SetMaxRaceTime(nMaxRaceTime);
		}

		if (m_cMaxRaceNum != null)
		{
			int nMaxRaceNum = m_cDefaultSettings.GetMaxRaceNum();
			try	{ nMaxRaceNum = Integer.parseInt(m_cMaxRaceNum.GetEditValue()); }
			catch (Exception e) {}
			m_cSettings.SetMaxRaceNum(nMaxRaceNum);
		}

		// A disabled port writes nothing, so the settings keep the port they loaded.
		if (m_cPort != null && !m_cPort.m_bDisabled)
		{
			int nGamePort = m_cDefaultSettings.GetGamePort();
			try	{ nGamePort = Integer.parseInt(m_cPort.GetEditValue()); }
			catch (Exception e) {}
			m_cSettings.SetGamePort(nGamePort);
		}

		if (m_cPassword != null)
			m_cSettings.SetPassword(m_cPassword.GetEditValue());

		// Any integer data other than 1 is stored as off.
		if (m_cDedicated != null)
			m_cSettings.SetDedicated(m_cDedicated.GetSelected().intValue() == 1);

		if (m_cSimulation != null)
			m_cSettings.SetSimulation(m_cSimulation.GetSelected().intValue() == 1);

		if (m_cWheelieAllowed != null)
			m_cSettings.SetWheelieAllowed(m_cWheelieAllowed.GetSelected().intValue() == 1);

		if (m_cAnalogDevicesAllowed != null)
			m_cSettings.SetAnalogDevicesAllowed(m_cAnalogDevicesAllowed.GetSelected().intValue() == 1);

        if (m_cNetCollisions != null)
            m_cSettings.SetNetCollisions(m_cNetCollisions.GetSelected().intValue() == 1);

        if (m_cNetTeamMatch != null)
            m_cSettings.SetNetTeamMatch(m_cNetTeamMatch.GetSelected().intValue() == 1);

        if (m_cLoopLevels != null)
			m_cSettings.SetLoopLevels(m_cLoopLevels.GetSelected().intValue() == 1);

		if (m_cShowDamageMessages != null)
			m_cSettings.SetShowDamageMessages(m_cShowDamageMessages.GetSelected().intValue() == 1);

		if (m_cFriendlyFire != null)
			m_cSettings.SetFriendlyFire(m_cFriendlyFire.GetSelected().intValue() == 1);

		if (m_cTeamKillAutoKickBan != null)
		{
			int nVal = m_cDefaultSettings.GetTeamKillAutoKickBan();
			try	{ nVal = Integer.parseInt(m_cTeamKillAutoKickBan.GetEditValue()); }
			catch (Exception e) {}
			m_cSettings.SetTeamKillAutoKickBan(nVal);
		}

		if (m_cAwayFromKeyboard != null)
		{
			int nVal = m_cDefaultSettings.GetAwayFromKeyboardTime();
			try	{ nVal = Integer.parseInt(m_cAwayFromKeyboard.GetEditValue()); }
			catch (Exception e) {}
			m_cSettings.SetAwayFromKeyboard(nVal);
		}

	}

	//-----------------------------------------------------------------------------
	// OnDefault - default event
	//-----------------------------------------------------------------------------
	void OnDefault()
	{
		// This resets only the working copy and the controls; nothing is saved unless OK follows.
		m_cSettings.LoadDefault();
		CopySettingsToControls();
	}

	//-----------------------------------------------------------------------------
	// OnOK - OK event
	//-----------------------------------------------------------------------------
	void OnOK()
	{
		// The controls must be copied into m_cSettings before Save, or the saved data would miss
		// the user's edits.
		CopySettingsFromControls();
		m_cSettings.Save();

		Back();
	}

	//-----------------------------------------------------------------------------
	// OnCancel - cancel button handler
	//-----------------------------------------------------------------------------
	void OnCancel()
	{
		// Cancel skips copying and saving, so the edits are dropped, and the next Show reloads the
		// stored settings.
		Back();
	}

	//-----------------------------------------------------------------------------
	// Back()
	//-----------------------------------------------------------------------------
	void Back()
	{
		LawmanGame.sm_cMenuModule.ShowPrevUI();;
	}

	//-----------------------------------------------------------------------------
	// OnKeyEscape - escape key pressed
	//-----------------------------------------------------------------------------
	void OnKeyEscape()
	{
		// Escape behaves exactly like the Cancel button.
		OnCancel();
	}

	//-----------------------------------------------------------------------------
	// UpdateLZ() - update landzone
	//-----------------------------------------------------------------------------
	void UpdateLZ()
	{
		// the landzone background is shown only when both wheelie and analog devices options are off

		if (m_cWheelieAllowed == null)
			return;

		// Any missing control or background makes the update a no-op.
		if (m_cAnalogDevicesAllowed == null)
			return;

		if (m_oBackground == null)
			return;

		if (m_oBackgroundLZ == null)
			return;

		// Worked example: with wheelie 0 and analog 0, the LZ background is shown; if either is 1,
		// the plain background is shown.
		if (m_cWheelieAllowed.GetSelected().intValue() == 0 && m_cAnalogDevicesAllowed.GetSelected().intValue() == 0)
		{
			m_oBackground.SetVisible(false);
			m_oBackgroundLZ.SetVisible(true);
		}
		else
		{
			m_oBackground.SetVisible(true);
			m_oBackgroundLZ.SetVisible(false);
		}
	}

}
