// Stand-in for the engine's edit box: keeps the edit text; the focused edit takes typed keys, Enter sends command 3.
public class UIEdit extends UIStatic
{
	public String m_sEditText = "";
	public int m_iMaxChar = 255;

	public void SetText(String sText)
	{
		m_sEditText = Text.Get(sText);
	}

	public String GetText()
	{
		return m_sEditText;
	}

	public void SetMaxChar(int iMaxChar)
	{
		m_iMaxChar = iMaxChar;
	}

	public void SetFocus(boolean bFocus)
	{
		super.SetFocus(bFocus);
		if (bFocus)
			UserInterface.sm_cActiveEdit = this;
		else if (UserInterface.sm_cActiveEdit == this)
			UserInterface.ClearActiveEdit();
	}

	/** Editing is finished: the owner gets command 3. */
	public void OnKeyEnter()
	{
		OnUICommand(this, 3);
	}

	/** A key for the focused edit: Enter (28) finishes, Backspace (14) deletes, printable characters are added. */
	public void OnEditKey(int nKey, char cAscii)
	{
		if (nKey == 28)
			OnKeyEnter();
		else if (nKey == 14 && m_sEditText.length() > 0)
			m_sEditText = m_sEditText.substring(0, m_sEditText.length() - 1);
		else if (cAscii >= ' ' && m_sEditText.length() < m_iMaxChar)
			m_sEditText += cAscii;
	}
}
