/**
 * A column of option controls; its items are the child elements given in the layout.
 */
public class GUIOptionsControlList extends UIWindow
{
	UIWindow GetItem(int nIndex_)
	{
		return m_aChildren.get(nIndex_);
	}

	int GetItemCount()
	{
		return m_aChildren.size();
	}

	void RemoveItem(int nIndex_)
	{
		m_aChildren.remove(nIndex_);
	}

	/** A click on a key line starts waiting for its new key. */
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if (nCommand_ == 0 && oSender_ instanceof GUIControlEditSelKey && oSender_.m_wndParent == this)
			((GUIControlEditSelKey)oSender_).StartCapture();
		super.OnUICommand(oSender_, nCommand_);
	}
}
