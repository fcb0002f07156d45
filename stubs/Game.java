// Stand-in for the engine's Game: the game object, with its own always-active module; start-up switches
// for devices (debug, sprites, sound ranges) keep nothing; input keys go on to registered objects.
public class Game extends GameObject
{
	public static Game sm_cSingleton;
	public static boolean _bDbg = false;

	Game()
	{
		sm_cSingleton = this;
		m_oModule = new Module();
		m_oModule.SetName("Game");
		Module.sm_aModules.add(m_oModule);
		m_oModule.Activate();
	}

	// ---- start-up callbacks, overridden by the game
	void OnPreInitialize(String[] aParams) {}
	void OnInitialize() {}
	void InitFonts() {}
	public void OnSuperInitialize() {}
	public void CreateMenu() {}

	/** Hands a key press to the focused visible edit, and the key to every object registered with RegisterKeyRequest other than the game itself. */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		UIEdit cEdit = UserInterface.GetActiveEdit();
		if (bKeyState && cEdit != null && cEdit.IsActuallyVisible())
			cEdit.OnEditKey(nKeyCode, nKeyAscii);
		for (GameObject o : new java.util.ArrayList<GameObject>(Requests("Key")))
			if (o != this)
				o.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
	}

	public Module LoadModule(String sPath) { return Module.LoadLevel(this, sPath); }

	public void SetGameName(String sName) {}
	public void TimersDefaultFrozen(boolean b) { Module.sm_bTimersDefaultFrozen = b; }
	public void SpriteClearColor(float r, float g, float b) {}
	public void SpriteClearScreen(boolean b) {}
	public void SetDebug(boolean b) {}
	public void SetAssertion(boolean b) {}
	public void SetCheckClientCRC(boolean b) {}
	public void SetDefaultSoundRanges(float fMin, float fMax) {}
	public static void PPSetRenderLoop(String sLoop) {}

	public static void CrashExit(String s)
	{
		CrashLogError(s);
		System.exit(1);
	}

	// ---- network (see NetTransport)
	public static void ShutdownServer() { NetTransport.Shutdown(); }
	public static void DeleteClient() { NetTransport.Disconnect(); }
	public static void SetServerState(int nState, String sMap) {}
}
