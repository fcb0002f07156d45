/**
 * One line of the controls screen: the action's name (ID_LABEL) and its key or joystick input
 * (ID_KEY). A click waits for the next key (keyboard device) or joystick button or axis
 * (joystick device), binds it to m_nAction in OptionsControl.m_oInput and refreshes the screen.
 */
public class GUIControlEditSelKey extends UIWindow
{
	int		m_nAction;
	UIStatic	m_oLabel;
	UIButton	m_oValue;

	public void OnInit()
	{
		m_oLabel = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_LABEL");
		m_oValue = (UIButton)GUI.AddElem(this, "UIButton", "ID_KEY");
	}

	void SetLabel(String sLabel_)
	{
		m_oLabel.SetText(sLabel_);
	}

	void SetEditValue(String sValue_)
	{
		m_oValue.SetText(sValue_);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (nCommand_ == 0 && oSender_ == m_oValue)
			StartCapture();
		super.OnUICommand(oSender_, nCommand_);
	}

	/** Waits for the next input (a click on the line or on its key). */
	void StartCapture()
	{
		m_oValue.SetText("?");
		RegisterKeyRequest();
		RegisterJoyButtonRequest();
		RegisterJoyAxisRequest();
	}

	void OnInputKey(int nKey_, boolean bDown_, char nASCII_)
	{
		if (bDown_ && OptionsControl.m_oInput.m_nActiveDevice == 0)
		{
			OptionsControl.m_oInput.SetKeybAction(m_nAction, nKey_);
			Captured();
		}
	}

	void OnInputJoyButton(int nJoy_, int nButton_, boolean bState_)
	{
		if (bState_ && OptionsControl.m_oInput.m_nActiveDevice == 1)
		{
			OptionsControl.m_oInput.SetPadAction(m_nAction, nButton_);
			Captured();
		}
	}

	void OnInputJoyAxis(int nJoy_, int nAxis_, float fValue_)
	{
		if (Math.abs(fValue_) > 0.5f && OptionsControl.m_oInput.m_nActiveDevice == 1)
		{
			OptionsControl.m_oInput.SetPadAction(m_nAction, nAxis_, fValue_);
			Captured();
		}
	}

	void Captured()
	{
		UnregisterKeyRequest();
		UnregisterJoyButtonRequest();
		UnregisterJoyAxisRequest();
		for (UIWindow oWnd = m_wndParent; oWnd != null; oWnd = oWnd.m_wndParent)
			if (oWnd instanceof OptionsControl)
				((OptionsControl)oWnd).Refresh();
	}
}
