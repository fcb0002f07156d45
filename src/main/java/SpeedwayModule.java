/*
 * Runs one speedway race scene, a GUI module with physics, a timer, music, a camera, a commentator
 * and a bullet-time object. OnCreate sets up physics, the timer and the bullet-time object.
 * OnPostCreate then adds the camera manager and commentator and places the camera, and OnDestroy
 * releases all three before the base class tears down. SetPause moves between race and pause
 * screens through the race manager when one exists, and otherwise through GUI 16 directly.
 * MeasureCurrentStadium reads named marker objects into a point list and writes static oval
 * geometry shared by every instance. The bullet-time methods forward to m_cBulletTime and check it
 * for null first.
 */
import java.util.ArrayList;

public class SpeedwayModule extends GUIModule implements ISuperModule
{
    /**
     * Compared against in SetPause and written only at the end of a transition that finished, so
     * an unpause absorbed by an open dialog leaves it true.
     */
    boolean m_bPause; // stan pauzy
    /**
     * Created in OnPostCreate rather than OnCreate; CameraOnInitialPos dereferences it, so camera
     * placement must come after that creation.
     */
    CameraManager    m_oCameraManager; // camera manager
    
    public Commentator m_oCommentator;
    
    //**********************************************************************
    //obrot aren -> dla wszystkich aren!
    public static boolean m_bSM = false;	//flaga, ze arena zmierzona
    /**
     * X comes from the IN_START marker and Z from the last IN_ marker, with Y forced to 0.
     */
    static Vector m_vSM_Center	= new Vector();	//srodek owalu
    static Vector m_vSM_N	= new Vector();	//prawy verks na pierwszej prostej
    static Vector m_vSM_S	= new Vector();	//lewy verks na pierwszej prostej
    static Vector m_vSM_Dir	= new Vector(); //kierunek prostych owalu
    static Vector m_vSM_Right	= new Vector();	//kierunek "w prawo" na prostych owalu
    /**
     * Twice the X distance from IN_START to IN_0, for example 2 * (40 - 0) = 80.
     */
    static float m_fSM_StraightLength = 0.0f;	//dlugosc prostych
    static float m_fSM_StraightRadiusMax = 0.0f;	//maksymalny promien na prostych
    static float m_fSM_StraightRadiusMin = 0.0f;	//minimalny promien na prostych
    static float m_fSM_StraightRadiusMean = 0.0f;	//sredni promien na prostych
    static float m_fSM_StraightWidth = 0.0f;	//szerokosc prostych
    static float m_fSM_CurveRadiusMax = 0.0f;	//maksymalny promien na zakrecie
    static float m_fSM_CurveRadiusMin = 0.0f;	//minimalny promien na zakrecie
    static float m_fSM_CurveRadiusMean = 0.0f;	//sredni promien na zakrecie
    static float m_fSM_CurveWidth = 0.0f;	//szerokosc zakrecie
    /**
     * Two straights plus one full circle at the mean curve radius.
     */
    static float m_fSM_TrackLength = 0.0f;	//dlugosc toru
    
    boolean m_bRotating = false;
    //**********************************************************************
    
    
    Vector m_vTarget = new Vector();
    Vector m_vTempRel = new Vector();
    Vector m_vTempPerp = new Vector();
    /**
     * Together with the max below, GetSpeedDelay turns this into a 0..1 fraction; SetSpeedDelay
     * resets it to zero.
     */
    float m_fSpeedDelayTimer = 0.0f;
    float m_fSpeedDelayTimerMax = 0.0f;
    float m_fCamFOV = 100.0f;
    float m_fBaseFOV = 100.0f;
    float m_fCamSpeed = 2.0f;
    float m_fCamSpeedDelay = 1.5f;
	/**
	 * Created in OnCreate and deleted in OnDestroy; every bullet-time accessor tolerates null and
	 * then returns 0 or does nothing.
	 */
	BulletTime m_cBulletTime = null;
    /**
     * Filled by CreateTheHelmets with four entries, indexed 0..3 and skinned red, blue, white and
     * yellow.
     */
    MeshObject[] meshHelmets;
    MeshObject[] meshHelmetsFullAnim;
    SpeedwayModule() {}
    

//##################################################################################################

    public void OnCreate() 
    {
        // The base module is created before ODE, the timer and music are started on top of it.
        super.OnCreate();
        
        //odefizujemy
        InitODE();
        // ODE must be initialised before it is enabled.
        ODEEnable(true);
        
        TimerStart();
        // Random music is skipped while a stadium wave is playing.
        if(GameType.GetInstance().IsPlayingStadiumWave() == false)
            RandomTrackPlayer.GetSingleton().NextRandomTrack(this);		//losowa muzyka (nie jesli fala!)
        
        m_bODEClutchingEnabled = false;  //no clutching.
        EnableDefaultLight(false);
		// Owned by this module; OnDestroy deletes it and sets it to null.
		m_cBulletTime = (BulletTime) CreateObject("BulletTime");
            
    }
    

//##################################################################################################
    
    public void OnDestroy()
    {
    	// The module is deactivated before its owned objects are deleted.
    	Deactivate();
    	DeactivateOnModuleAlways();
        
        if (m_oCameraManager != null)
        {
            // Detached from the module before delete, then nulled so a repeated OnDestroy skips
            // it.
            m_oCameraManager.DeactivateOnModule();
            m_oCameraManager.delete();
            m_oCameraManager = null;
        }
        
        if(m_oCommentator != null)
        {
            m_oCommentator.delete();
            m_oCommentator = null;
        }
		if(m_cBulletTime != null)
		{
			m_cBulletTime.delete();
			m_cBulletTime = null;		
		}
        
        // The base class is destroyed last, after every object this module owns is released.
        super.OnDestroy();
        
    }
    
//##################################################################################################

	public void OnPostCreate()
    {
        // The camera manager and commentator are only built here, so anything that uses them must
        // run after OnPostCreate.
        m_oCameraManager = CameraManager.New(this);
        m_oCameraManager.ActivateOnModule();

        m_oCommentator = Commentator.New(this);
        m_oCommentator.ActivateOnModule();

        ShowCollisionFence(false);

        // Registers the module under this fixed name, whatever the class name.
        SetName("SGP3Module");
        // The start machine is looked up by name; when it is absent the tape is simply not raised.
        StartMachine smach = (StartMachine) Game.GetObjectByName("START_MACHINE");
        if (smach != null)
        {
        	smach.TapeUp();
        }
        
        // Needs m_oCameraManager, created just above.
        CameraOnInitialPos();
        // Forces the camera to its target even when CameraOnInitialPos found no points or skipped
        // placement.
        m_oCameraManager.m_Camera.Actualize(true);

        LogR("## SpeedwayModule LOADED");
    } 
 
//##################################################################################################
    
    
    //tworzymy hełmy
    
    static int profMH = 0;
    
    
    /**
     * Builds two identical sets of four helmets, then preloads engine sounds through the starter
     * man. For each of the variants 1 to 4, five clips are attached and at once silenced, stopped
     * and detached, 20 cycles in all, so the files load without being heard. The whole block is
     * timed with the profiler and the time is written to the crash log.
     */
    void CreateTheHelmets()
    {
    	float fTime=0;
    	profMH = GameObject.ProfileAdd("BeingPerformanceH1","SetHelmetColor");
    	GameObject.ProfileBegin(profMH);
    	MeshObject[] m=new MeshObject[4];
        meshHelmets = m;

    	MeshObject[] m1=new MeshObject[4];
        meshHelmetsFullAnim = m1;
    	
    	//helmets
        
        for(int i=0;i<4;i++)
        {
        	// The mesh is loaded between CreateObjectNoInit and InitObject, so initialisation
        	// already sees the helmet geometry.
        	m[i] = (MeshObject) CreateObjectNoInit("MeshObject");
            m[i].LoadMesh("helm.msh");
            m[i].InitObject();
            m[i].SetPhysicsType(0);
            m[i].SetFlag(4194304); 
            m[i].SetFlag(256); 
            m[i].EnableRenderingShadows(true);
            m[i].SetDir(Vector.Forward);
            // Each helmet sits 0.35 units along negative X, facing Vector.Forward.
            m[i].SetPosition(-0.35f, 0.0f, 0.0f);
            m[i].ActivateOnModule();
            // Skin by index: 0 red, 1 blue, 2 white, 3 yellow.
            if(i==0)m[i].SetSkin("HelmetRed");
            else 
            	if(i==3)m[i].SetSkin("HelmetYellow");
            	else 
            		if(i==2)m[i].SetSkin("HelmetWhite");
            		else
            			if(i==1)m[i].SetSkin("HelmetBlue");
            
        }
        
        
        // Same setup as the set above, kept in meshHelmetsFullAnim.
        for(int i=0;i<4;i++) //tworzymy helmy z animkami
        {
        	m1[i] = (MeshObject) CreateObjectNoInit("MeshObject"); 
            m1[i].LoadMesh("helm.msh");
            m1[i].InitObject();
            m1[i].SetPhysicsType(0);
            m1[i].SetFlag(4194304); 
            m1[i].SetFlag(256); 
            m1[i].EnableRenderingShadows(true);
            m1[i].SetDir(Vector.Forward);
            m1[i].SetPosition(-0.35f, 0.0f, 0.0f);
            m1[i].ActivateOnModule();
            if(i==0)m1[i].SetSkin("HelmetRed");
            else 
            	if(i==3)m1[i].SetSkin("HelmetYellow");
            	else 
            		if(i==2)m1[i].SetSkin("HelmetWhite");
            		else
            			if(i==1)m1[i].SetSkin("HelmetBlue");
            
        }
        
        StarterMan sm = (StarterMan)GetObjectByName("STARTER_MAN");
        // Without a STARTER_MAN object no sounds are preloaded, but helmets are still built and
        // profiling still ends.
        if(sm != null)
        {
        	int iSound;
        	// One vector is reused as the attach position for every clip.
        	Vector v=new Vector();
        	for(int i=1;i<=4;i++)
     		{
            // preloading sounds
        		
                
                iSound = sm.AttachSound("data/Sounds/Engine/bmx_"+i+"/Bmx_"+i+"_idle.wav",v, 10000.0f);
     	        // Volume is zeroed before stop and detach, so the preload makes no sound.
     	        GameObject.SetSoundVolume(iSound,0f);
     	        sm.StopSound(iSound);
     	        sm.DetachSound(iSound);

     	        iSound = sm.AttachSound("data/Sounds/Engine/bmx_"+i+"/Bmx_"+i+"_offhigh.wav",v, 10000.0f);
     	        GameObject.SetSoundVolume(iSound,0f);
     	        sm.StopSound(iSound);
     	        sm.DetachSound(iSound);

     	        iSound = sm.AttachSound("data/Sounds/Engine/bmx_"+i+"/Bmx_"+i+"_offlow.wav",v, 10000.0f);
     	        GameObject.SetSoundVolume(iSound,0f);
     	        sm.StopSound(iSound);
     	        sm.DetachSound(iSound);

     	        iSound = sm.AttachSound("data/Sounds/Engine/bmx_"+i+"/Bmx_"+i+"_onhigh.wav",v, 10000.0f);
     	        GameObject.SetSoundVolume(iSound,0f);
     	        sm.StopSound(iSound);
     	        sm.DetachSound(iSound);

     	        iSound = sm.AttachSound("data/Sounds/Engine/bmx_"+i+"/Bmx_"+i+"_onlow.wav",v, 10000.0f);
     	        GameObject.SetSoundVolume(iSound,0f);
     	        sm.StopSound(iSound);
     	        sm.DetachSound(iSound);
     		}      	
     	
     	LogR("Sounds preloaded\n");
        }
        fTime = GameObject.ProfileEnd(profMH);
        GameObject.CrashLogInfo("SpeedwayModule helmet prof1 - "+fTime+"\n");
        
    }
    
//##################################################################################################

    void OnActivate()
    {
		// Keeps bullet time in step with module activation; OnDeactivate below mirrors it.
		if(m_cBulletTime != null)
			m_cBulletTime.UpdateOnActivateModule();
    }

//##################################################################################################

    void OnDeactivate()
    {
		if(m_cBulletTime != null)
			m_cBulletTime.UpdateOnDeactivateModule();
    }

//##################################################################################################

    public void OnEscape() 
    {
        LogR("SpeedwayModule: ESCAPE " + GetName());
        // Escape opens the pause only when GUI 35 is not current and no dialog is open; otherwise
        // the base class handles it.
        if (m_nCurGUI != 35 && m_oDialog == null) 
        {
            Pause();
        } 
        else super.OnEscape();
    }

//##################################################################################################

    public void OnPostUpdate() 
    {
        // The base post-update runs first, then the camera with this frame's time delta.
        super.OnPostUpdate();
        float fTime = GetTimeDelta();
        UpdateCamera(fTime);
        
    }
    
//##################################################################################################    
    
    public void OnActionPause()
    {
        // If any GUI is visible, quit
        if (IsGUIVisible(12)==true || GUIModule.GetInstance().IsGUIVisible(12) == true) {
            return;
        }
        if (IsGUIVisible(16)==true || GUIModule.GetInstance().IsGUIVisible(16) == true)
        {
            return;
        }
        if (IsGUIVisible(35)==true || GUIModule.GetInstance().IsGUIVisible(35) == true)
        {
            return;
        }
        for (int i=0; i < 5; i++)
        {
            if (IsGUIVisible(27 + i)==true || GUIModule.GetInstance().IsGUIVisible(27 + i)==true)
            {
                return;
            }
        }
        // Pauses the race manager directly, without going through SetPause and without touching
        // m_bPause.
        GameType.GetInstance().GetRaceManager().Pause();
        
    }
    
//##################################################################################################
    
    public void CreateAudience()
    {
        // Only counts the AudienceGroupHelper objects and logs how many there are; the two vectors
        // are not used.
        Vector vRow = new Vector();
        Vector vSeat = new Vector();

        GameObject[] h = GetObjectsOfClass ("AudienceGroupHelper");
        int N = h.length;
        LogR("PUBLIC N = " + N);
    } // CreateAudience

//##################################################################################################

    void Pause()
    {
        // Toggles the pause; SetPause ignores a request that matches the current state.
        SetPause(!m_bPause);
    }


//##################################################################################################

    void SetPause(boolean bPause_)
    {
        CrashLogInfo("SpeedwayModule. SetPause()\n");

        // If same state, ignore
        if (bPause_ == m_bPause) return;

        // The early return above keeps a repeated request from showing or hiding GUIs twice.
        if (bPause_)
        {// pause
            // Pause through the race manager if there is one
            if ((GameType.GetInstance()!= null)  &&  (GameType.GetInstance().m_oRaceMgr != null))
            {
                // With a race manager, the race is paused first, then ProcessAllGUIs(false), then
                // GUI 16 is shown with the race manager as its owner.
                GameType.GetInstance().m_oRaceMgr.SetPause(bPause_);

                ProcessAllGUIs(!bPause_);
                GetGUI(16).Show(GameType.GetInstance().m_oRaceMgr);

            } else {
                // Without a race manager, every GUI is hidden and GUI 16 is shown with this module
                // as owner.
                HideAllGUIs();
                ProcessAllGUIs(!bPause_);
                ShowGUI(16, this);
            }
        } else {// continue
        
            LogR("@@@ SPEEDWAY_MODULE SET PAUSE FALSE");
            if ((GameType.GetInstance() != null) && (GameType.GetInstance().m_oRaceMgr != null))
            {
                LogR("@@@ SPEEDWAY_MODULE RACEMANAGER TRUE "+ (m_oDialog != null));
                // An open dialog takes the unpause: it gets the escape and the method returns with
                // m_bPause still true, so the next call tries again.
                if (m_oDialog != null)
                {
                    LogR("GUI.m_oDialog " + m_oDialog.m_nID);
                    m_oDialog.OnEscape();
                    return;
                } else {
                    // Resume order: the race runs again, then the pause GUI hides, then GUI
                    // processing restarts.
                    GameType.GetInstance().m_oRaceMgr.SetPause(bPause_);
                    GetGUI(16).Hide();
                    ProcessAllGUIs(!bPause_);
                }
            } else {
                LogR("@@@ SPEEDWAY_MODULE RACEMANAGER FALSE "+ (m_oDialog != null));
                if (m_oDialog != null)
                {
                    LogR("GUI.m_oDialog " + m_oDialog.m_nID);
                    m_oDialog.OnEscape();
                    return;
                } else {
                    // Without a race manager, the GUI shown before the pause is restored.
                    ProcessAllGUIs(!bPause_);
                    HideAllGUIs();
                    ShowPrevGUI();
                }
            }
        }
        // The commentator follows the new state, and m_bPause is written last, only on paths that
        // did not return early.
        if (m_oCommentator != null) m_oCommentator.SetPause(bPause_);
        m_bPause = bPause_;
    } // SetPause
    
//##################################################################################################

	void OnPrecache()
	{
		LogR(" ^^^ OnPrecache()");
		
		
	}

//##################################################################################################		
    // Turn the collision fence on (true) or off (false)
    void ShowCollisionFence(boolean set)
    {
    	MeshObject m;

    	// Each of the three fence objects is optional; a missing one is logged and skipped.
    	m = (MeshObject)GetModule().GetObjectByName("COL_FENCE_1");
    	if (m != null)
        {
            m.EnableRendering(set);
        } else {
        	LogR("No COL_FENCE_1 object \n");
        }

    	m = (MeshObject)GetModule().GetObjectByName("COL_FENCE_2");
    	if (m != null)
        {
            m.EnableRendering(set);
        } else {
        	LogR("No COL_FENCE_2 object \n");
        }

    	m = (MeshObject)GetModule().GetObjectByName("COL_FENCE");
    	if (m != null)
        {
            m.EnableRendering(set);
        } else {
        	LogR("No COL_FENCE object \n");
        }
    }

//##################################################################################################

	Vector GetSMPoint_In(int id){return (Vector)m_SMPointList.get(id*2);}
	/**
	 * Layout of m_SMPointList: IN_i at index 2i, OUT_i at 2i+1, and IN_START at 2*count. With
	 * three pairs, IN_2 is at 4, OUT_2 at 5 and the start point at 6.
	 */
	Vector GetSMPoint_Out(int id){return (Vector)m_SMPointList.get((id*2)+1);}
	Vector GetSMPoint_Start(){return (Vector)m_SMPointList.get(m_iSMPointCount*2);}

    /**
     * Number of consecutive IN_ markers found, starting from IN_0.
     */
    int m_iSMPointCount = 0;
    /**
     * Null until MeasureCurrentStadium builds it; the three accessors above read it.
     */
    ArrayList m_SMPointList = null;
	/*** mierzenie atomów areny -> poki co tylko do obracania aren (ew. do dynamiki aren) ***/
    
	public boolean MeasureCurrentStadium()
	{
		//szukamy wszystkich atomow do mierzenia areny
		m_iSMPointCount=0;
		MeshObject o;
		// IN_0 is required; without it measurement fails and m_bSM is cleared.
		o = (MeshObject)GetObjectByName("IN_0");
		if(o==null){LogR("$$!$$ - No IN_0 point!!!\n"); m_bSM=false;return false;}
		else{m_iSMPointCount=1;}
		int k=1;
		// Probes IN_1, IN_2 and so on up to the first missing name. With IN_0 to IN_3 present and
		// IN_4 absent the count is 4; markers after a gap are ignored.
		while(o!=null)
		{
			o = (MeshObject)GetObjectByName("IN_"+k);
			if(o!=null){m_iSMPointCount++;k++;}
		}


		m_SMPointList = new ArrayList();

		Vector vPos = new Vector();
		
		//there're the curve points
		for(int i=0; i<m_iSMPointCount; i++)
		{
			// Each marker's position is read into the shared vPos, hidden from rendering, and
			// stored as a new Vector built from vPos.
			o = (MeshObject)GetObjectByName("IN_"+i);
			o.GetPosition(vPos);
			o.EnableRendering(false);
			m_SMPointList.add(new Vector(vPos));

			o = (MeshObject)GetObjectByName("OUT_"+i);
			o.GetPosition(vPos);
			o.EnableRendering(false);
			m_SMPointList.add(new Vector(vPos));
		}

		//there's the start point (included in the list)
		o = (MeshObject)GetObjectByName("IN_START");
		// A missing IN_START fails the measurement after the curve points are already stored.
		if(o==null){m_bSM=false;return false;}
		o.GetPosition(vPos);
		o.EnableRendering(false);
		m_SMPointList.add(new Vector(vPos));
		
		//obliczenie centrum owalu
		m_vSM_Center.Set(GetSMPoint_Start().fX, 0.0f, GetSMPoint_In(m_iSMPointCount-1).fZ);
		
		//obliczenie prawy verksow na pierwszej prostej
		m_vSM_N.Set(GetSMPoint_In(0).fX, 0.0f, GetSMPoint_In(m_iSMPointCount-1).fZ);

		//obliczenie dlugosci prostej
		float fHalfStraight = GetSMPoint_In(0).fX - GetSMPoint_Start().fX;
		// With IN_0.x = 40 and IN_START.x = 0 the half straight is 40 and the straight 80. The
		// center is (0, 0, lastIN.z), and N is (40, 0, lastIN.z).
		m_fSM_StraightLength = 2.0f*fHalfStraight;	//dlugosc prostej
		
		//obliczenie lewych verksow na pierwszej prostej
		m_vSM_S.Set(m_vSM_N);
		// S is N moved back one straight length along X: 40 - 80 = -40, mirroring N across the
		// center.
		m_vSM_S.fX -= m_fSM_StraightLength;
		
		//obliczenie kierunku na prostej owalu
		m_vSM_Dir.Set(GetSMPoint_In(0));
		// Direction of the straights, from IN_START toward IN_0, as a unit vector.
		m_vSM_Dir.Sub(GetSMPoint_Start());
		m_vSM_Dir.Normalize();
		
		//kierunek "w prawo" na prostej owalu
		m_vSM_Right.Set(GetSMPoint_Out(0));
		// Unit vector from IN_0 to OUT_0, then negated, so it points from the outer marker toward
		// the inner one.
		m_vSM_Right.Sub(GetSMPoint_In(0));
		m_vSM_Right.Normalize();
		m_vSM_Right.Negate();
		
		//szerokosc prostej
		Vector vTemp = new Vector();
		// Straight radii are distances from N to OUT_0 (max) and to IN_0 (min); for example, 12
		// and 2 give width 10 and mean 7.
		vTemp.Set(GetSMPoint_Out(0));
		vTemp.Sub(m_vSM_N);
		m_fSM_StraightRadiusMax = vTemp.Len();
		vTemp.Set(GetSMPoint_In(0));
		vTemp.Sub(m_vSM_N);
		m_fSM_StraightRadiusMin = vTemp.Len();
		
		m_fSM_StraightWidth = m_fSM_StraightRadiusMax - m_fSM_StraightRadiusMin;
		
		m_fSM_StraightRadiusMean = (m_fSM_StraightRadiusMax + m_fSM_StraightRadiusMin) * 0.5f;
		
		//szerokosc zakretu
		vTemp.Set(GetSMPoint_Out(m_iSMPointCount-1));
		// Curve radii use the last IN/OUT pair, again measured from N.
		vTemp.Sub(m_vSM_N);
		m_fSM_CurveRadiusMax = vTemp.Len();
		vTemp.Set(GetSMPoint_In(m_iSMPointCount-1));
		vTemp.Sub(m_vSM_N);
		m_fSM_CurveRadiusMin = vTemp.Len();
		
		m_fSM_CurveRadiusMean = (m_fSM_CurveRadiusMax + m_fSM_CurveRadiusMin) * 0.5f;
		
		m_fSM_CurveWidth = m_fSM_CurveRadiusMax - m_fSM_CurveRadiusMin;
		
		// π is taken as 3.1415. A straight of 80 and a mean curve radius of 30 give 160 + 188.49 =
		// 348.49.
		m_fSM_TrackLength = (2.0f*m_fSM_StraightLength) + (2.0f*3.1415f*m_fSM_CurveRadiusMean);
		
		
		LogR(
			"\n\nSTADIUM MEASUREMENTS:\n"+
			"Center: "+m_vSM_Center+"\n"+
			"N: "+m_vSM_N+"\n"+
			"S: "+m_vSM_S+"\n"+
			"Direction: "+m_vSM_Dir+"\n"+
			"Right: "+m_vSM_Right+"\n"+
			"StraightLength: "+m_fSM_StraightLength+"\n"+
			"StraightRadMin: "+m_fSM_StraightRadiusMin+"\n"+
			"StraightRadMax: "+m_fSM_StraightRadiusMax+"\n"+
			"StraightRadMean: "+m_fSM_StraightRadiusMean+"\n"+
			"StraightWidth: "+m_fSM_StraightWidth+"\n"+
			"CurveRadMin: "+m_fSM_CurveRadiusMin+"\n"+
			"CurveRadMax: "+m_fSM_CurveRadiusMax+"\n"+
			"CurveRadMean: "+m_fSM_CurveRadiusMean+"\n"+
			"CurveWidth: "+m_fSM_CurveWidth+"\n"+
			"TrackLength: "+m_fSM_TrackLength+"\n");
		
		
		//zmierzylismy
		m_bSM = true;
		
		//ukrycie podium
		o = (MeshObject)GetObjectByName("PODIUM");
		// The podium is hidden only on a successful measurement; both names are optional.
		if(o != null) o.EnableRendering(false);
		o = (MeshObject)GetObjectByName("PODIUM_MESH");
		if(o != null) o.EnableRendering(false);
		
		// True only on this path, together with m_bSM.
		return true;
	}
	
	
//##################################################################################################

	void UpdateCamera(float fTime)
	{
	}

//##################################################################################################

	void CameraOnInitialPos()
	{
        // Initial placement runs only when there is no GrandPrix instance; the position and
        // look-at markers are each optional.
        if(!GrandPrix.IsInstance())
        {
			MeshObject m = (MeshObject)GetObjectByName("CAMPOINT_WALK_1");
			Vector vTemp = new Vector();
			if (m != null)
		    {
		        m.GetPosition(vTemp);
		        m_oCameraManager.m_Camera.SetTargetPos(vTemp);
		   }
		    
	        m = (MeshObject)GetObjectByName("CAMPOINT_WALK_1_T");
	        if (m != null)
            {
	           m.GetPosition(vTemp);
	           m_oCameraManager.m_Camera.SetTargetLookAt(vTemp);
	           // Actualize is called here only when the look-at marker exists; OnPostCreate calls
	           // it again in any case.
	           m_oCameraManager.m_Camera.Actualize(true);
	       }
        }
	}


//##################################################################################################



public void SetSpeedDelay(float fTimeToReachFullSpeed)
{
	// Restarts the ramp; the new max sets how long the fraction takes to reach 1.
	m_fSpeedDelayTimer = 0.0f;
	m_fSpeedDelayTimerMax = fTimeToReachFullSpeed;
}

float GetSpeedDelay()
{
	// Timer 0.75 with max 1.5 gives 0.5; a max of 0 or less gives 1 at once and avoids dividing by
	// zero.
	if(m_fSpeedDelayTimerMax > 0.0f) return (m_fSpeedDelayTimer/m_fSpeedDelayTimerMax);
	else return 1.0f;
}


//##################################################################################################

    private Rider GetPlayerRider()
    {
        // Reads the player's rider from the GrandPrix singleton.
        return GrandPrix.GetInstance().GetPlayerRider();
    }
    
    
    public BulletTime GetBulletTime()
    {
    	return m_cBulletTime;
    }

//##################################################################################################

    //return: is bullet time running
    public boolean IsBulletTime()
    {
    	// False both when no bullet-time object exists and when it is not running.
    	if(m_cBulletTime != null && m_cBulletTime.IsRunning()) return true;
    	
		return false;		
    }
    
    
    //get current slow-motion factor
    public float GetBulletTimeCurrentSlomo()
    {
    	if(m_cBulletTime != null)
    		return m_cBulletTime.GetCurrentSlomo();

    	// 0 means no bullet-time object, not a real slow-motion factor.
    	return 0;
    }

    //get final slow-motion factor
    public float GetBulletTimeSlomo()
    {
    	// Reads the object's _SLOMO field, the factor bullet time ends at, as opposed to the
    	// current one.
    	if(m_cBulletTime != null)
    		return m_cBulletTime._SLOMO;

    	return 0;
    }

	/**
	 * The init, stop and break calls below all forward to the bullet-time object and do nothing
	 * without it.
	 */
	public void InitBulletTime()
	{
		if(m_cBulletTime != null)
			m_cBulletTime.InitBulletTime();
	}

	public void StopBulletTime()
	{
		if(m_cBulletTime != null)
			m_cBulletTime.StopBulletTime();
	}


	public void BreakBulletTime()
	{
		if(m_cBulletTime != null)
			m_cBulletTime.BreakBulletTime();
    }

    /**
     * Returns 0 when there is no bullet-time object.
     */
    public float GetNextBulletTime()
    {
    	if(m_cBulletTime != null)
    		return m_cBulletTime.GetNextBulletTime();
    	
    	return 0;
    }

    
    
//##################################################################################################

	boolean SetBulletTimeTimerSpeedUp(float fSpeedUp)
	{
        // Sets the module timer's speed-up and always reports true.
        TimerSetSpeedUp(fSpeedUp);
		return true;
	}
	
}
