/**
 * Results screen for a time-trial run whose Restart, Replay and Exit buttons act on the current
 * game. OnUICommand defers each button to a named handler with CallOnFrameEnd. Restart and Replay
 * forward to GameType.ms_Game and hide the screen. Exit first opens a yes/no dialog with ID 10 and
 * ends the race only from OnYesDlg. Callers fill the statistics text and toggle the replay button
 * through the public setters.
 */
public class ResultsTimeTrial extends GUI
{
    GUIResult m_tPlayerResult;
    GUIResult m_tTargetResult;

    static final String ID_EXIT         = "ID_EXIT";
    static final String ID_REPLAY       = "ID_REPLAY";
    static final String ID_RESTART      = "ID_RESTART";
    static final String ID_STATS        = "ID_STATS";
    static final String ID_STATS_VALUES = "ID_STATS_VALUES";
    static final String ID_TRIAL_RESULT = "ID_TRIAL_RESULT";

    //***************************************************************************************
    
    ResultsTimeTrial()
    {
        m_sFileName = "data\\menu\\scr\\ResultsTimeTrial.scr";
    }

    //***************************************************************************************
    
    public void OnInit()
    {
        super.OnInit();
        
        m_tPlayerResult = (GUIResult)GetElem( ID_TRIAL_RESULT );
        m_tTargetResult = (GUIResult)GetElem( "ID_TARGET_RESULT" );
    }

    //***************************************************************************************
    
    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        super.OnUICommand( oSender_, nCommand_ );
        // Only command 0 is acted on here; other commands reach only the base class.
        if (nCommand_ == 0)
        {
            // Handlers are named by string, so renaming OnRestart, OnReplay or OnExit requires
            // changing these literals too.
            if (oSender_.m_sId.equals( ID_RESTART ) == true)
                CallOnFrameEnd("OnRestart");
            else if (oSender_.m_sId.equals( ID_REPLAY ) == true)
                CallOnFrameEnd("OnReplay");
            else if (oSender_.m_sId.equals( ID_EXIT ) == true)
                CallOnFrameEnd("OnExit");
        }
    }

    //***************************************************************************************
    
    void OnRestart()
    {
        // Without a running game the screen is still hidden.
        if (GameType.ms_Game != null)
            GameType.ms_Game.RaceRestart();

        Hide();
    }

    //***************************************************************************************
    
    void OnReplay()
    {
        if (GameType.ms_Game != null)
            GameType.ms_Game.RaceReplay();
        Hide();        
    }

    //***************************************************************************************
    
    void OnExit()
    {
        // Dialog ID 10 must match the check in OnYesDlg.
        YesNoDialog( 10, Text.Get("&Dialog_QuitTimeTrial&") );
    }

    //***************************************************************************************
    
    void OnYesDlg( int nID_ )
    {
        // Mouse, keyboard and joystick input are re-enabled for every answer, before the ID is
        // checked.
        ProcessMouse( true );
        ProcessKb( true );
        ProcessJoy( true );
        
        if (nID_ == 10) // RACE EXIT          
        {
            // The screen is hidden before RaceEnds is called.
            Hide();     
            if (GameType.ms_Game != null)
                GameType.ms_Game.RaceEnds();
        }
    }

    //***************************************************************************************
    
    public void Show()
    {
        super.Show();
        MoveBottom();
    }

    //***************************************************************************************
    
    public void SetStats( String sStats_ )
    {
        ((UIStatic)GetElem(ID_STATS)).SetText( sStats_ );
    }
    
    //***************************************************************************************
    
    public void SetStatsValues( String sStats_ )
    {
        ((UIStatic)GetElem(ID_STATS_VALUES)).SetText( sStats_ );
    }

    //***************************************************************************************
    
    public void SetReplayVisible( boolean bVis_ )
    {
        // Assumes the replay element exists in the loaded layout.
        GetElem(ID_REPLAY).SetVisible( bVis_ );
    }
}
