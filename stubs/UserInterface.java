// Stand-in for the engine's UI screen: builds its element tree from the layout file m_sFileName, then calls OnInit; draws nothing.
public class UserInterface extends UIWindow
{
	/** Every loaded screen, topmost first (for a console to walk). */
	public static java.util.ArrayList<UserInterface> sm_aLoaded = new java.util.ArrayList<UserInterface>();
	static UIEdit sm_cActiveEdit;

	public String m_sFileName;
	public boolean m_bCursorVisible = true;

	public UserInterface()
	{
		m_bVisible = false;
	}

	public static UIEdit GetActiveEdit()
	{
		return sm_cActiveEdit;
	}

	public static void ClearActiveEdit()
	{
		sm_cActiveEdit = null;
	}

	public void Load(Module cModule, String sFileName, boolean bShow)
	{
		m_sFileName = sFileName;
		Load();
		if (bShow)
			Show();
	}

	/** Reads Element("Class", "ID", "text") { children } keywords; each element is made by CreateObject. */
	public void Load()
	{
		ParseKeyword cRoot = ParseKeyword.Load(m_sFileName);
		if (cRoot == null)
			CrashLogError("UserInterface: no layout " + m_sFileName);
		else
			LoadElems(this, cRoot);
		sm_aLoaded.remove(this);
		sm_aLoaded.add(0, this);
		OnInit();
	}

	void LoadElems(UIWindow cParent, ParseKeyword cKey)
	{
		for (; cKey != null; cKey = cKey.GetNext())
		{
			if (!cKey.Equals("Element"))
				continue;
			GameObject cObj = CreateObject(cKey.GetSParam(0));
			if (!(cObj instanceof UIWindow))
			{
				CrashLogError("UserInterface: bad element " + cKey.GetSParam(0) + " in " + m_sFileName);
				continue;
			}
			UIWindow cElem = (UIWindow)cObj;
			cElem.m_sId = cKey.GetSParam(1);
			if (cElem instanceof UIStatic)
				((UIStatic)cElem).SetText(cKey.GetSParam(2));
			else
				cElem.m_sText = Text.Get(cKey.GetSParam(2));
			cParent.AddChild(cElem);
			LoadElems(cElem, cKey.GetChild());
			cElem.OnInit();
		}
	}

	/** A shown screen is active on its module, so it gets OnFrame and OnPostUpdate while shown. */
	public void Show()
	{
		super.Show();
		ActivateOnModule();
	}

	public void Hide()
	{
		super.Hide();
		DeactivateOnModule();
	}

	/** Nothing is drawn here. */
	public void ForceRender()
	{
	}

	/** Detaches the screen from the list of loaded screens. */
	public void Remove()
	{
		sm_aLoaded.remove(this);
		m_bVisible = false;
	}

	void OnDestroy()
	{
		Remove();
		super.OnDestroy();
	}

	public void MoveTop()
	{
		if (sm_aLoaded.remove(this))
			sm_aLoaded.add(0, this);
	}

	public void MoveBottom()
	{
		if (sm_aLoaded.remove(this))
			sm_aLoaded.add(this);
	}
}
