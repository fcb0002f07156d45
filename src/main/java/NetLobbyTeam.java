/**
 * Team-match lobby that adds per-slot join and release buttons, team point totals and an end-match
 * button to the base lobby. Clients send join (27) and release (29) requests to the host. The
 * server takes a slot directly, and for a release it first broadcasts message 29 to every player.
 * The ready-button text follows the slot the local player holds rather than slot 0. OnEndMatch
 * sets the static ms_bResetMatch before handing off to the match results.
 */
public class NetLobbyTeam extends NetLobby
{
	static final int TEAM_NONE = -1;
	static final int TEAM_RED = 0;
	static final int TEAM_BLUE = 1;
	
    static final int MAX_NET_TEAMS = 2;
	
	static final String ID_TEAM_RED_RESULT = "ID_TEAM_RED_RESULT";
	static final String ID_TEAM_BLUE_RESULT = "ID_TEAM_BLUE_RESULT";
	
	static final String ID_SELECT_TEAM_INFO = "ID_SELECT_TEAM_INFO";
	
	static final String ID_JOIN_ = "ID_JOIN_";
	static final String ID_RELEASE_ = "ID_RELEASE_";
	
	static final String ID_END_MATCH = "ID_END_MATCH";
	
	/**
	 * Index 0 is red and index 1 is blue, matching TEAM_RED and TEAM_BLUE.
	 */
	UIStatic[] m_oTeamResults = new UIStatic[2];
	UIButton [] m_tJoin = new UIButton[ 4 ];
	UIButton [] m_tRelease = new UIButton[ 4 ];
	
	UIStatic m_oSelectTeamInfo = null;
	
	static boolean ms_bResetMatch = false;
	
	
	public void OnInit()
	{
		super.OnInit();

		m_oTeamResults[0] = (UIStatic)GetElem(ID_TEAM_RED_RESULT);
		m_oTeamResults[1] = (UIStatic)GetElem(ID_TEAM_BLUE_RESULT);
		
		m_oSelectTeamInfo = (UIStatic)GetElem(ID_SELECT_TEAM_INFO);
		
		for(int i = 0; i < 4; i++)
		{
			m_tJoin[i] = (UIButton)GetElem(ID_JOIN_ + i);
			m_tRelease[i] = (UIButton)GetElem(ID_RELEASE_ + i);
			// Release buttons start hidden.
			m_tRelease[i].SetVisible(false);
		}
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ == 0)
		{
			for(int i = 0; i < 4; i++)
			{
				// A join or release returns straight away, so ID_END_MATCH is only checked for
				// other senders.
				if(oSender_ == m_tJoin[i])			{	OnJoin(i); 		return;	}
				else if(oSender_ == m_tRelease[i])	{	OnRelease(i);	return;	}
			}
			
			if (oSender_.m_sId.equals(ID_END_MATCH))	{	CallOnFrameEnd("OnEndMatch");	}
		}
	}
	
	void OnJoin(int id)
	{
		if(!AmIServer())
		{	
			if(SpeedwaySession.sm_LocalPlayer != null)
			{	
				SpeedwaySession.sm_LocalPlayer.MessageNew(27);
				SpeedwaySession.sm_LocalPlayer.MessagePackInt(id);
				SpeedwaySession.sm_LocalPlayer.MessageSendHost(0);
			}
		}	
		else	
		{	
			// The server takes the slot for its local player itself instead of messaging a host.
			SpeedwaySession.TakeTeamSlot(id, SpeedwaySession.sm_LocalPlayer);
		}	
	}
	
	void OnRelease(int id)
	{
		if(AmIServer())
		{	
			for(int i = 0; i < SpeedwaySession.sm_Players.size(); i++)
			{	
				NetRelay cPlayer = (NetRelay)SpeedwaySession.sm_Players.get(i);
				if(cPlayer != null)
				{	
					cPlayer.MessageNew(29);
					cPlayer.MessagePackInt(id);
					cPlayer.MessageSend();
				}	
			}	
			// After the broadcast the server frees the slot locally. A client also frees it
			// locally right after sending its request.
			SpeedwaySession.OnTeamSlotFreed(id);
		}	
		else
		{	
			if(SpeedwaySession.sm_LocalPlayer != null)
			{	
				SpeedwaySession.sm_LocalPlayer.MessageNew(29);
				SpeedwaySession.sm_LocalPlayer.MessagePackInt(id);
				SpeedwaySession.sm_LocalPlayer.MessageSendHost(0);
			}	
			SpeedwaySession.OnTeamSlotFreed(id);
		}	
		// Releasing a slot while ready calls OnReady, which toggles the player back to not ready.
		if(SpeedwaySession.sm_LocalPlayer.m_bReady)
		{	
			OnReady();
		}	
	}
	
	void RefreshResults()
	{
		m_oTeamResults[0].SetText(""+SpeedwaySession.ms_iTeamPoints[0]);
		m_oTeamResults[1].SetText(""+SpeedwaySession.ms_iTeamPoints[1]);
	}
	
	void OnLocalPlayerReady()
	{
		LogR("$$!$$ - OnLocalPlayerReady() - NetLobby TEAM \n");

		int iSlot = SpeedwaySession.GetTeamSlotWithPlayer(SpeedwaySession.sm_LocalPlayer);
		
		// -1 means the local player holds no slot, so no button text changes.
		if(iSlot != -1)
		{	
			if(!SpeedwaySession.sm_LocalPlayer.m_bReady)
				m_tReady[iSlot].SetText("&NetLobby_Ready&");
			else
				m_tReady[iSlot].SetText("&NetLobby_NotReady&");
		}	
	}
	
	void OnEndMatch()
	{
		// Set before the results are shown; the base Hide then also stops the Refresh timer.
		ms_bResetMatch = true;
		
		((GameSingleRaceNet) GameType.ms_Game).OnNetTeamMatchResults();
		Hide();
	}
}
