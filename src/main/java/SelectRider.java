/**
 * Picks the rider the player will use and writes the choice into SpeedwayGame.ms_oPlayerProfile.
 * In a new career, the name and surname edits replace the visible selector, which is still filled
 * from profile 15 onward, and accept stays disabled until IsNameValid passes. Otherwise the
 * selector lists profiles 0 to 14 by name, and accept is always enabled. Show resets all profiles,
 * titles the screen by game type, fills the selector and loads the chosen rider's photo. Button
 * presses are deferred to the end of the frame, where OnAccept routes by game type or, when a
 * network player is being set, returns to the previous screen.
 */
public class SelectRider extends GUI
{
	static final String	ID_ACCEPT			= "ID_ACCEPT";
	static final String	ID_BACK				= "ID_BACK";
	static final String	ID_SELECTED_RIDER	= "ID_SELECTED_RIDER";
	static final String	ID_PICTURE			= "ID_PICTURE";
	static final String	ID_STRINGS			= "ID_STRINGS";
	static final String	ID_VALUES			= "ID_VALUES";
	static final String	ID_CREATE_NAME		= "ID_CREATE_NAME";	
	static final String	ID_CREATE_SURNAME	= "ID_CREATE_SURNAME";
	/**
	 * Character cap for both name edits, applied in OnInit and again on every Show.
	 */
	static final int ms_MaxNameLength		= 14;

	GUISideSelector		m_cSelectedRider	= null;
	UIWindow			m_oPicture;
	UIEdit				m_oCreateName;
	UIEdit				m_oCreateSurname;

	UIButton			m_oAccept;

	int					m_iLastTexID	= -1;

	SelectRider() {
		m_sFileName = "data\\menu\\scr\\SelectRider.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cSelectedRider = (GUISideSelector)GetElem(ID_SELECTED_RIDER);
		m_oPicture = GetElem(ID_PICTURE);

		m_oCreateName = (UIEdit)GetElem(ID_CREATE_NAME);
		m_oCreateSurname = (UIEdit)GetElem(ID_CREATE_SURNAME);
		m_oCreateName.SetMaxChar(ms_MaxNameLength);
		m_oCreateSurname.SetMaxChar(ms_MaxNameLength);

		m_oAccept = (UIButton)GetElem("ID_ACCEPT");
	}

	// UINOTIFY
	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);
		switch (nEvent_)
		{
		  case 3:
			  OnSelect();
			  RefreshButtons();
		  break;

		  case 6:
			  if (oSender_.m_sId.equals(ID_CREATE_NAME))
			  {
				  UIEdit ed = UserInterface.GetActiveEdit();
				  // Activating the name edit commits and releases a surname edit that is still
				  // active. It then empties the name field if it still shows the placeholder,
				  // either translated or as the raw token.
				  if (ed == m_oCreateSurname)
				  {
					  ed.OnKeyEnter();
					  ed.SetCheck(false);
					  UserInterface.ClearActiveEdit();
				  }
				  ed = (UIEdit)oSender_;
				  if (ed.GetText().equals(Text.Get("&EnterName&")) || ed.GetText().equals("&EnterName&"))
				  {
					  ed.SetText("");
				  }
				  RefreshButtons();
			  } else
			  if (oSender_.m_sId.equals(ID_CREATE_SURNAME))
			  {
				  UIEdit ed = UserInterface.GetActiveEdit();
				  // Mirrors the name case, with the roles of the two edits swapped.
				  if (ed == m_oCreateName)
				  {
					  ed.OnKeyEnter();
					  ed.SetCheck(false);
					  UserInterface.ClearActiveEdit();
				  }
				  ed = (UIEdit)oSender_;
				  if (ed.GetText().equals(Text.Get("&EnterSurName&")) || ed.GetText().equals("&EnterSurName&"))
				  {
					  ed.SetText("");
				  }
				  RefreshButtons();
			  }
			  break;
		}
		RefreshButtons();
	}

	// UICOMMAND
	void OnUICommand(UIWindow oSender_, int oCommand_)
	{
		super.OnUICommand(oSender_, oCommand_);
		if (oCommand_ == 0)
		{
			if (oSender_.m_sId.equals(ID_SELECTED_RIDER) || oSender_.m_sId.equals("ID_BTN_RIGHT") || oSender_.m_sId.equals("ID_BTN_LEFT")) {
				CallOnFrameEnd("OnSelect");
			}
			else if (oSender_.m_sId.equals(ID_BACK)) {
				CallOnFrameEnd("OnBack");
			}
			else if (oSender_.m_sId.equals(ID_ACCEPT)) {
				CallOnFrameEnd("OnAccept");
			}
		}
		RefreshButtons();
	}

	void OnAccept()
	{
		GUISideSelector.OptionInfo info = m_cSelectedRider.GetSelected();
		// A selected option is required even in a new career, where the selector is hidden; with
		// no options, accept does nothing.
		if (info == null) return;

		if (SpeedwayGame.ms_bSettingNetPlayer) {
			SpeedwayGame.ms_oPlayerProfile.m_oNetProfile = (RiderProfile)info.m_cData;
			SpeedwayGame.ms_oPlayerProfile.m_oNetProfile.m_bIsHuman = true;
			m_oGUIModule.ShowPrevGUI();
		} else {

			// A new career keeps no profile and uses the typed names. Otherwise the chosen profile
			// is flagged as human and supplies the official names.
			if (GrandPrix.ms_bNewCareer)
			{
				SpeedwayGame.ms_oPlayerProfile.m_oProfile = null;
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename = m_oCreateName.GetText();
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname = m_oCreateSurname.GetText();
			} else {
				SpeedwayGame.ms_oPlayerProfile.m_oProfile = (RiderProfile)info.m_cData;
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename = ((RiderProfile)info.m_cData).m_sName;
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname = ((RiderProfile)info.m_cData).m_sSurname;
				SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true;
			}

			// Training and tournament continue to GUI 7, single race goes to GUI 8, and a grand
			// prix starts the game directly. Any other type shows nothing before Hide runs.
			switch (GameType.ms_GameType) {
				case GameType.GT_TRAINING:		m_oGUIModule.ShowGUI(7); break;
				case GameType.GT_SINGLE_RACE:		m_oGUIModule.ShowGUI(8); break;
				case GameType.GT_TOURNAMENT:		m_oGUIModule.ShowGUI(7); break;
				case GameType.GT_GP:	GameType.CreateNewGame(); break;
			}
		}
		Hide();
	}

	void OnBack()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}


	void OnSelect()
	{
		GUISideSelector.OptionInfo info = m_cSelectedRider.GetSelected();
		if (info == null) return;
		RiderProfile rp = (RiderProfile)info.m_cData;

		UITexture oTexture = Module.ms_TextureManager.GetTexture(rp.m_sPhoto);
		// When there is no texture for the photo name, the previous picture stays.
		if (oTexture != null)
		{
			m_oPicture.SetTexture(AddTexture(oTexture.m_sFileName), oTexture.GetLogicRect());
		}
	}

	void FillList()
	{
		m_cSelectedRider.Clear();

		if (GrandPrix.ms_bNewCareer)
		{
			// Profiles from index 15 up are labelled by number, so index 15 shows the translated
			// "&ColorsOf&" text followed by 16. Null profiles are skipped.
			for (int i = 15; i < SpeedwayGame.GetRiderProfilesNum(); i++)
			{
				RiderProfile rp = SpeedwayGame.GetRiderProfile(i);
				if (rp != null) m_cSelectedRider.AddOption(Text.Get("&ColorsOf&") + (i+1), rp);
			}
		} else {
			for (int i = 0; i < 15; i++) {
				RiderProfile rp = SpeedwayGame.GetRiderProfile(i);
				if (rp != null) m_cSelectedRider.AddOption(rp.GetNames(), rp);
			}
		}

		// Selects the first option and loads its photo only when at least one option was added.
		if (m_cSelectedRider.GetOptionsCount() > 0) {
			m_cSelectedRider.SetSelection(0);
			OnSelect();
		}
	}

	public void Show()
	{
		super.Show();

		SpeedwayGame.ResetPlayerProfile();
		SpeedwayGame.ResetAllRiderProfiles();

		UIStatic ui = (UIStatic)GetElem("ID_HEADLINE");
		if (ui != null) {
			String text = Text.Get("&SelectRider_Title&");
			if (GameType.ms_GameType == GameType.GT_SINGLE_RACE) {
				text += " - " + Text.Get("&Game_SingleRace&");
			} else if (GameType.ms_GameType == GameType.GT_TRAINING) {
				text += " - " + Text.Get("&Game_Training&");
			} else if (GameType.ms_GameType == GameType.GT_TOURNAMENT) {
				text += " - " + Text.Get("&Game_Tournament&");
			}
			ui.SetText(text);
		}

		m_oCreateName.SetVisible(GrandPrix.ms_bNewCareer);
		m_oCreateSurname.SetVisible(GrandPrix.ms_bNewCareer);

		m_cSelectedRider.SetVisible(!GrandPrix.ms_bNewCareer);

		m_oCreateName.SetMaxChar(ms_MaxNameLength);
		m_oCreateSurname.SetMaxChar(ms_MaxNameLength);

		FillList();
		OnSelect();
		RefreshButtons();
	}
	
	public void Hide()
	{
		super.Hide();
		// Once the screen hides, the picture window is told to stop any playing video.
		if (m_oPicture != null)
		{ m_oPicture.StopAVI(); }
	}

	void RefreshButtons()
	{
		if (GrandPrix.ms_bNewCareer)
		{
			m_oAccept.SetDisabled( !IsNameValid() );
		} else
		{
			m_oAccept.SetDisabled(false);
		}
	}

	// check GrandPrix null string name
	boolean IsNameValid()
	{
		// name
		if (m_oCreateName.GetText().equals(Text.Get("&EnterName&"))) return false;
		// Besides the translated prompt, the raw token and an empty field also count as unfilled.
		if (m_oCreateName.GetText().equals("&EnterName&")) return false;
		if (m_oCreateName.GetText().length() == 0) return false;

		// surname
		if (m_oCreateSurname.GetText().equals(Text.Get("&EnterSurName&"))) return false;
		if (m_oCreateSurname.GetText().equals("&EnterSurName&")) return false;
		if (m_oCreateSurname.GetText().length() == 0) return false;

		return true;
	}
}
