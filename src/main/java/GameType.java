/*
 * Runs one race session and the stadium it is played in. Static selections (type, profiles,
 * stadium) are set first, then CreateNewGame builds the matching subclass. The stadium constructor
 * loads the stadium module, creates the race manager and audience, and registers itself as the
 * current game in ms_Game. RaceEnds calls Destroy, which tears this down and clears ms_Game, and
 * then routes the GUI. The same class holds the script-tunable weights for simulated results, the
 * track-wear logic that shows track decals, and the network option flags, which are gated by the
 * settings.
 */
import Util.Lotto;

import java.util.ArrayList;

/**
 * GameType - typ gry 
 */

public abstract class GameType
	{
	/**
	 * Each game type is a separate bit, but the code here only compares ms_GameType with ==, so it
	 * holds one type at a time.
	 */
	public static final int			GT_TRAINING		= 0x00000001;
	public static final int			GT_SINGLE_RACE	= 0x00000002;
	public static final int			GT_TOURNAMENT	= 0x00000004;
	public static final int			GT_REPLAY		= 0x00000008;
	public static final int			GT_GP			= 0x00000010;
	public static final int         GT_TIME_TRIAL   = 0x00000020;
	public static final int         GT_TOP_RACE     = 0x00000040;
	// Names RaceResults uses; EVOLUTION_IN and TEAMSHOOT_OUT are never set by this game.
	public static final int         SOLO = GT_TRAINING, SPARING = GT_SINGLE_RACE, TOP_RACE = GT_TOP_RACE;
	public static final int         EVOLUTION_IN = 0x00000080, TEAMSHOOT_OUT = 0x00000100;

	
	
	/**
	 * Must be set before CreateNewGame runs; LoadStadium, RaceEnds and Destroy also read it.
	 */
	static int						ms_GameType;
	/**
	 * When this is null, CreateNewGame uses the GameSingleRace constructor that takes only the
	 * stadium.
	 */
	static ArrayList				ms_Profiles;
	/**
	 * Passed to each new game; OnNextRaceOnTrack and RefreshTrack read and advance its
	 * m_iTrackState.
	 */
	static Stadium					ms_Stadium;

    public AudienceManager m_AudienceManager=null;

    boolean m_bDedicated = false;
    public boolean IsGameDedicated() {
        return (m_bDedicated);
    }
    public void   SetGameDedicated(boolean bDedicated) {
        m_bDedicated = bDedicated;
    }

    /**
     * Both constructors reset this to -1, so each new game starts on the options' camera until the
     * player picks one.
     */
    public static int m_iLastCameraMode = -1;
    /** The race camera: the one the player picked in this game, else the options' one. */
    static int GetRaceCameraMode() { return m_iLastCameraMode != -1 ? m_iLastCameraMode : SpeedwayGame.ms_nCameraMode; }

    /**
     * Defaults for the random-results weights; ParseRandomResultsFile overwrites only the keywords
     * the script contains.
     */
    static final String m_RandomResultsSCR = "RandomResults.scr";
    static float m_fMul_TeamRank = 0.35f;
    static float m_fMul_StadiumLike = 0.15f;
    static float m_fMul_Morale = 0.2f;
    static float m_fMul_Diff = 0.2f;
    static float m_fMul_Random = 0.2f;
    static float m_fTimeMul_TeamRank_Low = 2.0f;
    static float m_fTimeMul_TeamRank_High = 6.0f;
    static float m_fTimeMul_StadiumLike = 3.0f;
    static float m_fTimeMul_Morale = 1.0f;
    static float m_fTimeMul_Diff_Easy = -1.0f;
    static float m_fTimeMul_Diff_Normal = -0.2f;
    static float m_fTimeMul_Diff_Hard = 1.0f;
    static float m_fTimeMul_Diff_Ultra = 1.3f;
    static float m_fTimeMul_Random = 2.0f;

    static boolean m_bTweaker_Enabled = true;
    static int m_iTweaker_MinPointDifferenceToAct = 8;
    static int m_iTweaker_ActProbability = 100;




    public static MeshObject ms_StartLine=null;
    public static MeshObject ms_StartMachine=null;
    public static MeshObject ms_CollisionPlane=null;
    /**
     * Static, so it outlives a game instance; each LoadStadium clears it and refills it with every
     * mesh whose name starts with AUDIENCE_.
     */
    static ArrayList 		ms_AudienceMeshes=new ArrayList();
    /**
     * Filled by LoadStadium; RefreshTrack shows a random share of these according to the track
     * state.
     */
    ArrayList m_TrackDecals = new ArrayList();
    /**
     * -1 means no stadium wave is playing; StopStadiumWave and IsPlayingStadiumWave check it
     * before touching the sound.
     */
    int m_iStadiumWaveID=-1;

	
	
	
	/**
	 * Registers as the current game without loading a stadium or race manager, so m_oRaceMgr stays
	 * null and RaceReplay, RaceRestart and GetReplayManager fall through.
	 */
	protected GameType() {
		m_oGame=SpeedwayGame.GetSingleton();
		ms_Game=this;
        m_iLastCameraMode = -1;
    }
	
	protected		SpeedwayGame m_oGame;
	static			GameType	ms_Game;
	public static	GameType	GetInstance(){return ms_Game;}

	/**
	 * GT_GP only initialises GrandPrix and returns null; any type without a case (replay, time
	 * trial, top race) also returns null.
	 */
	public static GameType CreateNewGame(){
        switch (ms_GameType) {
        case GT_SINGLE_RACE:
            if (ms_Profiles == null)
                return new GameSingleRace(ms_Stadium, false);
            else
                return new GameSingleRace(ms_Stadium, ms_Profiles, false);
        case GT_TRAINING:
            return new GameTraining(ms_Stadium);
        case GT_TOURNAMENT:
            return new GameTournament(ms_Stadium);
        case GT_GP:
            GrandPrix.GetInstance().InitNew();
            return null;
        }
        return null;
    }

    void RaceReplay()
	{
		if(m_oRaceMgr != null)
			m_oRaceMgr.SetStateReplay();
	}

    void RaceRestart()
    {
        if(m_oRaceMgr != null)
            m_oRaceMgr.SetStateRestart();
    }


	/**
	 * Destroy runs first, so the race manager and stadium module are gone before any screen is
	 * shown. In a Grand Prix, every event except training is reported to GrandPrix before the
	 * league garage opens; otherwise GUI 3 is shown.
	 */
	void RaceEnds()
	{
    	Destroy();
        GUIModule.GetInstance().HideAllGUIs();

        if(GrandPrix.IsInstance()) {
			if (ms_GameType != GT_TRAINING) {
				GrandPrix.GetInstance().OnEventEnd();
			}
            SpeedwayGame.GetSingleton().EnterLeagueGarage();
        } else {
        	GUIModule.GetInstance().ShowGUI(3);

        }
	}
	
	
	/**
	 * Field initialisers run before the constructor body, so LoadStadium can already use this.
	 */
	protected	GUIModule				m_oGuiModule=GUIModule.GetInstance();
	protected	RaceManager				m_oRaceMgr;
	protected	RaceRiders				m_oRiders;
	protected static Stadium 				m_oStadium;

	/**
	 * Shared by all games: LoadStadium replaces it, DestroyStadium deletes it and sets it to null.
	 */
	static		SpeedwayModule			m_oSpeedwayModule;
	
	
	
	
	/**
	 * LoadStadium must come first because it assigns m_oSpeedwayModule, which RaceManager.New
	 * receives; the starter man is hidden only if the scene has one.
	 */
	protected GameType(Stadium stadium) {
		m_oGame=SpeedwayGame.GetSingleton();
		ms_Game=this;
		LoadStadium(stadium);
		
		m_oRaceMgr=RaceManager.New(m_oSpeedwayModule, this);
        m_AudienceManager=new AudienceManager();
        m_AudienceManager.SetupAudience(-1);
        m_AudienceManager.SetAudienceMood(0.0f);
        StarterMan sm=(StarterMan)SpeedwayModule.GetObjectByName("STARTER_MAN");
        if(sm != null) sm.Show(false);

        m_iLastCameraMode = -1;
    }
	
	void Destroy() {

        // The race manager is deleted only while the module still exists; otherwise the reference
        // is kept.
        if(m_oSpeedwayModule != null && m_oRaceMgr != null) {
			m_oRaceMgr.delete();
			m_oRaceMgr=null;
		}

        // Profiles are reset only outside a Grand Prix, so GP riders keep their data between
        // events.
        if(!GrandPrix.IsInstance()) {
            SpeedwayGame.ResetPlayerProfile();
            SpeedwayGame.ResetAllRiderProfiles();
        }
		
		DestroyStadium();
		GameObject.LogR("GameType.Destroy() "+ms_GameType+";\n");
		GUIModule.GetInstance().Activate();		
		ms_Game=null;

		// Not -1 only if SetSimulation ran during this game, which means the sim mode it stored is
		// put back.
		if(m_iPreNetSimulation != -1) {
			Game.LogR("$$!$$ - restoring SimMode: "+m_iPreNetSimulation+"\n");
			SpeedwayGame.ms_nSimMode = m_iPreNetSimulation;
		}

		GameObject.LogR("GameType.Destroy()...OK;\n");
	}
	
	static void DestroyStadium() {
		if(m_oSpeedwayModule != null) {
			m_oSpeedwayModule.delete();
			m_oSpeedwayModule=null;
		}
	}
	
	void EndRace(Rider[] riders_){}
	void EndRace(RaceRiders riders_){}

	public Rider GetHumanRider(){return m_oRiders.GetRiderHuman();}
	
	public RaceManager GetRaceManager(){return m_oRaceMgr;}
	public ReplayManager GetReplayManager() {
		if (m_oRaceMgr == null) {
			return null;
		} else {
			return m_oRaceMgr.m_ReplayMgr;
		}
	}
	public VirtualReferee GetVirtualReferee() {
		if (m_oRaceMgr == null) {
			return null;
		} else {
			return m_oRaceMgr.m_VirtualReferee;
		}
	}

	
	
	/**
	 * Order matters. The old module is deleted and the loading bar is filled before the new module
	 * loads. A stadium wave, if any, starts on the GUI module so it plays during loading.
	 * Afterwards the scene meshes are sorted into decals and audience, and the start objects are
	 * looked up.
	 */
	void LoadStadium(Stadium stadium) {

        m_oGuiModule.HideAllGUIs();

        GUIModule.GetInstance().GetGUI(47).ForceHide();

		if(m_oSpeedwayModule != null) {
			m_oSpeedwayModule.delete();
		}
	    GameObject.LogR("# LoadStadium - start: " + stadium.m_sMapPath);
		
		
    	GUIModule.ms_oLoadingBar.SetStadium(stadium.m_sScreenPath);
		
	    if(GrandPrix.IsInstance()) GUIModule.ms_oLoadingBar.SetEvent(GrandPrix.ms_CurrentEvent);
    	else GUIModule.ms_oLoadingBar.SetEvent(null);

    	GUIModule.ms_oLoadingBar.SetStadiumInfo(stadium.GetInfoStrings(), stadium.GetInfoValues());
    	GUIModule.ms_oLoadingBar.SetStadiumFacts(stadium.GetFacts());

		if(ms_GameType != GT_TRAINING && ms_GameType != GT_SINGLE_RACE) {
		}
		
		GUIModule.ms_oLoadingBar.ForceShow();
			
		// Only tournaments and Grand Prix play the stadium wave, and only when the stadium's wave
		// name is not NONE.
		boolean bPlayStadiumWave=
			!"NONE".equals(stadium.m_sWaveName) && (ms_GameType==GT_TOURNAMENT || 
				ms_GameType==GT_GP);
			
		if(bPlayStadiumWave) {
			RandomTrackPlayer.GetSingleton().Stop();
			m_iStadiumWaveID=
				GUIModule.GetInstance().PlayWaveVolSrc(stadium.m_sWaveName, false, 0);
		}else
			m_iStadiumWaveID=-1;
			
		m_oSpeedwayModule=(SpeedwayModule)m_oGame.LoadModule(stadium.m_sMapPath);	
		m_oSpeedwayModule.Activate();
		
		m_oSpeedwayModule.MeasureCurrentStadium();
				
		// The playback position is read before the GUI wave stops, so the module restarts the same
		// wave from that point.
		if (bPlayStadiumWave) {
			int iWavePos=GameObject.GetPlayingWavePos(m_iStadiumWaveID);
    	    GUIModule.ms_oLoadingBar.Hide();
    	    GameObject.StopWave(m_iStadiumWaveID);
			m_oGuiModule.Deactivate();
			m_iStadiumWaveID=
				m_oSpeedwayModule.PlayWaveFromPosVolSrc(stadium.m_sWaveName, iWavePos, false, 0);
		} else {
    	    GUIModule.ms_oLoadingBar.Hide();
    	    m_oGuiModule.Deactivate();
		}

		ms_AudienceMeshes.clear();
		m_TrackDecals.clear();

		GameObject[] obj;
		obj=GameObject.GetObjectsOfClass("MeshObject");
		for(int i=0;i<obj.length;i++) {
			// Meshes prefixed track_decal or slidetrack become decals and get flag 4096.
			if(obj[i].GetName().startsWith("track_decal") || obj[i].GetName().startsWith("slidetrack")) {
				m_TrackDecals.add(obj[i]);
				((MeshObject) obj[i]).SetFlag(4096);
			}if(obj[i].GetName().startsWith("AUDIENCE_")) {
				ms_AudienceMeshes.add((MeshObject)obj[i]);
			}
		}
		Game.LogR("Track decals count: "+m_TrackDecals.size()+"\n");

		ms_StartLine=(MeshObject)Module.GetObjectByName("START_LINE");
		// A missing START_LINE is only logged; RefreshTrack null-checks it.
		if(ms_StartLine == null) Game.CrashLogError("No START_LINE object in scene!");
		
		ms_StartMachine=(MeshObject)Module.GetObjectByName("START_MACHINE");
        if(ms_StartMachine == null) Game.CrashLogError("No START_MACHINE object in scene!");
		
        ms_CollisionPlane=(MeshObject)Module.GetObjectByName("COL_MAIN");
        // The collision plane is optional and is never rendered.
        if(ms_CollisionPlane != null) ms_CollisionPlane.EnableRendering(false);
        
		GameObject.LogR("# LoadStadium - end: " + m_oSpeedwayModule.GetName());
	}

	/**
	 * Walks the keyword list from the script and ignores unknown keywords. Tweaker_Enabled is true
	 * only when its value is exactly 1, and an empty list leaves all defaults in place.
	 */
	static void ParseRandomResultsFile() {
		ParseKeyword key=GameObject.ParseFile(m_RandomResultsSCR);
		ParseKeyword itr=key;

		while(itr != null) {
			if(itr.Equals("Weight_TeamRank")) m_fMul_TeamRank=itr.GetFParam(0);
			else if(itr.Equals("Weight_StadiumLike")) m_fMul_StadiumLike=itr.GetFParam(0);
			else if(itr.Equals("Weight_Morale")) m_fMul_Morale=itr.GetFParam(0);
			else if(itr.Equals("Weight_Diff")) m_fMul_Diff=itr.GetFParam(0);
			else if(itr.Equals("Weight_Random")) m_fMul_Random=itr.GetFParam(0);
			
			else if(itr.Equals("Mul_TeamRank_Low")) m_fTimeMul_TeamRank_Low=itr.GetFParam(0);
			else if(itr.Equals("Mul_TeamRank_High")) m_fTimeMul_TeamRank_High=itr.GetFParam(0);
			else if(itr.Equals("Mul_StadiumLike")) m_fTimeMul_StadiumLike=itr.GetFParam(0);
			else if(itr.Equals("Mul_Morale")) m_fTimeMul_Morale=itr.GetFParam(0);
			else if(itr.Equals("Mul_Diff_Easy")) m_fTimeMul_Diff_Easy=itr.GetFParam(0);
			else if(itr.Equals("Mul_Diff_Normal")) m_fTimeMul_Diff_Normal=itr.GetFParam(0);
			else if(itr.Equals("Mul_Diff_Hard")) m_fTimeMul_Diff_Hard=itr.GetFParam(0);
			else if(itr.Equals("Mul_Diff_Ultra")) m_fTimeMul_Diff_Ultra=itr.GetFParam(0);
			else if(itr.Equals("Mul_Random")) m_fTimeMul_Random=itr.GetFParam(0);
			
			else if(itr.Equals("Tweaker_Enabled")) m_bTweaker_Enabled=(itr.GetIParam(0) == 1);
			else if(itr.Equals("Tweaker_MinPointDifferenceToAct")) m_iTweaker_MinPointDifferenceToAct=itr.GetIParam(0);
			else if(itr.Equals("Tweaker_ActProbability")) m_iTweaker_ActProbability=itr.GetIParam(0);
			
			itr=itr.GetNext();				
		}
		Game.LogR("$$!$$ Random results script parsed\n");
	}

	/**
	 * Simulates times without racing. For positions 1..number, each counted rider adds best AI
	 * time + rank penalty + stadium bonus + random term, scaled by (4 - progress) / 4, and then
	 * the riders are sorted by time. Example: rank index 8 gives 0.4 * random(0.5, 1.5), so a
	 * penalty of 0.2..0.6.
	 */
	public static void CalcResults(RaceRiders oRiders_) {
		
	// These locals shadow the static fields of the same name, so the parsed script values do not
	// reach this calculation.
	float fMul_GP=0.4f;
	float fMul_StadiumLike=0.4f;
	float fMul_Random=0.2f;

	float m_fTimeMul_GP_Low=1.0f;
	float m_fTimeMul_GP_High=3.0f;
	float m_fTimeMul_StadiumLike=3.0f;
	float m_fTimeMul_Random=1.0f;
	
		for(int i=0;i<oRiders_.number;i++)
	    {
			Rider r = oRiders_.GetRiderOnPos(i+1);
            // Riders whose progress is 777 get no added time but are still sorted.
            if(r.GetRaceProgress() == 777) continue;

			//TeamRank:
			float fChange_GP=(fMul_GP)* GameObject.RandomFloat((float)r.m_Profile.m_iRankIndex / 16.0f * m_fTimeMul_GP_Low, (float)r.m_Profile.m_iRankIndex / 16.0f * m_fTimeMul_GP_High);
			
			//StadiumLike
			float fChange_StadiumLike=0.0f;
			if(r.m_Profile.m_cLikeStadiums != null)
				if(r.m_Profile.m_cLikeStadiums.containsKey(m_oStadium.m_sName)) {
					// Negative, so a liked stadium lowers the time; it is scaled by the rider's
					// like value for this stadium, times 3, times 0.4.
					fChange_StadiumLike=-fMul_StadiumLike*GameObject.RandomFloat(((Float)r.m_Profile.m_cLikeStadiums.get(m_oStadium.m_sName)).floatValue()*m_fTimeMul_StadiumLike);
				}
			
			// Symmetric jitter between -0.2 and +0.2.
			float fChange_Random=(fMul_Random)*GameObject.RandomFloat(-1.0f,1.0f) * m_fTimeMul_Random;
			float fTotal=m_oStadium.m_fBestTimeAI + fChange_GP + fChange_StadiumLike + fChange_Random;
			// Progress 0 adds the full total, 1 adds three quarters, and 4 adds nothing.
			r.m_fTotalTime += fTotal * (4.0f-r.GetRaceProgress())/4.0f;
			
			GameObject.LogR("RANDOM RESULT FOR "+i+" ("+r.m_Profile.m_iRankIndex+"-"+r.m_Profile.GetNamesShort()+")"+
					"\nChange_GP: "+fChange_GP+
					"\nChange_SL: "+fChange_StadiumLike+
					"\nChange_R : "+fChange_Random+
					"\nResult   : "+r.m_fTotalTime+" (was "+m_oStadium.m_fBestTimeAI+")"							
			);
	    }

		
			// The sort runs once, after every time is updated, so positions reflect the new
			// totals.
			oRiders_.QSort(RaceRiders.CMP_TIME);
    }

	/**
	 * Every third call advances the track state 0 to 1 to 2 and back to 0, then refreshes the
	 * visuals.
	 */
	void OnNextRaceOnTrack() {
		m_iRaceCounter++;
		if(m_iRaceCounter >= 3) {
			m_iRaceCounter=0;
			ms_Stadium.m_iTrackState++;
			if(ms_Stadium.m_iTrackState > 2) ms_Stadium.m_iTrackState=0;//3=LOW STATE CZYLI 0!
			RefreshTrack();
		}
	}

	int m_iRaceCounter=0;
	/**
	 * The start line skin is TRACKSTATE_ plus (state + 1), so states 0..2 map to skins 1..3. All
	 * decals are hidden, then a share is shown by index from a shuffled Lotto over 0..size-1.
	 * State 0 shows none, 1 shows 40% and 2 shows 90%, truncated: with 7 decals in state 2,
	 * (int)6.3 = 6 are shown.
	 */
	void RefreshTrack() {
		if(ms_StartLine != null) {
			ms_StartLine.SetSkin("TRACKSTATE_"+(ms_Stadium.m_iTrackState+1));
		}
		
		if(m_TrackDecals.size() > 0) {
			for(int i=0;i<m_TrackDecals.size();i++) {
				MeshObject m=((MeshObject)m_TrackDecals.get(i));
				m.EnableRendering(false);
			}
			
			Lotto lotto=new Lotto(0, m_TrackDecals.size()-1);
			lotto.Shuffle();
			
			float fToShow=0.0f;
			if(ms_Stadium.m_iTrackState == 1) fToShow=0.4f;
			else if(ms_Stadium.m_iTrackState == 2) fToShow=0.9f;
			
			int iToShow=(int) (fToShow * m_TrackDecals.size());
			for(int i=0;i<iToShow;i++) {
				int ID=lotto.Pop(0);
				MeshObject m=(MeshObject) m_TrackDecals.get(ID);
				m.EnableRendering(true);
			}
		}
	}

	void StopStadiumWave() {
		if(m_iStadiumWaveID != -1)
			GameObject.StopWave(m_iStadiumWaveID);
	}

	boolean IsPlayingStadiumWave() {
		if(m_iStadiumWaveID == -1) return false;
		return GameObject.IsWavePlaying(m_iStadiumWaveID);
	}

	int m_iPreNetSimulation=-1;
	/**
	 * The original sim mode is stored only on the first call, so later calls cannot overwrite it;
	 * Destroy restores it.
	 */
	void SetSimulation(boolean set) {
		if(m_iPreNetSimulation == -1) {
			m_iPreNetSimulation=SpeedwayGame.ms_nSimMode;
			Game.LogR("$$!$$ - stored sim mode: "+m_iPreNetSimulation+"\n");
		}
		if(set)
			SpeedwayGame.ms_nSimMode=1;
		else
			SpeedwayGame.ms_nSimMode=0;
	}

	/**
	 * Static, so the setting carries over between games.
	 */
	static boolean ms_bWheelieAllowed = true;
	static void SetWheelieAllowed(boolean set) { ms_bWheelieAllowed = set; }
	static boolean IsWheelieAllowed() { return ms_bWheelieAllowed; }

	static boolean ms_bNetCollisions = true;
	/**
	 * When the settings disable net collisions, any request is forced to false; the getter also
	 * returns false outside a network game.
	 */
	static void SetNetCollisions(boolean set) {
		if(!SpeedwaySettings.m_bNF_NetCollisions) set = false;
		ms_bNetCollisions=set;
	}
	static boolean IsNetCollisions() {
		if(!SpeedwaySettings.m_bNF_NetCollisions) return false;
		if(!Game.IsNetGame()) return false;
		return ms_bNetCollisions;
	}

	static boolean ms_bNetTeamMatch = true;
	/**
	 * Gated by its settings flag and by being a network game, the same way as net collisions.
	 */
	static void SetNetTeamMatch(boolean set) {
		if(!SpeedwaySettings.m_bNF_NetTeamMatch) set = false;
		ms_bNetTeamMatch=set;
	}
	static boolean IsNetTeamMatch() {
		if(!SpeedwaySettings.m_bNF_NetTeamMatch) return false;
		if(!Game.IsNetGame()) return false;
		return ms_bNetTeamMatch;
	}
}
