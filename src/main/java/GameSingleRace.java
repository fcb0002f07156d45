/*
 * Sets up a four-rider single race or knockout heat. The player's profile, or a given list, is
 * topped up to four with other profiles, turned into riders with start boxes taken from a Lotto,
 * and passed to the race manager. With no GrandPrix instance the audience is set up with 25 and
 * mood 1.0; otherwise it gets -1 and mood 0.0. NextRace rebuilds the field for a following heat
 * using the stored knockout flag.
 */
import Util.Lotto;

import java.util.ArrayList;

public class GameSingleRace extends GameType
{
	GameSingleRace( Stadium  stadium_, boolean bKnockOut )
	{
		super( stadium_ );				

		Game.CrashLogInfo( "GameSingleRace( Stadium stadium_ )\n" );		

		ArrayList profiles = new ArrayList();

		if( SpeedwayGame.ms_oPlayerProfile != null )
		{
		    profiles.add( GrandPrix.GetInstance().m_PlayerProfile );
            
            Game.CrashLogInfo( "ADD PLAYER PROFILE: " + GrandPrix.GetInstance().m_PlayerProfile.GetNames() + "\n" );
		}		   
		else
		{
			Game.CrashLogInfo( "NO PLAYER PROFILE !!!!\n" );			
		}
		
		FillProfiles( profiles );
	
		m_oStadium = stadium_;								
		ms_Stadium.m_iTrackState=0;
		
		m_oRiders = CreateRiders( profiles, bKnockOut );
					
		m_oRaceMgr.InitSingleRace( m_oRiders );
        
        if( !GrandPrix.IsInstance() )
        {
		    m_AudienceManager.SetupAudience( 25 );
		    m_AudienceManager.SetAudienceMood( 1.0f);
        }
        else
        {
            m_AudienceManager.SetupAudience( -1 );
            m_AudienceManager.SetAudienceMood( 0.0f);
        }
	}
	
	
	GameSingleRace( Stadium  stadium_, ArrayList profiles_, boolean bKnockOut )
	{
		super( stadium_ );		
		
		Game.CrashLogInfo( "GameSingleRace( Stadium stadium_, ArrayList profiles_ )\n" );		
				
		for( int i=0 ; i<profiles_.size() ; i++ )
		{			
			RiderProfile rp = (RiderProfile)profiles_.get(i);
			Game.CrashLogInfo( "X - PROFILE = "+ rp.GetNames() +"\n"  );
		}			
		
		// FillProfiles appends to profiles_ itself, so the caller's list also ends up holding the
		// added profiles.
		if( profiles_.size() < 4 )
			FillProfiles( profiles_ );		
	
		m_oStadium = stadium_;								
		ms_Stadium.m_iTrackState=0;
		
		m_oRiders = CreateRiders( profiles_, bKnockOut );
					
		m_oRaceMgr.InitSingleRace( m_oRiders );
        
        if( !GrandPrix.IsInstance() )
        {
            m_AudienceManager.SetupAudience( 25 );
            m_AudienceManager.SetAudienceMood( 1.0f );
        }
        else
        {
            m_AudienceManager.SetupAudience( -1 );
            m_AudienceManager.SetAudienceMood( 0.0f);
        }
	}
	
	/**
	 * With bKnockOut, the existing GrandPrix Rider for each profile is reused, and its start box
	 * and helmet colour index are both overwritten with lotto.Get(i). Otherwise a new Rider is
	 * built with that box value.
	 */
	RaceRiders CreateRiders( ArrayList profiles_, boolean bKnockOut )
	{
		Lotto lotto = new Lotto( 4 );
		
		ArrayList riders_list = new ArrayList();									
		
		if( bKnockOut )
        {
            for( int i=0; i<profiles_.size(); i++ )
            {                
                RiderProfile rp     = (RiderProfile)profiles_.get(i);
                Rider        r      = GrandPrix.GetInstance().GetRiderByProfile(rp);
                byte         id     = (byte)lotto.Get( i );
                
                // Randomizacja pozycji na starcie
                r.m_iStartBox = id;

                // Randomizacja koloru kasku - taki sam jak wylosowany box
                r.m_iHelmetColorIndex = id;                  
                
                riders_list.add( r );
            }
        }
		else
            for( int i=0 ; i< profiles_.size() ; i++ )		    
			    riders_list.add( new Rider( (RiderProfile)profiles_.get(i), (byte)(lotto.Get(i)) ) );

		return new RaceRiders( riders_list );
	}
		
	/**
	 * Passes the rank index of every profile already present to Sub, then appends profiles until
	 * there are four. Each GetRiderProfile index is lotto.Get(i) minus one, with i counting up
	 * from zero; for example, with one profile present, Get(0) through Get(2) supply the three
	 * added riders.
	 */
	void FillProfiles( ArrayList profiles_ )
	{
		Lotto lotto = new Lotto( 1,  16 );
		lotto.Shuffle();
		
		for( int i=0; i<profiles_.size() ; i++ )
			lotto.Sub( ((RiderProfile)profiles_.get(i)).m_iRankIndex );
		
		int i=0;
			
		while( profiles_.size() < 4  )
		{				
			profiles_.add( SpeedwayGame.GetRiderProfile( lotto.Get(i) - 1 ) );						
			i++;
		}
		
		i=0;
		
		while( profiles_.size() < 4 )
		{
			RiderProfile rp = (RiderProfile)profiles_.get(i);
			Game.CrashLogInfo( "Y - PROFILE = "+ rp.GetNames() +"\n"  );
			i++;
		}
	}
	
	void NextRace()
	{
		ArrayList riders_list = new ArrayList();				
		
		if( SpeedwayGame.ms_oPlayerProfile != null )
			riders_list.add( SpeedwayGame.ms_oPlayerProfile.m_oProfile );
		
		if( !GrandPrix.IsInstance() )		
			FillProfiles( riders_list );

		m_oRiders = CreateRiders( riders_list, m_bKnockOut );
		m_oRaceMgr.InitSingleRace( m_oRiders );
	}
	
	boolean m_bKnockOut = false;
	
	/**
	 * Keeps the flag for later NextRace calls and forwards it to the race manager when one exists.
	 */
	void SetKnockOut( boolean set )
	{
	    m_bKnockOut = set;
	    if( m_oRaceMgr != null )
	        m_oRaceMgr.SetKnockOut( set );
	    Game.LogR( "GameSingleRace::SetKnockOut( "+ set +" )\n" );
	}
	
	boolean IsKnockOut()
	{		
		return m_bKnockOut;
	}
}
