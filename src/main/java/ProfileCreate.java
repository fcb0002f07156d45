/**
 * Lets the player create a profile by typing a new nick and picking one of up to 15 rider
 * profiles. Show fills the rider list, and a quarter second later ShowDialog opens the name
 * dialog. OnOkDlg keeps asking until the nick is not already saved. It then sets m_bNameGiven,
 * which OnNext needs before it builds the PlayerProfile from the nick and the selected rider,
 * saves it and switches to GUI 3. Button presses reach their handlers through CallOnFrameEnd. The
 * Escape key works only once m_bEscapeLock has been cleared.
 */
public class ProfileCreate extends GUI
{
	static final String ID_INFO_BTN	= "ID_INFO_BTN";
	static final String ID_INFO_FRAME	= "ID_INFO_FRAME";
	static final String ID_BACK			= "ID_LEFT";
	static final String ID_CREATE		= "ID_RIGHT";
	static final String ID_LIST_BOX	= "ID_SELECT_LIST";
	static final String ID_LIST_BUTTON	= "ID_BUTTON";
	
	static final String ID_STRINGS	= "ID_STRINGS";
	static final String ID_VALUES		= "ID_VALUES";
	
	/**
	 * Dialog ids sent to EditDialog/OkDialog and handed back to OnOkDlg: NEW is the first name
	 * prompt, BAD the re-prompt after a taken nick, CHOOSE the prompt to pick a rider.
	 */
	static final int DIALOG_NEW		= 1001;
	static final int DIALOG_BAD		= 1002;
	static final int DIALOG_CHOOSE	= 1003;
	
	GUIListBox	m_oListBox;
	
	UIWindow	m_oRider3D;
	UIButton	m_oShowInfo;
	UIStatic	m_oInfoValues;
	UIStatic	m_oInfoStrings;
	
	String	m_sNick;
	
	/**
	 * Set only after a nick passes the duplicate check; OnNext returns early while it is false,
	 * and both Show and ShowDialog reset it.
	 */
	boolean	m_bNameGiven = false;
	
	/**
	 * Starts true, so OnEscape does nothing until ShowDialog clears it when the name dialog first
	 * opens.
	 */
	boolean	m_bEscapeLock = true;
	
	ProfileCreate()
	{
		m_sFileName = "data\\menu\\scr\\ProfileCreate.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();
		
		m_oListBox	=	(GUIListBox)GetElem(ID_LIST_BOX);
		m_oShowInfo = (UIButton)GetElem(ID_INFO_BTN);
		m_oInfoStrings = (UIStatic)GetElem(ID_STRINGS);
		m_oInfoValues = (UIStatic)GetElem(ID_VALUES);
	}
	
	void OnPostLoad()
	{
	
		
	}
	
	void OnPostUpdate()
	{
	
	}
	
	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);
		
		switch (nEvent_)
		{
		case 3:
			// refresh info of the selected rider
			OnSelect();
			break;
		}
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals(ID_LIST_BUTTON)) {OnSelect();}
			else if (oSender_.m_sId.equals(ID_BACK))
			{
				CallOnFrameEnd("OnBack");
				// The pressed button also gets OnTextureChange queued for the frame end.
				oSender_.CallOnFrameEnd("OnTextureChange");
			}
			else if (oSender_.m_sId.equals(ID_CREATE))
			{
				CallOnFrameEnd("OnNext");
				oSender_.CallOnFrameEnd("OnTextureChange");
			}
			else if(oSender_.m_sId.equals(ID_INFO_BTN))
			{
				CallOnFrameEnd("OnInfo");
			}
		}
		else if (nCommand_ == 1)
		{
			if (oSender_.m_sId.equals(ID_LIST_BUTTON))
			{
				// Command 1 on a list item selects it and then tries to create the profile
				// straight away.
				OnSelect();
				CallOnFrameEnd("OnNext");
			}
		}
	}
	
	void OnBack()
	{
		// Cancels a pending ShowDialog from Show, so the name prompt cannot pop up after leaving.
		DisableCallMethod("ShowDialog");
		
		DisableCallMethods();
		
		// Without data, go back to the previous GUI. With data, quit entirely if Saver has no
		// profiles, since there is no profile to return to.
		if(m_cData == null)
		{
			m_oGUIModule.ShowPrevGUI();
			Hide();
		}
		else
		{
			if(Saver.GetProfiles()==null)
				super.OnQuit();
			else
			{
				m_oGUIModule.ShowPrevGUI();
				// also hide this GUI
				Hide();
			}
		}
	}
	
	void OnEscape()
	{
		if(!m_bEscapeLock)
			OnBack();
	}
	
	void OnInfo()
	{
		if(GetElem(ID_INFO_FRAME).IsVisible())
		{
			GetElem(ID_INFO_FRAME).SetVisible(false);
			m_oShowInfo.SetText("&ProfileCreate_ShowInfo&");
		}
		else
		{
			GetElem(ID_INFO_FRAME).SetVisible(true);
			m_oShowInfo.SetText("&ProfileCreate_HideInfo&");
		}
	}
	
	void OnNext()
	{
		if(!m_bNameGiven)
			return;
		// The list item's m_cData holds the RiderProfile that FillList stored with it.
		SpeedwayGame.ms_oPlayerProfile = new PlayerProfile(m_sNick, (RiderProfile)m_oListBox.GetSelected().m_cData);
		SpeedwayGame.m_oInput = new SpeedwayInput();
		
		Saver.SaveProfile(m_sNick);
		
		m_oGUIModule.ShowGUI(3);
		
		// also hide this GUI
		Hide();
	}
	
	void OnSelect()
	{
		if(m_oListBox.GetSelected() == null)
			return;
			
		RiderProfile oSelected = (RiderProfile) (m_oListBox.GetSelected().m_cData);
		
		String sValues = "";
		String sStrings = "";
		Vector oValuesExt = new Vector();
		Vector oStringsExt = new Vector();
		
		// The height of a single space gives the height of one line, used as the padding step
		// below.
		m_oInfoValues.GetTextExtent(" ", oValuesExt);
		float oLineY = oValuesExt.fY;
		
		for(int i = 0; i < RiderProfile.INFO.length; i++)
		{
			sValues += oSelected.GetInfo(RiderProfile.INFO[i]) + "\n";
			sStrings += oSelected.GetInfoName(RiderProfile.INFO[i]) + "\n";
			
			m_oInfoValues.GetTextExtent(sValues, oValuesExt);
			m_oInfoStrings.GetTextExtent(sStrings, oStringsExt);
			
			// pad the names column so it stays aligned with wrapped values
			while(oValuesExt.fY > oStringsExt.fY)
			{
				// The measured height is raised by one line instead of being measured again. For
				// example, a value that wraps to 2 lines against a 1-line name adds exactly one
				// newline.
				oStringsExt.fY += oLineY;
				sStrings += "\n";
			}
		}
		
		m_oInfoValues.SetText(sValues);
		m_oInfoStrings.SetText(sStrings);
	}
	
	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);
		
		// DIALOG_BAD is handled like DIALOG_NEW, so the prompt repeats until the nick is unused.
		if(nID_ == DIALOG_NEW || nID_ == DIALOG_BAD)
		{
			// GUI 33 is the edit dialog; its edit field holds the typed nick.
			DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(33);
			m_sNick = oDlgOK.m_oEdit.GetText();
			// check whether the nick already exists, if so DIALOG_BAD
			if (Saver.ExistsProfile(m_sNick))
			{
				EditDialog(DIALOG_BAD, Text.Get("&ProfileCreate_Dialog_Bad&"), 1);
			}
			else
			{
				m_bNameGiven = true;
				OkDialog(DIALOG_CHOOSE, Text.Get("&ProfileCreate_Dialog_Choose&"));
			}
		}
		else if(nID_ == DIALOG_CHOOSE)
		{
			// Closes and forgets the module's current dialog, the same steps Hide uses.
			if(m_oGUIModule!=null && m_oGUIModule.m_oDialog!=null)
			{
				m_oGUIModule.m_oDialog.SetFocus(false);
				m_oGUIModule.m_oDialog.DeactivateOnModule();
				m_oGUIModule.m_oDialog.DeactivateOnModuleAlways();
				m_oGUIModule.m_oDialog.Hide();
				m_oGUIModule.m_oDialog = null;
				
			}
		}
	}
	
	void FillList()
	{
		// make sure it is not in edit state
		m_oListBox.SetEditState();
		// Entering and leaving edit state forces the list out of any edit left open.
		m_oListBox.ExitEditState();
		
		CrashLogInfo("----- DUP = " + SpeedwayGame.GetRiderProfilesNum() + "\n");
		
		m_oListBox.Clear();
		
		// fill
		for(int i = 0; i < (SpeedwayGame.GetRiderProfilesNum() >= 15 ? 15 : SpeedwayGame.GetRiderProfilesNum()); i++)
		{
			// The loop bound caps the list at 15 riders: with 20 available it reads indices 0–14,
			// with 9 it reads 0–8. Null profiles are skipped.
			RiderProfile oProfile = SpeedwayGame.GetRiderProfile(i);
			
			if(oProfile != null)
			{
				String sName = oProfile.m_sName + " " + oProfile.m_sSurname;
				
				// Numbering uses the current item count, so it stays consecutive even when null
				// profiles are skipped.
				m_oListBox.AddItem("  " + (m_oListBox.GetItemCount() + 1) + ". " + sName, oProfile);
				
				CrashLogInfo("----- " + sName + "\n");
			}
		}
		
		if(m_oListBox.GetItemCount()>0)
		{
			// Selecting the first item also fills the info columns for it.
			m_oListBox.SetSelection(0);
			OnSelect();
		}
	}
	
	public void Hide()
	{
		super.Hide();
		// Hiding also closes any module dialog, such as the name prompt, before deactivating.
		if(m_oGUIModule != null && m_oGUIModule.m_oDialog!=null)
		{
			m_oGUIModule.m_oDialog.SetFocus(false);
			m_oGUIModule.m_oDialog.DeactivateOnModule();
			m_oGUIModule.m_oDialog.DeactivateOnModuleAlways();
			m_oGUIModule.m_oDialog.Hide();
			m_oGUIModule.m_oDialog = null;
			
		}
		DeactivateOnModule();
	}
	
	public void Show()
	{
		// Data passed in is a String used as the back button's label.
		if(m_cData != null) // change the proper text for Show:
			((UIStatic)GetElem(ID_BACK)).SetText((String)m_cData);
			
		GameType.DestroyStadium();
		
		FillList();
		
		super.Show();
		ActivateOnModule();
		
		m_bNameGiven = false;
		// Opens the name dialog 0.25 s after showing; OnBack cancels this call with
		// DisableCallMethod.
		CallMethodIn("ShowDialog", 0.25f);
	}
	
	void ShowDialog()
	{
		m_bNameGiven = false;
		m_bEscapeLock = false;
		EditDialog(DIALOG_NEW, Text.Get("&ProfileCreate_Dialog_New&"), 1);
	}
}
