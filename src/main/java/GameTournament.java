/*
 * Runs a sixteen-rider speedway Grand Prix meeting: twenty qualifying heats taken from
 * GP_RACE_TABLE, two semifinals for the top eight on points, and a final for the best two of each
 * semifinal. A constructor builds the field, either from default profiles or from a GrandPrix
 * league, then shuffles it and fixes each rider's start number. The cycle is InitNextRace to pick
 * a lineup and advance m_iRaceNumber, StartNextRace to create the RaceManager, and RaceEnds or the
 * EndRace pair to score the race, update the tables and set up the next one. m_cRiders keeps the
 * shuffled draw order that the heat table and table rows index, while m_cRidersSort is re-sorted
 * by COMPARE_POINTS after every race to give the standings. The static ms_bSkippingMode lets
 * ToFinal simulate races without per-race screens, and Results credits the human rider once the
 * final is scored.
 */
import Util.Lotto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameTournament extends GameType
{
	/**
	 * Rank-index threshold used by CommentRace: a rider whose m_iRankIndex is below 7 counts
	 * toward a strong heat lineup.
	 */
	public static final byte GOOD_CAST  = 7;
	public static final float FAVOURITE = 0.7f;
	public static final byte GT_HELMET_RED    = 0;
	public static final byte GT_HELMET_BLUE   = 1;
	public static final byte GT_HELMET_WHITE  = 2;
	public static final byte GT_HELMET_YELLOW = 3;
	
	boolean m_bUseDefaultTableSetup = true;
	
	/**
	 * Heat schedule: row r is heat r+1, and each entry is a one-based index into the shuffled
	 * m_cRiders. Every block of four rows is one round in which each of the numbers 1 to 16
	 * appears exactly once, so each rider rides five heats, one per round.
	 */
	public static final byte[][] GP_RACE_TABLE = {{ 1, 2, 3, 4 }, { 5, 7, 6, 8 }, { 10, 11, 9, 12 }, { 15, 14, 16, 13 }, // 1st
		   										  { 13, 1, 5, 9 }, { 14, 10, 2, 6 }, { 15, 11, 7, 3 }, { 4, 8, 12, 16 }, // 2nd
		   										  { 6, 16, 1, 11 }, { 12, 5, 15, 2 }, { 8, 9, 3, 14 }, { 13, 4, 10, 7 }, // 3rd
		   										  { 7, 12, 14, 1 }, { 2, 13, 8, 11 }, { 16, 3, 10, 5 }, { 9, 6, 4, 15 }, // 4th
		   										  { 1, 8, 15, 10 }, { 9, 2, 7, 16 }, { 3, 12, 13, 6 }, { 5, 14, 11, 4 }  // 5th
											             };
	/**
	 * League that supplied the riders; it stays null when the meeting is built by the standalone
	 * constructor.
	 */
	GrandPrix		m_League = null;
	/**
	 * Static, so it outlives this instance. While true, EndRace and InitNextRace skip all GUI and
	 * audience updates; ToFinal sets it and clears it again.
	 */
	static boolean ms_bSkippingMode = false;

	/**
	 * After InitNextRace has run, m_iRaceNumber holds the one-based number of the race just set
	 * up, so 1 to 20 are heats, 21 and 22 the semifinals and 23 the final; 20 is also the count of
	 * heat rows in GP_RACE_TABLE.
	 */
	public static final byte RACE_MAIN = 20;
	public static final byte RACE_SEMIFINAL_1 = 21;
	public static final byte RACE_SEMIFINAL_2 = 22;
	public static final byte RACE_FINAL = 23;
	
	/**
	 * Orders riders for the standings, best first: more tournament points first, then the
	 * comparison of GetPosNum(t) for t = 1 to 4 where the larger value wins, then the lower
	 * m_iRankIndex. Returns 0 only when all of these are equal.
	 */
	public static class ComparePoints implements Comparator
	{
		public int	compare( Object ob1, Object ob2 )
		{
			Rider h1 = (Rider)ob1;
			Rider h2 = (Rider)ob2;
			
			if ( h1.m_Tournament.m_iPoints > h2.m_Tournament.m_iPoints )
				return -1;
			if ( h1.m_Tournament.m_iPoints < h2.m_Tournament.m_iPoints )
				return 1;
 
			for ( int t=1; t<=4; t++ )
			{			
				if ( h1.m_Tournament.GetPosNum( t ) >  h2.m_Tournament.GetPosNum( t ) )
					return -1;
				if ( h1.m_Tournament.GetPosNum( t ) <  h2.m_Tournament.GetPosNum( t ) )
					return 1;
			}
			
			if ( h1.m_Profile.m_iRankIndex <  h2.m_Profile.m_iRankIndex  )
				return -1;
			if ( h1.m_Profile.m_iRankIndex >  h2.m_Profile.m_iRankIndex  )
				return 1;
			
			return 0;
		}
	}
	
	/**
	 * Orders riders by ascending m_iStartBox, so after sorting a list's index matches its drawn
	 * start box order.
	 */
	public static class CompareBoxes implements Comparator
	{
		public int	compare( Object ob1, Object ob2 )
		{
			Rider h1 = (Rider)ob1;
			Rider h2 = (Rider)ob2;
			
			if ( h1.m_iStartBox < h2.m_iStartBox )
				return -1;
			if ( h1.m_iStartBox > h2.m_iStartBox )
				return 1;
			
			return 0;
		}
	}	

	/**
	 * Orders riders by ascending m_iPreviousPlace; PrepareFinal uses it to take the two lowest
	 * values from each semifinal.
	 */
	public static class ComparePreviousPlaces implements Comparator
	{
		public int	compare( Object ob1, Object ob2 )
		{
			Rider h1 = (Rider)ob1;
			Rider h2 = (Rider)ob2;
			
			if ( h1.m_Tournament.m_iPreviousPlace < h2.m_Tournament.m_iPreviousPlace )
				return -1;
			if ( h1.m_Tournament.m_iPreviousPlace > h2.m_Tournament.m_iPreviousPlace )
				return 1;
			
			return 0;
		}
	}	
	
	public static final Comparator	COMPARE_POINTS  =  new ComparePoints();
	public static final Comparator	COMPARE_BOXES   =  new CompareBoxes();
	public static final Comparator	COMPARE_PREVIOUS_PLACES   =  new ComparePreviousPlaces();
	
	/**
	 * Zero on construction; InitNextRace reads it as the row of the race to set up and then
	 * increments it.
	 */
	private byte			m_iRaceNumber;
	/**
	 * m_cRiders is in shuffled draw order and must not be re-sorted, because GP_RACE_TABLE entries
	 * and m_nStartIdx index it; m_cRidersSort holds the same riders and is re-sorted for the
	 * standings.
	 */
	private ArrayList		m_cRiders, m_cRidersSort;
	private ArrayList		m_cRidersSemifinal1, m_cRidersSemifinal2;
	private ArrayList 		m_cRidersFinal;
	
	/**
	 * Lineup of the race currently set up; replaced wholesale by InitNextRace and by the two
	 * replace methods.
	 */
	RaceRiders	m_oRaceRiders;
	
	Commentator 	m_oCommentator;
	
	//GUI
	GPCenter m_oGUI;
	/**
	 * Per-heat table whose rows are indexed by each rider's m_nStartIdx; m_oTable2 shows the
	 * semifinal and final blocks.
	 */
	TournamentTable m_oTable;
	TournamentTableEtc m_oTable2;
	
	TrackFlatter	m_TrackFlatter = null;
	
	/**
	 * Standalone meeting: fifteen riders from profiles 0 to 14 plus a wildcard from profile 15
	 * with a randomly drawn localized name, all with default parts.
	 */
	GameTournament( Stadium stadium_ )
	{	
		super( stadium_ );
		
		m_League = null;

		// Discards any race manager left by the superclass, so the first race manager is created
		// by StartNextRace or StartTraining.
		if ( m_oRaceMgr != null )
		{
			m_oRaceMgr.delete();
			m_oRaceMgr = null;
		}
		
		m_oCommentator = m_oSpeedwayModule.m_oCommentator;
		
		m_oStadium = stadium_;	
		ms_Stadium = stadium_;	
		ms_Stadium.m_iTrackState = 0; 
		
		m_cRiders = new ArrayList();

		// 15 riders from profiles
		for ( int i=0; i<15; i++ )
		{
			Rider r = new Rider( SpeedwayGame.GetRiderProfile( i ) );
			r.m_Tournament.Reset();				
			r.m_oParts = Items.GetDefaultParts();
			// Adding rider to the m_cRiders array
			m_cRiders.add( r );
		}
		// the 16th rider is a wildcard with a random name
		Rider r = new Rider( SpeedwayGame.GetRiderProfile( 15 ) );
		
		int idx = m_oStadium.GetRandomWildcardIndex();
		// The text key pads the index to two digits, so an index of 7 gives the key
		// "&PlayerName07&" and 12 gives "&PlayerName12&".
		r.m_Profile.m_sName = SText.Get( "&PlayerName" + ( (idx<10)?"0":"")+ idx + "&" );
		r.m_Profile.m_sSurname = SText.Get( "&PlayerSurname" + ( (idx<10)?"0":"")+ idx + "&" );
		
		r.m_Tournament.Reset();
		r.m_oParts = Items.GetDefaultParts();
		r.m_iStartIndex = 16;
		m_cRiders.add( r );
		
		// The copy is taken before shuffling, so the standings list starts in profile order while
		// m_cRiders becomes the random draw.
		m_cRidersSort = new ArrayList( m_cRiders );
		Collections.shuffle( m_cRiders );
		// m_nStartIdx records each rider's slot in the shuffled list; the tournament table uses it
		// as the row index.
		for (int i=0; i<16; i++)
		{
			( (Rider)m_cRiders.get( i ) ).m_Tournament.m_nStartIdx = (byte)i;
		}

		// Must follow the shuffle, since InitGUI passes m_cRiders to the table in draw order.
		InitGUI();
		
		m_AudienceManager.SetupAudience( -1 );
		
		m_AudienceManager.SetAudienceMood( 0.0f );

		// Creates the track-flattening object and places it at the START_MACHINE position; EndRace
		// shows it only between races while the track state is 0.
		m_TrackFlatter = (TrackFlatter)m_oSpeedwayModule.CreateObjectNoInit( "TrackFlatter" );
		m_TrackFlatter.LoadMesh( "TrackFlatter.MSH" );
		m_TrackFlatter.InitObject();
		m_TrackFlatter.Init( m_oSpeedwayModule );
		m_TrackFlatter.ActivateOnModule();
		m_TrackFlatter.ClearFlag( 1 );
		m_TrackFlatter.SetFlag( 256 );
		
		MeshObject m = (MeshObject)GameObject.GetObjectByName( "START_MACHINE" );
		Vector vPos = new Vector();
		m.GetPosition( vPos );
		m_TrackFlatter.SetPosition( vPos );
	}
	
	/**
	 * League meeting: the first fifteen league riders plus one sixteenth rider. Human riders keep
	 * their own parts, and computer riders get default parts.
	 */
	GameTournament( GrandPrix league , Stadium stadium_ )
	{
		super( stadium_ );
		
		m_League = league;
		
		if ( m_oRaceMgr != null )
		{
			m_oRaceMgr.delete();
			m_oRaceMgr = null;
		}
		
		m_oCommentator = m_oSpeedwayModule.m_oCommentator;
		
		m_oStadium = stadium_;	
		ms_Stadium = stadium_;	
		ms_Stadium.m_iTrackState = 0; 
	
		
		m_cRiders = new ArrayList();
		for ( int i=0; i<15; i++ )
		{
			Rider r = m_League.GetRider( i );
			r.m_Tournament.Reset();		
			
			if ( !r.IsHuman() )
			{
				r.m_oParts = Items.GetDefaultParts();
			}
			
			// Adding rider to the m_cRiders array
			m_cRiders.add( r );
		}
		
		Rider r = null;
		// In a new career where the player was not invited to the main fifteen, the player rider
		// takes the sixteenth slot; in every other case a random wildcard from the league does.
		if ( GrandPrix.ms_bNewCareer )
		{
			if ( !GrandPrix.ms_bPlayerInvitedToMain15 )
			{
				r = m_League.m_PlayerRider;
			}
			else
			{
				r = m_League.GetRandomWildcardRider();
			}
		}
		else
		{
			r = m_League.GetRandomWildcardRider();
		}
		
		r.m_Tournament.Reset();
		
		// Only a computer-controlled sixteenth rider is renamed with a random wildcard name; a
		// human keeps their profile name.
		if ( !r.IsHuman() )
		{
			r.m_oParts = Items.GetDefaultParts();
			
			int idx = m_oStadium.GetRandomWildcardIndex();
			r.m_Profile.m_sName = SText.Get( "&PlayerName" + ( (idx<10)?"0":"")+ idx + "&" );
			r.m_Profile.m_sSurname = SText.Get( "&PlayerSurname" + ( (idx<10)?"0":"")+ idx + "&" );
		}
		
		// Start index 16 marks the sixteenth slot whichever rider fills it.
		r.m_iStartIndex = 16;
		m_cRiders.add( r );
		
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			r = (Rider)m_cRiders.get( i );
			Game.LogR( ( i + 1 ) + ". " + r.m_Profile.GetNames() + "  si: " + r.m_iStartIndex + (r.IsLeader() ? "  leader" : "") + "\n" );
		}
		
		m_cRidersSort = new ArrayList( m_cRiders );
		Collections.shuffle( m_cRiders );
		for (int i=0; i<16; i++)
		{
			( (Rider)m_cRiders.get( i ) ).m_Tournament.m_nStartIdx = (byte)i;
		}

		InitGUI();
		
		
		m_AudienceManager.SetupAudience( -1 );
		
		m_AudienceManager.SetAudienceMood( 0.0f );

		m_TrackFlatter = (TrackFlatter)m_oSpeedwayModule.CreateObjectNoInit( "TrackFlatter" );
		m_TrackFlatter.LoadMesh( "TrackFlatter.MSH" );
		m_TrackFlatter.InitObject();
		m_TrackFlatter.Init( m_oSpeedwayModule );
		m_TrackFlatter.ActivateOnModule();
		m_TrackFlatter.ClearFlag( 1 );
		m_TrackFlatter.SetFlag( 256 );
		
		MeshObject m = (MeshObject)GameObject.GetObjectByName( "START_MACHINE" );
		Vector vPos = new Vector();
		m.GetPosition( vPos );
		m_TrackFlatter.SetPosition( vPos );
	}

	public ArrayList GetFinalRiders() {
		return m_cRidersFinal;
	}
	
	/**
	 * Returns the first human rider in the field; if there is none, it logs an error and returns
	 * null, which most callers here dereference without a check.
	 */
	public Rider GetHumanRider()
	{
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			Rider rider = (Rider)m_cRiders.get( i );
			if ( rider.IsHuman() )
				return rider;
		}
		Game.CrashLogError( "GetHumanRider() NO RIDER, IMPOSIBLE!!" );
		return null;
	}
	
	/**
	 * Searches the heat rows from m_iRaceNumber onward; because m_iRaceNumber already points past
	 * the race set up, this finds the rider's next heat after the current one. The result is a
	 * zero-based row index, so heat 9 returns 8, and -1 means the rider has no qualifying heat
	 * left. Rows 20 to 22 are skipped.
	 */
	public int GetNextRunNumberFor( Rider r )
	{
		for ( int i= m_iRaceNumber; i<RACE_FINAL; i++ )
		{
			if ( i < RACE_MAIN )
			for ( int j=0; j<4; j++ )
			{
				Rider raider = (Rider)m_cRiders.get( GP_RACE_TABLE[i][j] - 1 );
				if ( raider == r )
					return i;
			}
		}		
		return -1;
	}

	/**
	 * Rebuilds the lineup box by box, putting SelectedTeamRider in place of SelectedRaceRider. The
	 * incoming rider takes over the outgoing helmet colour and keeps its own in
	 * m_iRestore_HelmetColorIndex; other boxes are unchanged.
	 */
	void ReplaceRaceRider( Rider SelectedRaceRider, Rider SelectedTeamRider )
	{
		Rider[] temp = new Rider[4];
		for ( int i=0; i<m_oRaceRiders.number; i++ )
		{
			Rider r = m_oRaceRiders.GetRiderFromBox( i );
			if ( r != SelectedRaceRider )
			{
				temp[i] = r;
			}
			else
			{
				temp[i] = SelectedTeamRider;
				temp[i].m_iRestore_HelmetColorIndex = temp[i].m_iHelmetColorIndex;
				temp[i].m_iHelmetColorIndex = r.m_iHelmetColorIndex;
			}
			
		}
		m_oRaceRiders = new RaceRiders( temp[0], temp[1], temp[2], temp[3] );
	}

	/**
	 * Same swap as ReplaceRaceRider, but the replacement is a new wildcard built like the
	 * standalone sixteenth rider. It is not added to m_cRiders or m_cRidersSort, so it appears
	 * only in this lineup.
	 */
	void ReplaceRaceRiderWithWildcard( Rider SelectedRaceRider )
	{
		Rider Wildcard = new Rider( SpeedwayGame.GetRiderProfile( 15 ) );
		
		int idx = m_oStadium.GetRandomWildcardIndex();
		Wildcard.m_Profile.m_sName = SText.Get( "&PlayerName" + ( (idx<10)?"0":"")+ idx + "&" );
		Wildcard.m_Profile.m_sSurname = SText.Get( "&PlayerSurname" + ( (idx<10)?"0":"")+ idx + "&" );
		
		Wildcard.m_Tournament.Reset();
		Wildcard.m_oParts = Items.GetDefaultParts();
		Wildcard.m_iStartIndex = 16;
		
		Rider[] temp = new Rider[4];
		for ( int i=0; i<m_oRaceRiders.number; i++ )
		{
			Rider r = m_oRaceRiders.GetRiderFromBox( i );
			if ( r != SelectedRaceRider )
			{
				temp[i] = r;
			}
			else
			{
				temp[i] = Wildcard;
				temp[i].m_iRestore_HelmetColorIndex = temp[i].m_iHelmetColorIndex;
				temp[i].m_iHelmetColorIndex = r.m_iHelmetColorIndex;
			}
			
		}
		m_oRaceRiders = new RaceRiders( temp[0], temp[1], temp[2], temp[3] );
		
	}	
	
	public int GetRaceNumber()
	{
		return m_iRaceNumber;
	}
	
	public ArrayList GetRidersClassification()
	{
		return m_cRidersSort;
	}
	
	public String GetSteerSkin()
	{
		return m_oStadium.m_sSteerSkin;
	}
	
	/**
	 * Opens the training screen unless the human has already used all three training runs.
	 */
	void InitTraining()
	{
		Rider rider = GetHumanRider();
		Game.LogR( "rider.m_Tournament.m_nTraining = " + rider.m_Tournament.m_nTraining );
		
		if ( rider.m_Tournament.m_nTraining == 3 )
			return;
		
		m_TrackFlatter.SetVisible( false );
		m_TrackFlatter.Reset();
		
		TournamentTraining gui = (TournamentTraining)m_oSpeedwayModule.GetGUI( 23 );
		// Clears all three time slots before the first display; RaceEnds later clears only the
		// slots not yet used.
		gui.ClearBoxes( 3 );
		
		m_oSpeedwayModule.ShowGUI( 23, this );
	}
	
	
	/**
	 * Counts the run before it starts, so the third call disables the training button on the
	 * stadium screen.
	 */
	void	StartTraining()
	{
		Rider rider = GetHumanRider();
		
		rider.m_Tournament.m_nTraining++;
		
		if ( rider.m_Tournament.m_nTraining == 3 )
		{
			GPStadium gui = (GPStadium)m_oSpeedwayModule.GetGUI( 20 );
			gui.m_oTraining.SetDisabled( true );
		}
		
		// Training runs use the single-rider m_oRiders, not m_oRaceRiders, so the tournament
		// lineup is left untouched.
		m_oRiders = new RaceRiders( rider );

		// Reuses an existing race manager for repeated training runs and creates one only when
		// none exists.
		if ( m_oRaceMgr == null )
		{
			m_oRaceMgr = RaceManager.New( m_oSpeedwayModule, this );
		}
		
		m_oRaceMgr.InitGPTraining( m_oRiders );
		
		for ( int l=0; l<m_oRiders.number; l++ )
		{
			m_oRiders.GetRider( l ).m_Motor.SetSteerAdSkin( GetSteerSkin() );
		}

		
		m_AudienceManager.SetupAudience( -1 );
		m_AudienceManager.SetAudienceMood( 0.0f );
		
		m_TrackFlatter.SetVisible( false );
		m_TrackFlatter.Reset();
	}
	
	/**
	 * Sets up the lineup for the race at m_iRaceNumber and then advances the counter. Beyond the
	 * final it returns without changing anything, and only StartNextRace actually begins the race.
	 */
	void InitNextRace()
	{		
		Game.LogR( "m_iRaceNumber = " + m_iRaceNumber + "\n" );
		
		m_oCommentator.DeleteNextComments();
		
		if ( m_oRaceMgr != null )
		{
			m_oRaceMgr.delete();
			m_oRaceMgr = null;
		}
		
		if ( m_iRaceNumber < RACE_MAIN )
		{
			// Announces a new round at the first heat of each block of four: at m_iRaceNumber 8
			// the round announced is 8 / 4 + 1 = 3.
			if ( m_iRaceNumber % 4 == 0 )
			{
				m_oCommentator.Say( 258, new Integer( m_iRaceNumber / 4 + 1 ) );
			}
			
			Game.LogR( "\n-------------\n" );
			for ( int i=0; i<4; i++ )
				Game.LogR( i + ". " + GP_RACE_TABLE[ m_iRaceNumber ][ i ] + "\n" );
			Game.LogR( "\n-------------\n" );
			
			// Table entries are one-based, so an entry of 5 selects m_cRiders index 4.
			m_oRaceRiders = new RaceRiders( 
															(Rider)m_cRiders.get( GP_RACE_TABLE[ m_iRaceNumber ][ 0 ] - 1 ), 
															(Rider)m_cRiders.get( GP_RACE_TABLE[ m_iRaceNumber ][ 1 ] - 1 ), 
															(Rider)m_cRiders.get( GP_RACE_TABLE[ m_iRaceNumber ][ 2 ] - 1 ), 
															(Rider)m_cRiders.get( GP_RACE_TABLE[ m_iRaceNumber ][ 3 ] - 1 ) 
														);
		}
		else if ( m_iRaceNumber == RACE_MAIN )
		{
			Game.LogR( "SEMIFINAL 1\n" );
			// After the twentieth heat the standings are final, so the semifinal fields are drawn
			// now and semifinal 2's field is kept ready for the next call.
			PrepareSemifinals();
			m_oCommentator.Say( 259 );
			m_oRaceRiders = new RaceRiders( (Rider)m_cRidersSemifinal1.get( 0 ), (Rider)m_cRidersSemifinal1.get( 1 ), (Rider)m_cRidersSemifinal1.get( 2 ), (Rider)m_cRidersSemifinal1.get( 3 ) );
		}
		else if ( m_iRaceNumber == RACE_SEMIFINAL_1 )
		{
			Game.LogR( "SEMIFINAL 2\n" );
			m_oRaceRiders = new RaceRiders( (Rider)m_cRidersSemifinal2.get( 0 ), (Rider)m_cRidersSemifinal2.get( 1 ), (Rider)m_cRidersSemifinal2.get( 2 ), (Rider)m_cRidersSemifinal2.get( 3 ) );
		}
		else if ( m_iRaceNumber == RACE_SEMIFINAL_2 )
		{
			// After both semifinals are scored, their riders' placings feed PrepareFinal.
			PrepareFinal();
			m_oCommentator.Say( 260 );
			m_oRaceRiders = new RaceRiders( (Rider)m_cRidersFinal.get( 0 ), (Rider)m_cRidersFinal.get( 1 ), (Rider)m_cRidersFinal.get( 2 ), (Rider)m_cRidersFinal.get( 3 ) );
		}
		else
		{
			return;
		}
		
		// Clears the started flag on every rider in the new lineup before any replacement happens.
		for (int l= 0; l<m_oRaceRiders.number; l++ )
		{
			m_oRaceRiders.GetRider( l ).m_bIsStarted = false;
		}
		
		// Each injured rider in the lineup is swapped for a fresh wildcard before the race is
		// shown.
		for (int l= 0; l<m_oRaceRiders.number; l++ )
		{
			if ( m_oRaceRiders.GetRider( l ).IsInjured() )
			{
				ReplaceRaceRiderWithWildcard( m_oRaceRiders.GetRider( l ) );
			}
		}
		
		OnNextRaceOnTrack();
		
		// Incremented only after the lineup is built, so GP_RACE_TABLE is read with the zero-based
		// value while the rest of the class sees the one-based race number.
		m_iRaceNumber++;
		
		if ( !ms_bSkippingMode )
		{
			// For the semifinals and the final, a human in the lineup first picks a start box;
			// other races go straight to the center screen.
			if ( m_iRaceNumber >= RACE_SEMIFINAL_1 && m_oRaceRiders.GetHumanRider() != null )
			{
				Game.LogR( "Showing start box selection in race" + m_iRaceNumber + "\n" );
				
				ShowStartBoxSelection();
			}
			else
			{
				FillCenterGUI();
			}
		
			if ( m_iRaceNumber == 1 )
			{
				m_AudienceManager.SetupAudience( 25 );
			}
			
			// Crowd mood grows with the race number: race 5 gives 0.5 and the final gives 2.3.
			m_AudienceManager.SetAudienceMood( (float)m_iRaceNumber / 10 );
		}
	}
	
	/**
	 * Simulates races until one containing the human is set up, and returns with that race ready.
	 * If the human is injured in a GrandPrix meeting, it keeps simulating and stops with the final
	 * set up.
	 */
	void	ToPlayerRun()
	{
		boolean bPlayerIsInjured = false;
		
		if ( GrandPrix.IsInstance() )
		{
			bPlayerIsInjured = GetHumanRider().IsInjured();
		}
		
		while ( m_iRaceNumber < RACE_FINAL )
		{
			if ( !bPlayerIsInjured && m_oRaceRiders.GetRiderHuman() != null )
				return;
			// Each simulated race needs both calls: EndRace() awards points from the results, then
			// EndRace(riders) records them and sets up the next race.
			EndRace();
			EndRace( m_oRaceRiders );
		}
		
		if ( m_iRaceNumber < RACE_FINAL )
		{
			byte human_in_semifinal = 0;
			for ( int l=0; l<m_cRidersSemifinal1.size(); l++ )
			{
				if ( ((Rider)(m_cRidersSemifinal1.get( l ) )).IsHuman() )
				{
					human_in_semifinal = 1;
					break;
				}
			}
			
			for ( int l=0; l<m_cRidersSemifinal2.size(); l++ )
			{
				if ( ((Rider)(m_cRidersSemifinal2.get( l ) )).IsHuman() )
				{
					human_in_semifinal = 2;
					break;
				}
			}		
			
			while ( human_in_semifinal-- > 0 )
			{
				if ( m_oRaceRiders.GetRiderHuman() != null )
					return;
				
				EndRace();
				EndRace( m_oRaceRiders );
			}
		}
	}
	
	/**
	 * Simulates every remaining race up to the final. Skipping mode stays on until semifinal 2 is
	 * reached, so only that last simulated race shows its result and the center or start box
	 * screen, and the loop stops with the final set up.
	 */
	void ToFinal()
	{
		ms_bSkippingMode = m_iRaceNumber < RACE_FINAL - 1;
		while ( m_iRaceNumber < RACE_FINAL )
		{
			if ( m_iRaceNumber >= RACE_FINAL - 1 )
				ms_bSkippingMode = false;

			EndRace();
			EndRace( m_oRaceRiders );
		}
	}	
	
	/**
	 * Requires InitNextRace to have run first: that method deletes the previous race manager and
	 * fills m_oRaceRiders, and this one only creates a new manager for that lineup.
	 */
	void StartNextRace()
	{
		GameObject.LogR( "StartRace() " + m_iRaceNumber + "\n" );
		m_oRaceMgr = RaceManager.New( m_oSpeedwayModule, this );
		m_oRaceMgr.InitGPRace( m_oRaceRiders, m_iRaceNumber );
		
		for (int l= 0; l<m_oRaceRiders.number; l++ )
		{
			m_oRaceRiders.GetRider( l ).m_Motor.SetSteerAdSkin( GetSteerSkin() );
		}

		m_TrackFlatter.SetVisible( false );
		m_TrackFlatter.Reset();
	}	

	/**
	 * Called when a race finishes. Race type 4 is handled as a training run and only updates the
	 * training screen; any other race, or a missing manager, goes on to EndRace(riders).
	 */
	void	RaceEnds()
	{
		GameObject.CrashLogInfo( "GameTour.RaceEnds() mgr" + ( m_oRaceMgr != null ) + ";\n" );
		
		if ( m_oRaceMgr != null )
		{
			if ( m_oRaceMgr.GetRaceType() == 4 )
			{
				GameObject.CrashLogInfo( "GameTour.RaceEnds() GT_GP_TRAINING;\n" );
				
				Rider rider = GetHumanRider();
				
				TournamentTraining gui = (TournamentTraining)m_oSpeedwayModule.GetGUI( 23 );
				// Clears only the slots after the runs used so far: after two runs, 3 - 2 = 1 slot
				// is cleared.
				gui.ClearBoxes( 3 - rider.m_Tournament.m_nTraining );
				
				// Only a progress of exactly 777.0f records the rider's time; any other value
				// records RACE_EXCLUDED.
				if ( rider.GetRaceProgress() == 777.0f )
				{
					gui.SetTrainingTime( rider.m_Tournament.m_nTraining, rider.GetRaceTime() );
				}
				else
				{
					gui.SetTrainingTime( rider.m_Tournament.m_nTraining, RaceManager.RACE_EXCLUDED ) ;
				}
				
				gui.SetEquipment( rider.m_Tournament.m_nTraining, rider.m_oParts.toString() );
				gui.SetTopSpeed( rider.m_Tournament.m_nTraining, (int)rider.m_fTopSpeed + " km/h" );
				gui.SetTopCurveSpeed( rider.m_Tournament.m_nTraining, (int)rider.m_fCurveTopSpeed + " km/h" );
				
				// The start button stays enabled until the third run has been used.
				gui.EnableStart( rider.m_Tournament.m_nTraining < 3 );
						
				m_oSpeedwayModule.ShowGUI( 23, this );
				rider.m_Motor.SetAutoControl( true, 2 );
			}		
			else
			{
				GameObject.CrashLogInfo( "GameTour.RaceEnds() NOT GT_GP_TRAINING;\n" );
				EndRace( m_oRaceRiders );
			}
		}
		else
		{
			EndRace( m_oRaceRiders );
		}
	}

	/**
	 * Scores the race just run: it resets per-race timing, ranks riders through CalcResults, then
	 * awards points by finishing position. When not skipping, it shows the result screen.
	 */
	void	EndRace()
	{
		for (int i=0; i<m_oRaceRiders.number; i++)
		{
			m_oRaceRiders.GetRiderOnPos( i + 1 ).m_bIsStarted = false;
			m_oRaceRiders.GetRiderOnPos( i + 1 ).m_fTotalTime = 0;
		}
		
		CalcResults( m_oRaceRiders );		
		
		int iHomePoints = 0;
		int iVisitorPoints = 0;		
		
		for (int i=0; i<m_oRaceRiders.number; i++)
		{
			Rider r = m_oRaceRiders.GetRiderOnPos( i + 1 );
			
			// Points by place are 3, 2, 1 and 0; in the final, where m_iRaceNumber equals
			// RACE_FINAL, they double to 6, 4, 2 and 0.
			r.m_Race.m_iPoints = (byte)( 3 - i );		
			if ( m_iRaceNumber == RACE_FINAL )
				r.m_Race.m_iPoints *= 2;
			
			r.SetExcluded( 0 );
		}
		
		// Both point totals are always zero here, and PostEndRace does nothing in this class.
		PostEndRace( iHomePoints, iVisitorPoints );	

		if ( GetHumanRider() != null )
			GetHumanRider().m_iGarageTime = 5;
		
		if ( !ms_bSkippingMode )
		{
			RaceResults gui = (RaceResults)m_oSpeedwayModule.GetGUI( 13 );
			gui.SetMode( 2 );
			for ( int i=1; i<=m_oRaceRiders.number; i++)
			{
				Rider rider = m_oRaceRiders.GetRiderOnPos( i );
				
				gui.m_tResults[ i - 1 ].SetText( i + ". " + rider.m_Profile.GetNames(), "test", "" + rider.m_Race.m_iPoints + " " + RaceManager.RACE_POINTS, rider.GetRaceTime() );
				if ( rider.IsHuman() )
					gui.m_tResults[ i - 1 ].SetTextColor( (byte)0 );
				else
					gui.m_tResults[ i - 1 ].SetTextColor( (byte)3 );
			}
			
			// If the center screen was opened from the result screen, all screens are hidden and
			// the previous one is restored instead of opening the result screen again.
			if ( m_oGUI.m_nParent == 13 )
			{
				m_oSpeedwayModule.HideAllGUIs();
				m_oSpeedwayModule.ShowPrevGUI();
				return;
			}
			
			m_oGUI.Hide();
			m_oSpeedwayModule.ShowGUI( 13 );
		}
	}
	
	
	/**
	 * Records the scored race in each rider's tournament totals, updates the tables for the stage
	 * just finished, re-ranks the standings and, before the final, sets up the next race. It
	 * expects EndRace() to have set m_Race.m_iPoints already.
	 */
	void	EndRace( RaceRiders  riders_ )
	{
		GameObject.LogR( "EndRace() " + m_iRaceNumber + "\n" );
				
		
		if ( m_oSpeedwayModule != null )
		{
			m_oSpeedwayModule.HideAllGUIs();
		}
		
		for ( int i=0; i<riders_.number; i++ )
		{
			Rider rider = riders_.GetRiderOnPos( i + 1 );
			
			GameObject.LogR( rider.m_Profile.GetNamesShort() + " pts " + rider.m_Race.m_iPoints + " race_num " + m_iRaceNumber + "\n" );
			// Passes each rider's finishing place (1 to 4) with the points awarded to the rider's
			// tournament record.
			rider.m_Tournament.Results( (byte)(i + 1), rider.m_Race.m_iPoints );
		}

		if ( m_iRaceNumber <= RACE_MAIN )
		{
			// Turns the one-based heat number into its round: heat 7 gives (7 - 1) / 4 + 1 = 2.
			int round = (m_iRaceNumber - 1) / 4 + 1;
			for (int i=0; i<riders_.number; i++)
			{
				Rider rider = riders_.GetRiderOnPos( i + 1 );
				m_oTable.m_cRows[ rider.m_Tournament.m_nStartIdx ].SetRacePoints( m_iRaceNumber, rider.m_Tournament.m_tPoints[ round - 1] );
				m_oTable.m_cRows[ rider.m_Tournament.m_nStartIdx ].SetRoundPoints( round, rider.m_Tournament.m_iPoints );				
				// Until the fifth round, the running total is also written to the round-5 column,
				// so that column always holds the current total.
				if ( round < 5 )
					m_oTable.m_cRows[ rider.m_Tournament.m_nStartIdx ].SetRoundPoints( 5, rider.m_Tournament.m_iPoints );				
			}
		}
		else if ( m_iRaceNumber == RACE_SEMIFINAL_1 )
		{
			GameObject.LogR( "riders_.number = " + m_cRidersSemifinal1.size() + "\n" );
			// Reads the stored semifinal list, which is still in start box order, before it is
			// replaced with the riders as the race returned them.
			m_oTable2.SetPositions( 1, ( (Rider)m_cRidersSemifinal1.get( 0 ) ).m_Tournament.m_tPositions[ 5 ] , 
								   ( (Rider)m_cRidersSemifinal1.get( 1 ) ).m_Tournament.m_tPositions[ 5 ], 
								   ( (Rider)m_cRidersSemifinal1.get( 2 ) ).m_Tournament.m_tPositions[ 5 ], 
								   ( (Rider)m_cRidersSemifinal1.get( 3 ) ).m_Tournament.m_tPositions[ 5 ] );
		
			m_cRidersSemifinal1 = new ArrayList( riders_.GetRaceRiders() );
		}
		else if ( m_iRaceNumber == RACE_SEMIFINAL_2 )
		{
			GameObject.LogR( "riders_.number = " + m_cRidersSemifinal1.size() + "\n" );
			m_oTable2.SetPositions( 2, ( (Rider)m_cRidersSemifinal2.get( 0 ) ).m_Tournament.m_tPositions[ 5 ] , 
								   ( (Rider)m_cRidersSemifinal2.get( 1 ) ).m_Tournament.m_tPositions[ 5 ], 
								   ( (Rider)m_cRidersSemifinal2.get( 2 ) ).m_Tournament.m_tPositions[ 5 ], 
								   ( (Rider)m_cRidersSemifinal2.get( 3 ) ).m_Tournament.m_tPositions[ 5 ] );			
			m_cRidersSemifinal2 = new ArrayList( riders_.GetRaceRiders() );
		}
		else if ( m_iRaceNumber == RACE_FINAL )
		{
			// Final placings come from index 6 of m_tPositions, while the semifinals use index 5.
			m_oTable2.SetPositions( 3, ( (Rider)m_cRidersFinal.get( 0 ) ).m_Tournament.m_tPositions[ 6 ] , 
								   ( (Rider)m_cRidersFinal.get( 1 ) ).m_Tournament.m_tPositions[ 6 ], 
								   ( (Rider)m_cRidersFinal.get( 2 ) ).m_Tournament.m_tPositions[ 6 ], 
								   ( (Rider)m_cRidersFinal.get( 3 ) ).m_Tournament.m_tPositions[ 6 ] );			
			m_oTable2.SetPointsFinal( ( ( (Rider)m_cRidersFinal.get( 0 ) ).m_Tournament.m_iPoints ) , 
					   				  ( ( (Rider)m_cRidersFinal.get( 1 ) ).m_Tournament.m_iPoints), 
					   				  ( ( (Rider)m_cRidersFinal.get( 2 ) ).m_Tournament.m_iPoints), 
					   				  ( ( (Rider)m_cRidersFinal.get( 3 ) ).m_Tournament.m_iPoints) );
			
			m_cRidersFinal = new ArrayList( riders_.GetRaceRiders() );
			
			// Scoring the final ends the meeting: Results pays out and shows the final table, and
			// the race manager is released because no further race follows.
			Results();
			
			if ( m_oRaceMgr != null )
			{
				m_oRaceMgr.RaceDelete();
				m_oRaceMgr = null;
			}			
		}
		
		// Re-ranks all sixteen riders after every race and stores each rider's 1-based position
		// for the table and for later reward lookups.
		Collections.sort( m_cRidersSort, COMPARE_POINTS );
		for ( int i=0; i<m_cRidersSort.size(); i++ )
		{
			Rider rider = (Rider)m_cRidersSort.get( i );
			rider.m_Tournament.m_iPosition = i + 1;
			m_oTable.m_cRows[ rider.m_Tournament.m_nStartIdx ].SetPosition( i + 1 );
			m_oTable.m_cRows[ rider.m_Tournament.m_nStartIdx ].SetRoundPoints( 5, rider.m_Tournament.m_iPoints );
		}
		
		if ( m_iRaceNumber < RACE_FINAL )
		InitNextRace();	
		
		// The track flattener appears only when m_iRaceCounter is 0 and the track state is 0;
		// otherwise it is hidden.
		if ( m_iRaceCounter == 0 && ms_Stadium.m_iTrackState == 0 )
		{
			m_TrackFlatter.Reset();
			m_TrackFlatter.SetVisible( true );
		}
		else
		{
			m_TrackFlatter.SetVisible( false );			
		}
		
		StartMachine sm = (StartMachine)Game.GetObjectByName( "START_MACHINE" );
		if ( sm != null )
		{
			sm.TapeUp();	
		}
		
		if ( GetHumanRider() != null )
			GetHumanRider().m_iGarageTime = 5;
	}
	
	void	PostEndRace( int iHomePoints, int iVisitorPoints )
	{

	}	
	
	/**
	 * Builds the final classification screen from the standings and credits the human rider. Cash
	 * is paid only when the meeting is not a charity event and a GrandPrix instance exists, while
	 * prestige is always awarded to a human rider.
	 */
	void	Results()
	{
		GameObject.LogR( "Results()\n" );
		
		Collections.sort( m_cRidersSort, COMPARE_POINTS );
		
		m_oCommentator.DeleteNextComments();
		m_oCommentator.Say( 261, m_cRidersSort.get( 0 ) );
		
		TournamentResults gui = (TournamentResults)m_oSpeedwayModule.GetGUI( 19 );
		
		int PlayerRiderPoints = -1;
		
		int 	k=0;
		gui.ClearRiders();
		for ( int i=0; i<m_cRidersSort.size(); i++ )
		{
			Rider rider = (Rider)m_cRidersSort.get( i );
			gui.SetRider( k, rider.m_Profile.GetNames(), rider.m_Tournament.m_iPoints, rider.IsHuman() );
			rider.m_Tournament.m_iPosition = i + 1;
			
			Game.LogR( (i+1) + ". " + rider.m_Profile.GetNames() + "\n" );
			
			if ( rider.IsHuman())
				PlayerRiderPoints = rider.m_Tournament.m_iPoints;			
			
			++k;
		}
		
		Rider rider = GetHumanRider();
		if ( rider != null )
		{
			if ( !IsCharity() )
			{
				GrandPrix.m_bMoneyNotification = true;
				if ( GrandPrix.IsInstance() )
				{
					// Rewards are looked up by zero-based place, so the winner, at position 1,
					// uses index 0.
					float fReward = Rewards.GetRewardForGPPlace( rider.m_Tournament.m_iPosition - 1 );
					rider.m_fCash += fReward;
					SpeedwayGame.ms_oPlayerProfile.m_iCashEarned += (int)fReward;
					
					GrandPrix.GetInstance().OnPlayerTournamentResult( PlayerRiderPoints );				
					
					Game.LogR( "CASH ADDED: " + fReward + "\n" );
				}
			}
			else
			{
				Game.LogR( "IT WAS CHARIY. NO MONEY FOR YOU." + "\n" );
			}
			
			int iPrestige = Rewards.GetPrestigeForGPPlace( rider.m_Tournament.m_iPosition - 1 );
			rider.IncreasePrestige( iPrestige );
			
			if ( GrandPrix.IsInstance() )
			{		
				GrandPrix.GetInstance().OnPlayerNewPrestige();
			}
			
		}
		if ( GrandPrix.IsInstance() )
			GrandPrix.GetInstance().OnEventEnd();		
		
		m_oSpeedwayModule.HideAllGUIs();
		m_oSpeedwayModule.ShowGUI( 19 );
	}

	/**
	 * Releases the race manager if the instance is garbage collected while one still exists.
	 */
	public void	finalize()
	{
		if ( m_oRaceMgr != null )
			m_oRaceMgr.delete();
	}
	
	/**
	 * Queues pre-race commentary for the lineup, and adds only the race announcement once
	 * m_iRaceNumber reaches 20. Rider remarks depend on the round: the strong-lineup remark
	 * applies in any heat, invincible and pointless riders from round 3, and favourites from round
	 * 4.
	 */
	private void CommentRace()
	{
		m_oCommentator.Say( 257, new Integer( m_iRaceNumber + 1 ) );
		if ( m_iRaceNumber >= 20 )
			return;
		// from round 3: invincibles and riders without points
		// from round 4: favourites
		final float RACE_POINTS = 2.1f;
		
		int goodcast = 0;
		
		Rider invincible = null;
		int invincibles = 0;
		
		Rider loser = null;
		int losers = 0;
		
		ArrayList favourites = new ArrayList();
		
		for ( int i=0; i<m_oRaceRiders.number; i++ )
		{
			if ( m_oRaceRiders.GetRider( i ).m_Profile.m_iRankIndex < GOOD_CAST )
				goodcast++;
		}
		// A lineup where three of the four riders are under GOOD_CAST gets one remark, and an
		// all-strong lineup gets another; any other count says nothing.
		if ( goodcast == 3 )
			m_oCommentator.Say( 262 );
		else if ( goodcast == 4 )
			m_oCommentator.Say( 263 );
		
		int round = m_iRaceNumber / 4 + 1;
		if ( round >= 3 )
		{
			for ( int i=0; i<m_oRaceRiders.number; i++ )
			{
				if ( m_oRaceRiders.GetRider( i ).IsInvincible() )	
				{
					++invincibles;
					Game.LogR( "Invincible: " + m_oRaceRiders.GetRider( i ).m_Profile.GetNames() + ", " + m_oRaceRiders.GetRider( i ).m_Tournament.m_tPoints + "\n" );
					invincible = m_oRaceRiders.GetRider( i );
				}
				
			}
			
			if ( invincibles == 1 )
			{
				Game.LogR( "COM - invincibles = 1\n" );
				m_oCommentator.Say( 266, invincible );
			}
			else if ( invincibles > 1 )
			{
				Game.LogR( "COM - invincibles > 1\n" );
				m_oCommentator.Say( 267, new Integer( invincibles ) );
			}
			
			for ( int i=0; i<m_oRaceRiders.number; i++ )
			{
				if ( m_oRaceRiders.GetRider( i ).m_Tournament.m_iPoints == 0 )	
				{
					++losers;
					loser = m_oRaceRiders.GetRider( i );
				}				
			}
			
			// A rider without points is named only when exactly one such rider is in the lineup.
			if ( losers == 1 )
			{
				m_oCommentator.Say( 268, loser );
			}
			
			if ( losers > 0 )
			{
				GameObject.LogR ( "CommentRace().losers: " + losers + " pts: " + loser.m_Tournament.m_iPoints + "\n" );
			}
		}
		
		if ( round >= 4 )
		{
			for ( int i=0; i<m_oRaceRiders.number; i++ )
			{
				// The favourite threshold is 2.1 points per completed round: in round 4 it is 2.1
				// * 3 = 6.3, so integer totals of 7 or more qualify, and in round 5 it is 8.4.
				if ( m_oRaceRiders.GetRider( i ).m_Tournament.m_iPoints >= RACE_POINTS * ( round - 1 ) )
				{
					favourites.add( m_oRaceRiders.GetRider( i ) );
				}
			}
			
			// A single favourite is named and ends the commentary; several favourites are
			// announced as a group.
			if ( favourites.size() == 1 )
			{
				m_oCommentator.Say( 264, favourites.get( 0 ) );
				return;
			}
			else if ( !favourites.isEmpty() )
			{
				m_oCommentator.Say( 265, favourites );
			}
		}
	}
	
	/**
	 * Fills the center screen with the current lineup in box order: names, totals, per-race
	 * results and photos, with the human's column in white. It also sets the race label and the
	 * skip buttons, then shows the screen.
	 */
	public void FillCenterGUI()
	{
		m_oGUI.SetPlayerRun( m_oRaceRiders.GetRiderHuman() != null );
	
		boolean bPlayerInRaceAlready = false;
		GPCenter gui = m_oGUI;
		
		for (int i=0; i<gui.m_tNames.length; i++ )
		{
			Rider rider = m_oRaceRiders.GetRiderFromBox( i );
			if ( rider.IsHuman() )
			{
				gui.SetColumnColor( i, 1.0f, 1.0f, 1.0f );
				bPlayerInRaceAlready = true;
			}
			else
			{
				gui.SetColumnColor( i, GUI.COLORS[ 3 ].fX, GUI.COLORS[ 3 ].fY, GUI.COLORS[ 3 ].fZ );
			}
	
			gui.m_tNames[ i ].SetText( rider.m_Profile.GetNamesShort() );
			gui.m_tPoints[ i ].SetText( "" + rider.m_Tournament.m_iPoints );
			gui.m_tResults[ i ].SetText( "" + rider.m_Tournament.PointsToString() );
				
			gui.SetPhoto( i, rider.m_Profile.m_sPhoto );			
		}
		

		if ( m_iRaceNumber < RACE_SEMIFINAL_1 )
		{
			// Because m_iRaceNumber has already been advanced, the label shows the one-based heat
			// number, for example "Race 1" for the first heat.
			gui.m_oRaceField.SetText( "" + Text.Get( "&GPCenter_Race&" ) + " " + ( m_iRaceNumber ) );
		}		
		else if ( m_iRaceNumber == RACE_SEMIFINAL_1 )
		{
			gui.m_oRaceField.SetText( Text.Get( "&GPCenter_Semifinal1&"  ) );
		}
		else if ( m_iRaceNumber == RACE_SEMIFINAL_2 )
		{
			gui.m_oRaceField.SetText( Text.Get( "&GPCenter_Semifinal2&"  ) );
		}
		else if ( m_iRaceNumber == RACE_FINAL )
		{
			gui.m_oRaceField.SetText( Text.Get( "&GPCenter_Final&") );
		}
		
		Rider rider = GetHumanRider();
		// Once the human has no qualifying heat left, the skip control becomes the pre-final
		// option before semifinal 2, and is disabled from then on.
		if ( GetNextRunNumberFor( rider ) == -1 )
		{
			if ( m_iRaceNumber < RACE_SEMIFINAL_2 )
			{
				m_oGUI.SetToPreFinal();
			}
			else
			{
				m_oGUI.DisableToFinal();
			}				
		}
		
		// An injured human rider is offered the skip-to-final option.
		if ( rider.IsInjured() )
		{
			m_oGUI.SetToFinal();
		}

		
		m_oSpeedwayModule.ShowGUI( 18 );
	}	

	/**
	 * Binds the center, tournament table and semifinal/final table screens; the tournament table
	 * is given m_cRiders in shuffled order so that its rows match m_nStartIdx.
	 */
	private void InitGUI()
	{
		m_oSpeedwayModule.ShowGUI( 20 );
			
		m_oGUI = (GPCenter)m_oSpeedwayModule.GetGUI( 18 );
		m_oGUI.Init( this );
		
		m_oTable = (TournamentTable)m_oSpeedwayModule.GetGUI( 21 );
		m_oTable.Init( m_cRiders );
		
		m_oTable2 = (TournamentTableEtc)m_oSpeedwayModule.GetGUI( 22 );
	}	
	
	/**
	 * Splits the top eight after the heats into two semifinals by standings place: places 1, 4, 6
	 * and 7 against 2, 3, 5 and 8. Each group's places sum to 18, so the fields are balanced, and
	 * each group draws its start boxes before its names are written to the table.
	 */
	private void PrepareSemifinals()
	{
		Collections.sort( m_cRidersSort, COMPARE_POINTS );
		
		m_cRidersSemifinal1 = new ArrayList();
		m_cRidersSemifinal1.add( m_cRidersSort.get( 0 ) );
		m_cRidersSemifinal1.add( m_cRidersSort.get( 3 ) );
		m_cRidersSemifinal1.add( m_cRidersSort.get( 5 ) );
		m_cRidersSemifinal1.add( m_cRidersSort.get( 6 ) );
		
		SelectBoxes( m_cRidersSemifinal1 );
		
		m_oTable2.SetNames( 1, ( (Rider)m_cRidersSemifinal1.get( 0 ) ).m_Profile.GetNames() , 
							   ( (Rider)m_cRidersSemifinal1.get( 1 ) ).m_Profile.GetNames() , 
							   ( (Rider)m_cRidersSemifinal1.get( 2 ) ).m_Profile.GetNames() , 
							   ( (Rider)m_cRidersSemifinal1.get( 3 ) ).m_Profile.GetNames() );
		
		m_cRidersSemifinal2 = new ArrayList();
		m_cRidersSemifinal2.add( m_cRidersSort.get( 1 ) );
		m_cRidersSemifinal2.add( m_cRidersSort.get( 2 ) );
		m_cRidersSemifinal2.add( m_cRidersSort.get( 4 ) );
		m_cRidersSemifinal2.add( m_cRidersSort.get( 7 ) );		
		
		SelectBoxes( m_cRidersSemifinal2 );		
		
		m_oTable2.SetNames( 2, ( (Rider)m_cRidersSemifinal2.get( 0 ) ).m_Profile.GetNames() , 
		 					   ( (Rider)m_cRidersSemifinal2.get( 1 ) ).m_Profile.GetNames() , 
		 					   ( (Rider)m_cRidersSemifinal2.get( 2 ) ).m_Profile.GetNames() , 
		 					   ( (Rider)m_cRidersSemifinal2.get( 3 ) ).m_Profile.GetNames() );		
		
	}
	
	/**
	 * Sends the two riders with the lowest m_iPreviousPlace from each semifinal to the final. It
	 * then orders them by points so the box draw follows that order, and writes their names in box
	 * order.
	 */
	private void PrepareFinal()
	{
		Collections.sort( m_cRidersSemifinal1, COMPARE_PREVIOUS_PLACES );
		Game.LogR( "Semifinal1 sorted:" );
		for ( int i=0; i<m_cRidersSemifinal1.size(); i++ )
		{
			Rider r = (Rider)m_cRidersSemifinal1.get( i );
			Game.LogR( "  " + r.m_Profile.GetNames() + "  " + r.m_Tournament.m_iPreviousPlace  );
		}
		
		Collections.sort( m_cRidersSemifinal2, COMPARE_PREVIOUS_PLACES );
		Game.LogR( "Semifinal2 sorted:" );
		for ( int i=0; i<m_cRidersSemifinal2.size(); i++ )
		{
			Rider r = (Rider)m_cRidersSemifinal2.get( i );
			Game.LogR( "  " + r.m_Profile.GetNames() + "  " + r.m_Tournament.m_iPreviousPlace  );
		}		
		
		m_cRidersFinal = new ArrayList();
		
		m_cRidersFinal.add( m_cRidersSemifinal1.get( 0 ) );
		m_cRidersFinal.add( m_cRidersSemifinal1.get( 1 ) );
		
		m_cRidersFinal.add( m_cRidersSemifinal2.get( 0 ) );
		m_cRidersFinal.add( m_cRidersSemifinal2.get( 1 ) );
	
		Collections.sort( m_cRidersFinal, COMPARE_POINTS );
		
		SelectBoxes( m_cRidersFinal );
		
		m_oTable2.SetNames( 3, ( (Rider)m_cRidersFinal.get( 0 ) ).m_Profile.GetNames() , 
				   			   ( (Rider)m_cRidersFinal.get( 1 ) ).m_Profile.GetNames() , 
				   			   ( (Rider)m_cRidersFinal.get( 2 ) ).m_Profile.GetNames() , 
				   			   ( (Rider)m_cRidersFinal.get( 3 ) ).m_Profile.GetNames() );		
	}

	
	/**
	 * Draws a start box for each rider in list order from a Lotto of 4, the same way for human and
	 * computer riders. It then sorts the list by box, so index i afterwards holds the rider in the
	 * i-th lowest box.
	 */
	void	SelectBoxes( ArrayList riders_ )
	{
		
		Lotto  lotto = new Lotto( 4 );
		for (int i=0; i<riders_.size(); i++)
		{			
			Rider rider = (Rider)riders_.get( i );
			if ( !rider.IsHuman() )
			{
				rider.m_iStartBox = (byte)lotto.Pop( 0 );
			}
			else
			{
				rider.m_iStartBox = (byte)lotto.Pop( 0 );
			}
		}
		
		Collections.sort( riders_, COMPARE_BOXES );		
	}	
	
	/**
	 * Deletes the track flattener before the superclass tears down the rest, so it must not be
	 * used after this call.
	 */
	void Destroy()
	{
		GameObject.CrashLogInfo( "GameTour.Destroy();\n" );
		
		m_TrackFlatter.delete();
		
		super.Destroy();
	}
	
	boolean m_bCharity = false;
	/**
	 * When set, Results skips the cash reward, while prestige is still awarded.
	 */
	void	SetCharity( boolean set )
	{
		m_bCharity = set;	
		Game.LogR( "GameTournament::SetCharity( " + set + " )\n" );
	}
	boolean	IsCharity()
	{
		return m_bCharity;
	}
	

	/**
	 * Opens the start box selection screen and switches the camera to mode 7 with its timer set to
	 * a fixed value.
	 */
	void ShowStartBoxSelection()
	{
		m_oSpeedwayModule.ShowGUI( 68 );
		m_oSpeedwayModule.m_oCameraManager.SetMode( 7 );
		m_oSpeedwayModule.m_oCameraManager.m_fTimer = 6.6666664E7f;
	}	
}
