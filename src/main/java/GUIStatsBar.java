/**
 * A bar showing a factor from 0 to 1, optionally with a range marked as a gain (good) or a loss
 * (bad); the state is kept as its text, e.g. "40%" or "40% +40%..55%".
 */
public class GUIStatsBar extends UIWindow
{
	float	m_fFactor;
	float	m_fRangeFrom;
	float	m_fRangeTo;
	/** 0 no range, 1 good, -1 bad. */
	int	m_nRange;

	void SetFactor(float fFactor_)
	{
		m_fFactor = fFactor_;
		m_nRange = 0;
		Refresh();
	}

	void SetGoodFactor(float fFrom_, float fTo_)
	{
		SetRange(fFrom_, fTo_, 1);
	}

	void SetBadFactor(float fFrom_, float fTo_)
	{
		SetRange(fFrom_, fTo_, -1);
	}

	void SetRange(float fFrom_, float fTo_, int nRange_)
	{
		m_fRangeFrom = fFrom_;
		m_fRangeTo = fTo_;
		m_nRange = nRange_;
		Refresh();
	}

	void Refresh()
	{
		m_sText = Math.round(m_fFactor * 100) + "%";
		if (m_nRange != 0)
			m_sText += " " + (m_nRange > 0 ? "+" : "-") + Math.round(m_fRangeFrom * 100) + "%.." + Math.round(m_fRangeTo * 100) + "%";
	}
}
