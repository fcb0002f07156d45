/**
 * Holds the full server configuration on top of the shared base settings, and reads and writes it
 * as a keyword script file. The constructor takes the script path from the current player profile.
 * Load then parses that file. If the file is missing or cannot be parsed, Load parses the default
 * script instead and saves the result under the profile path. ParseScriptFile first resets the
 * flag settings and the game port, then walks the parsed keyword list and applies each keyword it
 * knows. Save writes a header of keyword signatures followed by the current values, in a form that
 * ParseScriptFile reads back.
 */
public class NetServerSettings extends NetServerSettingsBase {
	
	
	static final String sm_sDefaultScriptFileName = "Data/DefaultServerSettings.scr";
	static final String _MP_DEMO_POSTFIX = " DEMO";
	
	
	///////////////////	
	int	m_nGameVersion  = GameVersion.GetCurrent();

	
	
	//////////////////
	///////////////////////////////EXE
	static final int sm_nDefaultGamePort = NetServerInfo._DEFAULT_GAME_PORT;
	/**
	 * The allowed game port range is 1000 on each side of the default port. VerifyPorts treats
	 * both ends as valid.
	 */
	static final int sm_nGamePortMin = sm_nDefaultGamePort - 1000;
	static final int sm_nGamePortMax = sm_nDefaultGamePort + 1000;
	/**
	 * Stays null until InitScriptFileName runs in the constructor. Both Load and Save use this
	 * path.
	 */
	String m_sScriptFileName = null;



	///////////////////////////////
	
	//info about server info
	private String m_sServerAddr = "localhost";
	void SetServerAddr(String sAddr) { m_sServerAddr = sAddr; }

	String GetServerAddr() { return m_sServerAddr; }
	////////////////////////////////
	private int		m_nGamePort  = sm_nDefaultGamePort;
	void SetGamePort(int nPort ) { m_nGamePort  = nPort; }
	int GetGamePort() { return m_nGamePort; }
	
	////////////////////////////////
	private String m_sPassword = null;
	/**
	 * The base class's boolean password flag follows NetTools.IsStringValid on the new string.
	 * Save writes a Password entry only when that flag is set, so calling this with null clears
	 * both the string and the flag.
	 */
	void SetPassword(String sPassword ) { m_sPassword = sPassword; SetPassword(NetTools.IsStringValid(m_sPassword)); }
	String GetPassword() { return m_sPassword; }
	
	////////////////////////////////
	private boolean m_bInternetGame = false;
	void SetInternetGame(boolean  bVal ) { m_bInternetGame = bVal; }
	boolean IsInternetGame() { return m_bInternetGame; }
		
	
	////////////////////////////////////////////////////////////
	NetServerSettings()	{
		m_nGameVersion = GameVersion.GetCurrent();
		InitScriptFileName();
	}
	
	//////////////////////////////////////////////////////////////
	void InitScriptFileName()	{
		
		// Load and Save target the file named by the player profile, not the shared default
		// script.
		m_sScriptFileName = NetPlayerProfile.GetCurrentServerSettingsFile();
		
	}
	
	/////////////////////////////////////////////////////
	void LoadDefault()	{
		// The parse result is ignored and nothing is saved, unlike the fallback path in Load.
		ParseScriptFile(sm_sDefaultScriptFileName);
		
	}
	void Load()	{
		
		// On failure the default script is parsed and written to the profile path, so the next
		// Load finds a file. Save runs even if the default script also fails to parse.
		if(ParseScriptFile(m_sScriptFileName) == false)	{
			ParseScriptFile(sm_sDefaultScriptFileName);
			Save();
		}
		
	}
	
	/////////////////////////////////////////////////////
	@SuppressWarnings("deprecation")
	boolean ParseScriptFile(String sFile)	{
	
		boolean bReturn = true;
		
		FSFile cFile = new FSFile(sFile);
		// A missing file returns false before any reset, so every current value survives.
		if (cFile.exists() == false) {
			GameObject.LogD("File " + sFile + " not exist !\n");
			bReturn = false;
			return bReturn;
		}
		
		
		// Flag keywords carry no argument and their presence alone means true, so each flag is
		// cleared first. Flags missing from the file therefore end up false, even those whose base
		// default is true. MaxPlayers, race limits and InternetGame are not reset and keep their
		// earlier values when absent.
		m_nGamePort = sm_nDefaultGamePort;
		SetPassword(null);
		SetShowDamageMessages(false);
		SetFriendlyFire(false);
		SetLoopLevels(false);
		SetDedicated(false);
				
		SetSimulation(false);
		SetWheelieAllowed(false);
		SetAnalogDevicesAllowed(false);
		SetNetCollisions(false);
		SetNetTeamMatch(false);
		
		ParseKeyword cRoot = GameObject.ParseFile(sFile);
		if(cRoot != null) {
		
			// Every keyword is tested against every name. A name that appears twice lets its later
			// value win.
			for(ParseKeyword	cKey = cRoot; cKey != null; cKey = cKey.GetNext())	{
			
				if(cKey.Equals("ServerName"))	{
					
					String sName = new String(cKey.GetSParam(0));
					// In the demo build the suffix is added only if it is not already there. For
					// example, "My Server" becomes "My Server DEMO", and after Save and reload it
					// stays "My Server DEMO" instead of gaining a second suffix.
					if ((GameVersion.GetCurrent() == GameVersion._MP_DEMO) && (sName.endsWith(_MP_DEMO_POSTFIX)==false))
						sName += _MP_DEMO_POSTFIX; 
					SetServerName(sName);
				}				
				
				//GLOBAL settings
				if(cKey.Equals("MaxPlayers")){
					// Goes through the base setter, so values outside 1 to the maximum are
					// clamped.
					SetMaxPlayers(cKey.GetIParam(0));
				}
				if(cKey.Equals("MaxRaceTime")){
					SetMaxRaceTime(cKey.GetIParam(0));
				}
				if(cKey.Equals("MaxRaceNum")){
					SetMaxRaceNum(cKey.GetIParam(0));
				}
				if(cKey.Equals("LoopLevels"))	{
					SetLoopLevels(true);
				}
				if(cKey.Equals("Dedicated"))	{
					SetDedicated(true);
				}
				if(cKey.Equals("Simulation"))	{
					SetSimulation(true);
				}
				if(cKey.Equals("WheelieAllowed"))	{
					SetWheelieAllowed(true);
				}
				if(cKey.Equals("AnalogDevicesAllowed"))	{
					SetAnalogDevicesAllowed(true);
				}
				if(cKey.Equals("NetCollisions"))	{
					SetNetCollisions(true);
				}		
				if(cKey.Equals("NetTeamMatch"))	{
					SetNetTeamMatch(true);
				}		
				if(cKey.Equals("Password"))	{
					// Also sets the password flag through the string overload of SetPassword.
					SetPassword(new String(cKey.GetSParam(0)));
				}
				
				if(cKey.Equals("InternetGame"))	{
					SetInternetGame(true);
				}	
					
				////EXE settings
				if(cKey.Equals("GamePort")){
					// The port is stored as given. VerifyPorts is not applied here.
					SetGamePort(cKey.GetIParam(0));
				}
				if(cKey.Equals("CommPort"))	{
					// accepted but ignored
				}				
				if(cKey.Equals("ShowDamageMessages"))	{
					SetShowDamageMessages(true);
				}
				if(cKey.Equals("FriendlyFire"))	{
					SetFriendlyFire(true);
				}
				if(cKey.Equals("TeamKillAutoKickBan"))
					SetTeamKillAutoKickBan(cKey.GetIParam(0));
				
				if(cKey.Equals("AwayFromKeyboardTime"))	{
					SetAwayFromKeyboard(cKey.GetIParam(0));
				}	

			
			}
			
			// A running dedicated-server game forces the dedicated flag on, whatever the file
			// says.
			if (Game.sm_cSingleton != null)
				if (Game.IsDedicatedServer() == true)
					SetDedicated(true);
			
			cRoot.delete();
		}
		else	{ 
			// The flag resets above have already happened, so a parse failure leaves those
			// settings cleared.
			GameObject.LogD ("Error while read/parse " + sFile + " file !\n");
			bReturn = false;
		}		
		return bReturn;
	}
	
	////////////////////////////////////////////////////////
	ScriptWriter m_cScriptWriter = new ScriptWriter();	
	@SuppressWarnings("deprecation")
	void Save()	{
		m_cScriptWriter.Open(m_sScriptFileName);
		// The header declares each keyword with its argument signature: s for a quoted string, i
		// for an integer, empty for a flag. This matches the value lines written below.
		m_cScriptWriter.Write("!ServerName(s)");
	
		///Global
		m_cScriptWriter.Write("!MaxPlayers(i)");	
		m_cScriptWriter.Write("!MaxRaceTime(i)");
		m_cScriptWriter.Write("!MaxRaceNum(i)");	
		m_cScriptWriter.Write("!LoopLevels()");		
		m_cScriptWriter.Write("!Dedicated()");
		m_cScriptWriter.Write("!Simulation()");
		m_cScriptWriter.Write("!WheelieAllowed()");
		m_cScriptWriter.Write("!AnalogDevicesAllowed()");
		m_cScriptWriter.Write("!NetCollisions()");
		m_cScriptWriter.Write("!NetTeamMatch()");
		m_cScriptWriter.Write("!Password(s)");
		m_cScriptWriter.Write("!InternetGame()");
		
		///Exe
		m_cScriptWriter.Write("!GamePort(i)");
		m_cScriptWriter.Write("!CommPort(i)");
		m_cScriptWriter.Write("!ShowDamageMessages()");
		m_cScriptWriter.Write("!TeamKillAutoKickBan(i)");
		m_cScriptWriter.Write("!AwayFromKeyboardTime(i)");

		m_cScriptWriter.Write("!FriendlyFire()");		
	
		// A blank line separates the signature header from the value lines.
		m_cScriptWriter.NewLine();
		
		m_cScriptWriter.Write("ServerName(\"" + GetServerName() + "\")");
		//Global
		m_cScriptWriter.Write("MaxPlayers(" + String.valueOf(GetMaxPlayers()) + ")");
		m_cScriptWriter.Write("MaxRaceTime(" + String.valueOf(GetMaxRaceTime()) + ")");
		m_cScriptWriter.Write("MaxRaceNum(" + String.valueOf(GetMaxRaceNum()) + ")");		
		// Each flag is written only when true, which pairs with ParseScriptFile clearing flags
		// that are absent.
		if(GetLoopLevels())	
			m_cScriptWriter.Write("LoopLevels()");		
		if(GetDedicated())	
			m_cScriptWriter.Write("Dedicated()");		
		if(GetSimulation())	
			m_cScriptWriter.Write("Simulation()");
		if(GetWheelieAllowed())	
			m_cScriptWriter.Write("WheelieAllowed()");
		if(GetAnalogDevicesAllowed())	
			m_cScriptWriter.Write("AnalogDevicesAllowed()");
		if(GetNetCollisions())	
			m_cScriptWriter.Write("NetCollisions()");
		if(GetNetTeamMatch())	
			m_cScriptWriter.Write("NetTeamMatch()");
		if(IsPassword()) {
			m_cScriptWriter.Write("Password(\"" + GetPassword() + "\")");
		}
		// The port is saved only for internet games. Otherwise a reload falls back to the default
		// port through the reset in ParseScriptFile.
		if(IsInternetGame() == true)
		{
			m_cScriptWriter.Write("InternetGame()");
			//Exe
			m_cScriptWriter.Write("GamePort(" + GetGamePort() + ")");
		}
		if (GetShowDamageMessages() == true)	
			m_cScriptWriter.Write("ShowDamageMessages()");
		// These integer settings are written unconditionally, so they always round-trip.
		m_cScriptWriter.Write("TeamKillAutoKickBan(" + GetTeamKillAutoKickBan() + ")");
		m_cScriptWriter.Write("AwayFromKeyboardTime(" + GetAwayFromKeyboardTime() + ")");
		if (GetFriendlyFire() == true)	
			m_cScriptWriter.Write("FriendlyFire()");		
		m_cScriptWriter.Close();	
	}
	
	/**
	 * The bounds are inclusive, so both the minimum and the maximum port are accepted.
	 */
	static boolean VerifyPorts(int nGamePort)	{
		if((nGamePort >= sm_nGamePortMin) && ((nGamePort <= sm_nGamePortMax)) )
			return true;
		else
			return false;		
	}
	
	
	
	
	/////////////////////////////////////////////////
	
};
