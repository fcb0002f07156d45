/**
 * Runs the pre-race stadium screen: Show activates the speedway module, has the commentator
 * present the stadium once, and sets camera mode 1. Its two buttons become deferred calls.
 * Training stops the commentator and starts a training session. Begin stops the stadium wave if it
 * is playing, starts the next random track, prepares the next race and puts the camera at its
 * initial position. Both act on the tournament object only for tournament and Grand Prix game
 * types, and both hide the screen at frame end.
 */
public class GPStadium extends GUI {
  
  UIButton      m_oBegin = null;
  UIButton      m_oTraining = null;
  /**
   * Cleared in OnInit and set after the first presentation, so later Show calls skip it until the
   * screen is initialised again.
   */
  boolean       m_bStadiumPresented = false;
        
  GPStadium() {
    super();
    m_sFileName="data\\menu\\scr\\GUI_GPStadium.scr";
  }

  public void OnInit()
  {
    super.OnInit();
    m_bStadiumPresented = false;
    m_oBegin = (UIButton) GetElem("ID_BEGIN");
    m_oTraining = (UIButton) GetElem("ID_TRAINING");
  }
    
  void OnUICommand(UIWindow sender_, int command_)
  {
    super.OnUICommand( sender_, command_ );
    if( command_ == 0 )
    {
      if( sender_.m_sId.equals( "ID_TRAINING" ) )
      {
        CallOnFrameEnd( "OnTraining" );
      }
      else if( sender_.m_sId.equals( "ID_BEGIN" ) )
      {
        CallOnFrameEnd( "OnBeginCompetition" );
      }
    }
  }

  void OnBeginCompetition()
  {
    if( GameType.ms_Game == null )
    {
      CrashLogError( "NO GAME!!" );
    }
    Game.LogR( "$$!$$ GameType: " + GameType.ms_GameType + "\n" );
    
    if(GameType.GetInstance().IsPlayingStadiumWave())
    {
      GameType.GetInstance().StopStadiumWave();
      RandomTrackPlayer.GetSingleton(). NextRandomTrack((SpeedwayModule)GetModule());
    }
    
    if( GameType.ms_GameType == GameType.GT_TOURNAMENT || GameType.ms_GameType == GameType.GT_GP )
    {
      ((GameTournament) GameType.ms_Game).InitNextRace();
    }

    CallOnFrameEnd( "Hide" );    
    
    Module module = GetModule();
    if( module instanceof SpeedwayModule )
    {
      ((SpeedwayModule)module).CameraOnInitialPos();
    }
  }
  
  void OnTraining()
  {
    if( GameType.ms_Game == null )
    {
      CrashLogError( "NO GAME!!" );
    }
    Game.LogR( "$$!$$ GameType: " + GameType.ms_GameType + "\n" );
    
    
    ((SpeedwayModule)GetModule()).m_oCommentator.StopTalking();
    
    if( GameType.ms_GameType == GameType.GT_TOURNAMENT || GameType.ms_GameType == GameType.GT_GP )
    {
      ((GameTournament) GameType.ms_Game).InitTraining();
    }
    CallOnFrameEnd( "Hide" );        
  }
  
  public void Show()
  {
    super.Show();
    Commentator com = ((SpeedwayModule)GetModule()).m_oCommentator;
    
    ((SpeedwayModule)GetModule()).ActivateOnModule();
    
    if( m_bStadiumPresented == false )
    {
      // The presentation needs a String in m_cData; without one the flag stays false, and a later
      // Show can still present.
      if( m_cData instanceof String )
      {
        m_bStadiumPresented = true;       
      
        com.StopTalking();
        com.PresentStadium( (String) m_cData );
        if(!com.IsActiveOnModule())
          com.ActivateOnModule();
      }
    }    
    GameType.m_oSpeedwayModule.m_oCameraManager.SetMode(1);    	  
	  
  }
}
