/**
 * Runs the same slot workflow as the game saver, applied to replays through Saver's replay calls
 * in mode 8. The empty-replay entry heads the list: selecting it opens edit dialog 4, while any
 * other row gets the inline m_oEdit overlay, held in m_oHide. An existing name triggers yes/no
 * dialog 1, with m_bReplace set so that Save does not add a duplicate row. Save writes the replay,
 * keeps the list in step and shows OK dialog 3. Confirming that dialog returns to the previous
 * screen and removes GUIs 35 and 33.
 */
public class SaveReplay extends MenuLoadSave
{
	UIEdit				m_oEdit;
	UIButton			m_oHide;
	String				m_sSaveName;
	boolean				m_bReplace;

	public void OnInit()
	{
		super.OnInit();
		SetMode(8);

		m_oEdit = (UIEdit)GetElem("ID_EDIT");
		m_oEdit.MoveTop();
		m_oListBox.m_btnMember.Copy(m_oEdit, m_oListBox.m_btnMember);
		m_oEdit.SetTextPosFlags(34);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 1)
		{
			if (oSender_.m_sId.equals("ID_BUTTON"))
			{
				m_oHide = (UIMenuButton) oSender_;

				m_oEdit.SetSize(m_oHide.GetSizeVolatile());
				m_oEdit.SetPos(m_oHide.GetPosVolatile());
				// The empty-replay row starts with a blank edit, and other labels lose their two
				// leading spaces.
				if (m_oHide.m_cData == REPLAY_EMPTY)
				{
					m_oEdit.SetText("");
				}
				else
				{
					m_oEdit.SetText(m_oHide.GetText().substring(2, m_oHide.GetText().length()));
				}

				m_oEdit.Show();
			}
		}
		else if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals("ID_BUTTON"))
			{
				m_oEdit.Hide();
			}
		}
		else if (nCommand_ == 3)
		{
			if (m_oEdit.GetText().length() > 0)
			{
				// Command 3 only enables accept; clearing the text afterwards does not disable it
				// again.
				m_oAccept.SetDisabled(false);
			}
		}
	}

	void OnAccept()
	{
		m_bReplace = false;
		if ((m_oHide != null) && m_oEdit.GetText().equals(""))
		{
			return;
		}

		m_sSaveName = m_oEdit.GetText();

		// User canot retype any existing save
		if (m_oHide == null)
		{
			// With no inline edit active, the selected row's label, minus its padding, becomes the
			// name.
			m_oHide = m_oListBox.GetSelected();
			if (m_oHide != null)
			{
				m_sSaveName = m_oHide.GetText().substring(2, m_oHide.GetText().length()); // eliminate space
			}
		}

		if (Saver.ExistsReplay(m_sSaveName))
		{
			YesNoDialog(1, "&Menu_SaveDialogueA& '" + m_sSaveName + "' &Menu_SaveDialogueB&");
			m_bReplace = true;
		}
		else
		{ // Save
			Save();
		}
	}

	void OnYesDlg(int nID_)
	{
		super.OnYesDlg(nID_);

		if (nID_ == 1)
		{
			Save();
		} 
		else if (nID_ == 2)
		{
			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);
		}
	}

	void OnNoDlg(int nID_)
	{
		super.OnNoDlg(nID_);

		m_oHide = null;
		// no rename
		m_oEdit.Hide();

		if (m_oListBox.GetSelection() < 1) { // Cannot save game in file "no game"
			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);
		}
	}

	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);
		// Edit dialog 4 was opened by OnSelect, and its text in GUI 33 is the new replay name.
		// m_oHide is cleared so that Save inserts a row.
		if (nID_ == 4)
		{
			m_bReplace = false;
			m_oHide = null;

			DialogueOK post_oDlg = (DialogueOK)m_oGUIModule.GetGUI(33);
			m_sSaveName = post_oDlg.m_oEdit.GetText();

			// Check that user no retype any existing save
			if (Saver.ExistsReplay(m_sSaveName))
			{
				YesNoDialog(1, "&Menu_SaveDialogueA& '" + m_sSaveName + "' &Menu_SaveDialogueB&");
				m_bReplace = true;
			}
			else
			{ // Save
				Save();
			}
		}
		else if (nID_ == 3)
		{
			m_oGUIModule.ShowPrevGUI();
			m_oGUIModule.RemoveGUI(35);
			m_oGUIModule.RemoveGUI(33);
		}
	}

	void OnSelect()
	{
		if (m_oListBox.GetSelection() < 1)
		{ // "save new replay" 
			EditDialog(4, Text.Get("&Dialog_Save&"), 2);
			m_oName.SetText(GameType.GetInstance().GetReplayManager().GetInfo());

			m_oAccept.SetDisabled(true);
			m_oDelete.SetDisabled(true);
		}
		else
		{
			UIButton oBtn = m_oListBox.GetSelected();
			m_oName.SetText(Saver.GetReplayInfo( (String)oBtn.m_cData));
			m_oAccept.SetDisabled(false);
			m_oDelete.SetDisabled(false);
		}
	}

	public void Hide()
	{
		m_oHide = null;
		if (m_oEdit != null)
		{
			m_oEdit.Hide();
		}
		super.Hide();
	}

	void Save()
	{
		// An existing row's replay is deleted and rewritten under the same name, and the row is
		// relabelled. New names insert at index 1 unless m_bReplace shows a row already exists.
		if ((m_oHide != null) && (m_oHide.m_cData != REPLAY_EMPTY))
		{
			Saver.DeleteReplay(m_sSaveName);
			m_oHide.SetText("  " + m_sSaveName);
			m_oHide.m_cData = m_sSaveName;
		}
		else
		{
			if (!m_bReplace)
			{
				m_oListBox.InsertItem("  " + m_sSaveName, m_sSaveName, 1);
			}
		}

		Saver.SaveReplay(m_sSaveName);
		m_oHide = null;
		m_oEdit.Hide();
		OkDialog(3, Text.Get("&LoadSaveReplay_Dialog_Saved&"));

		CrashLogInfo("## ReplaySaved [[" + m_sSaveName + "]] ##");
	}

	void FillList()
	{
		super.FillList();

		m_oListBox.AddItem("  " + REPLAY_EMPTY, REPLAY_EMPTY);

		String[] sFileList = Saver.GetReplays();
		if (sFileList == null)
		{
			return;
		}
		for (int i = 0; i < sFileList.length; i++)
		{
			// Drops the last four characters, so "final.ext" is listed as "final". Unlike the game
			// saver, no name is filtered out here.
			String sName = sFileList[i].substring(0, sFileList[i].length() - 4); // strip the file extension
			m_oListBox.AddItem("  " + sName, sFileList[i]);
		}

		m_oAccept.SetDisabled(true);
		m_oDelete.SetDisabled(true);
	}
}
