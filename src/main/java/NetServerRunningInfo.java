/**
 * Server-side state for a hosted game, on top of the inherited NetServerInfo fields: player name,
 * password override, current game index and the game init info. The constructor records the
 * internet and dedicated flags, takes the OS user name as the player name, fetches the server's
 * NetGameInitInfo and saves its settings with the internet flag. ApplyGameInitInfo copies the
 * current level's names, forces password and dedicated overrides into the settings, saves them,
 * then ApplyServerSettings copies every setting into the inherited fields and the private ones
 * here. Next-level queries all delegate to the init info's GetNextLevel.
 */
public class NetServerRunningInfo extends NetServerInfo 
{
   String			m_sPlayerName		= null;
   NetGameInitInfo	m_cGameInitInfo		= null;
   int				m_nCurrentGame		= 0;
   String			m_sPassword			= null;

   private boolean	m_bShowDamageMessages		 = true;

   boolean GetShowDamageMessages()
   {
	   return m_bShowDamageMessages;
   }

   void SetShowDamageMessages(boolean bShow)
   {
	   m_bShowDamageMessages = bShow;
   }

   /**
    * Defaults hold only until ApplyServerSettings copies values from the server settings.
    */
   private int		m_nTeamKillAutoKickBan	= 2;

   int GetTeamKillAutoKickBan()
   {
	   return m_nTeamKillAutoKickBan;
   }

   void SetTeamKillAutoKickBan(int nKillsToKick)
   {
	   m_nTeamKillAutoKickBan = nKillsToKick;
   }

   private int		m_nAwayFromKeyboardTime = 60;

   int GetAwayFromKeyboardTime()
   {
	   return m_nAwayFromKeyboardTime;
   }

   void SetAwayFromKeyboard(int nTimeToDisablePlayer)
   {
	   m_nAwayFromKeyboardTime = nTimeToDisablePlayer;
   }

   private boolean	m_bFriendlyFire = false;

   boolean GetFriendlyFire()
   {
	   return m_bFriendlyFire;
   }

   void SetFriendlyFire(boolean bFireDamages)
   {
	   m_bFriendlyFire = bFireDamages;
   }


   NetServerRunningInfo(boolean bInternet, boolean bDedicated, String sPassword)
   {
	   SetInternet(bInternet);
	   m_bDedicated = bDedicated;

	   m_sPassword = sPassword;

	   m_nCurrentGame = 0;

	   // The player name defaults to the OS user name until SetPlayerName is called again.
	   String sNick = GameObject.GetWindowsUserName();
	   SetPlayerName(sNick);

	   m_cGameInitInfo = NetGameInitInfo.GetOnServer();

	   m_cGameInitInfo.GetServerSettings().SetInternetGame(IsInternet());
	   m_cGameInitInfo.GetServerSettings().Save();
   }

   /**
    * This and IsCurrentMapLast are exact opposites, both decided by whether GetNextLevel returns
    * null.
    */
   boolean IsNextLevel()
   {
	   if(m_cGameInitInfo.GetNextLevel() != null)
		   return true;

	   return false;
   }

   boolean IsCurrentMapLast()
   {
	   if(m_cGameInitInfo.GetNextLevel() == null)
		   return true;

	   return false;
   }

   public String GetNextLevelNameAndMode()
   {
	   LevelContent cLevel = m_cGameInitInfo.GetNextLevel();
	   // Returns "" when there is no next level or it is not a NetLevelContent, since instanceof
	   // is false for null.
	   if(cLevel instanceof NetLevelContent)
		   return ((NetLevelContent)cLevel).GetNameAndMode();

	   return "";
   }
   
   /**
    * Sets the player name.
    * @param sPlayerName is the name of the player.
    */
   public void SetPlayerName(String sPlayerName)
   {
	   m_sPlayerName = sPlayerName;
   }

   void ApplyGameInitInfo()
   {
	   m_sMapName = m_cGameInitInfo.GetCurrentLevelName();
	   m_sGameType = m_cGameInitInfo.GetCurrentLevelGameType();
	   m_sGameName = m_cGameInitInfo.GetCurrentLevelGameName();

	   NetServerSettings cServerSettings = m_cGameInitInfo.GetServerSettings();

	   // A null override keeps the password stored in the settings; any non-null value, even "",
	   // replaces it.
	   if(m_sPassword != null)
		   cServerSettings.SetPassword(m_sPassword);

	   // Dedicated is only ever forced on here, never cleared.
	   if(GameObject.IsDedicatedServer())
		   cServerSettings.SetDedicated(true);

	   cServerSettings.SetInternetGame(IsInternet());

	   // Saved before applying, so stored settings match the fields filled below.
	   cServerSettings.Save();

	   ApplyServerSettings(cServerSettings);
   }

   void SetNextMap()
   {
	   m_cGameInitInfo.SetNextLevel();
   }

   int GetMaxConnections()
   {
	   // A non-dedicated host takes one slot itself: with 4 max players it allows 3 connections,
	   // and 4 when dedicated.
	   return m_nMaxPlayers - (m_cGameInitInfo.GetServerSettings().GetDedicated() ? 0 : 1);
   }

   String GetServerPassword()
   {
	   return (m_bPassword ? m_cGameInitInfo.GetServerSettings().GetPassword() : "");
   }

   void ApplyServerSettings(NetServerSettings cServerSettings)
   {
	   m_sName				= cServerSettings.GetServerName();
	   // Only internet games use the configured port; others always use the default game port.
	   m_nPort				= (IsInternet() ? cServerSettings.GetGamePort() : _DEFAULT_GAME_PORT);
	   m_bPassword			= cServerSettings.IsPassword();
	   m_nMaxPlayers		= cServerSettings.GetMaxPlayers();

	   // Dedicated servers always loop maps, whatever the loop setting says.
	   m_bLoopMap			= (cServerSettings.GetLoopLevels() || cServerSettings.GetDedicated());
	   m_bSimulation		= cServerSettings.GetSimulation();

	   m_bWheelieAllowed	= cServerSettings.GetWheelieAllowed();
	   m_bAnalogDevicesAllowed = cServerSettings.GetAnalogDevicesAllowed();
	   m_bNetCollisions		= cServerSettings.GetNetCollisions();
	   m_bNetTeamMatch		= cServerSettings.GetNetTeamMatch();
	   m_bShowDamageMessages		= cServerSettings.GetShowDamageMessages();
	   m_nTeamKillAutoKickBan	= cServerSettings.GetTeamKillAutoKickBan();
	   m_nAwayFromKeyboardTime = cServerSettings.GetAwayFromKeyboardTime();
	   m_bFriendlyFire		= cServerSettings.GetFriendlyFire();
   }
}
