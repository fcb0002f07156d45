/*
 * Rebuilds a recorded race from a ReplayManager. It pairs the manager's stored profiles with its
 * stored start boxes to make riders, logs each pair, and passes the riders and the manager to the
 * race manager's replay setup.
 */
import java.util.ArrayList;

public class GameReplay extends GameType
{	
	FileChunk m_oReplayFile=null;

	GameReplay( Stadium  stadium_, ReplayManager oReplayMgr_ )
	{
		super( stadium_ );		
		
		m_oStadium = stadium_;
		ms_Stadium = stadium_;
		ms_Stadium.m_iTrackState=0;

		m_oRiders = CreateRiders( oReplayMgr_.profiles, oReplayMgr_.boxes );
		
		for( int i=0; i< m_oRiders.number ; i++ )
		{
			GameObject.LogR( "[PROFILE] "+ m_oRiders.GetRider(i).m_Profile.GetNames() +"\n" );
			GameObject.LogR( "[BOX] "+ m_oRiders.GetRider(i).m_iStartBox +"\n" );
		}

		m_oRaceMgr.InitReplay( m_oRiders, oReplayMgr_ );
	}

	int m_nRidersNum;

	/**
	 * Profile i is paired with box i, so boxes_ must hold at least as many entries as profiles_.
	 * Each Integer box is narrowed to a byte.
	 */
	RaceRiders CreateRiders( ArrayList profiles_, ArrayList boxes_ )
	{
		ArrayList riders_list = new ArrayList();									

		for( int i=0 ; i < profiles_.size(); i++ )
			riders_list.add( new Rider( (RiderProfile)profiles_.get(i), ((Integer)boxes_.get(i)).byteValue() ) );

		return new RaceRiders( riders_list );
	}

}
