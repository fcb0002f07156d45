/**
 * One line of a results list: name (ID_NAME), points (ID_POINTS) and time (ID_TIME) in
 * m_tFields, drawn in one of GUI.COLORS.
 */
public class GUIResult extends UIWindow
{
	UIStatic[]	m_tFields = new UIStatic[3];

	public void OnInit()
	{
		m_tFields[0] = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_NAME");
		m_tFields[1] = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_POINTS");
		m_tFields[2] = (UIStatic)GUI.AddElem(this, "UIStatic", "ID_TIME");
	}

	/** The second text is not shown. */
	void SetText(String sName_, String sUnused_, String sPoints_, String sTime_)
	{
		m_tFields[0].SetText(sName_);
		m_tFields[1].SetText(sPoints_);
		m_tFields[2].SetText(sTime_);
	}

	void SetNetText(String sNick_, String sPoints_)
	{
		SetText(sNick_, "", sPoints_, "");
	}

	void SetTextColor(byte nColor_)
	{
		for (int i = 0; i < m_tFields.length; i++)
			m_tFields[i].SetTextColorV(GUI.COLORS[nColor_]);
	}
}
