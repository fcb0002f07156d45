/**
 * Base of the load and save screens (LoadGame, SaveGame, LoadReplay, SaveReplay), all built from
 * one layout: the list of files, Accept, Delete, Back and the info of the selected file. The
 * mode says whose files they are: Grand Prix saves (1 load, 2 save) or replays (4 load, 8 save).
 * Each row keeps its file name in m_cData.
 */
public class MenuLoadSave extends GUI
{
	static final int MODE_LOAD_GAME = 1;
	static final int MODE_LOAD_REPLAY = 4;
	static final int MODE_SAVE_REPLAY = 8;

	/** Data of the first row of the save screens, which makes a new file; compared by reference. */
	static final String GAMESAVE_EMPTY = "&LoadSave_NewSave&";
	static final String REPLAY_EMPTY = "&LoadSave_NewReplay&";

	GUIListBox	m_oListBox;
	UIButton	m_oAccept;
	UIButton	m_oDelete;
	UIStatic	m_oName;
	int		m_nMode;

	MenuLoadSave()
	{
		m_sFileName = "data\\menu\\scr\\GUI_LoadSave.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oListBox	= (GUIListBox)GetElem("ID_SELECT_LIST");
		m_oAccept	= (UIButton)GetElem("ID_RIGHT");
		m_oDelete	= (UIButton)GetElem("ID_MIDDLE_1");
		m_oName		= (UIStatic)GetElem("ID_NAME");
		// The inline name edit of the save screens; the load screens never show it.
		GetElem("ID_EDIT").Hide();
	}

	void SetMode(int nMode_)
	{
		m_nMode = nMode_;
	}

	boolean IsReplayMode()
	{
		return (m_nMode & (MODE_LOAD_REPLAY | MODE_SAVE_REPLAY)) != 0;
	}

	public void Show()
	{
		super.Show();
		FillList();
	}

	/**
	 * A row is selected by a click (command 0) or by the list alone (notify event 3).
	 */
	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
		super.OnUINotify(oSender_, nEvent_);
		if (nEvent_ == 3)
			OnSelect();
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals("ID_BUTTON"))
				OnSelect();
			else if (oSender_.m_sId.equals("ID_RIGHT"))
				CallOnFrameEnd("OnAccept");
			else if (oSender_.m_sId.equals("ID_MIDDLE_1"))
				CallOnFrameEnd("OnDelete");
			else if (oSender_.m_sId.equals("ID_LEFT"))
				CallOnFrameEnd("OnEscape");
		}
		// A double-click on a row loads it; the save screens edit the row's name instead.
		else if (nCommand_ == 1 && oSender_.m_sId.equals("ID_BUTTON") && (m_nMode & (MODE_LOAD_GAME | MODE_LOAD_REPLAY)) != 0)
		{
			CallOnFrameEnd("OnAccept");
		}
	}

	/**
	 * Empties the list and the info; subclasses add the rows.
	 */
	void FillList()
	{
		m_oListBox.Clear();
		m_oName.SetText("");
	}

	/**
	 * Shows the info stored with the selected file.
	 */
	void OnSelect()
	{
		UIButton oBtn = m_oListBox.GetSelected();
		if (oBtn == null) return;
		String sFile = (String)oBtn.m_cData;
		m_oName.SetText(IsReplayMode() ? Saver.GetReplayInfo(sFile) : Saver.GetSaveInfo(sFile));
	}

	void OnAccept()
	{
	}

	void OnDelete()
	{
		UIButton oBtn = m_oListBox.GetSelected();
		if (oBtn == null) return;
		YesNoDialog(2, Text.Get("&LoadSave_Dialog_Delete&") + "\n" + oBtn.GetText().trim() + " ?");
	}

	/**
	 * Yes to dialog 2 deletes the selected file and lists the files again.
	 */
	void OnYesDlg(int nID_)
	{
		super.OnYesDlg(nID_);
		if (nID_ == 2)
		{
			String sFile = (String)m_oListBox.GetSelected().m_cData;
			if (IsReplayMode())
				Saver.DeleteReplay(sFile);
			else
				Saver.DeleteSave(sFile);
			FillList();
		}
	}
}
