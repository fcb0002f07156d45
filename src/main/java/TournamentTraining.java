/**
 * Shows a training summary screen laid out by a script file, with time, equipment, top-speed and
 * curve-speed labels for each training session. Setters address these labels by appending the
 * session number to an id prefix. Buttons queue their handlers to run at the end of the frame. The
 * garage button is re-enabled only during a grand prix, and this is checked each time the screen
 * is shown. Next starts training on the GameTournament held in m_cData. In a grand prix, the
 * player's rider must first have all motor parts selected; otherwise Yes/No dialog 8 appears, and
 * a Yes answer opens the garage.
 */
public class TournamentTraining extends GUI
{
    final static String ID_BTN_FINISH = "ID_FINISH";
    final static String ID_BTN_GARAGE = "ID_GARAGE";
    final static String ID_BTN_NEXT   = "ID_NEXT";
    final static String ID_BTN_REPLAY = "ID_REPLAY";
    UIButton    m_oGarage = null;
    
    TournamentTraining()
    {
        m_sFileName = "data\\menu\\scr\\TourTraining.scr";
    }
    

    public void OnInit()
    {
        super.OnInit();
        
        m_oGarage = (UIButton) GetElem( ID_BTN_GARAGE );
    }
    
    
    public void Show()
    {
        super.Show();

        // The grand prix check runs on every Show, so the garage button's state follows the
        // current game mode.
        m_oGarage.SetDisabled( !GrandPrix.IsGrandPrix() );
    }
    
    
    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        // CALL SUPER
        super.OnUICommand( oSender_, nCommand_ );

        // BUTTONS
        if ( nCommand_ == 0 )
        {
            if ( oSender_.m_sId.equals( ID_BTN_FINISH ) )
            {
                CallOnFrameEnd( "OnFinish" );
            }
            else if ( oSender_.m_sId.equals( ID_BTN_GARAGE ) )
            {
                CallOnFrameEnd( "OnGarage" );
            }
            else if ( oSender_.m_sId.equals( ID_BTN_NEXT ) )
            {
                CallOnFrameEnd( "OnNext" );
            }
            else if ( oSender_.m_sId.equals( ID_BTN_REPLAY ) )
            {
                CallOnFrameEnd( "OnReplay" );
            }
        }
    }
    
    
    void OnFinish()
    {
        // Only tournament and grand prix games are cast to GameTournament and advanced to the next
        // race. For other game types the screen simply hides.
        if ( GameType.ms_GameType == GameType.GT_TOURNAMENT ||  GameType.ms_GameType == GameType.GT_GP)
        {
            
            ((GameTournament)GameType.ms_Game).InitNextRace();
        }


        Hide();
    } 
    
    void OnGarage()
    { 
    	m_oGUIModule.ShowGUI( 17 );

        Hide();
    }
    
    void OnNext()
    {
        // With no data attached, nothing happens and the screen stays open.
        if ( m_cData == null )
            return;

        if ( m_cData instanceof GameTournament )
        {
            if ( GrandPrix.IsInstance() )
            {
                Rider oRider = GrandPrix.GetInstance().GetPlayerRider();

                // In a grand prix the screen hides only after training starts. If parts are
                // missing, the screen stays open behind the dialog.
                if ( oRider.HasSelectedMotorAllParts() )
                {
                    ( (GameTournament) m_cData ).StartTraining();
                    Hide();
                }
                else
                {
                    // Dialog 8 offers to go to the garage
                    YesNoDialog( 8, Text.Get( "&Dialog_NotAllPartsMounted&" ) );
                }
            }
            else
            {
                ( (GameTournament) m_cData ).StartTraining();
                Hide();
            }
        }
    }
    
    void OnReplay()
    {
        GameType.GetInstance().RaceReplay();
        Hide();
    }
   
    
    public void SetTrainingTime( int nTraining_, String sTime_ )
    { 
        ((UIStatic) GetElem( "ID_TIME_VAL_" + nTraining_ )).SetText( sTime_ );
    }
    
    public void SetEquipment( int nTraining_, String sValue_ )
    { 
        ((UIStatic) GetElem( "ID_EQUIPMENT_" + nTraining_ )).SetText( sValue_ );
    }
    
    public void SetTopSpeed( int nTraining_, String sValue_ )
    { 
        ((UIStatic) GetElem( "ID_TOPSPEED_VAL_" + nTraining_ )).SetText( sValue_ );
    }
    
    public void SetTopCurveSpeed( int nTraining_, String sValue_ )
    { 
        ((UIStatic) GetElem( "ID_TOPSPEED_CURVE_VAL_" + nTraining_ )).SetText( sValue_ );
    }
    
    public void ClearBoxes(int num)
    {
    	// Sessions are cleared counting down from 3, so ClearBoxes(2) resets sessions 3 and 2 to
    	// "--".
    	for(int i=0;i<num;i++)
    	{
    		SetTrainingTime(3-i,"--");
        	SetEquipment( 3-i, "--" );
        	SetTopSpeed( 3-i,"--" );
        	SetTopCurveSpeed( 3-i,"--" );
    	}
    }
    
    public void EnableStart(boolean set)
    {
    	((UIButton)GetElem(ID_BTN_NEXT)).SetDisabled(!set);
    }
    
    void OnYesDlg( int nID_ ) 
    {
        // Mouse, keyboard and joystick input are re-enabled here directly instead of through
        // super.OnYesDlg.
        ProcessMouse( true );
        ProcessKb( true );
        ProcessJoy( true );

        // Only dialog 8, the missing-parts prompt from OnNext, leads anywhere: it queues the
        // garage.
        if ( nID_ == 8 )
        {
            CallOnFrameEnd( "OnGarage" );
        }
    }
}
