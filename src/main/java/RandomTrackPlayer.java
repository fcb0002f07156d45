/*
 * Plays music tracks listed in a script in shuffled order and moves on to another random track
 * when the current one ends. Init reads each Track entry into m_Tracks and builds a shuffled Lotto
 * from which track indices are popped. NextRandomTrack pops the next index, and PlayTrack creates,
 * configures and starts a Music object through the controlling GUI module. Update, called with the
 * elapsed time, starts the next track once playback has finished, unless Stop was called or the
 * module's timer is frozen. The most recently constructed instance is reachable through
 * GetSingleton.
 */
import Util.Lotto;

import java.util.ArrayList;

public class RandomTrackPlayer
{
  static final String SCRIPT_NAME = "RandomTrackPlayer.scr";
  ArrayList         m_Tracks        = new ArrayList();
  Lotto             m_Lotto         = null;
  Track             m_CurrentTrack  = null;
  Music             m_Music         = null;
  int               m_iCurrentMusicID = -1;
  /**
   * Index of the previously played track, kept across reshuffles so the first pop of a new shuffle
   * can skip it; -1 means nothing has played yet.
   */
  int               m_iLastID         = -1;
  static RandomTrackPlayer ms_Singleton = null;
  float             m_fTimerUI;
  static final float HIDE_UI_TIME     = 5;
  /**
   * Set by Stop so Update does not auto-advance; cleared whenever a track is requested or started.
   */
  boolean           m_bStopped        = false;

  GUIModule         m_ControllingModule;

  //******************************************************************************
  RandomTrackPlayer()
  {
    m_fTimerUI = 0;

    m_ControllingModule = null;

    // Each construction replaces the shared instance returned by GetSingleton.
    ms_Singleton = this;
  }

  //******************************************************************************
  void              SetControllingModule( Module mod )
  {
    m_ControllingModule = (GUIModule)mod;
  }

  //******************************************************************************
  static RandomTrackPlayer GetSingleton()
  {
    return ms_Singleton;
  }

  //******************************************************************************
  void              Init()
  {
    ParseKeyword root = null;
    root = GameObject.ParseFile( SCRIPT_NAME );
    if( root != null )
    {
      ParseKeyword key = null;
      for( key=root; key != null; key=key.GetNext() )
      {
        if( key.Equals( "Track" ) )
        {
          AddTrack( key.GetSParam( 0 ), key.GetSParam( 1 ), key.GetSParam( 2 ) );
        }
      }
      root.delete();
    }
    else
    {
      GameObject.CrashLogError( "Unable to parse " + SCRIPT_NAME + "\n" );
    }

    // A failed parse also leaves m_Tracks empty, so both errors are logged; m_Lotto then stays
    // null and NextRandomTrack returns without playing.
    if( m_Tracks.size() == 0 )
    {
      GameObject.CrashLogError( "No tracks loaded from " + SCRIPT_NAME + "\n" );
    }
    else
    {
      m_Lotto = new Lotto( 0, m_Tracks.size() );
      m_Lotto.Shuffle();
    }
  }

  //******************************************************************************
  void              AddTrack( String sBand, String sTitle, String sFilename )
  {
    Track           t = new Track( sBand, sTitle, sFilename );
    m_Tracks.add( t );
  }

  //******************************************************************************
  void              NextRandomTrack()
  {
    NextRandomTrack( m_ControllingModule );
  }

  //******************************************************************************
  void              NextRandomTrack( GUIModule ControllingModule )
  {
    Game.LogR( "$$!$$ - RTP next random track\n" );
    m_bStopped = false;
    m_ControllingModule = ControllingModule;
    // When every index has been popped, a new shuffle is built so the playlist cycles; with no
    // tracks at all nothing plays.
    if( m_Lotto == null || m_Lotto.GetElemCount() <= 0 )
    {
      if( m_Tracks.size() <= 0 ) return;
      m_Lotto = new Lotto( 0, m_Tracks.size() );
      m_Lotto.Shuffle();

      Game.LogR( "$$!$$    - RTP recreate shuffle\n" );
    }
    int id = m_Lotto.Pop( 0 );
    // Avoids a repeat across a reshuffle: if track 3 ended the last cycle and the new shuffle pops
    // 3 first, a second pop replaces it, which drops 3 from this cycle. With a single track
    // nothing remains to pop, so that track repeats.
    if( id == m_iLastID && m_Lotto.GetElemCount() > 0 )
    {
      id = m_Lotto.Pop( 0 );
    }
    m_iLastID = id;
    m_CurrentTrack = (Track)m_Tracks.get( id );
    Game.LogR( "$$!$$    - RTP id:" + id + " , track:" + m_CurrentTrack.GetDebugInfo() + "\n" );
    PlayCurrent();
  }

  //******************************************************************************
  void              PlayCurrent()
  {
    PlayTrack( m_CurrentTrack );
  }

  //******************************************************************************
  void              PlayTrack( Track t )
  {
    // Stopping first tears down any previous Music so only one plays; Stop sets m_bStopped, which
    // the next line clears.
    Stop();
    m_bStopped = false;
    // Needs a controlling module, set by SetControllingModule or NextRandomTrack.
    m_Music = (Music)m_ControllingModule.CreateObject( "Music" );

    if( m_Music == null )
    {
      return;
    }

    m_Music.sMusic = t.m_sFilename;
    m_Music.fFadeOutTime = 2;
    m_Music.nLoops = 1;
    m_Music.SetName( "Random" );
    
    
    m_Music.ActivateOnModule();
    m_Music.Start();
    
    m_fTimerUI = HIDE_UI_TIME;
  }

  //******************************************************************************
  void              Stop()
  {
    if( m_Music != null )
    {
      m_Music.DeactivateOnModule();
      m_Music.ForceStop();
      m_Music.delete();
      m_Music = null;
      m_iCurrentMusicID = -1;
    }
    m_bStopped = true;
  }

  //******************************************************************************
  void              Update( float time )
  {
    if( m_fTimerUI > 0 )
    {
      m_fTimerUI -= time;
      if( m_fTimerUI > HIDE_UI_TIME - 1.5f )
      {
      }
      else if( m_fTimerUI < 1.5f )
      {
      }
      else
      {
      }
      if( m_fTimerUI < 0 )
      {
      }
    }
    // Auto-advance happens when a track was chosen, its Music is no longer playing, Stop was not
    // called, and the controlling module's timer is running.
    if( m_CurrentTrack != null && !IsPlaying() && !m_bStopped && m_ControllingModule != null && !m_ControllingModule.IsTimerFreezed() )
    {
      NextRandomTrack( m_ControllingModule ); // play next track after this
    }
  }

  //******************************************************************************
  public boolean    IsPlaying()
  {
    if( m_Music != null )
      return m_Music.IsPlaying();
    else
      return false;
  }

  //******************************************************************************
  public boolean    IsPlayingChecked()
  {
    // False exactly when Update would start the next track; true otherwise, including when stopped
    // or when no track has been chosen.
    if( m_CurrentTrack != null && !IsPlaying() && !m_bStopped && m_ControllingModule != null && !m_ControllingModule.IsTimerFreezed() )
    {
      return false;
    }
    return true;
  }
}
