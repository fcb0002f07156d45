/**
 * Lets the player save the current game into a list of slots, either as a new entry or over an
 * existing one. Row 0 is an empty-slot entry: picking it opens edit dialog 4, whose text OnOkDlg
 * reads. Clicking another row lays m_oEdit over it for renaming, and that row is tracked in
 * m_oHide. OnAccept and OnOkDlg both check Saver.ExistsSave; an existing name raises yes/no dialog
 * 1 and sets m_bReplace, and a yes answer reaches Save. Save writes through Saver, updates or
 * inserts the list row, clears m_oHide and shows OK dialog 3, whose confirmation leaves this
 * screen.
 */
public class SaveGame extends MenuLoadSave {
	UIEdit				m_oEdit;
	UIButton			m_oHide;
	String				m_sSaveName;
	boolean				m_bReplace;

	public void OnInit() {
		super.OnInit();
		SetMode(2);

		m_oEdit = (UIEdit)GetElem("ID_EDIT");
		m_oEdit.MoveTop();
		m_oListBox.m_btnMember.Copy(m_oEdit, m_oListBox.m_btnMember);
		m_oEdit.SetTextPosFlags(34);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_) {
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 1) {
			if (oSender_.m_sId.equals("ID_BUTTON")) {
				m_oHide = (UIMenuButton) oSender_;
				m_oEdit.SetSize(m_oHide.GetSizeVolatile());
				m_oEdit.SetPos(m_oHide.GetPosVolatile());
				if (m_oHide.m_cData == GAMESAVE_EMPTY) {
					m_oEdit.SetText("");
				}
				else {
					// Row labels carry two leading spaces, so a row shown as "  Race1" is edited
					// as "Race1".
					m_oEdit.SetText(m_oHide.GetText().substring(2, m_oHide.GetText().length()));
				}
				m_oEdit.Show();
			}
		}
		else if (nCommand_ == 0) {
			if (oSender_.m_sId.equals("ID_BUTTON")) {
				m_oEdit.Hide();
			}
		}
		else if (nCommand_ == 3) {
			if (m_oEdit.GetText().length() > 0) {
				m_oAccept.SetDisabled(false);
			}
		}
	}

	void OnAccept() {
		m_bReplace = false;
		// An open row edit that has been left blank cancels the accept.
		if ((m_oHide != null) && m_oEdit.GetText().equals("")) {
			return;
		}

		m_sSaveName = m_oEdit.GetText();

		// User canot retype any existing save
		if (m_oHide == null) {
			m_oHide = m_oListBox.GetSelected();
			if (m_oHide != null) {
				m_sSaveName = m_oHide.GetText().substring(2, m_oHide.GetText().length()); // eliminate space
			}
		}

		if (Saver.ExistsSave(m_sSaveName)) {
			YesNoDialog(1, "&Menu_SaveDialogueA& '" + m_sSaveName + "' &Menu_SaveDialogueB&");
			// Records that the name already has a row, so the Save that follows a yes answer does
			// not insert a second one.
			m_bReplace = true;
		}
		else { // Save
			Save();
		}
	}

	void OnYesDlg(int nID_) {
		super.OnYesDlg(nID_);

		if (nID_ == 1) {
			Save();
		} 
		else if (nID_ == 2) {
			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);
		}
	}

	void OnNoDlg(int nID_) {
		super.OnNoDlg(nID_);

		m_oHide = null;
		// no rename
		m_oEdit.Hide();

		// Index 0 is the empty-slot row that FillList adds first, so a value below 1 means that
		// row or no row is selected.
		if (m_oListBox.GetSelection() < 1) { // Cannot save game in file "no game"
			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);
		}
	}

	void OnOkDlg(int nID_) {
		super.OnOkDlg(nID_);
		if (nID_ == 4) {
			m_bReplace = false;
			m_oHide = null;

			DialogueOK post_oDlg = (DialogueOK)m_oGUIModule.GetGUI(33);
			m_sSaveName = post_oDlg.m_oEdit.GetText();

			// Check that user no retype any existing save
			if (Saver.ExistsSave(m_sSaveName)) {
				YesNoDialog(1, "&Menu_SaveDialogueA& '" + m_sSaveName + "' &Menu_SaveDialogueB&");
				m_bReplace = true;
			}
			else { // Save
				Save();
			}
		}
		else if (nID_ == 3) {
			m_oGUIModule.ShowPrevGUI();
			m_oGUIModule.RemoveGUI(5);
		}
	}

	void OnSelect() {
		if (m_oListBox.GetSelection() < 1) { // "save new game"
			EditDialog(4, Text.Get("&Dialog_Save&"), 2);
			m_oName.SetText(GrandPrix.GetInstance().GetInfo());

			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);			
		}
		else {
			UIButton oBtn = m_oListBox.GetSelected();
			m_oName.SetText(Saver.GetSaveInfo( (String)oBtn.m_cData));
			m_oAccept.SetDisabled(false);
			m_oDelete.SetDisabled(false);
		}
	}

	public void Hide() {
		m_oHide = null;
		if (m_oEdit != null) {
			m_oEdit.Hide();
		}
		super.Hide();
	}

	void Save() {
		// Overwriting a named row deletes the old save under m_sSaveName and relabels the row in
		// place. Otherwise a fresh row goes to index 1, just below the empty slot.
		if ((m_oHide != null) && (m_oHide.m_cData != GAMESAVE_EMPTY)) {
			Saver.DeleteSave(m_sSaveName);
			m_oHide.SetText("  " + m_sSaveName);
			m_oHide.m_cData = m_sSaveName;
		} else {
			if (!m_bReplace) {
				m_oListBox.InsertItem("  " + m_sSaveName, m_sSaveName, 1);
			}
		}

		Saver.SaveGame(m_sSaveName);
		m_oHide = null;
		m_oEdit.Hide();
		OkDialog(3, Text.Get("&LoadSaveGame_Dialog_Saved&"));

		CrashLogInfo("## GameSaved [[" + m_sSaveName + "]] ##");
	}

	void FillList() {
		super.FillList();

		// Added before the saves, so it is always row 0, the row that OnSelect and OnNoDlg test
		// for with an index below 1.
		m_oListBox.AddItem("  " + GAMESAVE_EMPTY, GAMESAVE_EMPTY);

		String[] sFileList = Saver.GetSaves();
		// When no save list is returned, the accept and delete buttons keep their previous state.
		if (sFileList == null) {
			return;
		}
		for (int i = 0; i < sFileList.length; i++) {
			String sName = sFileList[i].substring(0, sFileList[i].length() - 4); // strip the file extension
			// The autosave file is never offered as a slot.
			if (!sName.equals(Saver.AUTO_SAVE)) {
				m_oListBox.AddItem("  " + sName, sFileList[i]);
			}
		}

		m_oAccept.SetDisabled(true);
		m_oDelete.SetDisabled(true);
	}
}
