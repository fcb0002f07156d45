/**
 * Holds the server settings that are exchanged over the network through the inherited container.
 * The integer setters for player count, race time and race count clamp their values through
 * private checks. The Module constructor copies values from ServerCreator's running server info,
 * but only while a server is being created. CopyDataToContainer and CopyDataFromContainer pack and
 * unpack the core fields in one fixed order. The _Patch110 pair handles three more fields, so both
 * sides must call matching methods in the same sequence. The collision and team-match getters are
 * also gated by global SpeedwaySettings switches.
 */
public class NetServerSettingsBase extends NetObjectContainer {


	/**
	 * This is the upper clamp used by VerifyMaxPlayers. It is static but not final, so it can be
	 * changed at runtime.
	 */
	static int _MAX_MAXPLAYERS = 16; ///16 players max (nPlayers)
	static int _DEF_MAXPLAYERS = 16; ///16 players max (nPlayers)

	//////////////////////////////////////////////////
	private String m_sServerName = Text.Get("&DefaultServerName&") ;
	void SetServerName(String sName) { m_sServerName = sName; }
	String GetServerName() { return m_sServerName; }
	
	//////////////////////////////////////////////////
	private int m_nMaxPlayers = _DEF_MAXPLAYERS;
	int GetMaxPlayers() { return m_nMaxPlayers; }
	///
	void SetMaxPlayers(String sMax) { SetMaxPlayers(Integer.parseInt(sMax)); }

	/**
	 * The clamp result is ignored. A value of 0 is stored as 1, and 20 is stored as 16.
	 */
	void SetMaxPlayers(int nMax)
	{
		
		m_nMaxPlayers = nMax;
		VerifyMaxPlayers();
	}
	
	/**
	 * A non-dedicated server reports one fewer connection than its player count, so 16 gives 15. A
	 * dedicated server reports all 16.
	 */
	int GetMaxConnections() 
	{ 
		if(m_bDedicated)
			return (m_nMaxPlayers); 
		else
			return (m_nMaxPlayers - 1); 
	}
	
	//////////////////////////////////////////////////
	private int m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_DEF;
	int GetMaxRaceTime() { return m_nMaxRaceTime; }
	///
	void SetMaxRaceTime(String sMax) { SetMaxRaceTime(Integer.parseInt(sMax)); }

	/**
	 * An out-of-range value, whether too low or too high, is reset to the minimum race time, not
	 * clamped to the nearest bound.
	 */
	void SetMaxRaceTime(int nMax)
	{
		m_nMaxRaceTime = nMax;
		VerifyMaxRaceTime();
	}
	
	//////////////////////////////////////////////////
	private int m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_DEF;
	int GetMaxRaceNum() { return m_nMaxRaceNum; }
	///
	void SetMaxRaceNum(String sMax) { SetMaxRaceNum(Integer.parseInt(sMax)); }

	/**
	 * As with race time, any out-of-range value, low or high, is replaced by the minimum race
	 * count.
	 */
	void SetMaxRaceNum(int nMax)
	{
		m_nMaxRaceNum = nMax;
		VerifyMaxRaceNum();
	}
	
	//////////////////////////////////////////////////
	private boolean m_bLoopLevels = false;
	void SetLoopLevels(boolean bLoop ) { m_bLoopLevels = bLoop; }
	boolean GetLoopLevels() { return m_bLoopLevels; }
	
	 
	//////////////////////////////////////////////////
	private boolean	m_bDedicated = false;
	void SetDedicated(boolean bDedicated) { m_bDedicated = bDedicated; }
	boolean GetDedicated() { return m_bDedicated; }

	//////////////////////////////////////////////////
	private boolean	m_bSimulation = false;
	void SetSimulation(boolean bSimulation) { m_bSimulation = bSimulation; }
	boolean GetSimulation() { return m_bSimulation; }
	
	//////////////////////////////////////////////////
	private boolean	m_bWheelieAllowed = true;
	void SetWheelieAllowed(boolean bWA) { m_bWheelieAllowed = bWA; }
	boolean GetWheelieAllowed() { return m_bWheelieAllowed; }
	
	//////////////////////////////////////////////////
	private boolean	m_bAnalogDevicesAllowed = true;
	void SetAnalogDevicesAllowed(boolean bADB) { m_bAnalogDevicesAllowed = bADB; }
	boolean GetAnalogDevicesAllowed() { return m_bAnalogDevicesAllowed; }
	
	//////////////////////////////////////////////////
	private boolean	m_bNetCollisions = true;
	void SetNetCollisions(boolean bNC) { m_bNetCollisions = bNC; }
	boolean GetNetCollisions() 
	{ 
		// When the global switch is off, this returns false whatever is stored. The container
		// still packs the raw field.
		if (SpeedwaySettings.m_bNF_NetCollisions == false) return false;
		return m_bNetCollisions; 
	}
	
	private boolean	m_bNetTeamMatch = true;
	void SetNetTeamMatch(boolean bNTM) { m_bNetTeamMatch = bNTM; }
	boolean GetNetTeamMatch() 
	{ 
		if (SpeedwaySettings.m_bNF_NetTeamMatch == false) return false;
		return m_bNetTeamMatch; 
	}

	//////////////////////////////////////////////////
	private boolean m_bPassword = false;
	/**
	 * This flag is separate from any password string. NetServerSettings sets it from the string's
	 * validity.
	 */
	void SetPassword(boolean bPassword) { m_bPassword = bPassword; }
	boolean IsPassword() { return m_bPassword; }
	
	//////////////////////////////////////////////////
	private boolean m_bShowDamageMessages = true;
	boolean GetShowDamageMessages() { return m_bShowDamageMessages; }
	void SetShowDamageMessages(boolean bShow) { m_bShowDamageMessages = bShow; }
	
	//////////////////////////////////////////////////
	private int m_nTeamKillAutoKickBan = 2;
	int GetTeamKillAutoKickBan() { return m_nTeamKillAutoKickBan; }
	void SetTeamKillAutoKickBan(int nKillsToKick) { m_nTeamKillAutoKickBan = nKillsToKick; }
	
	//////////////////////////////////////////////////
	private int m_nAwayFromKeyboardTime = 60;
	int GetAwayFromKeyboardTime() { return m_nAwayFromKeyboardTime; }
	void SetAwayFromKeyboard(int nTimeToDisablePlayer) { m_nAwayFromKeyboardTime = nTimeToDisablePlayer; }

	private boolean m_bFriendlyFire = false;
	boolean GetFriendlyFire() { return m_bFriendlyFire; }
	void SetFriendlyFire(boolean bFireDamages) { m_bFriendlyFire = bFireDamages; }
	
		
	////////////////////////////////////////////////////////////
	NetServerSettingsBase()
	{
	}


	/**
	 * Fields are assigned directly here, so the max player count skips the setter's clamp. Race
	 * time and race count are not copied and keep their field defaults. Outside server creation,
	 * every field keeps its initializer.
	 */
	NetServerSettingsBase(Module cModule)
	{

		if ( ServerCreator.IsCreating())
		{
			NetServerRunningInfo cServer = ServerCreator.sm_cServerInfo;

			m_sServerName 				= cServer.m_sName;
			m_nMaxPlayers 				= cServer.m_nMaxPlayers;
			m_bLoopLevels 				= cServer.m_bLoopMap;
			m_bDedicated				= cServer.m_bDedicated;
			m_bSimulation				= cServer.m_bSimulation;
			m_bWheelieAllowed			= cServer.m_bWheelieAllowed;
			m_bAnalogDevicesAllowed		= cServer.m_bAnalogDevicesAllowed;
			m_bNetCollisions			= cServer.m_bNetCollisions;
			m_bNetTeamMatch				= cServer.m_bNetTeamMatch;
			m_bPassword					= cServer.m_bPassword;
			m_bShowDamageMessages		= cServer.GetShowDamageMessages();
			m_nTeamKillAutoKickBan		= cServer.GetTeamKillAutoKickBan();
			m_nAwayFromKeyboardTime		= cServer.GetAwayFromKeyboardTime();	
			m_bFriendlyFire				= cServer.GetFriendlyFire();
			
		}

	}


	/**
	 * The order must match CopyDataFromContainer exactly, including collisions and team match
	 * coming before analog devices. Race time and race count are not sent.
	 */
	void CopyDataToContainer()
	{
		m_cContainer.PackString(m_sServerName);		//szServerName;
		m_cContainer.PackInt(m_nMaxPlayers);			//nMaxPlayers;
		m_cContainer.PackBoolean(m_bLoopLevels);			//bLoop;
		m_cContainer.PackBoolean(m_bDedicated);			//bDedicated;
		m_cContainer.PackBoolean(m_bSimulation);			//bSimulation;
		m_cContainer.PackBoolean(m_bWheelieAllowed);			//bWheelieAllowed;
		m_cContainer.PackBoolean(m_bNetCollisions);
		m_cContainer.PackBoolean(m_bNetTeamMatch);
		m_cContainer.PackBoolean(m_bAnalogDevicesAllowed);			//bADB
		m_cContainer.PackBoolean(m_bPassword);			//bPassword 
		m_cContainer.PackBoolean(m_bShowDamageMessages);      
	}
	
	/**
	 * These three fields travel separately from the core set. The receiver must call
	 * CopyDataFromContainer_Patch110 after CopyDataFromContainer to keep the stream aligned.
	 */
	void CopyDataToContainer_Patch110()
	{
		m_cContainer.PackBoolean(m_bFriendlyFire);      
		m_cContainer.PackInt(m_nTeamKillAutoKickBan);
		m_cContainer.PackInt(m_nAwayFromKeyboardTime);	
	}

	/**
	 * Unpacks in the same order CopyDataToContainer packs. Values are assigned directly without
	 * clamping.
	 */
	void CopyDataFromContainer()
	{
		m_sServerName = m_cContainer.UnPackString();		//szServerName;
		m_nMaxPlayers = m_cContainer.UnPackInt();			//nMaxPlayers;

		m_bLoopLevels = m_cContainer.UnPackBoolean();			//bLoop
		m_bDedicated = m_cContainer.UnPackBoolean();			//bDedicated;
		m_bSimulation = m_cContainer.UnPackBoolean();			//bSimulation;
		m_bWheelieAllowed = m_cContainer.UnPackBoolean();			//bWheelieAllowed;
		m_bNetCollisions = m_cContainer.UnPackBoolean();
		m_bNetTeamMatch = m_cContainer.UnPackBoolean();
		
		m_bAnalogDevicesAllowed = m_cContainer.UnPackBoolean();			//bADB
		m_bPassword = m_cContainer.UnPackBoolean();			//bPassword
		m_bShowDamageMessages = m_cContainer.UnPackBoolean();  

	}
	
	void CopyDataFromContainer_Patch110()
	{
		m_bFriendlyFire = m_cContainer.UnPackBoolean();  
		m_nTeamKillAutoKickBan = m_cContainer.UnPackInt();
		m_nAwayFromKeyboardTime = m_cContainer.UnPackInt();	
	}

	
	/**
	 * Only the player count is checked. Since VerifyMaxPlayers also clamps, calling this fixes
	 * counts set without the setter, such as unpacked ones.
	 */
	boolean Verify()
	{
		boolean bOk = true;

		if(!VerifyMaxPlayers())	{
			bOk = false;
		}

		return bOk;
	}

	//////////////////////////////////////////////////////////////////

	private boolean VerifyMaxPlayers()	{
		boolean bOk = true;


		// Values of zero or below become 1, and values above the maximum become the maximum.
		// Either correction returns false.
		if(m_nMaxPlayers <= 0) {
			m_nMaxPlayers = 1;
			bOk = false;
		}
		else  {
			if(m_nMaxPlayers > _MAX_MAXPLAYERS)	{
				m_nMaxPlayers = _MAX_MAXPLAYERS;
				bOk = false;
			}
		}

		return bOk;
	}

	private boolean VerifyMaxRaceTime()	{
		boolean bOk = true;

		if(m_nMaxRaceTime <= 0) {
			m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_MIN;
			bOk = false;
		}
		else  {
			if(m_nMaxRaceTime > NetServerInfo._MAX_RACETIME_MAX)	{
				m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_MIN;
				bOk = false;
			}
		}
		return bOk;
	}
	
	private boolean VerifyMaxRaceNum()	{
		boolean bOk = true;

		if(m_nMaxRaceNum <= 0) {
			m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_MIN;
			bOk = false;
		}
		else  {
			if(m_nMaxRaceNum > NetServerInfo._MAX_RACENUM_MAX)	{
				m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_MIN;
				bOk = false;
			}
		}
		return bOk;
	}

}
