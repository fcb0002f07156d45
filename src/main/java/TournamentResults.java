/**
 * Shows a tournament results screen laid out by a script file, with 16 rider-name labels and 16
 * point labels bound in OnInit by their numbered ids. Callers are expected to hide all rows with
 * ClearRiders and then fill and reveal rows one by one with SetRider, and OnInit must have run
 * first. The Next and Table buttons queue a switch to GUI 67 or 21 at the end of the frame. A Yes
 * answer in a dialog starts a fresh tournament that keeps the player's profile, while a No answer
 * returns to GUI 3 and tears down the running game.
 */
public class TournamentResults extends GUI
{
    /** Contains riders positions ID class. */
    
    final static String     ID_CLASS_     = "ID_CLASS_";
    final static String     ID_FLAG       = "ID_FLAG";
    final static String     ID_NAME       = "ID_NAME";
    final static String     ID_POSITION   = "ID_POS";
    final static String     ID_POINTS     = "ID_POINTS";
    final static String     ID_NEXT_BTN   = "ID_NEXT";
    final static String     ID_TABLE_BTN  = "ID_RACE_TABLE";
    final static String     ID_WINDOW_TITLE = "ID_PANEL";
    final static String     ID_TOURNAMENT   = "ID_TOURNAMENT";
    
    /**
     * The index in each array matches the numeric suffix of its element id, so slots 0 to 15 hold
     * ID_RIDER_0 to ID_RIDER_15.
     */
    UIStatic[]          m_tRiders         = new UIStatic[ 16 ];
    UIStatic[]          m_tRiderPoints    = new UIStatic[ 16 ];
    
    TournamentResults()
    {
        m_sFileName = "data\\menu\\scr\\TourResults.scr";
    }
    
    
    public void OnInit()
    {
        super.OnInit();
        
        for ( int i = 0; i < 16; ++i )
        {
            m_tRiders[i]      = (UIStatic) GetElem( "ID_RIDER_" + i );
            m_tRiderPoints[i] = (UIStatic) GetElem( "ID_POINT_" + i );
        }
    }


    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        super.OnUICommand( oSender_, nCommand_ );

        // Button commands
        if ( nCommand_ == 0 )
        {
            if ( oSender_.m_sId.equals( ID_NEXT_BTN ) )
            {
                // The handler is queued by method name to run at the end of the frame, not called
                // directly inside the command handler.
                CallOnFrameEnd( "OnNext" );
            }
            else if ( oSender_.m_sId.equals( ID_TABLE_BTN ) )
            {
                CallOnFrameEnd( "OnTable" );
            }
        }
    }
    
    void  OnNext()
    {
        m_oGUIModule.ShowGUI( 67 );
        Hide();
    }
    
    void  OnTable()
    {
        m_oGUIModule.ShowGUI( 21 );
        Hide();
    }
    
    void OnYesDlg( int nID_ ) 
    {
        super.OnYesDlg( nID_ );
        
        // The profile is held in a local variable while the old game is destroyed and is then put
        // back, so the player's profile survives the teardown and carries into the new tournament.
        RiderProfile rp = SpeedwayGame.ms_oPlayerProfile.m_oProfile;
        if ( GameType.GetInstance() != null )
        {
            GameType.GetInstance().Destroy();
        }

        SpeedwayGame.ms_oPlayerProfile.m_oProfile = rp;
        rp.m_bIsHuman = true;
        GameType.ms_GameType = GameType.GT_TOURNAMENT;
        GameType.CreateNewGame();
        
        Hide();
    }
    
    void OnNoDlg( int nID_ ) 
    {
        super.OnNoDlg( nID_ );
        
        GUIModule.GetInstance().ShowGUI( 3 );
        
        Hide();
        
        // Only one of the two is torn down: a running grand prix instance takes precedence over
        // the plain game instance.
        if ( GrandPrix.IsInstance() )
        {
            GrandPrix.DestroyInstance();
        }
        else if ( GameType.GetInstance() != null )
        {
            GameType.GetInstance().Destroy();
        }
    }
    
    UIStatic  ToStatic( UIWindow oRef_ )
    {
        return ( (UIStatic) oRef_ );
    }
    
    public void SetRider( int id, String sName_, int nPoints_, boolean bIsPlayer )
    {
        m_tRiders[id].SetVisible( true );
        m_tRiderPoints[id].SetVisible( true );
        
        m_tRiders[id].SetText( sName_ );
        // Points become text by string concatenation, so 12 is shown as "12".
        m_tRiderPoints[id].SetText( "" + nPoints_ );
        
        // The player's row is drawn in COLORS[0] and every other row in COLORS[3], with the name
        // and the points always in the same colour.
        if ( bIsPlayer )
        {
            m_tRiders[id].SetTextColorV( COLORS[0] );
            m_tRiderPoints[id].SetTextColorV( COLORS[0] );
        }
        else
        {
            m_tRiders[id].SetTextColorV( COLORS[3] );
            m_tRiderPoints[id].SetTextColorV( COLORS[3] );
        }
    }
    
    public void ClearRiders()
    {
        for ( int i = 0; i < m_tRiders.length; ++i )
        {
            m_tRiders[i].SetVisible( false );
            m_tRiderPoints[i].SetVisible( false );
        }
    }
    
    public void Show()
    {
        super.Show();
        
        GrandPrix.IsInstance();
    }
}
