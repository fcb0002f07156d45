/*
 * Shows the end-of-season standings and lets the player go back or continue. Show rebuilds the
 * list from GrandPrix's classification each time it is called. The back and next buttons are
 * deferred to the end of the frame, where OnNext either starts the next season of a new career on
 * GUI 64 or returns to the main menu and discards the GrandPrix instance.
 */
import java.util.ArrayList;

public class SeasonCompleted extends GUI
{
	static final String	ID_BACK			= "ID_BACK";
	static final String	ID_NEXT			= "ID_NEXT";
	static final String	ID_LIST_BOX		= "ID_SELECT_LIST";
	static final String	ID_LIST_BUTTON	= "ID_BUTTON";
	static final String	ID_LIST_EDIT	= "ID_EDIT";

	static final String ID_WINDOW_TITLE	= "ID_WINDOW_TITLE";
	static final String ID_SELECT_TITLE	= "ID_LIST_FIELD";
	static final String ID_INFO_TITLE	= "ID_INFO_FIELD";

	GUIListBox			m_oListBox;
	UIStatic			m_oName;

	SeasonCompleted() {
		super();
		m_sFileName = "data\\menu\\scr\\SeasonCompleted.scr";
	}

	public void OnInit() {
		super.OnInit();
		m_oListBox = (GUIListBox)GetElem(ID_LIST_BOX);
		m_oName = (UIStatic)GetElem("ID_NAME");
	}

	void OnUICommand(UIWindow m_oSender, int nCommand) {
		super.OnUICommand(m_oSender, nCommand);
		if (nCommand == 0) {
			if (m_oSender.m_sId.equals(ID_BACK)) {
				CallOnFrameEnd("OnBack");
			}
			else if (m_oSender.m_sId.equals(ID_NEXT)) {
				CallOnFrameEnd("OnNext");
			}
		}
	}

	void OnBack() {
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}

	void OnNext() {

		if (GrandPrix.ms_bNewCareer)
		{
			GrandPrix.GetInstance().InitNextSeason();
			m_oGUIModule.ShowGUI(64);
		}
		else
		// go to main menu
		{
			GUIModule.GetInstance().Activate();
			GUIModule.GetInstance().ShowGUI(3);
			// The instance is destroyed only after the main menu has been activated and shown.
			GrandPrix.DestroyInstance();
		}

		Hide();
	}

	void FillList() {
		m_oListBox.SetEditState();
		m_oListBox.ExitEditState();
		m_oListBox.Clear();

		ArrayList cl = new ArrayList();
		GrandPrix.GetInstance().GetClassification(cl);

		for (int i = 0; i < cl.size(); i++) {
			Rider r = (Rider)cl.get(i);
			// Rank is position plus one, so the leading rider with 42 points reads "1. ", then the
			// names, then "   42". The Rider object itself is stored as the row's data.
			int ID = m_oListBox.AddItem(new StringBuffer().append(i+1).append(". ").append(r.m_Profile.GetNames()).append("   ").append(r.m_GP.m_iPoints).toString(), r);
			UIButton but = m_oListBox.GetItem(ID);

			// human riders are highlighted with a different colour
			if (r.IsHuman()) {
				// Colour slot 0 is used for human riders and slot 3 for all others.
				but.SetTextAllColors(GUI.COLORS[0].fX, GUI.COLORS[0].fY, GUI.COLORS[0].fZ);
			}
			else {
				but.SetTextAllColors(GUI.COLORS[3].fX, GUI.COLORS[3].fY, GUI.COLORS[3].fZ);
			}
		}
	}

	public void Show() {
		FillList();
		super.Show();
	}
}
