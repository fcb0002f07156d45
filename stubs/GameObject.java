// Stand-in for the engine's GameObject: real object lifecycle, per-frame lists, calls by name, logs and
// random numbers, network objects and messages (see NetTransport); sound, effects and video play nothing.
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GameObject
{
	public static final int OBJECT_FLAG_USE_COLLISION = 4;
	public static final int OBJECT_FLAG_USE_MOVE = 32;
	public static final int OBJECT_FLAG_RENDER_SHADOWS = 256;
	public static final int OBJECT_FLAG_EXCLUDE_ODE = 65536;
	public static final int OBJECT_PT_AVOIDER = 3;

	/** Every live object, in creation order. */
	static ArrayList<GameObject> sm_aObjects = new ArrayList<GameObject>();
	/** Calls queued with CallOnFrameEnd, run at the end of the frame whatever module they belong to. */
	static ArrayList<Object[]> sm_aFrameEnd = new ArrayList<Object[]>();
	static HashMap<String, ArrayList<GameObject>> sm_mRequests = new HashMap<String, ArrayList<GameObject>>();
	static Random sm_oRandom = new Random();
	static PrintWriter sm_oLog;
	static boolean sm_bExit = false;
	static long sm_lStart = System.nanoTime();

	String m_sName = "";
	Module m_oModule;
	boolean m_bActive = false;
	boolean m_bInit = false;
	boolean m_bDeleted = false;
	boolean bSG = false;
	ArrayList<String> m_aCallNames = new ArrayList<String>();

	// ---- engine callbacks (package-private: the game overrides some of them without a modifier)
	void OnCreate() {}
	void OnPostCreate() {}
	void OnDestroy() {}
	void OnFrame() {}
	void OnPostUpdate() {}
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {}
	void OnInputJoyAxis(int nJoy, int nAxis, float fDelta) {}
	void OnInputJoyButton(int nJoy, int nButton, boolean bState) {}
	void OnInputJoyPOV(int nJoy, int nAxis, int nValue) {}
	void OnInputMouseButton(int nButton, int nState) {}
	void OnInputMouseAxis(int nAxis, float fDelta) {}

	// ---- objects
	public GameObject CreateObject(String sClass)
	{
		GameObject o = CreateObjectNoInit(sClass);
		if (o != null)
			o.InitObject();
		return o;
	}

	/** Instantiates the class by name (any access), attaches it to this object's module and runs OnCreate. */
	public GameObject CreateObjectNoInit(String sClass)
	{
		GameObject o;
		try {
			Constructor<?> c = Class.forName(sClass).getDeclaredConstructor();
			c.setAccessible(true);
			o = (GameObject) c.newInstance();
		} catch (Exception e) {
			CrashLogError("CreateObject(" + sClass + "): " + (e instanceof ClassNotFoundException ? e.toString() : StackTrace(e.getCause() != null ? e.getCause() : e)));
			return null;
		}
		if (o instanceof Module)
			Module.sm_aModules.add((Module) o);
		else
			o.m_oModule = GetModule();
		sm_aObjects.add(o);
		o.OnCreate();
		return o;
	}

	public void InitObject()
	{
		if (!m_bInit) {
			m_bInit = true;
			OnPostCreate();
		}
	}

	public void delete()
	{
		if (m_bDeleted)
			return;
		m_bDeleted = true;
		if (m_nNetID != 0)
			NetTransport.OnDelete(this);
		OnDestroy();
		m_bActive = false;
		sm_aObjects.remove(this);
		for (ArrayList<GameObject> a : sm_mRequests.values())
			a.remove(this);
		Module m = GetModule();
		if (m != null)
			m.RemoveTimers(this);
	}

	public void ActivateOnModule() { m_bActive = true; }
	public void DeactivateOnModule() { m_bActive = false; }
	public void DeactivateOnModuleAlways() { m_bActive = false; }
	public boolean IsActiveOnModule() { return m_bActive; }

	public Module GetModule()
	{
		if (m_oModule == null && Game.sm_cSingleton != null && Game.sm_cSingleton != this)
			return Game.sm_cSingleton.GetModule();
		return m_oModule;
	}

	public void SetName(String sName) { m_sName = sName; }
	public String GetName() { return m_sName; }

	/** The newest live object of that name, or null. */
	public static GameObject GetObjectByName(String sName)
	{
		for (int i = sm_aObjects.size() - 1; i >= 0; i--)
			if (sm_aObjects.get(i).m_sName.equals(sName))
				return sm_aObjects.get(i);
		return null;
	}

	/** Live instances of the class and its subclasses, in creation order; never null. */
	public static GameObject[] GetObjectsOfClass(String sClass)
	{
		ArrayList<GameObject> a = new ArrayList<GameObject>();
		try {
			Class<?> c = Class.forName(sClass);
			for (GameObject o : sm_aObjects)
				if (c.isInstance(o))
					a.add(o);
		} catch (ClassNotFoundException e) {
			LogR("GetObjectsOfClass: no class " + sClass);
		}
		return a.toArray(new GameObject[a.size()]);
	}

	// ---- calls by name
	public int RegisterCallMethod(String sMethod)
	{
		m_aCallNames.add(sMethod);
		return m_aCallNames.size() - 1;
	}

	public void CallMethodIn(String sMethod, float fTime) { Schedule(sMethod, fTime, -1.0f); }
	public void CallMethodEvery(String sMethod, float fPeriod) { Schedule(sMethod, fPeriod, fPeriod); }
	public void CallMethodIn(int nMethod, float fTime) { CallMethodIn(m_aCallNames.get(nMethod), fTime); }
	public void CallMethodEvery(int nMethod, float fPeriod) { CallMethodEvery(m_aCallNames.get(nMethod), fPeriod); }
	public void CallOnFrameEnd(int nMethod) { CallOnFrameEnd(m_aCallNames.get(nMethod)); }
	public void DisableCallMethod(int nMethod) { DisableCallMethod(m_aCallNames.get(nMethod)); }

	public void CallOnFrameEnd(String sMethod)
	{
		sm_aFrameEnd.add(new Object[] { this, sMethod });
	}

	public void DisableCallMethod(String sMethod)
	{
		Module m = GetModule();
		if (m != null)
			m.RemoveTimer(this, sMethod);
	}

	public void DisableCallMethods()
	{
		Module m = GetModule();
		if (m != null)
			m.RemoveTimers(this);
	}

	void Schedule(String sMethod, float fTime, float fPeriod)
	{
		Module m = GetModule();
		if (m != null)
			m.AddTimer(this, sMethod, fTime, fPeriod);
	}

	/** Calls the no-argument method of that name (any access, up the class chain); an unknown name is logged. */
	void Invoke(String sMethod)
	{
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			Method m;
			try {
				m = c.getDeclaredMethod(sMethod);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				m.setAccessible(true);
				m.invoke(this);
			} catch (java.lang.reflect.InvocationTargetException e) {
				CrashLogError("Exception in " + getClass().getName() + "." + sMethod + ": " + StackTrace(e.getCause()));
			} catch (IllegalAccessException e) {
				CrashLogError("Cannot call " + sMethod + ": " + e);
			}
			return;
		}
		LogR("Call by name: no method " + getClass().getName() + "." + sMethod + "()");
	}

	static void RunFrameEnd()
	{
		while (!sm_aFrameEnd.isEmpty()) {
			ArrayList<Object[]> a = sm_aFrameEnd;
			sm_aFrameEnd = new ArrayList<Object[]>();
			for (Object[] c : a)
				if (!((GameObject) c[0]).m_bDeleted)
					((GameObject) c[0]).Invoke((String) c[1]);
		}
	}

	// ---- time
	public float GetTimeDelta() { return GetModule() != null ? GetModule().m_fDelta : 0.0f; }
	public float GetTime() { return GetModule() != null ? GetModule().m_fTime : 0.0f; }
	public float ODE_GetCurrentTime() { return GetTime(); }
	public static float GetAbsoluteTime() { return (System.nanoTime() - sm_lStart) / 1e9f; }

	public void ExitGame() { sm_bExit = true; }

	// ---- logs (out/log.txt)
	static synchronized void Log(String s)
	{
		try {
			if (sm_oLog == null) {
				new File("out").mkdirs();
				sm_oLog = new PrintWriter(new FileWriter("out/log.txt", true), true);
			}
			sm_oLog.print(s.endsWith("\n") ? s : s + "\n");
			sm_oLog.flush();
		} catch (java.io.IOException e) {
			System.err.println(s);
		}
	}

	static String StackTrace(Throwable t)
	{
		java.io.StringWriter w = new java.io.StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

	public static void LogR(String s) { Log(s); }
	public static void LogD(String s) { Log(s); }
	public static void CrashLogInfo(String s) { Log(s); }

	public static void CrashLogError(String s)
	{
		Log("ERROR: " + s);
		System.err.println(s);
	}

	// ---- random numbers
	public static float RandomFloat(float f) { return sm_oRandom.nextFloat() * f; }
	public static float RandomFloat(float a, float b) { return a + sm_oRandom.nextFloat() * (b - a); }
	public static int RandomInt(int n) { return n > 0 ? sm_oRandom.nextInt(n) : 0; }
	public static int RandomInt(int a, int b) { return b > a ? a + sm_oRandom.nextInt(b - a) : a; }

	// ---- files
	public static ParseKeyword ParseFile(String sPath) { return ParseKeyword.Load(sPath); }
	public static FileChunk OpenFile(String sPath) { return FileChunk.OpenFile(sPath); }
	public static FileChunk NewFile(String sPath) { return FileChunk.NewFile(sPath); }
	public static FileChunk NewChunk(int nID, FileChunk cParent) { return FileChunk.NewChunk(nID, cParent); }
	public static FileChunk LoadChunk(FileChunk cParent) { return FileChunk.LoadChunk(cParent); }

	// ---- input requests (the console hands key events to the registered objects)
	static ArrayList<GameObject> Requests(String sKind)
	{
		ArrayList<GameObject> a = sm_mRequests.get(sKind);
		if (a == null)
			sm_mRequests.put(sKind, a = new ArrayList<GameObject>());
		return a;
	}

	void Request(String sKind, boolean bOn)
	{
		Requests(sKind).remove(this);
		if (bOn)
			Requests(sKind).add(this);
	}

	public void RegisterKeyRequest() { Request("Key", true); }
	public void UnregisterKeyRequest() { Request("Key", false); }
	public boolean IsRegisteredKeyRequest() { return Requests("Key").contains(this); }
	public void RegisterJoyAxisRequest() { Request("JoyAxis", true); }
	public void UnregisterJoyAxisRequest() { Request("JoyAxis", false); }
	public void RegisterJoyButtonRequest() { Request("JoyButton", true); }
	public void UnregisterJoyButtonRequest() { Request("JoyButton", false); }
	public void RegisterMouseButtonRequest() { Request("MouseButton", true); }
	public void UnregisterMouseButtonRequest() { Request("MouseButton", false); }
	public void RegisterMouseAxisRequest() { Request("MouseAxis", true); }
	public void UnregisterMouseAxisRequest() { Request("MouseAxis", false); }

	// ---- sound (kept, never played)
	static int sm_nAudioFXVolume = 100, sm_nAudioWaveVolume = 100, sm_nAudioSpeechVolume = 100;
	static int sm_nWaves = 0;

	public static int GetAudioFXVolume() { return sm_nAudioFXVolume; }
	public static int GetAudioWaveVolume() { return sm_nAudioWaveVolume; }
	public static int GetAudioSpeechVolume() { return sm_nAudioSpeechVolume; }
	public static void SetAudioFXVolume(int n) { sm_nAudioFXVolume = n; }
	public static void SetAudioWaveVolume(int n) { sm_nAudioWaveVolume = n; }
	public static void SetAudioSpeechVolume(int n) { sm_nAudioSpeechVolume = n; }
	static int sm_nAudioCDVolume = 100, sm_nAudioAPI = 1, sm_nAudioMixFrequency = 44100, sm_nAudioChannels = 32, sm_nAudio3DQuality = 1;
	public static int GetAudioCDVolume() { return sm_nAudioCDVolume; }
	public static int GetAudioAPI() { return sm_nAudioAPI; }
	public static int GetAudioMixFrequency() { return sm_nAudioMixFrequency; }
	public static int GetAudioChannels() { return sm_nAudioChannels; }
	public static int GetAudio3DQuality() { return sm_nAudio3DQuality; }
	public static void SetAudioCDVolume(int n) { sm_nAudioCDVolume = n; }
	public static void SetAudioAPI(int n) { sm_nAudioAPI = n; }
	public static void SetAudioMixFrequency(int n) { sm_nAudioMixFrequency = n; }
	public static void SetAudioChannels(int n) { sm_nAudioChannels = n; }
	public static void SetAudio3DQuality(int n) { sm_nAudio3DQuality = n; }
	public static void ApplyAudioSettings() { LogR("Audio: FX " + sm_nAudioFXVolume + ", wave " + sm_nAudioWaveVolume + ", speech " + sm_nAudioSpeechVolume); }
	public static void SetSoundVolume(int nSound, float fVolume) {}
	public static int GetPlayingWavePos(int nWave) { return 0; }
	public static boolean IsWavePlaying(int nWave) { return false; }
	public static void StopWave(int nWave) {}
	/**
	 * Sound handles are a running count shared by every sound call; nothing is attached, so
	 * IsWavePlaying stays false and StopSound and DetachSound have nothing to stop.
	 */
	public int PlaySound3D(String sWave) { return ++sm_nWaves; }
	public int AttachSound(String sWave) { return ++sm_nWaves; }
	public int AttachSound(String sWave, Vector vPos, float fRange) { return ++sm_nWaves; }
	public int AttachOneShotSoundMinMax(String sWave, float fRange) { return ++sm_nWaves; }
	public void DetachSound(int nSound) {}
	public void StopSound(int nSound) {}

	// ---- effects (nothing is drawn)
	static int sm_nFX = 0;

	/**
	 * Effect ids are likewise a running count; no definition file is read, so a missing file still
	 * yields a fresh id.
	 */
	public static int FXLoadEmiterDef(String sFile) { return ++sm_nFX; }
	public static int FXLoadParticleDef(String sFile) { return ++sm_nFX; }
	public int FXCreateParticleEmiter(int nEmiter, int nParticle, Vector vPos, Vector vDir, GameObject oAttach, int nElem) { return ++sm_nFX; }
	public void FXEnable(int nFX, boolean b) {}
	public void FXEnableGeneration(int nFX, boolean b) {}
	public void FXSetPosition(int nFX, Vector vPos) {}
	public void FXSetParticleRateMul(int nFX, float f) {}
	public void FXSetParticleSizeMul(int nFX, float f) {}
	public void FXSetStartVelocityMul(int nFX, float f) {}
	public void FXDelete(int nFX) {}

	// ---- animations: blank placeholders of length 0, so a wait on one ends at once
	public int PlayAnim(String sElem, String sAnim, int nCount) { return 0; }
	public int PlayAnim(String sElem, String sAnim, int nCount, boolean b, float f) { return 0; }
	public int PlayAnimAtTime(String sElem, String sAnim, float fTime, int nCount, boolean b) { return 0; }
	public void StopAnimSeq(String sElem, int nSeq, boolean b) {}
	public void StopAnimSeq(int nElem, int nSeq, boolean b) {}
	public void StopAnim(int nAnim) {}
	public void Stop() {}
	public boolean IsPlaying(int nAnim) { return false; }
	public float GetAnimFrame(int nAnim) { return 0.0f; }
	public float GetAnimLength(String sAnim) { return 0.0f; }
	public float GetAnimFreq(String sAnim) { return 1.0f; }
	public int GetAnimID(int nElem, String sAnim) { return 0; }
	public void SetAnimMorphTime(float f) {}

	// ---- sprites, screen, fonts, locale (no device)
	public void AddSprite(Sprite s) {}
	public void RemoveSprite(Sprite s) {}
	/**
	 * Fixed at 1024 × 768 in this stub; the size does not follow the mode chosen with
	 * SetResolutionMode and applied by ApplyVideoSettings, as it would on a real device.
	 */
	public static int GetScreenWidth() { return 1024; }
	public static int GetScreenHeight() { return 768; }
	/**
	 * Ignored; the stub has no window to switch.
	 */
	public static void SetFullscreen(boolean b) {}
	/** The mode in use and the one set for the next ApplyVideoSettings. */
	static int sm_nResolutionMode = 0, sm_nMaxRefresh = 60, sm_nNewResolutionMode = 0, sm_nNewMaxRefresh = 60;

	/**
	 * The bit depth is ignored; only the mode number is stored, and it takes effect at the next
	 * ApplyVideoSettings.
	 */
	public static void SetResolutionMode(int nMode, int nBpp) { sm_nNewResolutionMode = nMode; }
	public static int GetResolutionMode() { return sm_nResolutionMode; }
	public static void SetMaxRefresh(int n) { sm_nNewMaxRefresh = n; }
	public static int GetMaxRefresh() { return sm_nMaxRefresh; }
	/**
	 * Always true here, whatever the hardware.
	 */
	public static boolean Is24bppPresent() { return true; }

	/** Switches to the mode set: every module hears OnPreChange* first and OnChangeResolution at the end of the frame. */
	public static void ApplyVideoSettings()
	{
		if (sm_nNewResolutionMode == sm_nResolutionMode && sm_nNewMaxRefresh == sm_nMaxRefresh)
			return;
		for (Module m : new ArrayList<Module>(Module.sm_aModules)) {
			m.OnPreChangeResolution();
			m.OnPreChangeMaxRefresh();
		}
		sm_nResolutionMode = sm_nNewResolutionMode;
		sm_nMaxRefresh = sm_nNewMaxRefresh;
		LogR("Video mode " + sm_nResolutionMode + ", refresh " + sm_nMaxRefresh);
		for (Module m : new ArrayList<Module>(Module.sm_aModules))
			m.CallOnFrameEnd("OnChangeResolution");
	}
	/**
	 * Both overloads report success without loading anything, so a missing TTF file goes
	 * undetected.
	 */
	public static boolean LoadFont(String sID, String sTTF, int nHeight, int nStyle) { return true; }
	public static boolean LoadFont(String sID, String sTTF, int nHeight, int nStyle, String sFormat, boolean b) { return true; }
	public static void ReleaseFont(String sID) {}
	/**
	 * Fixed to "En" in this stub, whatever the system locale; GetEngineVersion below is likewise
	 * always "0".
	 */
	public static String GetLocaleID() { return "En"; }
	public static String GetRegionID() { return ""; }
	public static String GetEngineVersion() { return "0"; }
	public static String GetKeyName(int nKey) { return Console.KeyName(nKey); }
	public static String GetWindowsUserName() { return System.getProperty("user.name", "Player"); }
	/**
	 * Always null: no registry is read, so any lookup looks as if the key were missing.
	 */
	public String RegKeyReadString(String sKey, String sValue) { return null; }
	/**
	 * Profiling measures nothing here: ProfileAdd always hands out 0 and ProfileEnd returns 0.
	 */
	public static int ProfileAdd(String sGroup, String sName) { return 0; }
	public static void ProfileBegin(int n) {}
	public static int ProfileEnd(int n) { return 0; }

	// ---- network (carried between instances by NetTransport)
	static boolean sm_bServer = false, sm_bClient = false, sm_bDedicated = false;
	int m_nNetID = 0, m_nNetOwner = 0;
	// the replicated field values last sent
	byte[][] m_aNetSent;
	NetDataContainer m_cMsgOut, m_cMsgIn;
	int m_nMsgOutID, m_nMsgInID, m_nMsgInSender;

	void OnMessage() {}
	void OnReplicatePrepare() {}
	void OnReplicateResolve() {}
	void OnDestroyNetwork() {}
	public static boolean AmIServer() { return sm_bServer; }
	public static boolean AmIClient() { return sm_bClient; }
	public static boolean IsNetGame() { return sm_bServer || sm_bClient; }
	public static boolean IsDedicatedServer() { return sm_bDedicated; }
	public boolean IsServer() { return !sm_bClient; }
	public boolean GetNetIsOwner() { return m_nNetID == 0 || m_nNetOwner == NetTransport.sm_nHostID; }
	public int GetNetOwnerID() { return m_nNetOwner; }
	public int GetNetID() { return m_nNetID; }
	public String GetHostIP(int nHost) { return NetTransport.GetHostIP(nHost); }
	public void ForceKickClient(int nHost) { NetTransport.Kick(nHost); }
	public void EnableReplicationInterpolation(boolean b, float f1, float f2) {}
	public void MessageNew(int nID) { m_cMsgOut = new NetDataContainer(); m_nMsgOutID = nID; }
	public void MessagePackInt(int n) { m_cMsgOut.PackInt(n); }
	public void MessagePackBoolean(boolean b) { m_cMsgOut.PackBoolean(b); }
	public void MessagePackFloat(float f) { m_cMsgOut.PackFloat(f); }
	public void MessagePackString(String s) { m_cMsgOut.PackString(s == null ? "" : s); }
	public void MessageSend() { NetTransport.SendMessage(this, -1); }
	public void MessageSendHost(int nHost) { NetTransport.SendMessage(this, nHost); }
	public int MessageGetId() { return m_nMsgInID; }
	public int MessageGetSenderId() { return m_nMsgInSender; }
	public int MessageUnPackInt() { return m_cMsgIn.UnPackInt(); }
	public boolean MessageUnPackBoolean() { return m_cMsgIn.UnPackBoolean(); }
	public float MessageUnPackFloat() { return m_cMsgIn.UnPackFloat(); }
	public String MessageUnPackString() { return m_cMsgIn.UnPackString(); }
	public void MessageEnd() {}
	// free (connectionless) messages: packed into a NetDataContainer; nothing sends them without a transport
	NetDataContainer m_cFreeMessage = null;
	public void FreeMessageNew(int nID) { m_cFreeMessage = new NetDataContainer(); m_cFreeMessage.PackInt(nID); }
	public void FreeMessagePackInt(int n) { m_cFreeMessage.PackInt(n); }
	public void FreeMessageSend(EFreeMsgType eType, NetAddress cAddress) {}
	/**
	 * Always null: this stub gives no sender address for a free message.
	 */
	public NetAddress FreeMessageGetAddress() { return null; }
	public boolean FreeMessageUnPackBoolean() { return m_cFreeMessage.UnPackBoolean(); }
	public void FreeMessageEnd() {}
}
