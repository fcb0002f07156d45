/*
 * Sets up a solo training run for the player and hands the one-rider field to the race manager,
 * with audience setup -1 and mood 0.0, then resets the stadium track state.
 */
import Util.Lotto;

public class GameTraining extends GameType
{
    GameTraining( Stadium  stadium_ )
    {
        super( stadium_ );              

        RiderProfile profile = null;
                                        
        profile =   SpeedwayGame.ms_oPlayerProfile.m_oProfile; 
        
        Lotto  lotto = new Lotto( 4 );
        
        Rider rider = null;
        
        // When a GrandPrix instance exists, its player rider is reused with start box and helmet
        // colour index overwritten by lotto.Get(0). Otherwise a new Rider is made from the player
        // profile with that same box value.
        if( GrandPrix.IsInstance() )
        {        
            rider = GrandPrix.GetInstance().GetPlayerRider();        
            rider.m_iStartBox           = (byte)lotto.Get( 0 );
            rider.m_iHelmetColorIndex   = rider.m_iStartBox;
        }
        else
            rider = new Rider( profile, (byte)(lotto.Get( 0 ) ) );                                                                                    
        
        m_oStadium = stadium_;              
        m_oRiders = new RaceRiders( rider );
        m_oRaceMgr.InitTraining( m_oRiders );       
        m_AudienceManager.SetupAudience( -1 );
        m_AudienceManager.SetAudienceMood( 0.0f);
        ms_Stadium.m_iTrackState=0;
    }
    
}
