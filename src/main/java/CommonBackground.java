/**
 * The menu background (GUI 47): shown under the menu screens and kept at the bottom; hidden
 * while a stadium is loaded. Force-showing it makes it GUIModule's current GUI although the
 * screen it was shown over stays in front, so going back to it and Escape are handed on to
 * that screen.
 */
public class CommonBackground extends GUI
{
	CommonBackground()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Background.scr";
	}

	public void ForceShow()
	{
		super.Show();
		MoveBottom();
	}

	public void Show()
	{
		ForceShow();
		if (m_oGUIModule.m_nCurGUI == m_nID)
			m_oGUIModule.ShowPrevGUI();
	}

	void OnEscape()
	{
		m_oGUIModule.m_nCurGUI = m_nParent;
		m_oGUIModule.GetGUI(m_nParent).OnEscape();
	}
}
