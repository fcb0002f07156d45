/**
 * Shows one networked team race's results: up to eight riders per side with their points, plus
 * each side's final and added points. OnInit caches the rider rows as four eight-slot arrays with
 * ids ending in 0 to 7. The caller is expected to hide every row with ClearHomeRiders and
 * ClearAwayRiders first, then fill and reveal only the rows in use with SetHomeRider and
 * SetAwayRider. The server alone sees Next. Pressing it asks the game to open the team final
 * results screen, and this screen hides on every machine.
 */
public class NetTeamMatchResults extends GUI
{
	static final String	ID_CLASS_=				"ID_CLASS_";
	static final String	ID_FLAG=				"ID_FLAG"; 
	static final String	ID_NAME=				"ID_NAME"; 
	static final String	ID_POSITION=			"ID_POS"; 
	static final String	ID_POINTS=				"ID_POINTS";
	static final String	ID_NEXT_BTN=				"ID_NEXT";
	static final String ID_TABLE_BTN =			"ID_RACE_TABLE";

	static final String ID_WINDOW_TITLE =		"ID_PANEL";

	static final String ID_TOURNAMENT =		"ID_TOURNAMENT";
    
	UIStatic m_tHomePoints = null;
	UIStatic m_tAwayPoints = null;
	UIStatic m_tHomeAdded = null;
	UIStatic m_tAwayAdded = null;

	/**
	 * Eight slots per side, indexed by the id passed to SetHomeRider and SetAwayRider.
	 */
	UIStatic m_tHomeRiders[] = new UIStatic[8];
	UIStatic m_tAwayRiders[] = new UIStatic[8];

	UIStatic m_tHomeRiderPoints[] = new UIStatic[8];
	UIStatic m_tAwayRiderPoints[] = new UIStatic[8];

	UIButton	m_oNext	= null;

	
	NetTeamMatchResults()
	{
		m_sFileName = "data\\menu\\scr\\TourResults.scr";
	}
	public void	OnInit()
	{
		super.OnInit();

		// Element ids carry the slot number, for example "ID_RIDER_HOME_3" and "ID_POINT_HOME_3".
		for(int i=0;i<8;i++)
		{
			m_tHomeRiders[i] = (UIStatic)GetElem("ID_RIDER_HOME_"+i);
			m_tAwayRiders[i] = (UIStatic)GetElem("ID_RIDER_AWAY_"+i);

			m_tHomeRiderPoints[i] = (UIStatic)GetElem("ID_POINT_HOME_"+i);
			m_tAwayRiderPoints[i] = (UIStatic)GetElem("ID_POINT_AWAY_"+i);
		}
		
		m_tHomePoints = (UIStatic)GetElem("ID_POINTS_HOME");		
		m_tAwayPoints = (UIStatic)GetElem("ID_POINTS_AWAY");
		
		m_tHomeAdded = (UIStatic)GetElem("ID_POINTS_ADDED_HOME");
		m_tAwayAdded = (UIStatic)GetElem("ID_POINTS_ADDED_AWAY");
		
		m_oNext		=	(UIButton)GetElem( ID_NEXT_BTN );
	}
	void	OnUICommand(UIWindow oSender_,int nCommand_)
	{
		super.OnUICommand( oSender_, nCommand_ );
		if(nCommand_==0)
		{
			if( oSender_.m_sId.equals(ID_NEXT_BTN) )
			{
				CallOnFrameEnd("OnNext");
			}

		}
    }
	void	OnNext()
	{
		// Only the host drives the game on to the final results screen. Clients just close their
		// copy.
		if( AmIServer() )
		{
			if( NetLobbyTeam.ms_bResetMatch == false )
				((GameSingleRaceNet)GameType.ms_Game).OnNetTeamFinalResults();
			else
				((GameSingleRaceNet)GameType.ms_Game).OnNetTeamFinalResults();
		}
		Hide();
    }
	UIStatic ToStatic(UIWindow oRef_)
	{
		return (UIStatic)oRef_;
	}
	/**
	 * id must be 0 to 7, or the array access throws. The name and points elements share one
	 * colour: COLORS[0] for the local player's rider and COLORS[3] for any other.
	 */
	public void SetHomeRider(int id, String sName_, int nPoints_, boolean bIsPlayer)
	{
		m_tHomeRiders[id].SetVisible(true);
		m_tHomeRiderPoints[id].SetVisible(true);

		m_tHomeRiders[id].SetText(sName_);
		m_tHomeRiderPoints[id].SetText(""+nPoints_);
		if( bIsPlayer == true )
		{
			m_tHomeRiders[id].SetTextColorV(GUI.COLORS[0]);
			m_tHomeRiderPoints[id].SetTextColorV(GUI.COLORS[0]);
		}
		else
		{
			m_tHomeRiders[id].SetTextColorV(GUI.COLORS[3]);
			m_tHomeRiderPoints[id].SetTextColorV(GUI.COLORS[3]);
		}
	}
	public void SetHomeFinalPoints(int points)
	{
		m_tHomePoints.SetText(""+points);
	}
	public void SetAwayFinalPoints(int points)
	{
		m_tAwayPoints.SetText(""+points);
	}
	public void SetHomeAddedPoints(int points)
	{
		m_tHomeAdded.SetText(""+points);
	}
	public void SetAwayAddedPoints(int points)
	{
		m_tAwayAdded.SetText(""+points);
	}
	public void SetAwayRider(int id, String sName_, int nPoints_, boolean bIsPlayer)
	{
		m_tAwayRiders[id].SetVisible(true);
		m_tAwayRiderPoints[id].SetVisible(true);

		m_tAwayRiders[id].SetText(sName_);
		m_tAwayRiderPoints[id].SetText(""+nPoints_);
		if( bIsPlayer == true )
		{
			m_tAwayRiders[id].SetTextColorV(GUI.COLORS[0]);
			m_tAwayRiderPoints[id].SetTextColorV(GUI.COLORS[0]);
		}
		else
		{
			m_tAwayRiders[id].SetTextColorV(GUI.COLORS[3]);
			m_tAwayRiderPoints[id].SetTextColorV(GUI.COLORS[3]);
		}
	}
	/**
	 * Hides all eight home rows. A later SetHomeRider makes its own row visible again, so rows not
	 * set stay hidden.
	 */
	public void ClearHomeRiders()
	{
		for(int i=0;i<8;i++)
		{
			m_tHomeRiders[i].SetVisible(false);
			m_tHomeRiderPoints[i].SetVisible(false);
		}
	}
	public void ClearAwayRiders()
	{
		for(int i=0;i<8;i++)
		{
			m_tAwayRiders[i].SetVisible(false);
			m_tAwayRiderPoints[i].SetVisible(false);
		}
	}

	public void	Show()
	{
		super.Show();
		// The team name labels are optional in the layout, hence the null checks.
		UIStatic ui = (UIStatic)GetElem("ID_NAME_HOME");
		if( ui != null )
		{
			ui.SetText(Text.Get("&NetTeamRed&"));
		}
		ui = (UIStatic)GetElem("ID_NAME_AWAY");
		if( ui != null )
		{
			ui.SetText(Text.Get("&NetTeamBlue&"));
		}

		// The Next button is visible only on the server, matching OnNext.
		m_oNext.SetVisible( AmIServer() );
	}
}
