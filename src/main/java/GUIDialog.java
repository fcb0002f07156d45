/**
 * A module-wide dialog (GUIModule GUI 32, 33 or 43) opened by a screen through the GUI dialog
 * methods. It shows the text in ID_TEXT and reports the answer to the screen that opened it.
 */
public class GUIDialog extends GUI
{
	/** The id the dialog was opened with; GUI.m_nID keeps the GUI id. */
	int		m_nID;
	/** The screen that opened the dialog and gets the answer. */
	GUI		m_oOwner;
	UIStatic	m_oDialogue;

	public void OnInit()
	{
		super.OnInit();
		m_oDialogue = (UIStatic)GetElem("ID_TEXT");
	}

	void Open(GUI oOwner_, int nID_, String sText_, int nEditMode_)
	{
		m_oOwner = oOwner_;
		m_nID = nID_;
		m_oDialogue.SetText(sText_);
		Show();
	}

	/**
	 * Hides the dialog before the owner is called, so the owner may open the next one at once.
	 */
	void Close()
	{
		Hide();
		if (m_oGUIModule.m_oDialog == this)
			m_oGUIModule.m_oDialog = null;
	}

	void OnOk()
	{
		Close();
		m_oOwner.OnOkDlg(m_nID);
	}

	void OnYes()
	{
		Close();
		m_oOwner.OnYesDlg(m_nID);
	}

	void OnNo()
	{
		Close();
		m_oOwner.OnNoDlg(m_nID);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (nCommand_ != 0)
			return;
		if (oSender_.m_sId.equals("ID_OK"))
			OnOk();
		else if (oSender_.m_sId.equals("ID_YES"))
			OnYes();
		else if (oSender_.m_sId.equals("ID_NO") || oSender_.m_sId.equals("ID_CANCEL"))
			OnNo();
	}

	/**
	 * Escape answers No.
	 */
	void OnEscape()
	{
		OnNo();
	}
}
