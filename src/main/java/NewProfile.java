/**
 * Creates a player profile from a nickname and a chosen rider. Show opens an edit dialog, and
 * OnOkDlg saves the typed text from dialog 33 as m_sNick. FillList puts up to twelve rider
 * profiles in the list box. Clicking an entry shows that rider's names. Next stores a new
 * PlayerProfile built from the nickname and the selected rider in SpeedwayGame.ms_oPlayerProfile,
 * then opens GUI 3. Back returns to the previous GUI.
 */
public class NewProfile extends GUI
{
	GUIListBox	m_oListBox;
	UIWindow	m_oRider3D;
	UIStatic	m_oRiderName;
	UIButton	m_oBack;
	UIButton	m_oNext;
	String		m_sNick;
	UIStatic	m_oAddon;
	FreeCamera	m_oCamera;
	SpeedwayModule m_oModule;
	int			m_nView;
	MotorReplay2 m_oMesh;

	NewProfile()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NewProfile.scr";
	}
	public void OnCreate()
	{
		super.OnCreate();
	}
	public void OnInit()
	{
		super.OnInit();

		m_oListBox	= (GUIListBox)GetElem("ID_SELECT_LIST");
		m_oRiderName= (UIStatic)GetElem("ID_SURNAME");
		m_oBack		= (UIButton)GetElem("ID_BACK");
		m_oNext		= (UIButton)GetElem("ID_NEXT");

		UIStatic m_oAddon = (UIStatic)GetElem("ID_CLASS");
		m_oAddon.Hide();
		m_oAddon.SetText("$$$$$$$$$$$$");

		FillList();
	}
	void OnUICommand(UIWindow oSender_,int nCommand_)
	{
		if(nCommand_==0)
		{
			if(oSender_.m_sId.equals("ID_BUTTON"))
			{
				UIMenuButton button = (UIMenuButton)oSender_;
				// Each list button carries its RiderProfile in m_cData, which FillList attached.
				RiderProfile pProf = (RiderProfile)button.m_cData;
				m_oRiderName.SetText(" " + pProf.GetNames());
			}
			else if(oSender_.m_sId.equals("ID_BACK"))
			{
				CallOnFrameEnd("OnBack");
				oSender_.CallOnFrameEnd("OnTextureChange");
			}
			else if(oSender_.m_sId.equals("ID_NEXT"))
			{
				CallOnFrameEnd("OnNext");
				oSender_.CallOnFrameEnd("OnTextureChange");
			}
		}
		super.OnUICommand(oSender_,nCommand_);
	}
	void	OnBack()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}
	void OnNext()
	{
		// Expects both a confirmed nickname and a selected list item. m_sNick stays null until the
		// dialog is confirmed.
		SpeedwayGame.ms_oPlayerProfile = new PlayerProfile(m_sNick,(RiderProfile)m_oListBox.GetSelected().m_cData);
		m_oGUIModule.ShowGUI(3);
		Hide();
	}
	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);

		DialogueOK pDlg = (DialogueOK)m_oGUIModule.GetGUI(33);
		m_sNick = pDlg.m_oEdit.GetText();
	}
	void FillList()
	{
		m_oListBox.SetEditState();
		m_oListBox.ExitEditState();

		// Empty slots are skipped, but numbering uses the item count, so it stays continuous. With
		// slot 2 empty, slot 3 is listed as "3.".
		for(int i=0;i<12;i++)
		{
			RiderProfile pProfile = SpeedwayGame.GetRiderProfile(i);
			if(pProfile==null) continue;
			String sName = pProfile.m_sName + " " + pProfile.m_sSurname;
			m_oListBox.AddItem("  " + (m_oListBox.GetItemCount()+1) + ". " + sName,pProfile);
		}
	}
	public void	Show()
	{
		super.Show();
		// Asks for the nickname every time the screen opens.
		EditDialog(0,Text.Get("&ProfileCreate_Dialog_New&"),1);
	}
}
