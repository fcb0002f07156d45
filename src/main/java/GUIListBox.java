/**
 * A list of rows. The rows are UIMenuButtons with id "ID_BUTTON" held in a menu inside the list,
 * so a row's grandparent is the list; each keeps its data in m_cData. Clicking a row selects it:
 * a changed selection reaches the screen as notify event 3 from the list, then the click goes on
 * as the row's command (0 click, 1 double-click).
 */
public class GUIListBox extends UIWindow
{
	/** The look every new row copies. */
	UIButton	m_btnMember;
	UIMenu		m_oMenu;
	int		m_nSelection = -1;

	public void OnInit()
	{
		m_oMenu = (UIMenu)GUI.AddElem(this, "UIMenu", "ID_MENU");
		m_btnMember = (UIButton)CreateObject("UIMenuButton");
		m_btnMember.m_sId = "ID_BUTTON";
	}

	int AddItem(String sLabel_, Object oData_)
	{
		InsertItem(sLabel_, oData_, GetItemCount());
		return GetItemCount() - 1;
	}

	void InsertItem(String sLabel_, Object oData_, int nIndex_)
	{
		UIMenuButton oRow = (UIMenuButton)CreateObject("UIMenuButton");
		oRow.m_sId = "ID_BUTTON";
		m_btnMember.Copy(oRow, m_btnMember);
		oRow.SetText(sLabel_);
		oRow.m_cData = oData_;
		oRow.m_wndParent = m_oMenu;
		m_oMenu.m_aChildren.add(nIndex_, oRow);
		if (m_nSelection >= nIndex_)
			m_nSelection++;
	}

	void Clear()
	{
		m_oMenu.m_aChildren.clear();
		m_nSelection = -1;
	}

	void RemoveItem(int nIndex_)
	{
		m_oMenu.m_aChildren.remove(nIndex_);
		if (m_nSelection == nIndex_)
			m_nSelection = -1;
		else if (m_nSelection > nIndex_)
			m_nSelection--;
	}

	UIButton GetItem(int nIndex_)
	{
		return (UIButton)m_oMenu.m_aChildren.get(nIndex_);
	}

	int GetItemCount()
	{
		return m_oMenu.m_aChildren.size();
	}

	int GetIndexOf(UIButton oRow_)
	{
		return m_oMenu.m_aChildren.indexOf(oRow_);
	}

	/** -1 when nothing is selected. */
	int GetSelection()
	{
		return m_nSelection;
	}

	/** The selected row, or null. */
	UIButton GetSelected()
	{
		return m_nSelection >= 0 ? GetItem(m_nSelection) : null;
	}

	/** Selects without telling the screen; the selected row is the checked one. */
	void SetSelection(int nIndex_)
	{
		m_nSelection = nIndex_;
		for (int i = 0; i < GetItemCount(); i++)
			GetItem(i).SetCheck(i == nIndex_);
	}

	/** Selects a row the way the player does: the screen gets notify event 3. */
	void SelectItem(int nIndex_)
	{
		SetSelection(nIndex_);
		OnUINotify(this, 3);
	}

	/** Clicks (0) or double-clicks (1) a row the way the player does. */
	void ClickItem(int nIndex_, int nCommand_)
	{
		GetItem(nIndex_).OnUICommand(GetItem(nIndex_), nCommand_);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (oSender_.m_wndParent == m_oMenu && (nCommand_ == 0 || nCommand_ == 1))
		{
			int nIndex = GetIndexOf((UIButton)oSender_);
			if (nIndex != m_nSelection)
				SelectItem(nIndex);
		}
		super.OnUICommand(oSender_, nCommand_);
	}
}
