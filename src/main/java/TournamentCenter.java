/**
 * Tournament hub screen. OnInit takes the header fields, four player columns and four row verses
 * from GUI_GPCenter.scr and fills the fixed place-and-points legend. OnUICommand passes each
 * button press to an event method, run later through CallOnFrameEnd; those methods switch screens
 * or call the running GameTournament to start, hand over or end a race. Afterwards the public
 * setters adjust the screen: SetColumnColor tints one player column across every row and needs the
 * elements OnInit stored, SetPlayerRun toggles the race buttons and caption, and SetGPRace shows
 * or hides the classification button.
 */
public class TournamentCenter extends GUI 
{
	static final String RACE_POINTS = Text.Get( "&GPCenter_Points&" );
	static final String RACE_PROMOTION = Text.Get( "&GPCenter_Promotion&" );

	UIStatic m_oGPField = null;
	UIStatic m_oStadiumField = null;
	UIStatic m_oRaceField = null;
	
	UIStatic m_oPlaceStrings;
	UIStatic m_oPlaceValues;
	
	UIStatic m_oName;
	UIStatic [] m_tNames = new UIStatic[4];
	
	/**
	 * The m_tFields of these verses share the column index of m_tNames, so each verse needs at
	 * least four fields: OnInit writes fields 0 to 3 of the starting row, and SetColumnColor
	 * reaches index 3 in all four verses.
	 */
	GUINamedVerse m_oStartingPos;
	GUINamedVerse m_oRankingPos;
	GUINamedVerse m_oScore;
	GUINamedVerse m_oScoreSummary;
	
	//--
	TournamentCenter()
	{
		m_sFileName = "data\\menu\\scr\\GUI_GPCenter.scr"; 
	}
		
	//-------------------------
	//	Methods
	//-------------------------	
	public void OnInit()
	{
		super.OnInit();
		
		// header
		m_oGPField = (UIStatic) GetElem( "ID_GRAND_PRIX" );		
		m_oStadiumField = (UIStatic) GetElem( "ID_STADIUM" );	
		m_oRaceField = (UIStatic) GetElem( "ID_RACE" );		
	
		m_oPlaceStrings = (UIStatic) GetElem( "ID_PLACE_STRINGS" );
		// The four place labels are joined with newlines into one static, so line n here lines up
		// with line n of ID_PLACE_VALUES.
		m_oPlaceStrings.SetText( Text.Get( "&GPCenter_Place1&" ) + "\n" 
								+ Text.Get("&GPCenter_Place2&" )+"\n" 
								+ Text.Get("&GPCenter_Place3&" ) + "\n"
								+ Text.Get("&GPCenter_Place4&" ) );

		m_oPlaceValues = (UIStatic) GetElem( "ID_PLACE_VALUES" );
		// Places one to four earn 3, 2, 1 and 0 points, one line each; for example, the second
		// line is "+ 2" followed by RACE_POINTS.
		m_oPlaceValues.SetText("+ 3" + RACE_POINTS + "\n"
								+ "+ " + 2 + RACE_POINTS + "\n" 
								+ "+ " + 1 + RACE_POINTS + "\n" 
								+ "+ "+ 0 + RACE_POINTS );
		
		// names
		m_oName = (UIStatic) GetElem( "ID_NAME" );		
		
		//-- names of players
		for( int i = 0; i < 4; i++ )
			m_tNames[i] = (UIStatic) GetElem( "ID_FIELD_"+i );
						
		// starting position
		m_oStartingPos = (GUINamedVerse) GetElem( "ID_STARTING_POSITION" );
		// Starting positions are lettered by column from 'A' plus the index, so column 0 shows A
		// and column 3 shows D.
		for( int i = 0; i < 4; i++ )
			m_oStartingPos.m_tFields[i].SetText( "" + (char)( 'A' + i ));
		
		// ranking number
		m_oRankingPos = (GUINamedVerse) GetElem( "ID_RANKING_NUMBER" );
		
		// score for all gps		
		m_oScore = (GUINamedVerse) GetElem( "ID_SCORE" );		
		m_oScoreSummary = (GUINamedVerse) GetElem( "ID_SCORE_SUMMARY" );
		
		// buttons
		GetElem("ID_BUTTONS").SetEditState();
		GetElem("ID_BUTTONS").ExitEditState();
	}
	
	//--------------------------
	//	notifications
	//--------------------------		
	void OnUICommand( UIWindow sender_, int command_ )
	{
		super.OnUICommand(sender_, command_);
		
		// Only command 0 is routed. Each known sender id maps to an event method, which
		// CallOnFrameEnd runs later instead of inside this notification.
		if (command_ == 0)
		{
			if (sender_.m_sId.equals("ID_RACE_TABLE"))
				CallOnFrameEnd("OnRaceTable");
			else if (sender_.m_sId.equals("ID_CLASSIFICATION"))
				CallOnFrameEnd("OnClassification");
			else if (sender_.m_sId.equals("ID_GARAGE"))
				CallOnFrameEnd("OnGarage");
			else if (sender_.m_sId.equals("ID_WATCH_RACE"))
				CallOnFrameEnd("OnWatchRace");
			else if (sender_.m_sId.equals("ID_PLAYER_RUN"))
				CallOnFrameEnd("OnPlayerRun");
			else if (sender_.m_sId.equals("ID_NEXT"))
				CallOnFrameEnd("OnNextRun");
		}
	}
	
	//-------------------------
	//	Events
	//-------------------------	
	void OnClassification()
	{
		
	}
	
	void OnRaceTable()
	{
		m_oGUIModule.ShowGUI(21);
		Hide();
	}
	
	void OnGarage()
	{
		
	}
	
	// proceeds to start selected race
	void OnWatchRace()
	{
		((GameTournament)GameType.ms_Game).StartNextRace();
	}
	
	// proceeds to start race with human
	void OnPlayerRun()
	{
		((GameTournament)GameType.ms_Game).ToPlayerRun();
	}
	
	void OnNextRun()
	{
		((GameTournament)GameType.ms_Game).EndRace();
	}
	
	//-------------------------
	//	Methods
	//-------------------------		
	/// sets the text color of one column
	public void SetColumnColor( int column_, float r_, float g_, float b_ )
	{
		// Columns outside 0..3 are ignored; column 4, for example, returns with nothing changed.
		if( column_ < 0 || column_ >= m_tNames.length ) return;

		//--
		m_tNames[column_].SetTextColor( r_, g_, b_ );
		m_oStartingPos.m_tFields[column_].SetTextColor( r_, g_, b_ );
		m_oRankingPos.m_tFields[column_].SetTextColor( r_, g_, b_ );
		m_oScore.m_tFields[column_].SetTextColor( r_, g_, b_ );
		m_oScoreSummary.m_tFields[column_].SetTextColor( r_, g_, b_ );						
	}	
	
	//--
	public void SetPlayerRun( boolean bIsPlayer_ )
	{
		((UIButton) GetElem( "ID_NEXT" )).SetDisabled( bIsPlayer_ );

		((UIButton)GetElem( "ID_PLAYER_RUN" )).SetDisabled( bIsPlayer_ );
		
		((UIButton) GetElem( "ID_WATCH_RACE" )).SetText( bIsPlayer_ ? Text.Get("&GPCenter_BeginRace&") : Text.Get("&GPCenter_WatchRace&") );
	}
	
	public void SetGPRace( boolean bIsGP_ )
	{
		if( bIsGP_ )
			(((UIButton)GetElem( "ID_CLASSIFICATION" ))).Show();
		else
			(((UIButton)GetElem( "ID_CLASSIFICATION" ))).Hide();
	}
}
