/**
 * Yes/No question (GUI 32): ID_YES answers OnYesDlg, ID_NO and Escape answer OnNoDlg.
 */
public class DialogueYesNo extends GUIDialog
{
	DialogueYesNo()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueYesNo.scr";
	}
}
