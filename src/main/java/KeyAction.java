/*
 * Keeps a two-way map between key codes and action codes, holding the two directions in step so
 * each key has at most one action and each action at most one key. Lookups return -1 when nothing
 * is bound. The copy constructor clones both maps, so adding to the copy leaves the source
 * unchanged.
 */
import java.util.HashMap;

/*
	Klasa przechowujaca przypisania klawiszy do dzialan
*/
class KeyAction
{
	private	HashMap	m_cKeyAction;
	private	HashMap	m_cActionKey;	
	
	public KeyAction()
	{
		m_cKeyAction = new HashMap();
		m_cActionKey = new HashMap();
	}

	public KeyAction(KeyAction oKeyAction_)
	{
		m_cKeyAction = (HashMap)oKeyAction_.m_cKeyAction.clone();
		m_cActionKey = (HashMap)oKeyAction_.m_cActionKey.clone();
	}
	
	/**
	 * Drops the action's previous key and the key's previous action before storing both
	 * directions. For example, binding key 5 to action 2 when action 2 had key 7 leaves key 7
	 * unbound.
	 */
	public void Add(int nKey_, int nAction_)
	{
		int nOldKey = GetKey(nAction_);
		if(nOldKey >= 0)
			m_cKeyAction.remove(new Integer(nOldKey));
			
		int nOldAction = GetAction(nKey_);
		if(nOldAction >= 0)
			m_cActionKey.remove(new Integer(nOldAction));			
		
		m_cKeyAction.put(new Integer(nKey_),		new Integer(nAction_));
		m_cActionKey.put(new Integer(nAction_),		new Integer(nKey_));
	}
	
	public int GetAction(int nKey_)		{ return m_cKeyAction.containsKey(new Integer(nKey_)) ? ((Integer)m_cKeyAction.get(new Integer(nKey_))).intValue() : -1; }
	public int GetKey(int nAction_)		{ return m_cActionKey.containsKey(new Integer(nAction_)) ? ((Integer)m_cActionKey.get(new Integer(nAction_))).intValue() : -1; }
	
	public String toString()
	{
		String s = "";
		// Only actions 0 to 10 are printed.
		for(int i = 0; i < 11; ++i)
		{
			if(m_cActionKey.containsKey(new Integer(i)))
				s = s + "Action: " + i + "Key: " + ((Integer)m_cActionKey.get(new Integer(i))).intValue() + "\n";
		}
		return s;
	}

}
