/**
 * Picks one of several options with a left and a right arrow (ID_BTN_LEFT, ID_BTN_RIGHT) around
 * the shown option (ID_VALUE), under a label (ID_LABEL). An arrow click steps round the options,
 * notifies the screen with event 3 and then sends command 0 from the selector.
 */
public class GUISideSelector extends UIWindow
{
	/** One option: its text and data; intValue() reads Integer data. */
	static class OptionInfo
	{
		String	m_sText;
		Object	m_cData;

		OptionInfo(String sText_, Object oData_)
		{
			m_sText = sText_;
			m_cData = oData_;
		}

		int intValue()
		{
			return ((Integer)m_cData).intValue();
		}
	}

	java.util.ArrayList m_aOptions = new java.util.ArrayList();
	int		m_nSelection = -1;
	UIStatic	m_oLabel;
	UIStatic	m_oValue;
	UIButton	m_oLeft;
	UIButton	m_oRight;

	public void OnInit()
	{
		m_oLabel = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_LABEL");
		m_oLeft = (UIButton)GUI.AddElem(this, "UIButton", "ID_BTN_LEFT");
		m_oValue = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_VALUE");
		m_oRight = (UIButton)GUI.AddElem(this, "UIButton", "ID_BTN_RIGHT");
		m_oLeft.SetText("<");
		m_oRight.SetText(">");
	}

	void SetLabel(String sLabel_)
	{
		m_oLabel.SetText(sLabel_);
	}

	/** The first option added is selected. */
	void AddOption(String sText_, Object oData_)
	{
		m_aOptions.add(new OptionInfo(sText_, oData_));
		if (m_nSelection < 0)
			SetSelection(0);
	}

	void Clear()
	{
		m_aOptions.clear();
		m_nSelection = -1;
		m_oValue.SetText("");
	}

	int GetOptionsCount()
	{
		return m_aOptions.size();
	}

	/** Null when there are no options. */
	OptionInfo GetSelected()
	{
		return m_nSelection >= 0 ? (OptionInfo)m_aOptions.get(m_nSelection) : null;
	}

	void SetSelection(int nIndex_)
	{
		m_nSelection = nIndex_;
		m_oValue.SetText(((OptionInfo)m_aOptions.get(nIndex_)).m_sText);
	}

	public void SetDisabled(boolean bDisabled_)
	{
		super.SetDisabled(bDisabled_);
		m_oLeft.SetDisabled(bDisabled_);
		m_oRight.SetDisabled(bDisabled_);
	}

	/** Selects an option the way the arrows do. */
	void SelectItem(int nIndex_)
	{
		SetSelection(nIndex_);
		OnUINotify(this, 3);
		SendChange(m_oRight);
	}

	/** The command that follows a change: from the selector itself. */
	void SendChange(UIWindow oArrow_)
	{
		super.OnUICommand(this, 0);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if ((oSender_ == m_oLeft || oSender_ == m_oRight) && nCommand_ == 0)
		{
			if (m_bDisabled || m_aOptions.isEmpty())
				return;
			int nCount = m_aOptions.size();
			SetSelection((m_nSelection + (oSender_ == m_oLeft ? nCount - 1 : 1)) % nCount);
			OnUINotify(this, 3);
			SendChange(oSender_);
			return;
		}
		super.OnUICommand(oSender_, nCommand_);
	}
}
