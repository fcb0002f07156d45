/*
 * Sets up a solo time trial with the GrandPrix player rider. The rider gets start box lotto.Get(0)
 * from a Lotto(4) and a matching helmet colour index, and the one-rider field goes to the race
 * manager with audience -1 and mood 0.0.
 */
import Util.Lotto;

public class GameTimeTrial extends GameType
{
	GameTimeTrial( Stadium  stadium_ )
	{
		super( stadium_ );		
		
		Game.LogR( "GameTimeTrial()\n" );
		
		m_oStadium = stadium_;								
		ms_Stadium=stadium_;
		
		ms_Stadium.m_iTrackState=0;
				
		RiderProfile profile = null;
										
		profile =	SpeedwayGame.ms_oPlayerProfile.m_oProfile; 
		
		Lotto lotto = new Lotto( 4 );
		
		Rider rider = GrandPrix.GetInstance().m_PlayerRider;
		
		byte nId = (byte)lotto.Get(0);
		rider.m_iStartBox = nId;
			
		rider.m_iHelmetColorIndex = rider.m_iStartBox;
																								
		m_oStadium = stadium_;		
		
		m_oRiders = new RaceRiders( rider );
	
		m_oRaceMgr.InitTimeTrial( m_oRiders );
       
		m_AudienceManager.SetupAudience( -1 );
		m_AudienceManager.SetAudienceMood( 0.0f);
	}
}
