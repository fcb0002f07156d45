/*
 * Slides a panel in from the right to list newly earned achievement names, holds it, slides it
 * back out, then hides. m_fFade runs from 0 to 1 and sets the panel's horizontal offset from its
 * layout position. OnFrame counts m_fTimerUI down and calls the fade steps. If
 * OnAllAchievementsCompleted was called, the panel shows an all-completed message with a pulsing
 * alpha for a second, longer round instead of hiding. Hiding empties the name list.
 */
import java.util.ArrayList;

public class NewAchievement extends GUI
{
	UIStatic m_oAll			= null;

	/**
	 * Holds achievement names as Strings; UpdateText casts each one back.
	 */
	ArrayList m_List = new ArrayList();

	/**
	 * Scratch vector reused for every position and size calculation.
	 */
	Vector	m_vTemp			= new Vector();
	Vector	m_vInitPos		= new Vector();
	float	m_fWidth		= 0.0f;
	float	m_fFade			= 0.0f;
	boolean m_bAboutToShowAllCompleted = false;

	boolean m_bAllCompletedInfo = false;

	NewAchievement()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NewAchievement.scr";
	}
	public void OnInit()
	{
		super.OnInit();

		m_oAll				= (UIStatic)GetElem("ID_ALL");
		// The layout position is the fully slid-in resting place.
		m_oAll.GetPos(m_vInitPos);

		m_oAll.GetSize(m_vTemp);
		m_fWidth = m_vTemp.fX;
	}
	// PublicInterface ://////////////////////////////////////////////////////////////////
	void AddNewAchievement(String sName)
	{
		m_List.add(sName);
		UpdateText();

		m_oAll.SetText("");
	}
	void Clear()
	{
		m_List.clear();
		UpdateText();
	}
	void OnFadeIn(float fade)
	{
		m_fFade += fade;
		if(m_fFade>1.0f) m_fFade=1.0f;
		m_vTemp.Set(m_vInitPos);
		// Offset = (1 - fade) * (width + 100). With width 200, fade 0 puts the panel 300 units
		// right of rest, fully off screen, and fade 1 puts it at rest.
		m_vTemp.fX = m_vInitPos.fX + (1.0f-m_fFade)*(m_fWidth+100.0f);
		m_oAll.SetPos(m_vTemp);
	}
	void OnFadeOut(float fade)
	{
		m_fFade -= fade;
		if(m_fFade<0.0f) m_fFade=0.0f;
		m_vTemp.Set(m_vInitPos);
		m_vTemp.fX = m_vInitPos.fX + (1.0f-m_fFade)*(m_fWidth+100.0f);
		m_oAll.SetPos(m_vTemp);
	}
	void OnAllAchievementsCompleted()
	{
		m_bAboutToShowAllCompleted = true;
	}

	// GUI events :
	////////////////////////////////////////////////////////////////////////////////
	void	OnUICommand(UIWindow oSender_,int nCommand_)
	{
		int x = 0;
	}
	void OnEscape()
	{
		int x = 0;
	}
	void OnClose()
	{
		Hide();
	}
	public void Hide()
	{
		// Emptying the list first means the next showing starts with no old names.
		Clear();
		super.Hide();
	}
	public void Show()
	{
		LogR("NewAchievement.Show()\n");
		super.Show();
	}
    public void UpdateText()
    {
    	UIStatic ui = (UIStatic)GetElem( "ID_ACHIEVEMENTS" );
		String str = "";
		for(int i = 0; i < m_List.size(); i++) {
			str += ((String)m_List.get(i));
			str += "\n";
		}
		ui.SetText( str );
    }

	public float m_fTimerUI = 5.0f;

	static final float HIDE_UI_TIME = 5.0f;

	public void		OnFrame()
	{
		float time = GetTimeDelta();

		if(m_fTimerUI > 0.0f)
		{
			m_fTimerUI -= time;

			// The first 1.5 s slides in and the last 1.5 s slides out. At 5 units per second, a
			// full slide takes 0.2 s.
			if(m_fTimerUI>HIDE_UI_TIME-1.5f)
			{
				OnFadeIn(time * 5.0f);
			}
			else if(m_fTimerUI<1.5f)
			{
				OnFadeOut(time * 5.0f);
			}

			if (m_bAllCompletedInfo) {
				// |sin| runs from 0 to 1, so alpha pulses between 0.3 and 1.0.
				this.m_oAll.SetTextAlpha(0.3f + 0.7f * (float)Math.abs(Math.sin(this.m_fTimerUI*4.0f)));
			}

			if(m_fTimerUI <= 0.0f)
			{
				if (!m_bAboutToShowAllCompleted) {
					this.Hide();
				} else {
					m_bAllCompletedInfo = true;
					m_bAboutToShowAllCompleted = false;
					this.m_oAll.SetText("&AllAchievementsCompleted&");
					UIStatic ui = (UIStatic)GetElem("ID_ACHIEVEMENTS");
					ui.SetText("");
					// Show 'All achievements completed!'
					this.OnFadeOut(1.0f);
					// The all-completed message stays for 10 s, double the normal 5 s.
					m_fTimerUI = HIDE_UI_TIME * 2.0f;
					this.Show();
				}
			}
		}

 		super.OnFrame();	
	}
}
