///////////////////////////////////////////////////////////////////////////////
// Money info
///////////////////////////////////////////////////////////////////////////////

public class MoneyInfo extends GUI
{
	//-----------------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------------
	static final String	ID_STRINGS			= "ID_STRINGS";
	/**
	 * These ids are used both for the GetElem lookups in OnInit and for matching sender ids in
	 * OnUICommand.
	 */
	static final String	ID_VALUES			= "ID_VALUES";
	static final String	ID_BOSS_OPINION		= "ID_BOSS_OPINION";
	static final String	ID_NEXT				= "ID_NEXT";
	static final String ID_ADDED_CASH		= "ID_ADDED_CASH";
	static final String ID_CURRENT_CASH		= "ID_CURRENT_CASH";
	static final String ID_ROLLBACK			= "ID_ROLLBACK";

	//-----------------------------------------------------------------------------
	// Locals
	//-----------------------------------------------------------------------------
	UIStatic		m_oStrings		= null;
	UIStatic		m_oValues		= null;
	UIStatic		m_oBossOpinion	= null;
	UIStatic		m_oAddedCash	= null;
	UIStatic		m_oCurrentCash	= null;
	UIButton		m_oNext			= null;
	UIButton		m_oRollback		= null;

	//-----------------------------------------------------------------------------
	// Name: MoneyInfo()
	// Desc: Constructor
	//-----------------------------------------------------------------------------
	MoneyInfo()
	{
		// This is the layout script path whose elements OnInit fetches by id.
		m_sFileName	= "data\\menu\\scr\\GUI_MoneyInfo.scr";
	}

	//-----------------------------------------------------------------------------
	// Name: OnInit()
	// Desc: Initialization
	//-----------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();

		m_oStrings = (UIStatic)GetElem(ID_STRINGS);
		m_oValues = (UIStatic)GetElem(ID_VALUES);
		m_oBossOpinion = (UIStatic)GetElem(ID_BOSS_OPINION);
		m_oAddedCash = (UIStatic)GetElem(ID_ADDED_CASH);
		m_oCurrentCash = (UIStatic)GetElem(ID_CURRENT_CASH);
		
		m_oNext = (UIButton)GetElem(ID_NEXT);

		m_oRollback = (UIButton)GetElem(ID_ROLLBACK);
	}

	//-----------------------------------------------------------------------------
	// Name: OnUICommand()
	// Desc: Called when a command(event) is sent by an UIWindow
	//
	//	cSender			- who
	//	nCommand		- command
	//-----------------------------------------------------------------------------
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// button pressed
		if (nCommand == 0)
		{
			// Next and Rollback are queued by method name through CallOnFrameEnd rather than
			// called directly.
			if (cSender.m_sId.equals(ID_NEXT))
				CallOnFrameEnd("OnNext");

			else if (cSender.m_sId.equals(ID_ROLLBACK))
				CallOnFrameEnd("OnRollback");
		}
	}

	//-----------------------------------------------------------------------------
	// Name: OnNext()
	//-----------------------------------------------------------------------------
	void OnNext()
	{

		// The money-notification flag is cleared first. When the player has a bet card, GUI 52 is
		// shown before this one hides.
		GrandPrix.m_bMoneyNotification = false;
		if (GrandPrix.GetInstance().m_BetCard != null)
			m_oGUIModule.ShowGUI(52);
		Hide();

	}

	//-----------------------------------------------------------------------------
	// Name: OnRollback()
	//-----------------------------------------------------------------------------
	void OnRollback()
	{

		// Rollback does not hide this GUI.
		SpeedwayGame.GetSingleton().RollbackTournament();

	}

	//-----------------------------------------------------------------------------
	// Name: OnEscape()
	//-----------------------------------------------------------------------------
	void OnEscape()
	{
		// Escape acts the same as the Next button.
		OnNext();
	}

	//-----------------------------------------------------------------------------
	// Shows money info GUI
	//-----------------------------------------------------------------------------
	public void Show()
	{

		String strStrings = "";
		String strValues = "";

		int iSum = 0;
		int iTemp = 0;

		m_oStrings.SetText(strStrings);
		m_oValues.SetText(strValues);

		
		m_oAddedCash.SetText(Integer.toString(iSum));
		// Cash is rounded up for display, so 12.1 is shown as 13.
		m_oCurrentCash.SetText(Integer.toString((int)Math.ceil(GrandPrix.GetInstance().GetPlayerRider().m_fCash)));


		// With no player matches this season, a fixed new-season text replaces the rating.
		if (GrandPrix.GetInstance().m_iPlayerMatchesThisSeason > 0)
		{
			float fPlayerRatio = GrandPrix.GetInstance().GetPlayerPointRatio();
			int iPlayerLastResult = GrandPrix.GetInstance().GetPlayerLastMatchResult();
			String sBossOpinion = "&BossOpinion_";

			// The last match result picks a grade: for example, 13 gives B, 9 gives C and 4 gives
			// E.
			if (iPlayerLastResult >= 15)
				sBossOpinion += "A";
			else if (iPlayerLastResult >= 12)
				sBossOpinion += "B";
			else if (iPlayerLastResult >= 9)
				sBossOpinion += "C";
			else if (iPlayerLastResult >= 5)
				sBossOpinion += "D";
			else
				sBossOpinion += "E";

			// The key is completed with whatever RandomInt(3) returns, which picks one of several
			// phrasings for the grade.
			sBossOpinion += "_" + RandomInt(3) + "&";

			sBossOpinion += "\n";
			// The ratio is truncated to hundredths and printed with two decimals. For example,
			// 1.0625 becomes 106, which prints as "1.06" thanks to the zero pad, and 1.5 becomes
			// 150, which prints as "1.50".
			int iRatioHundredths = (int)(fPlayerRatio * 100f);
			sBossOpinion += "&BossOpinionAvg&" + iRatioHundredths / 100 + "." + (iRatioHundredths % 100 < 10 ? "0" : "") + iRatioHundredths % 100;
			sBossOpinion += "\n";

			m_oBossOpinion.SetText(sBossOpinion);
		}
		else
			m_oBossOpinion.SetText("&BossOpinion_NewSeason&");

		// All texts are set before the base Show runs.
		super.Show();
	}
}
