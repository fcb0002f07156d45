// Stand-in for the engine's Module: a level or menu holding objects; real clock, timers and per-frame
// updates while active, real level loading (see LoadLevel); sound and video calls play nothing.
import java.util.ArrayList;

public class Module extends GameObject
{
	public static Fonts fonts;
	public static TextureManager ms_TextureManager;

	/** Every live module, in creation order. */
	static ArrayList<Module> sm_aModules = new ArrayList<Module>();
	static boolean sm_bTimersDefaultFrozen = false;

	boolean m_bModuleActive = false;
	boolean m_bFrozen = sm_bTimersDefaultFrozen;
	float m_fSpeedUp = 1.0f;
	float m_fTime = 0.0f;
	float m_fDelta = 0.0f;
	boolean m_bODE = false;
	public boolean m_bODEClutchingEnabled = true;
	String m_sModulePath = "";
	/** Pending CallMethodIn/CallMethodEvery calls: { object, method, due time, period (<0 once) }. */
	ArrayList<Object[]> m_aTimers = new ArrayList<Object[]>();

	public Module GetModule() { return this; }

	void OnActivate() {}
	void OnDeactivate() {}
	/** Video-mode change callbacks (see GameObject.ApplyVideoSettings). */
	void OnPreChangeResolution() {}
	void OnPreChangeMaxRefresh() {}
	void OnChangeResolution() {}

	public void Activate()
	{
		if (!m_bModuleActive) {
			m_bModuleActive = true;
			OnActivate();
		}
	}

	public void Deactivate()
	{
		if (m_bModuleActive) {
			m_bModuleActive = false;
			OnDeactivate();
		}
	}

	/** Deletes the module and then every object still attached to it. */
	public void delete()
	{
		if (m_bDeleted)
			return;
		Deactivate();
		super.delete();
		sm_aModules.remove(this);
		for (GameObject o : new ArrayList<GameObject>(sm_aObjects))
			if (o.m_oModule == this)
				o.delete();
		m_aTimers.clear();
	}

	// ---- clock and timers
	public void TimerStart() { m_bFrozen = false; }
	public void TimerStop() { m_bFrozen = true; }
	public boolean IsTimerFreezed() { return m_bFrozen; }
	public void TimerSetSpeedUp(float f) { m_fSpeedUp = f; }

	void AddTimer(GameObject o, String sMethod, float fTime, float fPeriod)
	{
		RemoveTimer(o, sMethod);
		m_aTimers.add(new Object[] { o, sMethod, m_fTime + fTime, fPeriod });
	}

	void RemoveTimer(GameObject o, String sMethod)
	{
		for (int i = m_aTimers.size() - 1; i >= 0; i--)
			if (m_aTimers.get(i)[0] == o && m_aTimers.get(i)[1].equals(sMethod))
				m_aTimers.remove(i);
	}

	void RemoveTimers(GameObject o)
	{
		for (int i = m_aTimers.size() - 1; i >= 0; i--)
			if (m_aTimers.get(i)[0] == o)
				m_aTimers.remove(i);
	}

	/** One frame of this module: clock, due timers (none while frozen), OnFrame and OnPostUpdate, then the physics callbacks. */
	void Frame(float fStep)
	{
		m_fDelta = m_bFrozen ? 0.0f : fStep * m_fSpeedUp;
		m_fTime += m_fDelta;
		for (Object[] t : new ArrayList<Object[]>(m_aTimers)) {
			if (m_bFrozen || !m_aTimers.contains(t) || (Float) t[2] > m_fTime + 0.001f)
				continue;
			float fPeriod = (Float) t[3];
			if (fPeriod < 0.0f)
				m_aTimers.remove(t);
			else
				t[2] = Math.max((Float) t[2] + fPeriod, m_fTime - 0.001f);
			((GameObject) t[0]).Invoke((String) t[1]);
		}
		OnFrame();
		for (GameObject o : Active())
			if (o != this && o.m_bActive)
				o.OnFrame();
		OnPostUpdate();
		for (GameObject o : Active())
			if (o != this && o.m_bActive)
				o.OnPostUpdate();
		if (m_bODE) {
			for (GameObject o : Active())
				if (o instanceof ControlObject && o.m_bActive)
					((ControlObject) o).OnODEPreStep(m_fDelta);
			for (GameObject o : Active())
				if (o instanceof ControlObject && o.m_bActive)
					((ControlObject) o).OnODEPostUpdate();
		}
	}

	ArrayList<GameObject> Active()
	{
		ArrayList<GameObject> a = new ArrayList<GameObject>();
		for (GameObject o : sm_aObjects)
			if (o.m_oModule == this && o.m_bActive)
				a.add(o);
		return a;
	}

	/** Runs one frame of every active module, then the CallOnFrameEnd queue. */
	static void FrameAll(float fStep)
	{
		for (Module m : new ArrayList<Module>(sm_aModules))
			if (m.m_bModuleActive && !m.m_bDeleted)
				m.Frame(fStep);
		RunFrameEnd();
	}

	// ---- levels
	/**
	 * Loads a level file. The plain level format is a script (ParseKeyword) of:
	 *   Module("SpeedwayModule")                         the module class to create (default Module)
	 *   Object("StartMachine", "START_MACHINE", x, y, z) a scene object: class, name, position
	 * Objects are created, named, placed, initialised and activated on the module before the module's
	 * own OnPostCreate runs, so it finds them by name. A missing file gives null.
	 */
	static Module LoadLevel(GameObject oCreator, String sPath)
	{
		ParseKeyword key = ParseKeyword.Load(sPath);
		if (key == null) {
			CrashLogError("LoadModule: no level file " + sPath);
			return null;
		}
		String sClass = "Module";
		for (ParseKeyword k = key; k != null; k = k.GetNext())
			if (k.Equals("Module"))
				sClass = k.GetSParam(0);
		Module m = (Module) oCreator.CreateObjectNoInit(sClass);
		if (m == null)
			return null;
		m.m_sModulePath = sPath;
		m.SetName(new java.io.File(sPath.replace('\\', '/')).getName().replaceFirst("\\.[^.]*$", ""));
		for (ParseKeyword k = key; k != null; k = k.GetNext()) {
			if (!k.Equals("Object"))
				continue;
			GameObject o = m.CreateObjectNoInit(k.GetSParam(0));
			if (o == null)
				continue;
			o.SetName(k.GetSParam(1));
			if (o instanceof ControlObject)
				((ControlObject) o).SetPosition(k.GetFParam(2), k.GetFParam(3), k.GetFParam(4));
			else if (o instanceof AnimatedObject)
				((AnimatedObject) o).SetPosition(new Vector(k.GetFParam(2), k.GetFParam(3), k.GetFParam(4)));
			o.InitObject();
			o.ActivateOnModule();
		}
		m.InitObject();
		return m;
	}

	public String GetModulePath() { return m_sModulePath; }

	// ---- physics switches
	public void InitODE() {}
	public void ODEEnable(boolean b) { m_bODE = b; }
	public void EnableDefaultLight(boolean b) {}

	// ---- sound and video (nothing is played)
	public void MuteAllSounds() {}
	public void UnMuteAllSounds() {}
	public int PlayWaveVolSrc(String sWave, boolean bLoop, int nSrc) { return ++sm_nWaves; }
	public int PlayWaveFromPosVolSrc(String sWave, int nPos, boolean bLoop, int nSrc) { return ++sm_nWaves; }

	// ---- views (nothing is drawn)
	public int AddView(String sName, GameObject cCamera, float x, float y, float w, float h) { return 1; }
	public void SetViewCamera(int nView, GameObject cCamera) {}
	public void ForceClearView(int nView, boolean b) {}
	public void ActivateView(int nView) {}
	public void MoveViewToTop(int nView) {}
	public void ListenerOnViewActive(int nView, boolean b) {}

	// ---- network (see NetTransport)
	/** On the host the object gets a replica on every client; nOwner is the host id of its owner. */
	public GameObject CreateObjectNet(String sClass, int nOwner)
	{
		GameObject o = CreateObject(sClass);
		if (o != null && AmIServer())
			NetTransport.Register(o, nOwner);
		return o;
	}

	public static String GetLocalHostIP() { return "127.0.0.1"; }
	public void UpdatePrecacheProgress(float f) {}
}
