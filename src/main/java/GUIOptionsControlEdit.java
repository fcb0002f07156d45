/**
 * An options line with a label (ID_LABEL) and an edit field m_cEdit (id: this control's id plus
 * "_EDIT"). When editing ends with an empty text, the last value comes back unless empty text is
 * allowed.
 */
public class GUIOptionsControlEdit extends UIWindow
{
	UIStatic	m_oLabel;
	UIEdit		m_cEdit;
	boolean	m_bAllowEmpty;
	String		m_sLastValue = "";

	public void OnInit()
	{
		m_oLabel = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_LABEL");
		m_cEdit = (UIEdit)GUI.AddElem(this, "UIEdit", m_sId + "_EDIT");
	}

	void SetLabel(String sLabel_)
	{
		m_oLabel.SetText(sLabel_);
	}

	void SetEditValue(String sValue_)
	{
		m_sLastValue = sValue_;
		m_cEdit.SetText(sValue_);
	}

	String GetEditValue()
	{
		return m_cEdit.GetText();
	}

	void SetAllowEmpty(boolean bAllow_)
	{
		m_bAllowEmpty = bAllow_;
	}

	public void SetDisabled(boolean bDisabled_)
	{
		super.SetDisabled(bDisabled_);
		m_cEdit.SetDisabled(bDisabled_);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (oSender_ == m_cEdit && nCommand_ == 3)
		{
			if (m_cEdit.GetText().length() == 0 && !m_bAllowEmpty)
				m_cEdit.SetText(m_sLastValue);
			else
				m_sLastValue = m_cEdit.GetText();
		}
		super.OnUICommand(oSender_, nCommand_);
	}
}
