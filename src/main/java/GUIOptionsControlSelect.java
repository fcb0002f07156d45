/**
 * An options line with a label and a choice between options (see GUISideSelector). A change is
 * passed on as command 0 from the clicked arrow, whose parent is this control.
 */
public class GUIOptionsControlSelect extends GUISideSelector
{
	/**
	 * Sets up the control sId_ of oOwner_ as a yes/no choice: sOn_ has data 1, sOff_ data 0.
	 */
	static GUIOptionsControlSelect InitOnOffOption(UserInterface oOwner_, String sId_, String sLabel_, String sOn_, String sOff_)
	{
		GUIOptionsControlSelect oSelect = (GUIOptionsControlSelect)oOwner_.GetElem(sId_);
		oSelect.SetLabel(sLabel_);
		oSelect.AddOption(sOn_, Integer.valueOf(1));
		oSelect.AddOption(sOff_, Integer.valueOf(0));
		return oSelect;
	}

	void SetSelectionByIntegerData(int nData_)
	{
		for (int i = 0; i < m_aOptions.size(); i++)
			if (((OptionInfo)m_aOptions.get(i)).intValue() == nData_)
				SetSelection(i);
	}

	void SendChange(UIWindow oArrow_)
	{
		m_wndParent.OnUICommand(oArrow_, 0);
	}
}
