/**
 * One event of the betting card with three result buttons (ID_RESULT_0 .. 2), which carry this
 * line in m_cData; at most one of them is checked.
 */
public class GUIBettingLine extends UIWindow
{
	UIButton[]	m_tResults = new UIButton[3];

	public void OnInit()
	{
		for (int i = 0; i < m_tResults.length; i++)
		{
			m_tResults[i] = (UIButton)GUI.AddElem(this, "UIButton", "ID_RESULT_" + i);
			m_tResults[i].m_cData = this;
		}
	}

	void ClearChecks()
	{
		for (int i = 0; i < m_tResults.length; i++)
			m_tResults[i].SetCheck(false);
	}

	/** -1 when none is checked. */
	int GetCheckedResult()
	{
		for (int i = 0; i < m_tResults.length; i++)
			if (m_tResults[i].m_bChecked)
				return i;
		return -1;
	}

	void SetResult(int nResult_, boolean bCheck_)
	{
		m_tResults[nResult_].SetCheck(bCheck_);
	}

	/** A click checks that result alone, or unchecks it when it was checked. */
	void OnClickResult(int nResult_)
	{
		boolean bCheck = !m_tResults[nResult_].m_bChecked;
		ClearChecks();
		SetResult(nResult_, bCheck);
	}
}
