/**
 * Base of the game's menu screens. A screen is loaded once by its GUIModule from the layout named
 * in m_sFileName, stays hidden until shown, and talks to the player through the module's shared
 * dialogs (GUI 32 yes/no, 33 OK or edit, 43 hint): while a dialog is open the screen takes no
 * input, and the answer comes back to OnOkDlg/OnYesDlg/OnNoDlg with the id it was opened with.
 */
public class GUI extends UserInterface
{
	/**
	 * Text colours: 0 marks the player, 3 is the normal colour; the rest are rider colours
	 * (RacePresentation indexes them by colour number), 6 is the dimmed one.
	 */
	static Vector[] COLORS = {
		new Vector(1.0f, 0.8f, 0.0f),	// 0 player
		new Vector(1.0f, 0.2f, 0.2f),	// 1 red
		new Vector(0.3f, 0.5f, 1.0f),	// 2 blue
		new Vector(1.0f, 1.0f, 1.0f),	// 3 normal
		new Vector(0.3f, 1.0f, 0.3f),	// 4 green
		new Vector(1.0f, 1.0f, 0.3f),	// 5 yellow
		new Vector(0.5f, 0.5f, 0.5f),	// 6 dimmed
	};

	GUIModule	m_oGUIModule;
	/** GUI id in GUIModule's table. */
	int		m_nID;
	/** GUI to go back to; 0 or less means none. */
	int		m_nParent;
	boolean	m_bInited;

	boolean	m_bProcessMouse = true;
	boolean	m_bProcessKb = true;

	/**
	 * Makes an element of the given class as the last child of oParent_ (for composite widgets
	 * that build their own parts).
	 */
	static UIWindow AddElem(UIWindow oParent_, String sClass_, String sId_)
	{
		UIWindow oElem = (UIWindow)oParent_.CreateObject(sClass_);
		oElem.m_sId = sId_;
		oParent_.AddChild(oElem);
		return oElem;
	}

	/**
	 * Builds the layout (which calls OnInit); the screen stays hidden until shown.
	 */
	void Load(GUIModule oModule_)
	{
		m_oGUIModule = oModule_;
		super.Load();
	}

	public void Show()
	{
		super.Show();
		MoveTop();
	}

	public void Show(Object oData_)
	{
		m_cData = oData_;
		Show();
	}

	/**
	 * Shows the screen without the subclass's Show (screens call it from their own Show).
	 */
	public void ForceShow()
	{
		super.Show();
		MoveTop();
	}

	public void ForceShow(Object oData_)
	{
		m_cData = oData_;
		ForceShow();
	}

	public void ForceHide()
	{
		super.Hide();
	}

	int GetParentID()
	{
		return m_nParent;
	}

	public void ProcessMouse(boolean b_)
	{
		m_bProcessMouse = b_;
	}

	public void ProcessKb(boolean b_)
	{
		m_bProcessKb = b_;
	}

	/** There is no joystick here. */
	public void ProcessJoy(boolean b_)
	{
	}

	/**
	 * True when this screen takes input (no dialog of its own is open).
	 */
	boolean IsInputOn()
	{
		return m_bProcessMouse || m_bProcessKb;
	}

	void BlockThisDamnedInput()
	{
		ProcessMouse(false);
		ProcessKb(false);
		ProcessJoy(false);
	}

	void UnblockInput()
	{
		ProcessMouse(true);
		ProcessKb(true);
		ProcessJoy(true);
	}

	/**
	 * Option selects refresh themselves whenever they change, so there is nothing left to do.
	 */
	void UpdateOptionSelectsIn(float fSecs_)
	{
	}

	/**
	 * The menu holding the focused element, or null.
	 */
	UIMenu GetActiveMenu()
	{
		return FindActiveMenu(this);
	}

	static UIMenu FindActiveMenu(UIWindow oWnd_)
	{
		for (int i = 0; i < oWnd_.m_aChildren.size(); i++)
		{
			UIWindow oChild = (UIWindow)oWnd_.m_aChildren.get(i);
			if (oChild.m_bFocused && oChild.m_wndParent instanceof UIMenu)
				return (UIMenu)oChild.m_wndParent;
			UIMenu oMenu = FindActiveMenu(oChild);
			if (oMenu != null)
				return oMenu;
		}
		return null;
	}

	/**
	 * Closes an open drop-down list (GPGarage on a click outside it); lists here do not drop down.
	 */
	void OnListHide()
	{
	}

	// ---------------------------------------------------------------- events

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
	}

	void OnUINotify(UIWindow oSender_, int nEvent_)
	{
	}

	public void OnKeyPressed(int nKey_, char nASCII_)
	{
	}

	/**
	 * Escape goes back to the screen this one was shown from.
	 */
	void OnEscape()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}

	void OnQuit()
	{
		YesNoDialog(-1, Text.Get("&Dialog_Quit&"));
	}

	// ---------------------------------------------------------------- dialogs

	void OkDialog(int nID_, String sText_)
	{
		OpenDialog(GUIModule.GUI_DIALOGUE_OK, nID_, sText_, 0);
	}

	void YesNoDialog(int nID_, String sText_)
	{
		OpenDialog(GUIModule.GUI_DIALOGUE_YES_NO, nID_, sText_, 0);
	}

	/**
	 * The flag only chose which button had the focus first.
	 */
	void YesNoDialog(int nID_, String sText_, boolean bNoFocused_)
	{
		YesNoDialog(nID_, sText_);
	}

	/**
	 * An OK dialog with an empty edit field; nMode_ 1 asks for a nick, 2 for a save name.
	 */
	void EditDialog(int nID_, String sText_, int nMode_)
	{
		OpenDialog(GUIModule.GUI_DIALOGUE_OK, nID_, sText_, nMode_);
	}

	void HintDialog(int nID_, String sText_)
	{
		OpenDialog(GUIModule.GUI_DIALOGUE_HINT, nID_, sText_, 0);
	}

	void OpenDialog(int nGUI_, int nID_, String sText_, int nEditMode_)
	{
		GUIDialog oDlg = (GUIDialog)m_oGUIModule.GetGUI(nGUI_);
		BlockThisDamnedInput();
		m_oGUIModule.m_oDialog = oDlg;
		oDlg.Open(this, nID_, sText_, nEditMode_);
	}

	void OnOkDlg(int nID_)
	{
		UnblockInput();
	}

	void OnYesDlg(int nID_)
	{
		UnblockInput();
		if (nID_ == -1)
			ExitGame();
	}

	void OnNoDlg(int nID_)
	{
		UnblockInput();
	}
}
