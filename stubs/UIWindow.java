// Stand-in for the engine's UI window: one node of a UI tree (id, parent, children, data, visible, disabled, focus); draws nothing.
public class UIWindow extends Sprite
{
	public String m_sId = "";
	public UIWindow m_wndParent;
	/** Children in layout order; a console walks the tree through this list. */
	public java.util.ArrayList<UIWindow> m_aChildren = new java.util.ArrayList<UIWindow>();
	public Object m_cData;
	public boolean m_bDisabled;
	public boolean m_bFocused;

	public void AddChild(UIWindow cChild)
	{
		cChild.m_wndParent = this;
		m_aChildren.add(cChild);
	}

	/** Finds a descendant by id, depth first; null if there is none. */
	public UIWindow GetElem(String sId)
	{
		for (UIWindow cChild : m_aChildren)
		{
			if (cChild.m_sId.equals(sId))
				return cChild;
			UIWindow cFound = cChild.GetElem(sId);
			if (cFound != null)
				return cFound;
		}
		return null;
	}

	/** Gives cDst the look of cSrc (font, scale, text colour, size). */
	public void Copy(UIWindow cDst, UIWindow cSrc)
	{
		cDst.m_sFont = cSrc.m_sFont;
		cDst.m_fFontScale = cSrc.m_fFontScale;
		cDst.m_vTextColor.Set(cSrc.m_vTextColor);
		cDst.m_vSize.Set(cSrc.m_vSize);
	}

	public Object GetData()
	{
		return m_cData;
	}

	/** Called by the layout loader once the element and its children are built. */
	public void OnInit()
	{
	}

	/** Commands and notifications go up to the parent until a window handles them. */
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		if (m_wndParent != null)
			m_wndParent.OnUICommand(cSender, nCommand);
	}

	void OnUINotify(UIWindow cSender, int nEvent)
	{
		if (m_wndParent != null)
			m_wndParent.OnUINotify(cSender, nEvent);
	}

	public void SetVisible(boolean bVisible)
	{
		if (bVisible)
			Show();
		else
			Hide();
	}

	/** Visible together with every parent. */
	public boolean IsActuallyVisible()
	{
		return m_bVisible && (m_wndParent == null || m_wndParent.IsActuallyVisible());
	}

	public void SetDisabled(boolean bDisabled)
	{
		m_bDisabled = bDisabled;
	}

	public void SetFocus(boolean bFocus)
	{
		m_bFocused = bFocus;
	}

	public void SetEditState()
	{
	}

	public void ExitEditState()
	{
	}

	public void ReloadSizeAndPos()
	{
	}

	public void LoadTexture(UITexture cTexture)
	{
	}

	public void SetTexture(UITexture cTexture)
	{
	}

	public void SetBackground(String sFileName)
	{
	}

	/** No video here: nothing plays. */
	public void PlayAVI(String sFileName, int nFlags, boolean bLoop, boolean bSound)
	{
	}

	public void StopAVI()
	{
	}
}
