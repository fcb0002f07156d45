/**
 * A menu screen, built from a script file, for editing network server settings and saving them.
 * Show() loads the stored settings into m_cSettings, enables the port edit only for an internet
 * game, fills the controls from the settings and loads the fallback defaults. UI commands route
 * through OnUICommand: button clicks with code 0 queue the accept, back or default handler for
 * frame end, and code 3 clamps the port or max-player text. After each command UpdateLZ picks one
 * of two backgrounds from the wheelie and analog selects. Accept copies control values back into
 * m_cSettings, saves them and closes the screen; Default reloads defaults into the controls
 * without saving.
 */
public class NetServerOptions extends GUI {
   GUIOptionsControlEdit	m_cName					= null;
   GUIOptionsControlEdit	m_cPort					= null;
   GUIOptionsControlEdit	m_cMaxPlayers			= null;
   GUIOptionsControlEdit	m_cPassword				= null;

   GUIOptionsControlEdit	m_cAwayFromKeyboard		= null;
   GUIOptionsControlEdit	m_cTeamKillAutoKickBan	= null;

   GUIOptionsControlSelect m_cLoopLevels			= null;
   GUIOptionsControlSelect m_cDedicated				= null;
   GUIOptionsControlSelect m_cSimulation			= null;

   GUIOptionsControlSelect m_cWheelieAllowed		= null;
   GUIOptionsControlSelect m_cAnalogDevicesAllowed	= null;
   GUIOptionsControlSelect m_cNetCollisions			= null;
   GUIOptionsControlSelect m_cNetTeamMatch			= null;
   GUIOptionsControlSelect m_cShowDamageMessages	= null;
   GUIOptionsControlSelect m_cFriendlyFire			= null;

   /**
    * m_cSettings holds the values being edited and saved; m_cDefaultSettings is only a fallback
    * for port and max-player text that fails to parse in CopySettingsFromControls.
    */
   NetServerSettings	m_cSettings					 = new NetServerSettings();
   NetServerSettings	m_cDefaultSettings			 = new NetServerSettings();

   UIStatic				m_oBackground				 = null;
   UIStatic				m_oBackgroundLZ				 = null;

   NetServerOptions()
   {
	   m_sFileName = "data\\menu\\scr\\GUI_NetServer.scr";
   }

   public void OnInit()
   {
	   // Each edit lookup below is null-checked, so a missing element id leaves its field null and
	   // both Copy methods then skip that setting.
	   super.OnInit();

	   m_cName = (GUIOptionsControlEdit)GetElem("ID_SERVER_NAME");
	   if(m_cName != null)
		   m_cName.SetLabel("&MenuNetSrvSets_ServerName&");
	   m_cPort = (GUIOptionsControlEdit)GetElem("ID_GAME_PORT");
	   if(m_cPort != null)
		   m_cPort.SetLabel("&MenuNetSrvSets_GamePort&");
	   m_cMaxPlayers = (GUIOptionsControlEdit)GetElem("ID_MAX_PLAYERS");
	   if(m_cMaxPlayers != null)
		   m_cMaxPlayers.SetLabel("&MenuNetSrvSets_MaxPlayers&");
	   m_cPassword = (GUIOptionsControlEdit)GetElem("ID_PASSWORD");
	   if(m_cPassword != null)
	   {
		   m_cPassword.SetLabel("&MenuNetSrvSets_Password&");
		   // An empty password is accepted, and CopySettingsToControls writes "" here when the
		   // settings report no password.
		   m_cPassword.SetAllowEmpty(true);
	   }

	   // Both Copy methods treat each select's integer data as 1 for true and 0 for false.
	   m_cLoopLevels = GUIOptionsControlSelect.InitOnOffOption(this, "ID_LOOP_MAPS",  "&MenuNetSrvSets_LoopMaps&",  "&BtnYes&", "&BtnNo&");
	   m_cDedicated  = GUIOptionsControlSelect.InitOnOffOption(this, "ID_DEDICATED",  "&MenuNetSrvSets_Dedicated&", "&BtnYes&", "&BtnNo&");
	   m_cSimulation = GUIOptionsControlSelect.InitOnOffOption(this, "ID_SIMULATION", "&MenuNetSrvSets_Simulation&", "&BtnYes&", "&BtnNo&");

	   m_cWheelieAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_WHEELIE_ALLOWED",
														 "&MenuNetSrvSets_WheelieAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");
	   m_cAnalogDevicesAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_ANALOG_DEVICES_BLOCKED",
														 "&MenuNetSrvSets_AnalogDevicesAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");
	   m_cNetCollisions = GUIOptionsControlSelect.InitOnOffOption(this, "ID_NET_COLLISIONS", "&MenuNetSrvSets_NetCollisions&", "&BtnYes&", "&BtnNo&");
	   // When the feature flag is off, the control is disabled and CopySettingsFromControls also
	   // leaves the stored value untouched.
	   if(!SpeedwaySettings.m_bNF_NetCollisions)
		   m_cNetCollisions.SetDisabled(true);
	   m_cNetTeamMatch = GUIOptionsControlSelect.InitOnOffOption(this, "ID_NET_TEAM_MATCH",
		   "&MenuNetSrvSets_NetTeamMatch&", "&BtnYes&", "&BtnNo&");
	   if(!SpeedwaySettings.m_bNF_NetTeamMatch)
		   m_cNetTeamMatch.SetDisabled(true);

	   // Only one background is visible at a time; UpdateLZ swaps them, and the LZ one starts
	   // hidden.
	   m_oBackground = (UIStatic)GetElem("ID_BACKGROUND");
	   m_oBackgroundLZ = (UIStatic)GetElem("ID_BACKGROUND_LZ");
	   m_oBackgroundLZ.SetVisible(false);
   }

   void OnUICommand(UIWindow cSender, int nCommand)
   {
	   super.OnUICommand(cSender, nCommand);

	   // Command 0 comes from the named buttons; the handlers are queued by name to run at frame
	   // end rather than inside this callback.
	   if(nCommand == 0)
	   {
		   if(cSender.m_sId.equals("ID_ACCEPT"))
			   CallOnFrameEnd("OnAccept");
		   else
			   if(cSender.m_sId.equals("ID_BACK"))
				   CallOnFrameEnd("OnBack");
			   else
			   if(cSender.m_sId.equals("ID_DEFAULT"))
				   CallOnFrameEnd("OnDefault");				   
	   } 

	   // Command 3 triggers clamping of the port or max-player text in CheckValue.
	   if(nCommand == 3)
		   CheckValue(cSender);

	   // Runs after every command, so switching the wheelie or analog select updates the
	   // background at once.
	   UpdateLZ();
   }

   void OnAccept()
   {
	   // Control values must reach m_cSettings before Save, or the old values would be written.
	   CopySettingsFromControls();

	   m_cSettings.Save();

	   OnBack();
   }

   void OnBack()
   {
	   OnEscape();
   }

   void OnDefault()
   {
	   // Defaults overwrite m_cSettings in memory only; they reach storage only if the user
	   // accepts later.
	   m_cSettings.LoadDefault();
	   CopySettingsToControls();
   }

   // Clamps the numeric value of the port or max players edit into its allowed range.
   void CheckValue(UIWindow cSender)
   {
	   UIEdit cEdit = null;
	   int nMinValue = -1;
	   int nMaxValue = -1;
	   int nDefaultValue = -1;
	   // The sender may be the option control itself or its inner edit, so both are matched.
	   if((cSender == m_cPort) || (cSender == m_cPort.m_cEdit))
	   {
		   cEdit = m_cPort.m_cEdit;
		   nMinValue = NetServerInfo._PORT_MIN;
		   nMaxValue = NetServerInfo._PORT_MAX;
		   nDefaultValue = NetServerInfo._DEFAULT_GAME_PORT;
	   }
	   else
		   if((cSender == m_cMaxPlayers) || (cSender == m_cMaxPlayers.m_cEdit))
		   {
			   cEdit = m_cMaxPlayers.m_cEdit;
			   nMinValue = NetServerInfo._MAX_PLAYERS_MIN;
			   // Max players is capped at 4, and 4 is also the fallback for unparsable text.
			   nMaxValue = 4;
			   nDefaultValue = 4;
		   }
	   if(cEdit != null)
	   {
		   int nIntValue = 0;
		   try
		   {
			 nIntValue = Integer.parseInt(cEdit.m_sEditText);
		   }
		   catch(NumberFormatException e)
		   {
			   // Unparsable text falls back to the default, which then still goes through the
			   // range check; for example "abc" in max players becomes 4, and "9" is clamped to 4.
			   nIntValue = nDefaultValue;
		   }

		   if(nIntValue < nMinValue)
			   nIntValue = nMinValue;
		   else
			   if(nIntValue > nMaxValue)
				   nIntValue = nMaxValue;
		   cEdit.SetText(String.valueOf(nIntValue));
	   }
   }

   void CopySettingsToControls()
   {
	   if(m_cName != null)
	   {
		   String sName = m_cSettings.GetServerName();

		   // In the demo build the " DEMO" suffix added by CopySettingsFromControls is stripped
		   // for editing, so "My Server DEMO" shows as "My Server" and saving does not stack
		   // suffixes.
		   if( GameVersion.GetCurrent()== GameVersion._MP_DEMO )
				if( sName.endsWith(" DEMO") )
				{
					sName = sName.substring( 0, sName.lastIndexOf(" DEMO") );
				}

			m_cName.SetEditValue( sName );		   
	   }
	   if(m_cMaxPlayers != null)
		   m_cMaxPlayers.SetEditValue("" + m_cSettings.GetMaxPlayers());
	   if(m_cPort != null)
	   {
		   // A disabled port edit (non-internet game) shows the default port instead of the stored
		   // one.
		   if(m_cPort.m_bDisabled)
			   m_cPort.SetEditValue("" + NetServerInfo._DEFAULT_GAME_PORT);
		   else
			   m_cPort.SetEditValue("" + m_cSettings.GetGamePort());		   
	   }
	   if(m_cPassword != null)
		   m_cPassword.SetEditValue(m_cSettings.IsPassword() ? m_cSettings.GetPassword() : "");
	   
	   if(m_cDedicated != null)
		   m_cDedicated.SetSelectionByIntegerData(m_cSettings.GetDedicated() ? 1 : 0);
	   if(m_cSimulation != null)
		   m_cSimulation.SetSelectionByIntegerData(m_cSettings.GetSimulation() ? 1 : 0);

	   if(m_cWheelieAllowed != null)
		   m_cWheelieAllowed.SetSelectionByIntegerData(m_cSettings.GetWheelieAllowed() ? 1 : 0);
	   if(m_cAnalogDevicesAllowed != null)
		   m_cAnalogDevicesAllowed.SetSelectionByIntegerData(m_cSettings.GetAnalogDevicesAllowed() ? 1 : 0);
	   if(m_cNetCollisions != null)
		   m_cNetCollisions.SetSelectionByIntegerData(m_cSettings.GetNetCollisions() ? 1 : 0);
	   if(m_cNetTeamMatch != null)
		   m_cNetTeamMatch.SetSelectionByIntegerData(m_cSettings.GetNetTeamMatch() ? 1 : 0);

	   if(m_cLoopLevels != null)
		   m_cLoopLevels.SetSelectionByIntegerData(m_cSettings.GetLoopLevels() ? 1 : 0);
   }

   void CopySettingsFromControls()
   {
	   if(m_cName != null)
	   {
		   String sName = m_cName.GetEditValue();
		   // The demo suffix is appended on every save and removed again when the controls are
		   // filled.
		   if( GameVersion.GetCurrent()== GameVersion._MP_DEMO )
				sName += " DEMO";

		   m_cSettings.SetServerName( sName );
	   }
	   if(m_cMaxPlayers != null)
	   {
		   // The default stays if parsing fails; no range check happens here, only in CheckValue.
		   int nMaxPlayers = m_cDefaultSettings.GetMaxPlayers();
		   try
		   {
			   nMaxPlayers = Integer.parseInt(m_cMaxPlayers.GetEditValue());
		   }
		   catch(Exception e)
		   {}

		   m_cSettings.SetMaxPlayers(nMaxPlayers);
	   }
	   // A disabled port is not written back, so the stored game port keeps its value.
	   if(m_cPort != null && !m_cPort.m_bDisabled)
	   {
		   int nGamePort = m_cDefaultSettings.GetGamePort();
		   try
		   {
			   nGamePort = Integer.parseInt(m_cPort.GetEditValue());
		   }
		   catch(Exception e)
		   {}

		   m_cSettings.SetGamePort(nGamePort);
	   }
	   if(m_cPassword != null)
		   m_cSettings.SetPassword(m_cPassword.GetEditValue());

	   if(m_cDedicated != null)
		   m_cSettings.SetDedicated(m_cDedicated.GetSelected().intValue() == 1 ? true : false);
	   if(m_cSimulation != null)
		   m_cSettings.SetSimulation(m_cSimulation.GetSelected().intValue() == 1 ? true : false);

	   if(m_cWheelieAllowed != null)
		   m_cSettings.SetWheelieAllowed(m_cWheelieAllowed.GetSelected().intValue() == 1 ? true : false);
	   if(m_cAnalogDevicesAllowed != null)
		   m_cSettings.SetAnalogDevicesAllowed(m_cAnalogDevicesAllowed.GetSelected().intValue() == 1 ? true : false);
	   if(m_cNetCollisions != null && SpeedwaySettings.m_bNF_NetCollisions)
		   m_cSettings.SetNetCollisions(m_cNetCollisions.GetSelected().intValue() == 1 ? true : false);
	   if(m_cNetTeamMatch != null && SpeedwaySettings.m_bNF_NetTeamMatch)
		   m_cSettings.SetNetTeamMatch(m_cNetTeamMatch.GetSelected().intValue() == 1 ? true : false);

	   if(m_cLoopLevels != null)
		   m_cSettings.SetLoopLevels(m_cLoopLevels.GetSelected().intValue() == 1 ? true : false);
   }

   public void Hide()
   {
	   super.Hide();

	   // Closing the screen hands control from the GUI module back to the menu module.
	   GUIModule.GetInstance().Deactivate();
	   LawmanGame.sm_cMenuModule.Activate();
	   LawmanGame.sm_cMenuModule.Activate();
   }

   /**
    * Set by Show(Object); Show() uses it for the settings' internet flag and to enable the port
    * edit.
    */
   boolean m_bInternetGame = false;

   public void Show(Object obj)
   {
	   // A non-Boolean argument leaves the previous value in place.
	   if(obj instanceof Boolean)
		   m_bInternetGame = ((Boolean)obj).booleanValue();

	   super.Show(obj);

	   UpdateLZ();
   }

   public void Show()
   {
	   super.Show();

	   // Settings are reloaded from storage on each show, discarding any unsaved edits.
	   m_cSettings.InitScriptFileName();
	   m_cSettings.Load();

	   m_cSettings.SetInternetGame(m_bInternetGame);

	   // The port's disabled state must be set before CopySettingsToControls, which reads it to
	   // choose which port to display.
	   if(m_cPort != null)
		   m_cPort.SetDisabled(!m_bInternetGame);

	   CopySettingsToControls();

	   // Defaults are loaded after the controls are filled, so they only serve as parse fallbacks
	   // later.
	   m_cDefaultSettings.LoadDefault();

	   UpdateLZ();
   }

   // Shows the LZ background only when both wheelie and analog devices are not allowed.
   void UpdateLZ()
   {
	   // Reads the current selections rather than m_cSettings, so unsaved edits decide the
	   // background; both at 0 means both are not allowed.
	   if(m_cWheelieAllowed.GetSelected().intValue()  == 0 &&
		  m_cAnalogDevicesAllowed.GetSelected().intValue() == 0)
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
