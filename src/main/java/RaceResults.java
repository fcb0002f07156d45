// Class RaceResults ...
//###########################################################################################################

public class RaceResults extends GUI
{
	/**
	 * Only stores the layout script path in the inherited m_sFileName after the base constructor
	 * runs. Element references are looked up later in OnInit, not here.
	 */
	RaceResults( )
    {
        super( );
        m_sFileName = "data\\menu\\scr\\GUI_RaceResults.scr";
	}

	/**
	 * Base initialisation runs first. Then the result rows, training result and point labels are
	 * looked up by id and cached in fields, so later methods can use them without another lookup.
	 */
	public void OnInit( )
	{              	
		super.OnInit( );
		
		// Caches rows ID_RESULT_0 to ID_RESULT_3 into the four-slot array. The loop bound of 4
		// must stay equal to the array length, or the store throws.
		for( int i = 0; i < 4; ++i )
		{
			m_tResults[i] = ( GUIResult )GetElem( "ID_RESULT_" + i );
		}
		

        m_tTrainingResult = (GUIResult)( GetElem( "ID_TRAINING_RESULT" ));
		
		m_tHomePoints = ( UIStatic )GetElem( "ID_POINTS_HOME" );
        m_tAwayPoints = ( UIStatic )GetElem( "ID_POINTS_AWAY" );
		
        m_tHomeAdded = ( UIStatic )GetElem( "ID_POINTS_ADDED_HOME" );
        m_tAwayAdded = ( UIStatic )GetElem( "ID_POINTS_ADDED_AWAY" );
		//check if we are in the the gp mode
		if(GrandPrix.IsInstance( ) && GameType.ms_GameType != GameType.SOLO)
		{
			int gpType = GameType.ms_GameType;
		}

        // The home and away panels are shown only in a networked team match, with the names set to
        // the red and blue team texts. The name labels are null-checked, but ID_HOME and ID_AWAY
        // are cast and used directly, so both must exist in the layout.
        if (IsNetGame()&& GameType.IsNetTeamMatch()) {
            UIMenu oHome = (UIMenu) GetElem(ID_HOME);
            oHome.SetVisible(true);
            oHome = (UIMenu) GetElem(ID_AWAY);
            oHome.SetVisible(true);

            UIStatic uiStatic = (UIStatic) GetElem("ID_NAME_HOME");
            if (null!=uiStatic) {
                uiStatic.SetText(Text.Get("&NetTeamRed&"));

            }
            uiStatic = (UIStatic) GetElem("ID_NAME_AWAY");
            if (null!=uiStatic) {
                uiStatic.SetText(Text.Get("&NetTeamBlue&"));
            }
        } else {

            UIMenu oHome = (UIMenu) GetElem(ID_HOME);
            oHome.SetVisible(false);
            oHome = (UIMenu) GetElem(ID_AWAY);
            oHome.SetVisible(false);
        }
        
        

	}
	
	/**
	 * Only command 0 is acted on, and the branch is chosen by the sender's id. Most actions are
	 * deferred with CallOnFrameEnd, which takes the handler's method name as a string, so renaming
	 * OnRestart, OnReplay, OnNextRace or OnExit means changing these strings too.
	 */
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		
		if( nCommand_ == 0 )
		{
            if( oSender_.m_sId.equals(ID_RESTART ))
            {
                CallOnFrameEnd( "OnRestart" );
            }
            else if( oSender_.m_sId.equals( ID_REPLAY ) )
            {
                CallOnFrameEnd( "OnReplay" );
            }
            else if( oSender_.m_sId.equals( ID_NEXT_RACE ) )
            {
                CallOnFrameEnd( "OnNextRace" );
            }
            else if( oSender_.m_sId.equals( ID_EXIT ))
            {
                CallOnFrameEnd( "OnExit" );
            }
			else if( oSender_.m_sId.equals( ID_NEXT ) )
			{
				// In a networked single race, a team match reports team results and hides this
				// screen, and any other net race moves to the next race. In a local top race the
				// race ends at once. Any other game goes through OnExit at frame end, where a
				// confirmation may be asked.
				if(GameType.ms_Game instanceof GameSingleRaceNet) {
                    if (GameType.IsNetTeamMatch()) {
                        ((GameSingleRaceNet) GameType.ms_Game).OnNetTeamMatchResults();
                        Hide();

                    } else {
                        ((GameSingleRaceNet) GameType.ms_Game).NextRace();
                    }
                }
				else
				{

                    if (GameType.ms_GameType == GameType.TOP_RACE) {
                        Hide( );
                        GameObject.CrashLogInfo(" ## OnExit();\n");
                        if ( GameType.ms_Game != null ) GameType.ms_Game.RaceEnds();
                    } else {
                        CallOnFrameEnd("OnExit");
                    }
				}
			}
		}
		
	}
		
	/**
	 * Restarts only if a game exists, but hides the screen in every case, so the screen still
	 * closes when there is no game.
	 */
	void OnRestart( )
    {        
        if( GameType.ms_Game != null )
        {
            GameType.ms_Game.RaceRestart( );
        }
        
        Hide( );
    }
	
	/**
	 * Advances only when the current game is a GameSingleRace. The screen is hidden either way.
	 */
	void OnNextRace( )
	{
		if( GameType.ms_Game instanceof GameSingleRace )
		{
			GameSingleRace game = (GameSingleRace)GameType.ms_Game;		
			game.NextRace( );
		}
		Hide();
	}
	
	/**
	 * Starts the replay only if a game exists. The screen is hidden either way.
	 */
	void OnReplay( )
    {
        if( GameType.ms_Game != null )
        {
            GameType.ms_Game.RaceReplay( );
        }
		
		Hide( );
    }
		
	/**
	 * Picks an exit path by game kind. Networked single races ask with dialog id 0, using a
	 * server-specific text on the server. Grand-prix sparring, solo, top race and the remaining
	 * grand-prix modes ask with id 10. Evolution and team shoot-out inside a grand prix, and
	 * evolution outside one, end the race at once without asking. OnYesDlg branches on the id
	 * chosen here.
	 */
	void OnExit( )
	{
		if(GameType.GetInstance() instanceof GameSingleRaceNet) {
			if(AmIServer())	{
				YesNoDialog(0, Text.Get("&Dialog_ExitFromRaceNetServer&"));
			}	else {
				YesNoDialog(0, Text.Get("&Dialog_ExitFromRace&"));
			}
		}	else if(GrandPrix.IsInstance( )){
			if( GameType.ms_GameType == GameType.SPARING ){
				YesNoDialog( 10, Text.Get("&Dialog_ExitFromSparing&") );
			}
			else	if( GameType.ms_GameType == GameType.SOLO ){
				YesNoDialog( 10, Text.Get("&Dialog_ExitFromSolo&") );
			}
			else	if( (GameType.ms_GameType == GameType.EVOLUTION_IN)
                        || (GameType.ms_GameType == GameType.TEAMSHOOT_OUT )) {
				// Hides before RaceEnds. The crash log lines bracket the call, so a log missing
				// the OK line shows that RaceEnds did not return.
				Hide( );
				GameObject.CrashLogInfo(" ## OnExit();\n");
				if ( GameType.ms_Game != null ) GameType.ms_Game.RaceEnds();
				GameObject.CrashLogInfo(" ## OnExit() OK;\n");
			}	else	if( GameType.ms_GameType == GameType.TOP_RACE){
				YesNoDialog( 10, Text.Get("&Dialog_ExitFromTopRace&") );
		}	else{
				YesNoDialog( 10, Text.Get("&Dialog_ExitFromRace&") );
			}
		}	else  	if( GameType.ms_GameType == GameType.EVOLUTION_IN) {
			Hide( );
			GameObject.CrashLogInfo(" ## OnExit();\n");
			if ( GameType.ms_Game != null ) {
				GameType.ms_Game.RaceEnds();
			}
			GameObject.CrashLogInfo(" ## OnExit() OK;\n");
		}	else	{
			YesNoDialog( 10, Text.Get("&Dialog_ExitFromRace&"));
		}
	}
	
	/**
	 * Re-enables mouse, keyboard and joystick input before acting on the dialog id. In a networked
	 * single race, -1 exits the game, and 0 shows GUI 3, hides this screen and tears down the
	 * session. Elsewhere only id 10, the one OnExit uses, ends the race.
	 */
	void OnYesDlg( int nID_ )
	{
        ProcessMouse( true );
        ProcessKb( true );
        ProcessJoy( true );

		if(GameType.GetInstance() instanceof GameSingleRaceNet) {
			if(nID_ == -1) {
				ExitGame();
			} else if(nID_ == 0) {
				GUIModule.GetInstance().ShowGUI( 3 );
				Hide( );
				GameObject.CrashLogInfo(" ## ExitToMenu() M;\n");
				// Only one teardown is done: an existing grand prix is destroyed in preference to
				// the bare game instance.
				if( GrandPrix.IsInstance() )
				{
					GrandPrix.DestroyInstance();
				}
				else if( GameType.GetInstance() != null )
				{
					GameType.GetInstance().Destroy();
				}
			}
		} else {
			if (nID_ == 10) {
				Hide( );
				GameObject.CrashLogInfo(" ## OnExit();\n");
				if ( GameType.ms_Game != null ) {
					GameType.ms_Game.RaceEnds();
				}
				GameObject.CrashLogInfo(" ## OnExit() OK;\n");
			}
		}
	}
	
	/**
	 * Returns the fixed parent id 18, whatever the mode or game.
	 */
	public int GetParentID( )
	{
		return 18;
	}	
	
	/**
	 * Base Show runs first, then MoveBottom. In a net game, the next button is relabelled with the
	 * next-stadium text and replay is hidden. Otherwise the home and away panels are hidden.
	 */
	public void Show( )
	{
		super.Show( );
		MoveBottom( );

        if (IsNetGame()) {
            UIButton but = (UIButton) GetElem(ID_NEXT);
            if (null!=but) {
                but.SetText(Text.Get("&RaceResults_NextStadium&"));
            }
                 but  = (UIButton) GetElem(ID_REPLAY);
                    if (null!=but) {
                        but.SetVisible(false);
                    }
            but = (UIButton) GetElem(ID_REPLAY);
                    if (null!=but) {
                        but.SetVisible(false);
                    }
        } else {
            UIMenu oHome = (UIMenu) GetElem(ID_HOME);
            oHome.SetVisible(false);
            oHome = (UIMenu) GetElem(ID_AWAY);
            oHome.SetVisible(false);
        }

        // A networked single race is offered an automatic restart each time this screen is shown.
        if( GameType.ms_Game instanceof GameSingleRaceNet )
        {
            ((GameSingleRaceNet)GameType.ms_Game).TryAutoRestartRace();        
        }

	}

    /**
     * Returns early when the mode is unchanged, so a repeated call does not reapply visibility.
     * Each case sets every button's visibility, and the result-row loops run over indices 1 to 3.
     * The restart label is set after the switch for any mode that gets past the early return.
     */
    public void SetMode( int nMode_ )
    {
		if(nMode_ == m_nMode) return;
				
        m_nMode = nMode_;

		switch( nMode_ )
		{
			case MODE_RACE:
				
				for( int i = 1; i < 4; ++i )
				{
					m_tResults[i].Show( );
				}
				GetElem( ID_NEXT_RACE ).Show( );
				GetElem( ID_RESTART ).Show( );
				GetElem( ID_REPLAY ).Show( );
				GetElem( ID_HOME ).Hide( );
				GetElem( ID_AWAY ).Hide( );
				GetElem( ID_TRAINING ).Hide( );
				GetElem( ID_RESULTS ).Show( );
				GetElem( ID_NEXT ).Hide( );
				GetElem( ID_EXIT ).Show( );
				// On a networked server the generic next button replaces next-race. For example,
				// MODE_RACE with IsNetGame and AmIServer both true ends with ID_NEXT shown and
				// ID_NEXT_RACE hidden.
				if( IsNetGame()&&AmIServer() ) {
    				GetElem( ID_NEXT ).Show( );				
    				GetElem( ID_NEXT_RACE ).Hide( );
				}
				break;
				
			case MODE_GPRACE:
				
				for( int i = 1; i < 4; ++i )
				{
					m_tResults[i].Show( );
				}
				GetElem( ID_NEXT_RACE ).Hide( );
				GetElem( ID_RESTART ).Hide( );
				GetElem( ID_REPLAY ).Show( );
				GetElem( ID_HOME ).Show( );
				GetElem( ID_AWAY ).Show( );
				GetElem( ID_TRAINING ).Hide();
				GetElem( ID_RESULTS ).Show( );
				GetElem( ID_NEXT ).Show( );
				GetElem( ID_EXIT ).Hide( );
				// A networked grand prix hides replay and the team panels. Clients also lose next
				// and get exit instead, so only the server can advance.
				if(this.IsNetGame()) {
    				GetElem(ID_REPLAY).Hide();
    				GetElem(ID_HOME).Hide();
    				GetElem(ID_AWAY).Hide();

				    if(!AmIServer()){				    
				        GetElem(ID_NEXT).Hide();
				        GetElem(ID_EXIT).Show();				        
				    } 
				    
				}
				break;
				
			// Auto grand prix offers no replay, restart or exit, which leaves next as the only
			// action besides the shown results.
			case MODE_GPRACE_AUTO:
				
				for( int i = 1; i < 4; ++i )
				{
					m_tResults[i].Show( );
				}
				GetElem( ID_NEXT_RACE ).Hide( );
				GetElem( ID_RESTART ).Hide( );
				GetElem( ID_REPLAY ).Hide( );
				GetElem( ID_HOME ).Show( );
				GetElem( ID_AWAY ).Show( );
				GetElem( ID_TRAINING ).Hide( );
				GetElem( ID_RESULTS ).Show( );
				GetElem( ID_NEXT ).Show( );
				GetElem( ID_EXIT ).Hide( );				
				break;
				
			// Training hides rows 1 to 3 and the results panel, and shows the training panel with
			// restart, replay and exit.
			case MODE_TRAINING:

				for( int i = 1; i < 4; ++i )
				{
					m_tResults[i].Hide( );
				}
				GetElem( ID_NEXT_RACE ).Hide( );
				GetElem( ID_RESTART ).Show( );
				GetElem( ID_REPLAY ).Show( );
				GetElem( ID_HOME ).Hide( );
				GetElem( ID_AWAY ).Hide( );
                GetElem(ID_TRAINING).Show();
				GetElem( ID_RESULTS ).Hide( );
				GetElem( ID_NEXT ).Hide( );
				GetElem( ID_EXIT ).Show( );				
				break;
				
			// Grand-prix training shows only replay and next, with both the training and results
			// panels hidden.
			case MODE_GPTRAINING:

				for( int i = 1; i < 4; ++i )
				{
					m_tResults[i].Hide( );
				}
				GetElem( ID_NEXT_RACE ).Hide( );
				GetElem( ID_RESTART ).Hide( );
				GetElem( ID_REPLAY ).Show( );
				GetElem( ID_HOME ).Hide( );
				GetElem( ID_AWAY ).Hide( );
                GetElem(ID_TRAINING).Hide();
				GetElem( ID_RESULTS ).Hide( );
				GetElem( ID_NEXT ).Show( );
				GetElem( ID_EXIT ).Hide( );				
				break;		
				
			// Replay is shown and then hidden later in the same case, so it ends hidden.
			// Non-servers also lose restart and next and keep exit.
			case MODE_NET_TEAM:

				for( int i = 1; i < 4; ++i )
				{
                    m_tResults[i].Show( );
				}
				GetElem( ID_NEXT_RACE ).Hide( );
				GetElem( ID_RESTART ).Show( );
				GetElem( ID_REPLAY ).Show( );
				GetElem( ID_HOME ).Show( );
				GetElem( ID_AWAY ).Show( );
                GetElem(ID_TRAINING).Hide();
				GetElem( ID_RESULTS ).Show( );
				GetElem( ID_NEXT ).Show( );
				GetElem( ID_EXIT ).Show( );
				GetElem( ID_REPLAY ).Hide( );
    			if( !AmIServer() )
	    		{
    				GetElem(ID_RESTART).Hide();
    		        GetElem( ID_NEXT ).Hide( );
    				GetElem( ID_EXIT ).Show( );
	    			
    			}
				break;				
				
			// An unknown mode is still stored in m_nMode and only reaches the restart relabel
			// below.
			default:
				break;
		}

         // In a net game the restart button is relabelled with the lobby text key. Otherwise it
         // gets the normal restart key.
         UIButton but = (UIButton) GetElem( ID_RESTART);
        if (IsNetGame()) {

            but.SetText("&GoToLobby&");

        } else {
            but.SetText("&RaceResults_Restart&");

        }
	}	                                                              

    /**
     * These setters override what SetMode chose. A later SetMode with a different mode overwrites
     * them again, but one with the same mode returns early and leaves them as set.
     */
    public void SetReplayVisible( boolean bVis_ )
    {
      	GetElem( ID_REPLAY ).SetVisible( bVis_ );
    }
        
    public void SetNextRaceVisible( boolean bVis_ )
    {        
        if( bVis_ ) 
        {
          	GetElem( ID_NEXT_RACE ).Show( );            
        }
        else
        {
            GetElem( ID_NEXT_RACE ).Hide( );            
        }
    }
        
    public void SetRestartVisible( boolean bVis_ )
    {
        if( bVis_ ) 
        {
          	GetElem( ID_RESTART ).Show( );            
        }
        else
        {
            GetElem( ID_RESTART ).Hide( );            
        }
    }    

    /**
     * Replaces the stats text. The element is cast to UIStatic with no null check, so ID_STATS
     * must exist in the layout.
     */
    public void SetStats( String sStats_ )
    {
        ( (UIStatic)GetElem( ID_STATS ) ).SetText( sStats_ );
    }
    
    /**
     * Same as SetStats, but for the values column, which needs ID_STATS_VALUES in the layout.
     */
    public void SetStatsValues( String sStats_ )
    {
        ( (UIStatic)GetElem( ID_STATS_VALUES ) ).SetText( sStats_ );
    }
    
    
    //...........................................................................................................
    //...........................................................................................................
    //...........................................................................................................
    
	GUIResult m_tResults[] = new GUIResult[4];
	
    /**
     * Looked up in OnInit from ID_TRAINING_RESULT.
     */
    GUIResult m_tTrainingResult;
    
	/**
	 * Point labels stay null until OnInit looks them up.
	 */
	UIStatic m_tHomePoints = null;
	UIStatic m_tAwayPoints = null;

	UIStatic m_tHomeAdded = null;
	UIStatic m_tAwayAdded = null;
    
	/**
	 * Element ids from the layout script. Each constant's value equals its own name.
	 */
	static final String ID_EXIT = "ID_EXIT";
	static final String ID_NEXT_RACE = "ID_NEXT_RACE";
    static final String ID_REPLAY = "ID_REPLAY";
    static final String ID_RESTART = "ID_RESTART";
    static final String ID_NEXT = "ID_NEXT";
    static final String ID_HOME = "ID_HOME";
    static final String ID_AWAY = "ID_AWAY";
    static final String ID_STATS = "ID_STATS";
    static final String ID_STATS_VALUES = "ID_STATS_VALUES";
    static final String ID_TRAINING = "ID_TRAINING";
    static final String ID_RESULTS = "ID_RESULTS";
    
	//modes specyfing which buttons should be shown
	static final byte MODE_RACE = 0;
	static final byte MODE_GPRACE = 1;
	static final byte MODE_GPRACE_AUTO = 2;
	static final byte MODE_TRAINING = 3;
	static final byte MODE_GPTRAINING = 4;
    static final byte MODE_NET_TEAM = 5;
	
	/**
	 * Last mode applied by SetMode. The start value -1 matches no mode constant, so the first
	 * SetMode always runs its switch.
	 */
	int m_nMode = -1;
	
}
//###########################################################################################################
