//ID_KICK_0
//ID_KICK_1
//ID_KICK_2
//ID_KICK_3

public class NetLobby extends GUI
{
	static final String ID_KICK_ = "ID_KICK_";
	static final String ID_READY_ = "ID_READY_";

	static final String ID_EXIT = "ID_EXIT";
	static final String ID_NEXT_STADIUM = "ID_NEXT_STADIUM";
	static final String ID_QUIT = "ID_QUIT";
	static final String ID_FORCE_START = "ID_FORCE_START";
	static final String ID_STATS_BKG = "ID_STATS_BKG";
	static final String ID_STATS = "ID_STATS";
	
	/**
	 * Each of these arrays holds four entries, one per lobby slot, filled from elements whose ids
	 * end in the slot index.
	 */
	UIButton [] m_tKick = new UIButton[ 4 ];
	UIButton [] m_tReady = new UIButton[ 4 ];
	GUIResult [] m_tResults = new GUIResult[ 4 ];
	
	/**
	 * Per-slot net id that OnKick passes on when that slot's kick button is pressed.
	 */
	int [] m_tNetID = new int[ 4 ];
	
	float m_fNoPlayersTime = 0.0f;
	/**
	 * Refresh adds one to m_fNoPlayersTime on each call, and Show schedules Refresh once a second,
	 * so this limit counts seconds.
	 */
	final float MAXTIME_NO_PLAYERS = 300.0f; // 5 minutes
	
	/**
	 * A team match loads a different screen script.
	 */
	NetLobby()
	{
		if(!GameType.IsNetTeamMatch())
		{	
			m_sFileName = "data\\menu\\scr\\GUI_Lobby.scr";
		}	
		else
		{
			m_sFileName = "data\\menu\\scr\\GUI_LobbyTeam.scr";
		}	
	}	
	
	
	public void OnInit()
	{
		super.OnInit();

		for (int i = 0; i < 4; i++)
		{
			m_tResults[i] = (GUIResult) GetElem("ID_RESULT_" + i);
			m_tKick[i] = (UIButton)GetElem(ID_KICK_+i);

			// Only the server can kick, so clients never see the kick buttons.
			if (AmIClient())
				m_tKick[i].Hide();
			
			m_tReady[i] = (UIButton)GetElem(ID_READY_+i);
			m_tReady[i].SetDisabled(true);
		}

		((UIButton)GetElem(ID_NEXT_STADIUM)).SetDisabled(!AmIServer());
		((UIButton)GetElem(ID_NEXT_STADIUM)).SetVisible(AmIServer());

		((UIButton)GetElem(ID_QUIT)).SetText(Text.Get("&NetLobby_Quit&"));
		((UIButton)GetElem(ID_QUIT)).SetVisible(false);
		
		if(AmIServer())
		{	
			((UIButton)GetElem(ID_FORCE_START)).SetText(Text.Get("&RaceResults_ForceStart&"));
			
			// On a dedicated server the force start button stays hidden.
			if(GameType.GetInstance().IsGameDedicated())
			{	
				((UIButton)GetElem(ID_FORCE_START)).SetVisible(false);
			}	
			else
			{	
				((UIButton)GetElem(ID_FORCE_START)).SetVisible(true);
			}	
		}	
		else
		{	
			((UIButton)GetElem(ID_FORCE_START)).SetVisible(false);
		}	
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		// Command 0 is the only one handled. The actions are deferred with CallOnFrameEnd so they
		// run after the current UI event is finished.
		if (nCommand_ == 0)
		{
			if (oSender_.m_sId.equals(ID_FORCE_START))
			{	
				CallOnFrameEnd("OnForceStart");
			}	
			else if(oSender_.m_sId.equals(ID_NEXT_STADIUM))
			{
				if(!GameType.IsNetTeamMatch())
				{	
					CallOnFrameEnd("OnNextStadium");
				}	
				else
				{	
					CallOnFrameEnd("OnNetTeamMatchResults");
				}	
			}
			else if (oSender_.m_sId.equals(ID_EXIT))
			{
				CallOnFrameEnd("OnExit");
			}
			else if (oSender_.m_sId.equals(ID_QUIT))
			{
				CallOnFrameEnd("OnQuit");
			}
			else
			{
				// Kick and ready buttons are matched by reference. Any slot's ready button toggles
				// only the local player's ready state.
				for (int i = 0; i < 4; i++)
				{
					if (oSender_ == m_tKick[i])
					{
						OnKick(m_tNetID[i]);
						break;
					}
					else if (oSender_ == m_tReady[i])
					{
						OnReady();
						break;
					}
				}
			}
		}
	}

	void OnKick(int nID_)
	{
		if (AmIServer())
		{
			GameSingleRaceNet game = (GameSingleRaceNet) GameType.GetInstance();
			game.ThrowClient(nID_);
		}
	}

	
	void OnExit()
	{
		// Both dialogs use id 0, which OnYesDlg treats as a return to the menu.
		if(AmIServer())	{	YesNoDialog(0, Text.Get("&Dialog_ExitFromRaceNetServer&")); }
		else 			{	YesNoDialog(0, Text.Get("&Dialog_ExitFromRace&"));			}
	}
	
	void OnForceStart()
	{
		// in a team match the local player has to pick a team first
		if(GameType.IsNetTeamMatch() && SpeedwaySession.sm_LocalPlayer != null && SpeedwaySession.sm_LocalPlayer.m_iNetTeamID == -1)
		{	
			// In a team match, the force start is ignored while the local player has no team (-1).
			return;
		}	
			
		// OnReady toggles the flag, so it is only called when the player isn't ready yet;
		// otherwise it would mark them not ready.
		if(SpeedwaySession.sm_LocalPlayer != null && !SpeedwaySession.sm_LocalPlayer.m_bReady)
		{	
			OnReady();
		}	
		
		GameSingleRaceNet game = (GameSingleRaceNet) GameType.GetInstance();
		if(game != null) game.ForceRaceStart();
	}
	
	
	void OnReady()
	{
		if(SpeedwaySession.sm_LocalPlayer != null)
		{	
			SpeedwaySession.sm_LocalPlayer.m_bReady = !SpeedwaySession.sm_LocalPlayer.m_bReady;
			
			// Message type 3 tells the host about the new ready state.
			SpeedwaySession.sm_LocalPlayer.MessageNew(3);
			SpeedwaySession.sm_LocalPlayer.MessageSendHost(0);
			
			OnLocalPlayerReady();
		}	
		
		if(AmIServer())
		{	
			if(SpeedwaySession.Ready())
			{	
				GameSingleRaceNet game = (GameSingleRaceNet) GameType.GetInstance();
				
				// The m_bFrocedRaceStart flag ensures a race start is only forced once.
				if(!game.m_bFrocedRaceStart)
				{	
					game.ForceRaceStart();
				}	
			}
		}
	}
	

	void OnNextStadium()
	{
		((GameSingleRaceNet) GameType.ms_Game).NextRace();
		Hide();
	}
	
	void OnNetTeamMatchResults()
	{
		((GameSingleRaceNet) GameType.ms_Game).OnNetTeamMatchResults();
		Hide();
	}
	
	void OnYesDlg(int nID_)
	{
		ProcessMouse(true);
		ProcessKb(true);
		ProcessJoy(true);

		// -1 quits the game. 0 is the exit dialog from OnExit: it shows GUI 3, hides the lobby,
		// and destroys the Grand Prix if one exists, otherwise the current game.
		if(nID_ == -1)
		{
			ExitGame();
		}
		else if (nID_ == 0)
		{
			GUIModule.GetInstance().ShowGUI(3);
			Hide();

			CrashLogInfo(" ## ExitToMenu() M;\n");

			if (GrandPrix.IsInstance())
			{
				GrandPrix.DestroyInstance();
			}
			else if (GameType.GetInstance() != null)
			{
	    		GameType.GetInstance().Destroy();
			}
		}
	}

	void CheckRead()
	{
	}



	void Refresh()
	{
		if( AmIServer() )
		{
			GameType game = GameType.GetInstance();
			
			// The empty-lobby timeout applies only to an internet server.
			if( GameType.m_oSpeedwayModule != null && SpeedwayModuleNet.GetServerInfo().IsInternet() )
			{
				if( SpeedwaySession.GetPlayersCnt() == 0 )
				{
					m_fNoPlayersTime ++;
					
					// For example, the 301st consecutive empty second stops Refresh and moves on
					// to the next stadium. Any player joining resets the count to zero.
					if(m_fNoPlayersTime > MAXTIME_NO_PLAYERS)
					{
						DisableCallMethod("Refresh");
						
						LogR("NO PLAYERS IN LOBBY FO RMORE THAN "+m_fNoPlayersTime+" SECONDS. LOAD NEXT STADIUM!");
						
						OnNextStadium();
						return;
					}
				}
				else
				{
					m_fNoPlayersTime = 0.f;
				}
			}

		}

		GameSingleRaceNet game = (GameSingleRaceNet) GameType.GetInstance();
		if(game != null) game.OnRefresh();
		
		if( AmIServer() )
		{
			SpeedwaySession.Ready();
		}

		if( AmIServer() && game != null && SpeedwaySession.Ready() && !game.m_bFrocedRaceStart)
		{
			game.ForceRaceStart();
		}
		
		// If a start was forced but no player is ready any more, the net event is broken off.
		if (AmIServer() && game != null && game.m_bFrocedRaceStart && SpeedwaySession.GetReadyPlayersCnt() < 1)
		{
			game.BreakNetEvent();
		}
	}

	public void Hide()
	{
		super.Hide();

		// Stops the once-a-second Refresh that Show starts, so the timeout and race checks run
		// only while the lobby is visible.
		DisableCallMethod("Refresh");
	}

	public void Show()
	{
		super.Show();
		
		((UIButton)GetElem(ID_QUIT)).SetVisible(false);
		// Each Show restarts the empty-lobby count.
		m_fNoPlayersTime = 0.0f;

		GUIModule.GetInstance().RemoveGUI(13);
		GUIModule.GetInstance().RemoveGUI(14);

		CallMethodEvery("Refresh", 1f);

		// If GUI 32 or 16 is visible and GUI 16 exists, an escape is sent to the speedway module.
		if (m_oGUIModule.IsGUIVisible(32) ||
			GameType.m_oSpeedwayModule.IsGUIVisible(32))
		{
			GUI oGui = m_oGUIModule.GetGUI(16);

			if (oGui != null)
			{
				GameType.m_oSpeedwayModule.OnEscape();
			}
		}		
		
		if (m_oGUIModule.IsGUIVisible(16) ||
			GameType.m_oSpeedwayModule.IsGUIVisible(16))
		{
			GUI oGui = m_oGUIModule.GetGUI(16);
			
			if (oGui != null)
			{
				GameType.m_oSpeedwayModule.OnEscape();
			}
		}
		
		if(AmIServer())
		{	
			UIButton but = (UIButton)GetElem(ID_NEXT_STADIUM);
			if(but != null)
			{	
				// On the last map, the next stadium button reads as game over.
				if(!ServerCreator.sm_cServerInfo.IsCurrentMapLast())
					but.SetText("&RaceResults_NextStadium&");
				else	
					but.SetText("&RaceResults_GameOver&");
			}	
		}	
		
		
		SpeedwayModuleNet.ms_FalstartRelay = null;
	}

	
	void EnableAI()
	{
		SpeedwaySession.ms_bNoAI = false;
	}
	
	void DisableAI()
	{
		SpeedwaySession.ms_bNoAI = true;
	}
	
	void OnLocalPlayerReady()
	{
		LogR("$$!$$ - OnLocalPlayerReady() - NetLobby\n");

		// The button shows the action the next press will perform. Slot 0 is used here, and
		// sm_LocalPlayer is dereferenced without a check; OnReady only calls this when it is not
		// null.
		if(!SpeedwaySession.sm_LocalPlayer.m_bReady)
			m_tReady[0].SetText("&NetLobby_Ready&");
		else
			m_tReady[0].SetText("&NetLobby_NotReady&");
	}
}
