/**
 * A hint with an OK button (GUI 43); OK and Escape answer OnOkDlg.
 */
public class DialogueHint extends GUIDialog
{
	DialogueHint()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueHint.scr";
	}

	void OnEscape()
	{
		OnOk();
	}
}
