/**
 * A labelled row of four fields (ID_FIELD_0 .. ID_FIELD_3), one per column.
 */
public class GUINamedVerse extends UIWindow
{
	UIStatic[]	m_tFields = new UIStatic[4];

	public void OnInit()
	{
		for (int i = 0; i < m_tFields.length; i++)
			m_tFields[i] = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_FIELD_" + i);
	}
}
