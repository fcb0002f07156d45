import Util.Lotto;

import java.util.ArrayList;

//-----------------------------------------------------------------------------
// Klasa GameSingleRaceNet
//-----------------------------------------------------------------------------
public class GameSingleRaceNet extends GameType
{
  //---------------------------------------------------------------------------
  // Pola i metody statyczne
  //---------------------------------------------------------------------------

  // profile zawodnikow
  ArrayList m_cProfiles = new ArrayList( );
  // obiekty klasy Rider przedstawiajace zawodnikow bioracych udzial w wyscigu
  ArrayList m_cRiders   = new ArrayList( );

  static GameSingleRaceNet ms_oNetGame; 

  /**
   * This is static, so it is evaluated once when the class is initialized and shared by every
   * instance. Its value is 4.0 plus whatever Game.RandomFloat(2.0f) returns.
   */
  static float ms_fDelayTime = 4.0f + Game.RandomFloat( 2.0f );
  float        m_fStartTime;

  boolean      m_bRaceAlreadyStarted = false;

  boolean      m_bForcedObserverMode = false;
  boolean      m_bFrocedRaceStart    = false;

  boolean      m_bClearCurrentClassification = true;

  NetLobby     m_oLobby = null;

  //---------------------------------------------------------------------------

  GameSingleRaceNet( Stadium Stadium_ )

  {
    super( Stadium_ );

    m_oStadium = Stadium_; 
    ms_Stadium = Stadium_;

    // track is not prepared yet
    ms_Stadium.m_iTrackState = 0;

    Game.LogR( "@ GameSingleRaceNet" );

    // disable the commentator in the net game
    if( m_oSpeedwayModule != null && 
        m_oSpeedwayModule.m_oCommentator != null ) {
      m_oSpeedwayModule.m_oCommentator.SetEnabled( false );
    }

    // Client or Server; read Config file
    NetServerSettings cSettings = new NetServerSettings( ); 
    cSettings.Load( ); 

    // dedicated or local?
    SetGameDedicated( cSettings.GetDedicated( ) );
    GameObject.LogR( "GameSingleRaceNet dedicated? "+m_bDedicated+"\n" );

    if( GameObject.AmIServer( ) ) {
      // Race rules from the config are applied only on the server.
      SetSimulation     ( cSettings.GetSimulation( ) );
      SetWheelieAllowed ( cSettings.GetWheelieAllowed( ) );
      SetNetCollisions  ( cSettings.GetNetCollisions( ) );
      SetNetTeamMatch   ( cSettings.GetNetTeamMatch( ) );
    }

    // Create client or server
    if( Game.AmIServer() ) {
      // load the current classification in server
      SpeedwaySession.LoadCurrentClassification( );

      // GUI 38 is the single-race lobby and 55 the team lobby. DestroyNet removes both.
      if( !GameType.IsNetTeamMatch( ) ) {
        // create lobby
        m_oLobby = (NetLobby)m_oSpeedwayModule.GetGUI( 38 );
      }
      else {
        // create team lobby
        m_oLobby = (NetLobbyTeam)m_oSpeedwayModule.GetGUI( 55 );
      }

      m_oLobby.Show( );
    }

    // Only a server with a local seat gets a player, and it has host ID 0. A dedicated server
    // leaves sm_LocalPlayer unset, so the RPC senders fall back to the SpeedwaySession send
    // methods.
    if( Game.AmIServer() && !IsGameDedicated( ) ) {
      // create local player
      SpeedwaySession.sm_LocalPlayer = SpeedwaySession.NewPlayer( m_oSpeedwayModule, 0 );
      SpeedwaySession.sm_LocalPlayer.SetPlayerProfile( SpeedwayGame.ms_oPlayerProfile );
      SpeedwaySession.sm_LocalPlayer.m_bReady = false;

      // load points if any
      SpeedwaySession.sm_LocalPlayer.SetPoints
      ( 
          SpeedwaySession.GetSavedResultForIP
          ( 
              SpeedwaySession.sm_LocalPlayer.GetIP( ),
              SpeedwaySession.sm_LocalPlayer.GetNick( )
          ) 
      );
    }

    // start receiving chat messages
    ( (SpeedwayModuleNet)m_oSpeedwayModule ).UnlockNetSay( );

    // This fills the lobby at once. On a client it also creates the lobby if the player info has
    // already arrived.
    OnRefresh( );
  }

  //---------------------------------------------------------------------------

  void DestroyNet( )

  {
    Game.LogR( "@ SingleRaceNet.DestroyNet()" );

    if( Game.AmIServer( ) ) {
      Game.ShutdownServer( );
    }
    else {
      ServerJoiner.DeleteClient( );
      Game.DeleteClient( );
    }

    // The session is cleared before the module goes. ms_bClientReceivedInfo is reset below, so a
    // later client session waits for fresh info before it creates its lobby.
    SpeedwaySession.Clear( );

    // lobby has gone
    m_oLobby = null;

    // client has not received info about any players yet
    ms_bClientReceivedInfo = false;

    // let the game module go away
    LawmanGame.DestroyActiveGameModule( );

    if( m_oSpeedwayModule != null ) {

      // remove lobby GUIs from the game module
      m_oSpeedwayModule.RemoveGUI( 38 );
      m_oSpeedwayModule.RemoveGUI( 55 );

      // get rid of the game module
      m_oSpeedwayModule.delete( );
      m_oSpeedwayModule = null;
    }

    // deactivate the menu module
    LawmanGame.sm_cMenuModule.Deactivate( );

    Game.LogR( "@ Net.Destroyed()" );

  }

  //---------------------------------------------------------------------------

  void Destroy( )

  {
    ms_oNetGame = this;

    if( Game.AmIServer( ) ) {
      Game.SetServerState( 5, m_oStadium.m_sMapPath );

      // kick and remove all remote clients
      for( int l = 0; l < SpeedwaySession.sm_Players.size(); l++ ) {
          NetRelay relay = (NetRelay)SpeedwaySession.sm_Players.get(l);
          // Only positive IDs are kicked and deleted here. The local player (ID 0) and AI relays
          // (negative IDs) are left for SpeedwaySession.Clear below.
          if( relay.m_nClientID > 0 ) {
              GameObject.LogR( "ForceKickClient == "+relay.m_nClientID+";\n" );
              LawmanGame.GetInstance().ForceKickClient( relay.m_nClientID );
              relay.delete( );
          }
      }
      SpeedwaySession.Clear( );

      // NextRace sets this flag. It is false between maps, so the classification carries over to
      // the next stadium, and true after the last map.
      Game.LogR( "$$!$$ - ClearClassification? " + m_bClearCurrentClassification + "\n" );
      // clear the current classification on server
      if( m_bClearCurrentClassification ) {
        Game.LogR( "ClearClassification in GameSingleRaceNet.Destroy()\n" );
        SpeedwaySession.ClearCurrentClassification( );
      }

      // let the game mode go away
      GUIModule.GetInstance( ).DestroyNetGame( );

      GUIModule.GetInstance( ).HideAllGUIs( );
      GUIModule.GetInstance( ).ShowGUI( 3 ); // 3-zaplecze menu startowego
    }
    else {
      SpeedwaySession.Clear( );

      // let the game mode go away
      GUIModule.GetInstance( ).DestroyNetGame( );
    }

    if( Game.AmIServer() ) {
        Game.ShutdownServer( );
    }

    super.Destroy( );
  }

  static int prof = 0;

  //---------------------------------------------------------------------------

  public void RacePrepare( boolean bObserverMode, NetRelay observer )

  {
    GameMode.cSingleton.DectivateChatEdit();

    Game.LogR( "@ RacePrepare" );

    float fTime = 0.0f;
    // prof is static and reused. Each section below ends and restarts the same profile entry, so
    // every logged time covers one section only.
    prof = GameObject.ProfileAdd( "BeingPerformance2", "RacePrepare" );
    GameObject.ProfileBegin( prof );

    // resetujemy wymuszony start
    m_bFrocedRaceStart = false;

    // server: the race is already prepared, just quit
    if( Game.AmIServer( ) && SpeedwaySession.ms_bPrepared ) {
      return;
    }

    // nothing to do
    if( m_bRaceAlreadyStarted ) {
      return;
    }

    // The false-start flag set by Falstart lasts for one race and is cleared here.
    SpeedwaySession.m_bFalstart = false;

    // let there be 4 riders in the race - GameSingleRaceNet
    int size;

    // pobranie obiektow NetRelay
    GameObject[] obs = GameObject.GetObjectsOfClass( "NetRelay" );
    // With no relays at all, the method leaves before anything is marked prepared or started.
    if( obs==null ) {
      return;
    }
    Game.LogR( "@ NetRelay "+obs.length );

    // wyznaczenie liczby zawodnikow
    size = obs.length;
    // Only the first four NetRelay objects are looked at, ready or not. The byte loop counter
    // below relies on this cap.
    if( size > 4 ) {
        size = 4;
    }

    // najpierw mamy listę przedstawicieli (obiektów NetRelay)
    // – bioracych udzial w wyscigu, ktora przepiszemy do listy zawodnikow
    // zdefiniowanych jako obiekty klasy Rider

    // czyscimy listę jeszcze raz, na wypadek gdyby stary
    // gracz zostawił ślad
    m_cRiders.clear( );

    for( byte l = 0; l < size; l++ ) {
        NetRelay relay = (NetRelay)obs[l];

        if( Game.AmIServer() ) {

          if( !bObserverMode ) {
            // teraz tworzymy zawodnikow bioracych udzial w wyscigu, na podstawie
            // rozpiski kto sie dostal na wyscig
            if( relay.m_bReady ) {
              // dla serwera m_iStartBox to użycie tylko tymczasowe
              m_cRiders.add( new Rider( relay, (byte)m_cRiders.size( ) ) );

              Game.LogR( "$$!$$ 1. Adding rider from relay " + relay.GetNick( ) + ",box " + (byte)m_cRiders.size( ) + "\n" );
            }
          } else {
              // In observer mode the joining observer is never given a rider.
              if( relay != observer )  {
                  if( relay.m_bReady )  {
                      // dla serwera m_iStartBox to użycie tylko tymczasowe
                      m_cRiders.add( new Rider( relay, (byte)m_cRiders.size( ) ) );

                      Game.LogR( "$$!$$ 2. Adding rider from relay " + relay.GetNick( ) + ",box " + (byte)m_cRiders.size( ) + "\n" );
                  }
              }
          }

        }
        else {

          if( !bObserverMode ) {
            // teraz tworzymy zawodnikow bioracych udzial w wyscigu, na podstawie
            // rozpiski kto sie dostal na wyscig
            if( relay.m_bReady ) {
              // Clients take the box the server already assigned to the relay, so both sides build
              // the same grid.
              m_cRiders.add( new Rider( relay, (byte)relay.m_iStartBox ) );

              Game.LogR( "$$!$$ 3. Adding rider from relay " + relay.GetNick( ) + ",box " + (byte)relay.m_iStartBox + "\n" );
            }
          } else {
            if( relay != observer ) {
                if( relay.m_bReady ) {
                    m_cRiders.add( new Rider( relay, (byte)relay.m_iStartBox ) );

                    Game.LogR( "$$!$$ 4. Adding rider from relay " + relay.GetNick( ) + ",box " + (byte)relay.m_iStartBox + "\n" );
                }
            }
          }
        }

        // This is logged for every relay looked at, including those that are not ready.
        Game.LogR( "$$!$$ NetRelay["+l+"]: "+
                   "nick: "+relay.m_sNick+", "+
                   "rider: "+relay.m_nRiderProfileID+", "+
                   "name: "+SpeedwayGame.GetRiderProfile( relay.m_nRiderProfileID ).GetNames( )+","+
                   "client: "+relay.m_nClientID+", "+
                   "box: "+relay.m_iStartBox+";" );
    }

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof1 - "+fTime+"\n" );
    GameObject.ProfileBegin( prof );

    if( IsNetTeamMatch( ) ) {
      // przygotować wszystko dla meczu drużynowego
      PreNetTeamMatch( );
    }
    else {
      // przygotować wszystko dla pojedynczego wyscigu
      PreNetSingleMatch( );
    }

    // tworzymy m_oRiders z listy zawodnikow-obiektow klasy Rider
    m_oRiders = new RaceRiders( m_cRiders );

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof2 - "+fTime+"\n" );
    GameObject.ProfileBegin( prof );

    // inicjalizacja wyscigu z przygotowanymi zawodnikami
    Game.LogR( "$$!$$ RaceRiders:\n" + m_oRiders );
    m_oRaceMgr.InitSingleRace( m_oRiders );

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof3 - "+fTime+"\n" );
    GameObject.ProfileBegin( prof );

    // parametry publiczności 
    m_AudienceManager.SetupAudience( 25 );
    m_AudienceManager.SetAudienceMood( 1.0f );

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof4 - "+fTime+"\n" );
    GameObject.ProfileBegin( prof );


    NetRelay rel;

    // The server-side early return at the top of this method depends on this flag. BackToLobby
    // clears it, which is what lets the next race be prepared.
    SpeedwaySession.ms_bPrepared = true;

    if (bObserverMode) {
        // observer has joined while the count down was running..
        // we have to skip the count down and start riders
        m_oRaceMgr.ForceRaceState();
    }

    // hide the starter
    m_oRaceMgr.m_StarterMan.Show( false );

    // in case we have an observer join..
    if (bObserverMode) {
        RaceManager.m_oStartMachine.TapeUp();
    }


    if( Game.AmIServer() ) {

      // lokalny gracz na serwerze
      if (SpeedwaySession.sm_LocalPlayer != null) {
          // ustawienie flagi 'prepared'
          SpeedwaySession.sm_LocalPlayer.m_bPrepared = true;
          // skasowanie flagi wynikow
          SpeedwaySession.sm_LocalPlayer.m_bResults  = false;
      }

      // wysyłamy wszystkim najistotniejsze dane
      for( int l = 0; l < m_oRiders.number; l++ ) {
        NetRelay relay = m_oRiders.GetRider( l ).m_oNetRelay;
        relay.ReplicateData( );
      }

      // wysyłamy graczom listę zawodników:
      // liczba zawodników, potem każdy zawodnik: imię i startowy box

      rel = SpeedwaySession.GetAnyPlayer( );
      if( rel != null ) {
        rel.MessageNew( 4 ); // 4 - RPC_MsgRace

        // The message is laid out as an int rider count, then for each rider its nick as a string
        // and its start box as an int. The receiving side must unpack the fields in exactly this
        // order. Nothing is sent when GetAnyPlayer finds no relay.
        rel.MessagePackInt( m_cRiders.size( ) );

        for( int i = 0; i < m_cRiders.size( ); i++ ) {
          Rider r;
          r = (Rider)m_cRiders.get( i );

          rel.MessagePackString( r.m_oNetRelay.GetNick( ) );
          rel.MessagePackInt( r.m_iStartBox );

          Game.LogR( "$$!$$ Send: " + r.m_oNetRelay.GetNick( ) + " , box " + r.m_iStartBox + "\n" );
        }

        rel.MessageSend( );
      }

    }

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof5 - "+fTime+"\n" );
    GameObject.ProfileBegin( prof );
    
    // With a single player in the session there is nobody to wait for, so the start sequence
    // begins at once.
    if( SpeedwaySession.GetPlayersCnt( ) == 1 ) {
      RaceStart( );
    }

    // reset race time
    m_oRaceMgr.m_fTotalRaceTime = 0.0f;

    NetServerSettings cSettings = new NetServerSettings( ); 
    cSettings.Load( ); 

    m_oRaceMgr.m_iMaxRaceTime = cSettings.GetMaxRaceTime( );
    // This counts prepared races. RaceRestart and Falstart compare it with the configured maximum
    // and reset it to 0 once the limit is reached. For example, with a maximum of 6, the sixth
    // prepare makes the next restart end the round.
    m_oRaceMgr.m_iTotalRaceNum ++;

    // This has to be set before the zero-rider check below. BackToLobby only tears the race down
    // and shows the lobby again when this flag is true, so with it still false that fallback would
    // do nothing.
    m_bRaceAlreadyStarted = true;

    SpeedwaySession.SetRaceStarted( true );

    // this should never happen because at least one player must have initiated RACE!
    if( Game.AmIServer() && m_cRiders.size() == 0 ) {
      Game.LogR( "NO RIDERS AT ALL WERE ADDED! QUIT TO LOBBY!\n" );
      BackToLobby( );
    }

    Game.LogR( "@ RacePrepare ... OK" );

    fTime = GameObject.ProfileEnd( prof );
    GameObject.LogR( "GameSingleRaceNet prof6 - "+fTime+"\n" );
  }

  //---------------------------------------------------------------------------

  void RaceRestart( )

  {
    Game.LogR( "RaceRestart()\n" );

    // The race-count limit is checked only on a dedicated server. With a local seat, restarts go
    // on without that limit.
    if( IsGameDedicated( ) ) {
      // client or server
      NetServerSettings cSettings = new NetServerSettings( ); 
      cSettings.Load( ); 

      // stop the game and leave if we have reached the max race number
      if( m_oRaceMgr.m_iTotalRaceNum >= cSettings.GetMaxRaceNum( ) ) {
        if( !IsNetTeamMatch( ) ) {
          NextRace( );
        }
        else {
          OnNetTeamMatchResults( );
        }

        m_oRaceMgr.m_iTotalRaceNum = 0;
        return;
      }
    }

    // this will execute RaceRestartNow on all the clients and server
    // wysyłanie polecenia o rozpoczęciu odliczania w lobby
    ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetEventIn( 1, 5.0f );

    // This is the broadcast pattern used throughout. The message goes through the local player's
    // relay when there is one, otherwise SpeedwaySession sends it to all.
    if( SpeedwaySession.sm_LocalPlayer != null ) {
      SpeedwaySession.sm_LocalPlayer.MessageNew( 17 ); // 17 - RPC_RaceRestart
      SpeedwaySession.sm_LocalPlayer.MessageSend( );
    }
    else {
      SpeedwaySession.SendMessageToAll( 17 ); // 17 - RPC_RaceRestart
    }
  }

  //---------------------------------------------------------------------------

  void RaceRestartNow( )

  {
    Game.LogR( "GameSingleRaceNet::RaceRestart()\n" );

    BackToLobby( );
  }

  //---------------------------------------------------------------------------

  void RaceResults( )

  {
    if( m_oRaceMgr != null ) {
      m_oRaceMgr.SetStateRaceResults( );
    }
  }

  //---------------------------------------------------------------------------

  void RaceStart( )

  {
      // Every rider is revived before the start: fallen and exclusion flags are cleared and motors
      // reset. Empty entries and riders without a relay are skipped.
      for( int l = 0; l < m_oRiders.number; l++ ) {
        Rider r = m_oRiders.GetRider( l );

        if( r == null ) {
          continue;
        }

        NetRelay relay = r.m_oNetRelay;

        if( relay == null ) {
          continue;
        }

        // let him live
        relay.m_bFallen   = false;
        relay.m_nExcluded = 0;

        if( r.m_Motor != null ) {
          r.m_Motor.Reset( false );
          r.m_Motor.SetExcluded( 0 );

          Game.LogR( "@3 relay.m_bFallen = "+relay.m_bFallen+"\n"+r.RaceInfo( ) );
        }
      }

    if( m_oRaceMgr != null ) {
      m_oRaceMgr.SetStateWaitForStart( );
    }
  }

  //---------------------------------------------------------------------------

  void FillRiders( ArrayList profiles_ )

  {
    // for each profile
    for( int i = 0; i < profiles_.size( ); i++ ) {
      RiderProfile p = (RiderProfile)profiles_.get( i );

      // create new NetRelay object on local machine
      NetRelay cPlayer = (NetRelay)m_oSpeedwayModule.CreateObjectNet( "NetRelay", -1 - i );

      // AI relays get client IDs -1, -2, ..., which are never positive. Every check for
      // m_nClientID > 0 therefore skips them, so they are never kicked.
      cPlayer.m_nClientID        = -1 - i;
      // Rank indexes are one-based and profile IDs zero-based, so rank index 3 gives profile ID 2.
      cPlayer.m_nRiderProfileID  = p.m_iRankIndex - 1;
      cPlayer.m_bPrepared        = true;
      cPlayer.m_bReady           = true;
      cPlayer.SetNick( p.GetNames( ) );
      cPlayer.m_bAI              = true;
      cPlayer.m_bRaceAlreadyStarted = true;

      Game.LogR( "@ Rider "+p );

      // create a rider
      m_cRiders.add( new Rider( cPlayer, (byte)m_cRiders.size( ), (byte)4 ) );
    }
  }

  //---------------------------------------------------------------------------

  void FillProfiles( ArrayList profiles_ )

  {
    // let all the profiles be free
    Lotto lotto = new Lotto( 1, SpeedwayGame.GetRiderProfilesNum( ) );

    // remove profiles of riders already in the race
    for( int i = 0; i < m_cRiders.size( ); i++ ) {
        // Profiles of riders already in the race are taken out so none is picked twice.
        lotto.Sub( ((Rider)m_cRiders.get( i )).m_Profile.m_iRankIndex );
    }

    int i = 0;
    // This tops the list up until humans plus profiles make four. For example, one rider and an
    // empty list adds three profiles. If profiles_ already holds enough, nothing is added.
    while( profiles_.size( ) < 4 - m_cRiders.size( ) ) {
        // Lotto values are rank indexes. Subtracting one gives the profile index, as in
        // FillRiders.
        profiles_.add( SpeedwayGame.GetRiderProfile( lotto.Get( i ) - 1 ) );
        i++;
    }
  }

  //---------------------------------------------------------------------------

  void OnClientJoin( int nClientID_, Module oModule_ )

  {
    // A host ID that already has a relay is ignored, so a repeated join never creates a second
    // player.
    if( SpeedwaySession.FindPlayerByHostId( nClientID_ ) != null ) {
        Game.LogR( "SpeedwaySession.FindPlayerByHostId("+nClientID_+") != null\n" );
      return;
    }

    GameObject.LogR( "OnClientJoin @"+nClientID_ );

    NetRelay relay = SpeedwaySession.NewPlayer( oModule_, nClientID_ );
    relay.ActivateOnModule( );

    // request data from client
    relay.CallMethodEvery( "RequestInfo", 1.0f );

    if( Game.AmIServer( ) ) {
      // wait for the client's results
      SpeedwaySession.AddToResultWait( relay );

      NetServerSettings cSettings = new NetServerSettings( ); 
      cSettings.Load( ); 

      // The new relay is already counted here, since NewPlayer ran above. With a maximum of 4, the
      // fifth player makes the count 5 > 4. That player is only flagged with m_bNoSlotForMe and
      // stays in the session.
      if( SpeedwaySession.GetPlayersCnt( ) > cSettings.GetMaxPlayers( ) ) {
        Game.LogR( "Too many players! "+relay.GetNick( )+" has to be disconnected!\n" );
        relay.m_bNoSlotForMe = true;
      }
    }
  }

  //---------------------------------------------------------------------------

  void OnClientLeft( int nClientID_ )

  {
    GameObject.LogR( "OnClientLeft @"+nClientID_ );

    NetRelay player = SpeedwaySession.FindPlayerByHostId( nClientID_ );

    if( player == null ) {
      GameObject.LogR( "Client @"+nClientID_+" not found!" );
      return;
    }

    // During a race the manager throws the rider out. Without a manager, the rider is only taken
    // out of m_oRiders.
    if( m_oRaceMgr != null && player.m_Motor != null ) {
      m_oRaceMgr.ThrowRider( player.m_Motor.m_Rider );
    }
    else
    if( m_oRiders != null && player.m_Motor != null ) {
      m_oRiders.SubRider( player.m_Motor.m_Rider );
    }

    SpeedwaySession.PlayerDestroyed( player );

    GUI gui;
    gui = m_oSpeedwayModule.FindGUI( 14 ); // RaceShowResults
    if( gui != null ) {
      ((RaceShowResults)gui).Refresh( );
    }

    // server: tell the other clients
    if( Game.AmIServer( ) ) {
      if( SpeedwaySession.sm_LocalPlayer != null ) {
        SpeedwaySession.sm_LocalPlayer.MessageNew( 12 ); // 12 - RPC_ClientLeft
        SpeedwaySession.sm_LocalPlayer.MessagePackInt( nClientID_ );
        SpeedwaySession.sm_LocalPlayer.MessageSend( );
      }
      else {
        SpeedwaySession.SendMessageToAllClientID( 12, nClientID_ ); // 12 - RPC_ClientLeft
      }
    }
  }

  //---------------------------------------------------------------------------

  void ThrowClient( int nClientID_ )

  {
    if( !Game.AmIServer( ) ) {
      return;
    }

    // tell the client he was kicked directly
    if( SpeedwaySession.sm_LocalPlayer != null ) {
      // The kick notice goes out first, while the host ID still has a relay in the session.
      SpeedwaySession.sm_LocalPlayer.MessageNew( 13 ); // 13 - RPC_ClientKicked
      SpeedwaySession.sm_LocalPlayer.MessageSendHost( nClientID_ );
    }
    else {
      SpeedwaySession.SendMessageToHost( 13, nClientID_ ); // 13 - RPC_ClientKicked
    }

    // handle rider
    NetRelay relay = SpeedwaySession.FindPlayerByHostId( nClientID_ );

    // The relay leaves the session list right away, but KickOutIn delays the disconnect by 3
    // seconds.
    if( relay != null ) {
      // kick him/her out in 3 seconds
      relay.KickOutIn( 3.0f );

      // Unlike OnClientLeft, both removals run when both objects exist.
      if( m_oRaceMgr != null && relay.m_Motor != null ) {
        m_oRaceMgr.ThrowRider( relay.m_Motor.m_Rider );
      }

      if( m_oRiders != null && relay.m_Motor != null ) {
        m_oRiders.SubRider( relay.m_Motor.m_Rider );
      }

      // delete relay from the list
      SpeedwaySession.PlayerDestroyed( relay );
    }

    GameObject.LogR( "ThrowClient @"+nClientID_ );
  }

  //---------------------------------------------------------------------------

  void OnRefresh( )

  {
    // The server's lobby is created in the constructor. A client's lobby appears only after the
    // player info has arrived and ms_bClientReceivedInfo is set.
    if( Game.AmIClient( ) ) {
      SpeedwaySession.Refresh( );

      // client: create the lobby once the info has arrived
      if( m_oLobby == null && HasClientReceivedInfo( ) ) {
        Game.CrashLogInfo( "   No lobby, create the right one\n" );
        if( !GameType.IsNetTeamMatch( ) ) {
          m_oLobby = (NetLobby)m_oSpeedwayModule.GetGUI( 38 );
        }
        else {
          m_oLobby = (NetLobbyTeam)m_oSpeedwayModule.GetGUI( 55 );
        }

        m_oLobby.Show( );
      }
    }

    if( IsNetTeamMatch( ) ) {
      OnRefreshTeamMatch( );
    }
    else {
      OnRefreshSingle( );
    }
  }

  //---------------------------------------------------------------------------

  void OnRefreshSingle( )

  {
    // no gui
    if( m_oLobby == null ) {
      return;
    }

    //-------------------------------------------------------------------------

    int size;

    size = SpeedwaySession.sm_Players.size( );

    if( size > 4 ) {
        size = 4;
    }

    int l = 0;
    for( ; l < size; l++ ) {
      NetRelay relay = (NetRelay)SpeedwaySession.sm_Players.get( l );

      // the ID of the client we must have to kick
      m_oLobby.m_tNetID[ l ] = relay.m_nClientID;

      if( !relay.IsCheater( ) ) {
        m_oLobby.m_tResults[ l ].SetTextColor( relay.GetNetIsOwner( ) ? (byte)0 : (byte)3 );
        m_oLobby.m_tResults[ l ].SetNetText( relay.GetNick( ), "" + relay.GetPoints( ) );
      }
      else {
        m_oLobby.m_tResults[ l ].SetTextColor( (byte)6 );
        m_oLobby.m_tResults[ l ].SetNetText( relay.GetNick( ) + " " + Text.Get( "&IsCheating&" ), "" + relay.GetPoints( ) );
      }

      m_oLobby.m_tReady[ l ].ProcessMouse( relay.GetNetIsOwner( ) );
      m_oLobby.m_tReady[ l ].SetDisabled( !relay.GetNetIsOwner( ) );

      if( !relay.GetNetIsOwner( ) ) {
        if( relay.m_bReady ) {
          m_oLobby.m_tReady[ l ].SetText( "&NetLobby_Ready&" );
        }
        else {
          m_oLobby.m_tReady[ l ].SetText( "&NetLobby_NotReady&" );
        }

      }

      // a different implementation, not only for the one which clicked
      if( Game.AmIServer() ) {
          // just show the kick icon
          m_oLobby.m_tKick[ l ].SetVisible( relay.m_nClientID > 0 );

          // we must send the ID of the client to throw
          if( m_oLobby.m_tKick[ l ].m_bChecked ) {
              // Kicking happens during refresh. The box is unchecked, the row's client is thrown
              // and the rows are filled again from the shortened player list.
              m_oLobby.m_tKick[ l ].SetCheck( false );
              ThrowClient( relay.m_nClientID );
              OnRefreshSingle( );
              return;
          }
      }

	  // show results, refresh the look of others...
      if( !m_oLobby.m_tResults[ l ].IsActuallyVisible( ) ) {
        m_oLobby.m_tResults[ l ].Show( );
      }
    }

    // Rows beyond the player count are hidden and their kick box unchecked. Otherwise a stale
    // check could kick whoever fills that row next.
    for( ; l < 4; l++ ) {
      if( m_oLobby.m_tResults[ l ].IsActuallyVisible( ) ) {
        m_oLobby.m_tResults[ l ].Hide( );
        m_oLobby.m_tKick[ l ].SetCheck( false );
      }
    }
  }

  //---------------------------------------------------------------------------

  void OnRefreshTeamMatch( )

  {
    // no gui
    if( m_oLobby == null ) {
      return;
    }

    //-------------------------------------------------------------------------

    int size;

    size = SpeedwaySession.sm_Players.size( );

    if( size > 4 ) {
        size = 4;
    }

    int l = 0;

    //-------------------------------------------------------------------------

    for( l = 0; l < 4; l++ ) {
      NetRelay relay = SpeedwaySession.GetPlayer( l );

      if( relay != null ) {
        m_oLobby.m_tReady[ l ].SetDisabled( !relay.GetNetIsOwner( ) );
        m_oLobby.m_tReady[ l ].ProcessMouse( relay.GetNetIsOwner( ) );
      }
      else {
        m_oLobby.m_tReady[ l ].SetDisabled( true );
        m_oLobby.m_tReady[ l ].ProcessMouse( false );
      }

      m_oLobby.m_tReady[ l ].Hide( );

      m_oLobby.m_tKick[ l ].SetDisabled( true );
      m_oLobby.m_tKick[ l ].ProcessMouse( false );
      m_oLobby.m_tKick[ l ].Hide( );

      m_oLobby.m_tResults[ l ].m_tFields[ 0 ].Hide( );
      m_oLobby.m_tResults[ l ].m_tFields[ 1 ].Hide( );
      m_oLobby.m_tResults[ l ].m_tFields[ 2 ].Hide( );
    }

    for( l = 0; l < 4; l++ ) {
      NetRelay relay = SpeedwaySession.GetPlayer( l );

      if( relay != null ) {
        // Row data goes to the player's team slot, not to list index l. A player without a slot
        // (-1) writes no row data.
        int iSlot = SpeedwaySession.GetTeamSlotWithPlayer( relay );
        if( iSlot != -1 ) {
          // the ID of the client we must have to kick
          m_oLobby.m_tNetID[ iSlot ] = relay.m_nClientID;

          if( !relay.IsCheater( ) ) {
            m_oLobby.m_tResults[ iSlot ].SetTextColor( relay.GetNetIsOwner( ) ? (byte)0 : (byte)3 );
            m_oLobby.m_tResults[ iSlot ].SetNetText( relay.GetNick( ), "" + relay.GetPoints( ) );
          }
          else {
            m_oLobby.m_tResults[ iSlot ].SetTextColor( (byte)6 );
            m_oLobby.m_tResults[ iSlot ].SetNetText( relay.GetNick( ) + " " + Text.Get( "&IsCheating&" ), "" + relay.GetPoints( ) );
          }

          m_oLobby.m_tReady[ iSlot ].ProcessMouse( relay.GetNetIsOwner( ) );
          m_oLobby.m_tReady[ iSlot ].SetDisabled( !relay.GetNetIsOwner( ) );
          m_oLobby.m_tReady[ iSlot ].Show( );

          if( !relay.GetNetIsOwner( ) ) {
            if( relay.m_bReady ) {
              m_oLobby.m_tReady[ iSlot ].SetText( "&NetLobby_Ready&" );
            }
            else {
              m_oLobby.m_tReady[ iSlot ].SetText( "&NetLobby_NotReady&" );
            }
          }
          else {
            // The owner's button shows the action to take, so a ready player sees NotReady and an
            // unready one sees Ready. Other players' buttons show their current state.
            if( relay.m_bReady ) {
              m_oLobby.m_tReady[ iSlot ].SetText( "&NetLobby_NotReady&" );
            }
            else {
              m_oLobby.m_tReady[ iSlot ].SetText( "&NetLobby_Ready&" );
            }
          }

          // a different implementation, not only for the one which clicked
          if( Game.AmIServer() ) {

            // do not show the kick mark on server itself (in case it's not dedicated)
            if( relay != SpeedwaySession.sm_LocalPlayer ) {
              // just show the kick icon
              m_oLobby.m_tKick[ iSlot ].Show( );
              m_oLobby.m_tKick[ iSlot ].SetDisabled( false );
              m_oLobby.m_tKick[ iSlot ].ProcessMouse( true );
          }

            // we must send the ID of the client to throw
            if( m_oLobby.m_tKick[ iSlot ].m_bChecked ) {
              m_oLobby.m_tKick[ iSlot ].SetCheck( false );
              ThrowClient( relay.m_nClientID );
            }
          }
        }

        // show results, refresh the look of others...
        if( !m_oLobby.m_tResults[ l ].IsActuallyVisible( ) ) {
          m_oLobby.m_tResults[ l ].Show( );
        }
      }
    }

    // join / release buttons
    for( l = 0; l < 4; l++ ) {
      if( SpeedwaySession.IsTeamSlotFree( l ) ) {
        ( (NetLobbyTeam)m_oLobby ).m_tJoin[ l ].Show( );
        ( (NetLobbyTeam)m_oLobby ).m_tRelease[ l ].Hide( );
        m_oLobby.m_tResults[ l ].m_tFields[ 0 ].Hide( );
      }
      else {
        ( (NetLobbyTeam)m_oLobby ).m_tJoin[ l ].Hide( );
        m_oLobby.m_tResults[ l ].m_tFields[ 0 ].Show( );

        // local player is in this team
        int iSlot = SpeedwaySession.GetTeamSlotWithPlayer( SpeedwaySession.sm_LocalPlayer );
        // The release button appears only on the row of the slot the local player holds.
        if( iSlot == l ) {
          ( (NetLobbyTeam)m_oLobby ).m_tRelease[ l ].Show( );
        }
      }
    }

    ( (NetLobbyTeam)m_oLobby ).RefreshResults( );

    // A dedicated server has no local player, so the team selection hint is never shown there.
    if( Game.AmIServer( ) && GameType.GetInstance( ).IsGameDedicated( ) ) {
      ( (NetLobbyTeam)m_oLobby ).m_oSelectTeamInfo.SetVisible( false );
    }
    else {
      // local player is selecting the team
      if( SpeedwaySession.GetTeamSlotWithPlayer( SpeedwaySession.sm_LocalPlayer ) == -1 ) {
        ( (NetLobbyTeam)m_oLobby ).m_oSelectTeamInfo.SetVisible( true );
      }
      else {
        ( (NetLobbyTeam)m_oLobby ).m_oSelectTeamInfo.SetVisible( false );
      }
    }
  }

  //---------------------------------------------------------------------------

  void NextRace( )

  {
    GameObject.LogR( "GameSingleRaceNet.NextRace()\n" );

    if( GameObject.AmIServer( ) ) {

      // Both branches lock chat. A new game's constructor unlocks it again.
      boolean isLastMap = ServerCreator.sm_cServerInfo.IsCurrentMapLast( );

      if( !isLastMap ) {
        // next round at once
        if( SpeedwaySession.sm_LocalPlayer != null ) {
          SpeedwaySession.sm_LocalPlayer.MessageNew( 15 ); // RPC_NextRace
          SpeedwaySession.sm_LocalPlayer.MessageSend( );
        }
        else {
          SpeedwaySession.SendMessageToAll( 15 ); // RPC_NextRace
        }

        // load the next stadium
        Game.LogR( "ClearClassification set to FALSE\n" );

        // do not clear the classification since the game is not over
        m_bClearCurrentClassification = false;
        SpeedwaySession.SaveCurrentClassification( );

        GUIModule.GetInstance( ).LoadNextStadium( 3.0f );

        ( (SpeedwayModuleNet)m_oSpeedwayModule ).LockNetSay( );
      }
      else {
        // last round at once
        if( SpeedwaySession.sm_LocalPlayer != null ) {
          SpeedwaySession.sm_LocalPlayer.MessageNew( 19 ); // RPC_LoadLastResult
          SpeedwaySession.sm_LocalPlayer.MessageSend( );
        }
        else {
          SpeedwaySession.SendMessageToAll( 19 ); // RPC_LoadLastResult
        }

        // the game is over
        Game.LogR( "ClearClassification set to TRUE\n" );
        
        // we can clear the classification now since this is the last map to be played..
        m_bClearCurrentClassification = true;

        // game over in 3 seconds
        GUIModule.GetInstance( ).GameOverIn( 3.0f );

        ( (SpeedwayModuleNet)m_oSpeedwayModule ).LockNetSay( );
      }
    }
  }

  //---------------------------------------------------------------------------

  void TryAutoRestartRace( )

  {
    // Automatic restarts happen only on a dedicated server.
    if( !Game.AmIServer( ) || !IsGameDedicated( ) ) {
      return;
    }

    // when anyone left on server, race
    if( SpeedwaySession.GetPlayersCnt( ) > 0 ) {
      ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetRaceRestartInDelayed( 5.0f, 6.0f );
    }
    // when nobody, lobby (back to beginning)
    else {
      BackToLobby( );
    }
  }
  
  //---------------------------------------------------------------------------

  void BackToLobby( )

  {

    Game.LogR( "   A\n" );

    // Teardown runs only if a race was started, so a second call does nothing until the next
    // RacePrepare.
    if( m_bRaceAlreadyStarted ) {
      if( m_oRaceMgr != null ) {
        // delete all what should leave the game before the next game
        m_oRaceMgr.RaceDeleteNet( );
        SpeedwaySession.OnRaceDeleted();
      }

      // get rid of the RaceResults gui (if there)
      GUIModule.GetInstance( ).RemoveGUI( 13 );

      m_bRaceAlreadyStarted = false;

      // clear - single net game has its own prepare function and collects riders from its
      // own m_cRiders
      m_cRiders.clear( );

      SpeedwaySession.MakeAllUnready( );
      SpeedwaySession.ms_bPrepared = false;

      Game.LogR( "   B\n" );
      m_oLobby.Show( );

      // reset buttons' statuses
      m_oLobby.m_tReady[ 0 ].SetText( "&NetLobby_Ready&" );

      OnRefresh( );
    }

    // A match reset runs the same return to the lobby on its own, even when no race was started.
    // It also removes the result GUIs 13, 56 and 57.
    if( NetLobbyTeam.ms_bResetMatch ) {
      ( (SpeedwayModuleNet)m_oSpeedwayModule ).RemoveGUI( 13 );
      ( (SpeedwayModuleNet)m_oSpeedwayModule ).RemoveGUI( 56 );
      ( (SpeedwayModuleNet)m_oSpeedwayModule ).RemoveGUI( 57 );

      m_bRaceAlreadyStarted = false;

      // clear - single net game has its own prepare function and collects riders from its
      // own m_cRiders
      m_cRiders.clear( );

      SpeedwaySession.MakeAllUnready( );
      SpeedwaySession.ms_bPrepared = false;

      Game.LogR( "   B\n" );
      m_oLobby.Show( );

      // reset buttons' statuses
      m_oLobby.m_tReady[ 0 ].SetText( "&NetLobby_Ready&" );

      OnRefresh( );

      NetLobbyTeam.ms_bResetMatch = false;
    }

  }

  //---------------------------------------------------------------------------

  void ForceObserverMode( NetRelay observer )

  {
    if( !Game.AmIClient( ) ) {
      return;
    }

    GameObject.LogR( "GameSingleRaceNet.ForceObserverMode()\n" );

    // This runs at most once per instance, because nothing in this class clears the flag.
    if( !m_bForcedObserverMode ) {
      m_bForcedObserverMode = true;
      RacePrepare( true, observer );
      // show results GUI
      m_oRaceMgr.ShowGUI( 14 );
      m_oRaceMgr.m_CameraRider = m_oRiders.GetRiderFirst( );
      m_oRaceMgr.m_CameraManager.SetMode( 5 );
    }
  }

  //---------------------------------------------------------------------------

  void ForceRaceStart( )

  {
    // this will execute ForceRaceStartNow on all clients in X seconds
    // wysyłanie polecenia wystartowania zawodów
    ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetEventIn( 2, 5.0f );
    m_bFrocedRaceStart = true;

    if( SpeedwaySession.sm_LocalPlayer != null ) {
      SpeedwaySession.sm_LocalPlayer.MessageNew( 22 ); // 22 - RPC_ForceRaceStart
      SpeedwaySession.sm_LocalPlayer.MessageSend( );
    }
    else {
      SpeedwaySession.SendMessageToAll( 22 ); // 22 - RPC_ForceRaceStart
    }
  }

  //---------------------------------------------------------------------------

  void ForceRaceStartNow( )

  {
    // Only the server prepares here. Clients get the rider list from the race message sent in
    // RacePrepare.
    if( Game.AmIServer( ) ) {
      RacePrepare( false, null );
    }

    // odtąd znowu uznajemy, że nie było żadnego wymuszonego startu
    m_bFrocedRaceStart = false;
  }

  //---------------------------------------------------------------------------

  void BreakNetEvent( )

  {
    ( (SpeedwayModuleNet)m_oSpeedwayModule ).BreakNetEvent( );

    // odtąd znowu uznajemy, że nie było żadnego wymuszonego startu
    m_bFrocedRaceStart = false;

    if( SpeedwaySession.sm_LocalPlayer != null ) {
      SpeedwaySession.sm_LocalPlayer.MessageNew( 25 ); // 25 - RPC_AbortNetEvents
      SpeedwaySession.sm_LocalPlayer.MessageSend( );
    }
    else {
      SpeedwaySession.SendMessageToAll( 25 ); // 25 - RPC_AbortNetEvents
    }
  }

  //---------------------------------------------------------------------------

  NetLobby GetLobby( )

  {
    return m_oLobby;
  }

  //---------------------------------------------------------------------------

  boolean IsInLobby( )

  {
    if( GetLobby( ) != null && GetLobby( ).IsActuallyVisible( ) ) {
      return true;
    }

    return false;
  }

  //---------------------------------------------------------------------------

  void Falstart( NetRelay Falstarter )

  {
    if( IsGameDedicated( ) ) {
      // client or server
      NetServerSettings cSettings = new NetServerSettings( ); 
      cSettings.Load( ); 

      // stop the game if we have reached the max race number
      if( m_oRaceMgr.m_iTotalRaceNum >= cSettings.GetMaxRaceNum( ) ) {
        if( !IsNetTeamMatch( ) ) {
          NextRace( );
        }
        else {
          OnNetTeamMatchResults( );
        }

        m_oRaceMgr.m_iTotalRaceNum = 0;

        return;
      }
    }

    SpeedwayModuleNet.ms_FalstartRelay = Falstarter;

    // wysyłanie zdarzenia falstartu za 3 sekundy
    ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetEventIn( 3, 3.0f );

    // obecnie odbywajacy sie wyscig staje sie falstartem
    // (zmienna zerowana podczas RacePrepare( ))
    SpeedwaySession.m_bFalstart = true;
  }

  //---------------------------------------------------------------------------

  void ForceRefreshClientTeamResults( )

  {
    Game.LogR( "$$!$$ - ForceRefreshClientTeamResults()\n" );

    RaceResults gui;
    gui = (RaceResults)m_oSpeedwayModule.GetGUI( 13 ); // RaceResults

    gui.SetMode( 5 );

    // Index 0 is the home team and index 1 the away team, as in OnNetTeamMatchResults.
    gui.m_tHomePoints.SetText( "" + SpeedwaySession.ms_iTeamPoints[ 0 ] );
    gui.m_tAwayPoints.SetText( "" + SpeedwaySession.ms_iTeamPoints[ 1 ] );
  }

  //---------------------------------------------------------------------------

  void OnNetTeamMatchResults( )

  {
    Game.LogR( "$$!$$ - OnNetTeamMatchResults()\n" );

    SpeedwaySession.ms_bTeamMatchOver = true;

    m_oSpeedwayModule.HideAllGUIs( );

    // show 'net team match results'
    NetTeamMatchResults gui = (NetTeamMatchResults)m_oSpeedwayModule.GetGUI( 56 );
    gui.Show( );

    int iRedPoints  = SpeedwaySession.ms_iTeamPoints[ 0 ];
    int iBluePoints = SpeedwaySession.ms_iTeamPoints[ 1 ];

    int iRedFinalPoints  = 0;
    int iBlueFinalPoints = 0;

    gui.SetHomeAddedPoints( iRedPoints );
    gui.SetAwayAddedPoints( iBluePoints );

    // determine the winner
    if( iRedPoints > iBluePoints ) {
      iRedFinalPoints  = 2;
      iBlueFinalPoints = 0;
    }
    else
    if( iRedPoints < iBluePoints ) {
      iRedFinalPoints  = 0;
      iBlueFinalPoints = 2;
    }
    else {
      iRedFinalPoints  = 1;
      iBlueFinalPoints = 1;
    }

    gui.SetHomeFinalPoints( iRedFinalPoints );
    gui.SetAwayFinalPoints( iBlueFinalPoints );

    // clear at first
    gui.ClearHomeRiders( );
    gui.ClearAwayRiders( );

    // Team 0 fills the home column and team 1 the away column. k numbers riders within each team
    // starting at 0.
    int k = 0;
    for( int i = 0; i < SpeedwaySession.GetPlayersCnt( ); i++ ) {
      NetRelay nr = SpeedwaySession.GetPlayer( i );
      if( nr != null ) {
        if( nr.m_iNetTeamID == 0 ) {
          gui.SetHomeRider( k, nr.GetNick( ), nr.GetPoints( ), nr.GetNetIsOwner( ) );
          k++;
        }
      }
    }

    k = 0;
    for( int i = 0; i < SpeedwaySession.GetPlayersCnt( ); i++ ) {
      NetRelay nr = SpeedwaySession.GetPlayer( i );
      if( nr != null ) {
        if( nr.m_iNetTeamID == 1 ) {
          gui.SetAwayRider( k, nr.GetNick( ), nr.GetPoints( ), nr.GetNetIsOwner( ) );
          k++;
        }
      }
    }

    // let me spread the results, brother
    if( GameObject.AmIServer( ) ) {
      SpeedwaySession.SendTeamMatchResultsToAll( );

      // The result is stored only on the server, after it has been sent to the clients.
      SpeedwaySession.StoreTeamMatchResult( m_oStadium.m_sCity, iRedFinalPoints, iBlueFinalPoints, iRedPoints, iBluePoints );

      // if server is dedicated, just change the stadium to another one in a sec or two
      if( GameType.GetInstance( ).IsGameDedicated( ) ) {

        boolean isLastMap = ServerCreator.sm_cServerInfo.IsCurrentMapLast( );

        if( !isLastMap ) {
          // load the next one in 6 seconds
          ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetChangeStadiumDelayed( 6.0f );            
        }
        else {
          // time for the final results in 6 seconds
          ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetTeamFinalResultsDelayed( 6.0f );     
        }
      }
    }
  }

  //---------------------------------------------------------------------------

  void OnNetTeamFinalResults( )

  {
    SpeedwaySession.ms_bTeamMatchOver = true;

    m_oSpeedwayModule.HideAllGUIs( );

    // show 'net team final results'
    NetTeamFinalResults gui = (NetTeamFinalResults)m_oSpeedwayModule.GetGUI( 57 );
    gui.Show( );

    // let me spread the results, brother
    if( GameObject.AmIServer( ) ) {
      SpeedwaySession.SendTeamFinalResultsToAll( );

      // load the next one in 6 seconds if dedicated
      if( GameType.GetInstance( ).IsGameDedicated( ) ) {
        ( (SpeedwayModuleNet)m_oSpeedwayModule ).NetChangeStadiumDelayed( 6.0f );            
      }
    }
  }

  //---------------------------------------------------------------------------

  void PreNetTeamMatch( )

  {
    // Both flips are drawn on every machine, but only the server uses them. Clients keep the boxes
    // they were sent.
    boolean bInverted  =( Game.RandomFloat( 100.0f ) < 50.0f );
    boolean bInverted2 =( Game.RandomFloat( 100.0f ) < 50.0f );

    if( Game.AmIServer( ) ) {
      // customize start boxes for riders
      for( int i = 0; i < m_cRiders.size( ); i++ ) {
        Rider r = (Rider)m_cRiders.get( i );

        int iSlot = SpeedwaySession.GetTeamSlotWithPlayer( r.m_oNetRelay );
        if( iSlot != -1 ) {
          // Two independent coin flips pick one of four slot-to-box tables. Each table is a
          // permutation of boxes 0..3, so riders in different team slots never share a box. For
          // example, with both flips false, slots 0, 1, 2 and 3 take boxes 0, 2, 1 and 3.
          if( !bInverted ) {
            if( !bInverted2 ) {
              if( iSlot == 0 ) {
                r.m_iStartBox = 0;
              }
              else
              if( iSlot == 1 ) {
                r.m_iStartBox = 2;
              }
              else
              if( iSlot == 2 ) {
                r.m_iStartBox = 1;
              }
              else
              if( iSlot == 3 ) {
                r.m_iStartBox = 3;
              }
            }
            else {
              if( iSlot == 0 ) {
                r.m_iStartBox = 1;
              }
              else
              if( iSlot == 1 ) {
                r.m_iStartBox = 3;
              }
              else
              if( iSlot == 2 ) {
                r.m_iStartBox = 0;
              }
              else
              if( iSlot == 3 ) {
                r.m_iStartBox = 2;
              }
            }
          }
          else {
            if( !bInverted2 ) {
              if( iSlot == 0 ) {
                r.m_iStartBox = 2;
              }
              else
              if( iSlot == 1 ) {
                r.m_iStartBox = 0;
              }
              else
              if( iSlot == 2 ) {
                r.m_iStartBox = 3;
              }
              else
              if( iSlot == 3 ) {
                r.m_iStartBox = 1;
              }
            }
            else {
              if( iSlot == 0 ) {
                r.m_iStartBox = 3;
              }
              else
              if( iSlot == 1 ) {
                r.m_iStartBox = 1;
              }
              else
              if( iSlot == 2 ) {
                r.m_iStartBox = 2;
              }
              else
              if( iSlot == 3 ) {
                r.m_iStartBox = 0;
              }
            }
          }
        }
      }
    }

    // customize helmet colors, etc.
    for( int i = 0; i < m_cRiders.size( ); i++ ) {
      Rider r = (Rider)m_cRiders.get( i );

      int iSlot = SpeedwaySession.GetTeamSlotWithPlayer( r.m_oNetRelay );
      // A rider without a team slot keeps the helmet colour and start number it already had.
      if( iSlot != -1 ) {
        if( iSlot == 0 ) {
          r.m_iHelmetColorIndex = 0;
        }
        else
        if( iSlot == 1 ) {
          r.m_iHelmetColorIndex = 1;
        }
        else
        if( iSlot == 2 ) {
          r.m_iHelmetColorIndex = 2;
        }
        else
        if( iSlot == 3 ) {
          r.m_iHelmetColorIndex = 3;
        }

        // start number taken from the team slot
        r.m_iStartIndex = iSlot + 1;
      }

      Game.LogR( "$$!$$ " + r.m_oNetRelay.GetNick( ) + ",box " + r.m_iStartBox + "\n" );
    }
  }

  //---------------------------------------------------------------------------

  void PreNetSingleMatch( )

  {
     if( Game.AmIServer() ) {
         // log the start boxes before shuffling
         for( int i = 0; i < m_cRiders.size( ); i++ ) 
         {
             Rider r = (Rider)m_cRiders.get( i );
             Game.LogR( "$$!$$ " + r.m_oNetRelay.GetNick( ) + ",box " + r.m_iStartBox + "\n" );
         }

         // swap start boxes of random pairs of riders a random number of times
         int N = GameObject.RandomInt( 10 );
         // Swapping boxes in pairs never changes the set of boxes. The server's sequential boxes
         // 0..n-1 from RacePrepare therefore stay distinct and are only reordered. A draw where A
         // equals B simply skips that swap.
         for( int i = 0; i < N; i++ )
         {
             int A = GameObject.RandomInt( m_cRiders.size() );
             int B = GameObject.RandomInt( m_cRiders.size() );

             Game.LogR( "$$!$$ A " + A + ", B " + B + "\n" );

             if( A != B )
             {
                 Rider rA = (Rider)m_cRiders.get( A );
                 Rider rB = (Rider)m_cRiders.get( B );

                 byte temp = rA.m_iStartBox;
                 rA.m_iStartBox = rB.m_iStartBox;
                 rB.m_iStartBox = temp;
             }
         }
     }

     // customize helmet colors, etc.
     for( int i = 0; i < m_cRiders.size( ); i++ )
     {
         Rider r = (Rider)m_cRiders.get( i );

         // Helmet colour follows the start box, so it must be set after the shuffle above.
         r.m_iHelmetColorIndex = r.m_iStartBox;

         // start number taken from the rider profile
         r.m_iStartIndex = r.m_oNetRelay.m_nRiderProfileID + 1;

         Game.LogR( "$$!$$ " + r.m_oNetRelay.GetNick( ) + ",box " + r.m_iStartBox + "\n" );
     }
  }

  //---------------------------------------------------------------------------

  void OnPlayerCheating( )

  {
    // let every client know that someone is cheating
    SpeedwaySession.SendPlayerCheatingToAll( );
  }

  //---------------------------------------------------------------------------

  void ResetMatch( )

  {
    SpeedwaySession.OnResetMatch( );

    if( GameObject.AmIServer( ) ) {
      // let every client know that the game has been reset
      SpeedwaySession.TellAllAboutMatchReset( );
    }

    // restart the race
    RaceRestart( );
  }

  //---------------------------------------------------------------------------

  static boolean ms_bClientReceivedInfo = false;

  void OnClientReceiveInfo( )

  {
    Game.LogR( "$$!$$ OnClientReceiveInfo()\n" );
    // The flag is static, so it outlives this instance until DestroyNet resets it.
    ms_bClientReceivedInfo = true;

    // refresh everything when player has received all the info
    OnRefresh( );
  }

  //---------------------------------------------------------------------------

  boolean HasClientReceivedInfo( )

  {
    return ms_bClientReceivedInfo;
  }

}
