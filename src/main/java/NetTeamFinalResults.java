/*
 * Shows the end-of-match summary for a networked two-team race series, with one row per race.
 * OnInit looks up the text elements once. Show fills several parallel columns from
 * SpeedwaySession's team results and writes the summed final scores. Only the server sees the Next
 * button, and only the server moves the game on. The button schedules OnNext by name, and each
 * machine then hides this screen.
 */
import Util.NetResult;

public class NetTeamFinalResults extends GUI
{
	static final String	ID_NEXT_BTN=				"ID_NEXT";
	static final String ID_STADIUM_NAMES =   "ID_STADIUM_NAMES";
	static final String ID_RED_FINALS =   "ID_RED_FINALS";
	static final String ID_SEPARATORS =   "ID_SEPARATORS";
	static final String ID_BLUE_FINALS =   "ID_BLUE_FINALS";
	static final String ID_RED_POINTS =   "ID_RED_POINTS";
	static final String ID_SEPARATORS_2 =   "ID_SEPARATORS_2";
	static final String ID_BLUE_POINTS =   "ID_BLUE_POINTS"; 
    
	UIStatic m_tStadiumNames = null;
	UIStatic m_tRedFinals = null;
	UIStatic m_tSeparators = null;
	UIStatic m_tBlueFinals = null;
	UIStatic m_tRedPoints = null;
	UIStatic m_tSeparators2 = null;
	UIStatic m_tBluePoints = null;
	
	UIButton	m_oNext	= null;
	
	NetTeamFinalResults()
	{
		// Sets the layout script that supplies every element id used below.
		m_sFileName = "data\\menu\\scr\\NetTeamFinalResults.scr";
	}
	public void	OnInit()
	{
		super.OnInit();
		
		// Show calls SetText on these seven fields without null checks, so the layout must define
		// each of these ids.
		m_tStadiumNames = (UIStatic)GetElem( ID_STADIUM_NAMES );
		m_tRedFinals = (UIStatic)GetElem( ID_RED_FINALS );
		m_tSeparators = (UIStatic)GetElem( ID_SEPARATORS );
		m_tBlueFinals = (UIStatic)GetElem( ID_BLUE_FINALS );
		m_tRedPoints = (UIStatic)GetElem( ID_RED_POINTS );
		m_tSeparators2 = (UIStatic)GetElem( ID_SEPARATORS_2 );
		m_tBluePoints = (UIStatic)GetElem( ID_BLUE_POINTS );
		
		m_oNext		=	(UIButton)GetElem( ID_NEXT_BTN );
	}
	void	OnUICommand(UIWindow oSender_,int nCommand_)
	{
		super.OnUICommand( oSender_, nCommand_ );
		// Command 0 is the only one handled, and only for the Next button.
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
		// Only the host changes match state. NetLobbyTeam.ms_bResetMatch chooses between starting
		// the next race and resetting the whole match.
		if( AmIServer() )
		{
			if( NetLobbyTeam.ms_bResetMatch == false )
				((GameSingleRaceNet)GameType.ms_Game).NextRace();
			else
				((GameSingleRaceNet)GameType.ms_Game).ResetMatch();
		}
		Hide();
    }
	UIStatic ToStatic(UIWindow oRef_)
	{
		return (UIStatic)oRef_;
	}
	public void	Show()
	{
		super.Show();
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

		// Each column is a separate static with one line per result, so lines at the same index
		// line up across columns as one table row.
		String strStadiumNames = "";
		String strRedFinals = "";
		String strSeparators = "";
		String strBlueFinals = "";
		String strRedPoints = "";
		String strSeparators2 = "";
		String strBluePoints = "";
		int iRedTotal = 0;
		int iBlueTotal = 0;
		// With no results, every column is empty and both totals stay 0.
		for(int i=0;i<SpeedwaySession.GetTeamMatchResultsCount();i++)
		{
			NetResult nr = SpeedwaySession.GetTeamMatchResult(i);
			strStadiumNames += nr.GetStadiumName()+"\n";
			strRedFinals += nr.GetRedFinal()+"\n";
			strSeparators += " : \n";
			strBlueFinals += nr.GetBlueFinal()+"\n";
			// The "(" on red points and the ")" on blue points frame each row's points between
			// separate columns, so a row reads "(3 : 2)".
			strRedPoints += "("+nr.GetRedPoints()+"\n";
			strSeparators2 += " : \n";
			strBluePoints += nr.GetBluePoints() + ")\n";
			// Totals add the final scores, not the points. Races with red finals 4 and 5 give a
			// red total of 9.
			iRedTotal += nr.GetRedFinal();
			iBlueTotal += nr.GetBlueFinal();
		}
		m_tStadiumNames.SetText( strStadiumNames );
		m_tRedFinals.SetText( strRedFinals );
		m_tSeparators.SetText( strSeparators );
		m_tBlueFinals.SetText( strBlueFinals );
		m_tRedPoints.SetText( strRedPoints );
		m_tSeparators2.SetText( strSeparators2 );
		m_tBluePoints.SetText( strBluePoints );

		ui = (UIStatic)GetElem("ID_FINAL_RED_RESULT");
		if( ui != null )
		{
			ui.SetText( iRedTotal + "" );
		}
		ui = (UIStatic)GetElem("ID_FINAL_BLUE_RESULT");
		if( ui != null )
		{
			ui.SetText( iBlueTotal + "" );
		}

		// Clients see the summary but cannot press Next.
		m_oNext.SetVisible( AmIServer() );
	}
}
