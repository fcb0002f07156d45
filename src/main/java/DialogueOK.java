/**
 * Message with an OK button (GUI 33). Opened by EditDialog it also shows the empty edit field
 * m_oEdit and a Cancel button, which answers OnNoDlg like Escape does; OK stays disabled while
 * the edit is empty.
 */
public class DialogueOK extends GUIDialog
{
	UIEdit		m_oEdit;
	UIButton	m_oCancel;
	UIButton	m_oOk;

	DialogueOK()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueOK.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oEdit = (UIEdit)GetElem("ID_EDIT");
		m_oCancel = (UIButton)GetElem("ID_CANCEL");
		m_oOk = (UIButton)GetElem("ID_OK");
	}

	void Open(GUI oOwner_, int nID_, String sText_, int nEditMode_)
	{
		super.Open(oOwner_, nID_, sText_, nEditMode_);
		m_oEdit.SetText("");
		m_oEdit.SetVisible(nEditMode_ != 0);
		m_oCancel.SetVisible(nEditMode_ != 0);
		m_oOk.SetDisabled(nEditMode_ != 0);
		if (nEditMode_ != 0)
			m_oEdit.SetFocus(true);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		m_oOk.SetDisabled(m_oEdit.IsVisible() && m_oEdit.GetText().length() == 0);
	}

	/**
	 * Escape cancels an edit and confirms a message.
	 */
	void OnEscape()
	{
		if (m_oEdit.IsVisible())
			OnNo();
		else
			OnOk();
	}
}
