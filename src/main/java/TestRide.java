/**
 * Handles the test-ride menu: Back returns to the previous screen, and Solo starts a training game
 * at stadium 0. Before CreateNewGame, Solo leaves the league garage and advances the random track
 * player. Both handlers are reached by name through CallOnFrameEnd. Only these two commands have
 * handlers.
 */
public class TestRide extends GUI
{
	static final String ID_SOLO = "ID_SOLO";
	static final String ID_SPARING = "ID_SPARING";
	static final String ID_BACK = "ID_BACK";

	TestRide()
	{
		m_sFileName = "data\\menu\\scr\\TestRide.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();

        m_bInited = true;
	}
	
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

	    switch( nCommand_ )
        {
            case 0:

                if( oSender_.m_sId.equals( ID_BACK ) )
                    CallOnFrameEnd( "OnBack" );	
                else if( oSender_.m_sId.equals( ID_SOLO ) )
                    CallOnFrameEnd( "OnSolo" );
                break;
	    }
	}
	
	void OnBack()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}

    void OnSolo()
    {
        GameType.ms_Stadium = SpeedwayGame.GetStadium( 0 );
        GameType.ms_GameType = GameType.GT_TRAINING;
		
        SpeedwayGame.GetSingleton().ExitLeagueGarage( false );
        RandomTrackPlayer.GetSingleton().NextRandomTrack( GUIModule.GetInstance() );

        GameType.CreateNewGame();

        Hide();
    }

	private Rider GetPlayerRider()
	{
		return GrandPrix.GetInstance().GetPlayerRider();
	}
}
