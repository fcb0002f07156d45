/**
 * Lists the saved profile nicks from Saver and shows details for the selected one. It lets the
 * user load, delete or create a profile. Whenever Saver reports no profiles, the name dialog with
 * id 4 opens, from OnInit, FillList, Show or after the last delete. m_bEditDialogOpened records
 * that this dialog is expected, so OnNoDlg can reopen it. Id 5 re-asks after a taken nick, and id
 * 0 is the delete confirmation. Loading or creating a profile switches to GUI 3 and hides this
 * screen.
 */
public class ProfileSelect extends GUI
{
	static final String ID_DELETE		= "ID_MIDDLE_1";
	static final String ID_NEW		= "ID_MIDDLE_2";
	static final String ID_SELECT		= "ID_RIGHT";
	static final String ID_LIST_BOX	= "ID_SELECT_LIST";
	
	static final String ID_LIST_BUTTON	= "ID_BUTTON";
	
	GUIListBox	m_oListBox;
	UIStatic	m_oName;
	UIStatic	m_oNameValues;
	
	/**
	 * True while a name dialog is expected; OnNoDlg reopens the prompt only when it is set and the
	 * list is empty.
	 */
	boolean	m_bEditDialogOpened = false;
	
	ProfileSelect()
	{
		m_sFileName = "data\\menu\\scr\\ProfileSelect.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();
		
		m_oListBox	= (GUIListBox)GetElem(ID_LIST_BOX);
		m_oName		= (UIStatic)GetElem("ID_NAME");
		m_oNameValues	= (UIStatic)GetElem("ID_NAME_VALUES");
		
		// FillList already opens the prompt when there are no profiles; the check below also sets
		// the flag.
		FillList();
		
		// if Saver has no profiles
		if(Saver.GetProfiles()==null)
		{
			EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
			m_bEditDialogOpened = true;
		}
	}
	
	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);
		
		switch (nEvent_)
		{
		case 3:
			// refresh info of the selected profile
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
			else if (oSender_.m_sId.equals(ID_DELETE))
			{
				CallOnFrameEnd("OnDelete");
			}
			else if (oSender_.m_sId.equals(ID_NEW))
			{
				CallOnFrameEnd("OnNew");
			}
			else if (oSender_.m_sId.equals(ID_SELECT))
			{
				CallOnFrameEnd("OnAccept");
			}
		}
		else if (nCommand_ == 1)
		{
			if(oSender_.m_sId.equals(ID_LIST_BUTTON))
			{
				OnSelect();
				CallOnFrameEnd("OnAccept");
			}
		}
	}
	
	void OnAccept()
	{
		if(m_oListBox.GetSelected() == null)
			return;
			
		// Each item's data is the plain nick. Success is judged only by ms_oPlayerProfile being
		// non-null afterwards.
		Saver.LoadProfile((String)(m_oListBox.GetSelected().GetData()));
		
		if(SpeedwayGame.ms_oPlayerProfile == null)
		{
			CrashLogError("Can't load profile " + m_oListBox.GetSelected().GetData().toString());
		}
		else
		{
			m_oGUIModule.ShowGUI(3);
			// restore parent for GUI that has been jumped from
			m_oGUIModule.GetGUI(3).m_nParent = 0;
			m_bEditDialogOpened = false;
			Hide();
			
			// Sound settings load only after a successful profile load.
			LoadAudioSettings(); // load sound settings (from Options)
		}
	}
	
	void OnDelete()
	{
		if(m_oListBox.GetSelected() != null)
		{
			String p = (String)m_oListBox.GetSelected().GetData();
			
			// Id 0 marks the delete confirmation handled in OnYesDlg.
			YesNoDialog(0, Text.Get("&ProfileSelect_Dialog_Delete&") + "\n" + p + " ?");
		}
	}
	
	void OnNew()
	{
		EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
		m_bEditDialogOpened = true;
	}
	
	void OnSelect()
	{
		UIButton oBtn = m_oListBox.GetSelected();
		
		// The item's m_cData is the nick; Saver supplies both the label and the value column texts
		// for it.
		m_oName.SetText(Saver.GetProfileInfo((String)oBtn.m_cData));
		m_oNameValues.SetText(Saver.GetProfileInfoValues((String)oBtn.m_cData));
		m_bEditDialogOpened = false;
	}
	
	void OnYesDlg(int nID_)
	{
		super.OnYesDlg(nID_);
		if(nID_ == 0)
		{
			UIButton oBtn = m_oListBox.GetSelected();
			Saver.DeleteProfile((String)oBtn.m_cData);
			// After removal the first remaining item is selected. If none remain and Saver reports
			// no profiles, the name prompt opens again.
			m_oListBox.RemoveItem(m_oListBox.GetIndexOf(oBtn));
			
			if(m_oListBox.GetItemCount()>0)
			{
				m_oListBox.SetSelection(0);
				OnSelect();
			}
			else if(Saver.GetProfiles()==null)
			{
				EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
				m_bEditDialogOpened = true;
			}
		}
	}
	
	void OnNoDlg(int nID_)
	{
		super.OnNoDlg(nID_);
		
		// With profiles left, the edit dialog (GUI 33) is closed; with none, the name dialog is
		// opened again (it closed itself on the answer), so a name must be given.
		if(m_oListBox.GetItemCount()>0)
		{
			// Hide edit dialog
			DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(33);
			oDlgOK.Hide();
			m_bEditDialogOpened = false;
		}
		else if (m_bEditDialogOpened)
		{
			EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
		}
	}
	
	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);
		
		// Id 5, the re-prompt, is treated like id 4, so asking repeats until the nick is free.
		if(nID_ == 4 || nID_ == 5)
		{
			DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(33);
			String sNick = oDlgOK.m_oEdit.GetText();
			// check whether the nick already exists, if so ask again
			if (Saver.ExistsProfile(sNick))
			{
				EditDialog(5, Text.Get("&ProfileCreate_Dialog_Bad&"), 1);
				m_bEditDialogOpened = true;
			}
			else
			{
				// A profile made here gets a null rider profile, unlike the rider chosen in
				// ProfileCreate.
				SpeedwayGame.ms_oPlayerProfile = new PlayerProfile(sNick,null);
				SpeedwayGame.m_oInput = new SpeedwayInput();
				new AchievementManager();
				
				Saver.SaveProfile(sNick);
				m_bEditDialogOpened = false;
				m_oGUIModule.ShowGUI(3);
				
				// also hide this GUI
				Hide();
			}
		}
	}
	
	void OnEscape()
	{
		// Escape quits rather than going back.
		OnQuit();
	}
	
	void FillList()
	{
		// make sure it is not in edit state
		m_oListBox.SetEditState();
		m_oListBox.ExitEditState();
		
		m_oListBox.Clear();
		
		// fill
		
		String oAll[] = Saver.GetProfiles();
		// Null means no saved profiles: the list stays empty and the name prompt opens.
		if(oAll==null)
		{
			// no profiles yet: ask for a new name
			EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
			return;
		}
		
		for(int i = 0; i < oAll.length; i++)
		{
			String sName = oAll[i];
			
			// The label has two leading spaces; the stored data is the bare nick.
			m_oListBox.AddItem("  " + sName, oAll[i]);
		}
		
		if(m_oListBox.GetItemCount()>0)
		{
			m_oListBox.SetSelection(0);
			OnSelect();
		}
	}
	
	public void OnKeyPressed(int nKey_, char nASCII_)
	{
		super.OnKeyPressed(nKey_, nASCII_);
		
	}
	public void Show()
	{
		super.Show();
		
		if(Saver.GetProfiles()==null)
		{
			// no profiles yet: ask for a new name
			EditDialog(4, Text.Get("&ProfileCreate_Dialog_New&"), 1);
			m_bEditDialogOpened = true;
		}
	}
	
	public void LoadAudioSettings()
	{
	
		ParseKeyword key;
		
		key = GameObject.ParseFile(Saver.GetFullPathControl("Sound.scr"));
		
		// No file, or a first key whose nID is 0, keeps the default settings.
		if(key==null || key.nID == 0)
		{
			Game.CrashLogInfo("WARNING: No sound file, leave default sound settings");
			return; // no sound file yet, default settings will be used
		}
		
		// Each key is matched by name and unknown keys are skipped. API "DS3D" gives 1 and
		// anything else gives 2. Quality3D maps low/medium/high to 0/1/2 and ignores other values.
		for(; key!=null; key = key.GetNext())
		{
			GameObject.LogR(key.GetSParam(0));
			
			if(key.Equals("API"))
			{
				if(key.GetSParam(0).equals("DS3D"))
					SetAudioAPI(1);
				else
					SetAudioAPI(2);
			}
			else if(key.Equals("MixFrequency"))
				SetAudioMixFrequency(key.GetIParam(0));
			else if(key.Equals("Channels"))
				SetAudioChannels(key.GetIParam(0));
			else if(key.Equals("Quality3D"))
				{if(key.GetSParam(0).equals("low"))SetAudio3DQuality(0);
				 else if(key.GetSParam(0).equals("medium"))SetAudio3DQuality(1);
				 else if(key.GetSParam(0).equals("high"))SetAudio3DQuality(2); }
			else if(key.Equals("FXVolume"))
			{
				SetAudioFXVolume(key.GetIParam(0));
				// FX, wave and speech volumes are also copied into SpeedwaySettings; CD volume is
				// not.
				SpeedwaySettings.m_iSFXVolume = key.GetIParam(0);
			}
			else if(key.Equals("WaveVolume"))
			{
				SetAudioWaveVolume(key.GetIParam(0));
				SpeedwaySettings.m_iMusicVolume = key.GetIParam(0);
			}
			else if(key.Equals("CDVolume"))
				SetAudioCDVolume(key.GetIParam(0));
			else if(key.Equals("SpeechVolume"))
			{
				SetAudioSpeechVolume(key.GetIParam(0));
				SpeedwaySettings.m_iCommentVolume = key.GetIParam(0);
			}
		}
		// Applied once, after every key has been read.
		ApplyAudioSettings();
	}
}
