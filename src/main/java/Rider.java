/*
 * Holds one racer's state for a single race and across a tournament, owns the MotorBase it drives,
 * and derives bike stats from the selected parts. Constructors fix the profile, player type and
 * start box. SetOnStartBox then calls Set, which runs Init on first use to create and place a
 * motor of the right class, or Restart on later calls to reuse the existing one. Start unpauses
 * the rider, OnFrame adds up times and speeds, and NextLap counts laps until the rider finishes.
 * Results go into Classification and Tournament. m_RaceManager must be assigned before Set, and
 * Set must run before NextLap because it allocates m_tLapTimes.
 */
import Util.Timer;

import java.util.ArrayList;

public class Rider
{
	//ODE
	boolean bUseNewPhysics = false;
	
	//AI
	int m_iDefectCount=0;
	/**
	 * Cleared at the start of every Init.
	 */
	boolean m_bHasJustDefected = false;
	/**
	 * Returned unchanged by GetGarageTime.
	 */
	int m_iGarageTime = 5;
		
	//-----------------------------------------------------------------	
	// player type enums
	public static final byte PLAYER_HUMAN = 0;
	public static final byte PLAYER_CPU = 1;
	public static final byte PLAYER_CLIENT = 2;
	public static final byte PLAYER_SERVER = 3;	
	public static final byte PLAYER_CPU_NET = 4;
	
	/**
	 * Per-race standing with 11 per-GP slots, where -1 marks a slot that has not been scored.
	 */
	public static class Classification
	{
		byte m_iPosition;//position in stadium (1,2,3...)
		byte m_iPoints;//total points
		byte m_tPoints[] = new byte[11];//points for every race
		//-----------------------------------------------------------------	
		Classification()
		{
			// The -1 sentinel is what PointsToString prints for GPs that have no points yet.
			for(int i = 0; i < m_tPoints.length; i++)
				m_tPoints[i] = -1;
		}
	//-----------------------------------------------------------------	
		void AddPoints(byte nGPIdx_, byte nPoints_)
		{
			// Adds to the byte total and overwrites the slot, so nGPIdx_ must be in 0..10. Adding
			// twice to the same slot counts both amounts in the total but keeps only the last one
			// in the slot.
			m_iPoints+=nPoints_;
			m_tPoints[nGPIdx_] = nPoints_;
		}
	//-----------------------------------------------------------------	
		String PointsToString()
		{
			// Prints the total and then all 11 slots. For example, a total of 3 with only slot 0
			// scored gives "   3  (3, -1, -1, ..., -1)".
			String str=new String("   " + m_iPoints + "  (");
			for(int i = 0; i<10; i++)
				str+= m_tPoints[i] + ", ";
			str+= m_tPoints[10] + ")";
			return str;
		}
	}
	public static final boolean MODE_RACE = false;
	public static final boolean MODE_REPLAY = true;
	
	// tournament stats
	public static class Tournament
	{
 		/**
 		 * Indexed by race number, like m_tPoints. Results writes at m_iRaceNum, so a 21st race
 		 * would exceed both 20-slot arrays.
 		 */
 		byte m_tPositions[] = new byte[20];
 		int m_iPreviousPlace = 666;
		/**
		 * Each slot holds "-" before its race is run, then either the points as digits or an
		 * exclusion short label from Text.
		 */
		String m_tPoints[] = new String[20];//points for every race
		byte m_iPoints;//total points
		byte m_iRaceNum;//number of races run
		byte m_nStartIdx;
		byte m_nTraining;
		int m_iPosition;
		int m_iAccidentCount=0;
		//-----------------------------------------------------------------	
		Tournament()
		{
			// Fills every slot with "-" so PointsToString shows unrun races.
			for(int i = 0; i < m_tPoints.length; i++)
				m_tPoints[i] = "-";
		}
		//-----------------------------------------------------------------	
		void Results(byte nPos_, byte nPts_)
		{
			// Non-negative points add to the total and are stored as digits. Negative points add
			// nothing and select a label instead: -8 gives the tape text, -32 gives the defect
			// text, and any other negative value gives the rest text. For example, nPts_ = -32
			// gives -nPts_ = 32, which stores the defect label.
			GameObject.LogR(" pos " + nPos_ + " race_num " + m_iRaceNum + "\n");
			if (nPts_>-1)
			{
				m_iPoints+=nPts_;
				m_tPoints[m_iRaceNum] = "" + nPts_;
			}
			else
			{
				// negative points encode the exclusion reason
				if (-nPts_ == 8)
					m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Tape&");
				else
				if (-nPts_ == 32)
					m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Defect&");
				else
					m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Rest&");
					
			}
			// The position is written at the same index as the points, and m_iRaceNum is
			// incremented last, so both arrays stay aligned per race.
			m_tPositions[m_iRaceNum] = nPos_;
			m_iPreviousPlace = nPos_;
			m_iRaceNum++;
		}
		/**
		 * Counts the races run where the rider finished at nPos_ and the points slot is not one of
		 * the three exclusion labels. For example, positions {1, 2, 1} with the third race marked
		 * tape give 1.
		 */
		int GetPosNum( int nPos_) 
		{
			int n=0;
			for (int i=0;i<m_iRaceNum;i++)
			{
				if ( m_tPositions[i]==nPos_ 
						&& !m_tPoints[i].equals(Text.Get("&ExclusionShort_Tape&"))
						&& !m_tPoints[i].equals(Text.Get("&ExclusionShort_Rest&"))
						&& !m_tPoints[i].equals(Text.Get("&ExclusionShort_Defect&"))
				)
					n++;
			}
			return n;
		}
		//-----------------------------------------------------------------	
		String PointsToString()
		{
			// Always prints at least five slots and more once over five races have run. With
			// m_iRaceNum = 3 the result is "(p0,p1,p2,-,-)". With 5 races, slot 4 is printed once.
			// With 7 races, slots 0 to 3, then 4 and 5, and finally 6 are printed.
			String str=new String("(");
			for(int i = 0; i<4; i++)
				str+= m_tPoints[i] + ",";
			if (m_iRaceNum-1>4)
			{
				for(int i = 4; i<m_iRaceNum-1; i++)
					str+= m_tPoints[i] + ",";
				str+= m_tPoints[m_iRaceNum-1];
			}
			else
				str+= m_tPoints[4];
			str+= ")";
			return str;
		}
		//===============================================================
		void Reset()
		{
			// Both arrays have 20 slots, so one loop clears both. m_iPreviousPlace, m_nStartIdx
			// and m_iPosition are left unchanged.
			for(int i=0; i < m_tPoints.length; i++)
			{
				m_tPoints[i]="-";
				m_tPositions[i]=0;
			}
			m_iRaceNum=0;
			m_iPoints=0;
			m_iAccidentCount=0;
			m_nTraining=0;
		}
	}
	public Tournament m_Tournament = new Tournament();
	/**
	 * IsLeader reads only m_GP.m_iPosition.
	 */
	GPStats m_GP = new GPStats();
	public Classification m_Race = new Classification();
	/**
	 * Must be set before GetCurrentPart, GetBikeSetup, the HasSelected checks,
	 * IsReadyForTournament and the throttle and defect getters, which all dereference it.
	 * CalcPartsStats alone accepts null and returns default stats.
	 */
	Parts m_oParts;
	
	float m_fCash;
	//Rest - Rider is excluded (defect,tape,rest - xxxShort in TXT)
	public final static int EOK = 0;
	public final static int EDOUBLE = 1;
	public final static int EEXCLUSION = 2;
	public final static int ECRASH = 3;
	public final static int ECRASHFENCE = 4;
	public final static int EFALSTART = 5;
	public final static int ETRACKOUT = 6;
	int m_iRaceInfo;
	
	
	/**
	 * Assigned once in each constructor. Init and IsHuman branch on it.
	 */
	final byte m_bPlayer;				// human / AI / client (net game)
	public final RiderProfile m_Profile;
	MotorBase m_Motor = null;
	Replay m_oReplay;
	//
	Replay GetReplay() { return m_oReplay; }
	
	CommentRider m_oCommentObject;	// we keep all comments in one place + current active comment is kept here
	
	/**
	 * OnFrame advances the race clocks only while started, not finished and not paused.
	 */
	boolean m_bIsFinished, m_bIsStarted;
	boolean m_bIsReplay, m_bSaveReplay;
	boolean m_bIsPaused;
	//start box infos
	public byte m_iStartBox;
	/**
	 * Assigned only by SetOnStartBox(StartBox). The no-argument SetOnStartBox and
	 * GetStartBoxIndexOld read it.
	 */
	private StartBox m_oStartBox;
	/**
	 * The start-box constructors copy the box index here, and Restart copies it back into
	 * m_iStartBox.
	 */
	public int m_iHelmetColorIndex=0;
	public int m_iRestore_HelmetColorIndex=-1;
	
	/**
	 * -1 until the first NextLap crossing raises it to 0. Timed laps start from 1.
	 */
	public byte m_iLapNum=-1;


	/**
	 * Taken from the profile's m_iRankIndex and used to build the "PLASTRON_" skin name.
	 */
	int m_iStartIndex=0;

	boolean m_bIsInjured=false;
	int m_iInjuryTours=0;
	/**
	 * Grows each frame while a human rider is first and drops to 0 otherwise. WasNotFirstIn reads
	 * it.
	 */
	float m_fTimeAsFirst=0;

	/**
	 * Last frame's race position, kept to detect overtakes in OnFrame.
	 */
	int m_iPreviousRacePos=0;

	/**
	 * 0 means not excluded. Init (outside replay) and Restart reset it.
	 */
	private int m_iExcluded;
	public int GetExcluded() { return m_iExcluded; }
	
	public boolean IsExcluded()
	{
		// Masks with 0xd, so only the bits of value 1, 4 and 8 decide the result. For example, a
		// code of 32 gives false.
		if ((m_iExcluded&0xd)>0)
			return true;
		return false;
	}
	//excluded or OOT
	public boolean IsOutOfTrack() 
	{ 
		// Dereferences m_Motor, so a motor must exist when the code is not EEXCLUSION or 16.
		if ((m_iExcluded==EEXCLUSION) || (m_iExcluded==16) || (m_Motor.m_iAutoControlMode==2))
			return true;
		return false;
	}
	void SetExcluded(int excluded_) 
	{ 
		GameObject.CrashLogInfo("Rider.SetExcluded("+excluded_+")\n");
		m_iExcluded = excluded_; 
		// Replicates only when the relay's copy differs, so repeated calls with the same value
		// send nothing.
		if (m_oNetRelay!=null && m_oNetRelay.m_nExcluded!=excluded_)
		{
			m_oNetRelay.m_nExcluded = excluded_;
			m_oNetRelay.ReplicateExcluded();
		}
				
		// Zero or negative codes stop here. Only positive codes flag the relay to send results.
		if( excluded_<=0 ) return;
		
		if (m_oNetRelay!=null)
		{
			m_oNetRelay.m_nExcluded = excluded_;
			m_oNetRelay.m_bResults = true;
		}
	}
	/**
	 * A large default until set from outside. GetTrackProgress uses it to resolve progress near
	 * the start/finish line.
	 */
	public float m_fDistToGo = 10000.0f;
	//
	public float m_fBestLapTime = -1;
	public float m_fCurrentTime = 0;
	public float m_fLastLapTime = -1;
	public float m_fTotalTime = 0;
	/**
	 * Allocated with 4 slots by every Set. NextLap writes lap n at index n-1.
	 */
	public float m_tLapTimes[];// times for every lap
	//
	float m_fTopSpeed; //overal top speed
	float m_fCurveTopSpeed; //top speed achieved in curves
	//
	RaceManager m_RaceManager;
	protected NetRelay m_oNetRelay;
	
	/**
	 * Network rider: profile and relay come from oNetRelay, which must be non-null. The type is
	 * PLAYER_CLIENT, and the helmet color and start index stay 0.
	 */
	public Rider(NetRelay oNetRelay_, byte nStartBox_)
	{
		m_oNetRelay = oNetRelay_;
		m_bPlayer = PLAYER_CLIENT;
		m_Profile = oNetRelay_.GetRiderProfile();
		m_iStartBox = nStartBox_;
		
		m_oCommentObject = new CommentRider(this);
	}

	/**
	 * Same as the net constructor but with an explicit player type. Init still dereferences the
	 * relay only for PLAYER_CLIENT.
	 */
	public Rider(NetRelay oNetRelay_, byte nStartBox_, byte nType_)
	{
		m_oNetRelay = oNetRelay_;
		m_bPlayer = nType_;
		m_Profile = oNetRelay_.GetRiderProfile();
		m_iStartBox = nStartBox_;

		m_oCommentObject = new CommentRider(this);
	}

	//-----------------------------------------------------------------
	public Rider(RiderProfile profile_, byte start_box_idx_, byte type_)
	{
		// The helmet color index starts equal to the start box, and Restart later restores
		// m_iStartBox from it.
		m_Profile = profile_;
		m_bPlayer = type_;//player or AI		
		m_iStartBox = start_box_idx_;
		m_iHelmetColorIndex = start_box_idx_;
		m_oCommentObject = new CommentRider(this);
		m_iStartIndex = profile_.m_iRankIndex;
	}
	
	//-----------------------------------------------------------------
	public Rider(RiderProfile profile_, byte start_box_idx_)
	{
		m_Profile = profile_;
		// Human or CPU is decided by the profile's flag, not by the caller.
		m_bPlayer = profile_.m_bIsHuman ? PLAYER_HUMAN : PLAYER_CPU;//player or AI		
		m_iStartBox = start_box_idx_;
		m_iHelmetColorIndex = start_box_idx_;
		m_oCommentObject = new CommentRider(this);
		m_iStartIndex = profile_.m_iRankIndex;
	}
	//-----------------------------------------------------------------
	public Rider(RiderProfile profile_)
	{
		// No start box is given, so m_iStartBox and the helmet color stay 0 until SetOnStartBox.
		m_Profile = profile_;
		m_bPlayer = profile_.m_bIsHuman ? PLAYER_HUMAN : PLAYER_CPU;//player or AI		
		m_oCommentObject = new CommentRider(this);
		m_iStartIndex = profile_.m_iRankIndex;
	}
	//-----------------------------------------------------------------
				
	void Init(Vector position_, Vector direction_)
	{
		// Requires m_RaceManager, and for PLAYER_CLIENT also m_oNetRelay, since both are
		// dereferenced while the motor is created.
		Timer t = new Timer();
		m_bHasJustDefected = false;
	
		GameObject.LogR("[RIDER]:Init(): "+ (m_Motor != null ? "Motor" : "NoMotor") + "\n");
		
		// Replay is checked first, so a replaying rider always gets MotorReplay2 whatever its
		// player type.
		if ( m_bIsReplay )
		{
			GameObject.LogR("[RIDER]:Set(): MotorReplay2\n");
			m_Motor = (MotorReplay2)m_RaceManager.CreateObjectNoInit("MotorReplay2");
		}
		else if ( m_bPlayer == Rider.PLAYER_HUMAN )
		{
			GameObject.LogR("[RIDER]:Set(): MotorPlayer\n");
			m_Motor = m_RaceManager.MotorCreate("MotorPlayer");
		}
		else if ( m_bPlayer == Rider.PLAYER_CLIENT )
		{
			// The relay owner drives a MotorPlayer. Other peers get a MotorDummy whose displayed
			// speed GetSpeed reads from the relay.
			if ( m_oNetRelay.AmIOwner() )
			{
				GameObject.LogR("[RIDER]:Set(): MotorServer\n");
				m_Motor = m_RaceManager.MotorCreate("MotorPlayer");
			}
			else
			{
				GameObject.LogR("[RIDER]:Set(): MotorDummy\n");
				m_Motor = (MotorDummy)m_RaceManager.CreateObjectNoInit("MotorDummy");
			}
			m_oNetRelay.SetMotor(m_Motor);
		}
		else
		{
			GameObject.LogR("[RIDER]:Set(): MotorAI\n");
			m_Motor = m_RaceManager.MotorCreate("MotorAI");
			if ( m_oNetRelay != null )
				m_oNetRelay.SetMotor(m_Motor);
		}
		Game.LogR("%% Time3 Create "+t.Elapsed()+"\n");
		t.Reset();
		
		if (GameObject.IsNetGame())
		{
			if (m_Motor instanceof MotorAI)
				bUseNewPhysics = false;
			else
				bUseNewPhysics = true;
		}
		else
			bUseNewPhysics = false;
		
			
		// In this branch the motor is initialised with Init(this) before its mesh, pose and
		// InitObject. The legacy branch below does InitObject first and Init(this) last.
		if ( bUseNewPhysics )
		{	
			m_Motor.m_Rider = this;
			m_Motor.Init(this);
			SetPause(true);
			//odes
			m_Motor.m_bEnableOnStart = true;
			m_Motor.ODESingle_SetMass(m_Motor.m_fMassFrame);
			m_Motor.m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);

			m_Motor.LoadMesh("ode_frame2.msh");
			String sSkinName = m_Profile.m_sNameSkin;
			String sSkinNumber = "PLASTRON_"+m_iStartIndex;
			// For example, a name skin "N", start index 3 and start box 1 give "N_b" and
			// "PLASTRON_3_b".
			sSkinName += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			sSkinNumber += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			m_Motor.SetSkinLeavePrevious(sSkinName);
			m_Motor.SetSkinLeavePrevious(sSkinNumber);
			Game.LogR("%% Time3 LoadMesh "+t.Elapsed()+"\n");
			t.Reset();
			//
			m_Motor.FromUpForwardPos(Vector.Up,direction_,position_);
			m_Motor.InitObject();
			Game.LogR("%% Time3 Init "+t.Elapsed()+"\n");
			t.Reset();	
			m_Motor.ODE_SetAutoDisableVels((float)0.0,(float)0.0,(float)0.0);
			// The offset is taken from the motor's current vInitialPos, which is only replaced by
			// position_ further down.
			m_Motor.SetPositionWorld( m_Motor.vInitialPos.AddStatic(Vector.GiveTemp((float)80,(float)0.0,(float)0.0))  );
			m_Motor.SetDir(Vector.Left );
			m_Motor.bodyFrame = m_Motor.ODE_GetBody(0);
			m_Motor.m_Owner = m_Motor;
			m_Motor.ODE_EnableNoCollisionsMode(false);
			m_Motor.ODEWalk_ForceNoGravity(false);
			m_Motor.ODE_SetContactParamsMu(2,0,(float)0.0);
			m_Motor.ODE_SetContactParamsMu(0,0,(float)0.0);
			//--------------------------------
			m_Motor.vInitialDir = direction_;
			m_Motor.vInitialPos = position_;
			// The name and number skins are layered again after SetSkin, as in the other branch.
			m_Motor.SetSkin(m_Profile.m_sSkin);
			// race number skin
			sSkinName = m_Profile.m_sNameSkin;
			sSkinNumber = "PLASTRON_"+m_iStartIndex;
			sSkinName += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			sSkinNumber += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			m_Motor.SetSkinLeavePrevious(sSkinName);
			m_Motor.SetSkinLeavePrevious(sSkinNumber);
			
			Game.LogR("%% Time3 SetSkin "+t.Elapsed()+"\n");
			t.Reset();
						
			m_Motor.RefreshTrackFrictionParams();
		}
		else
		{
			// Pausing before m_Motor.m_Rider is set still reaches the motor, because m_Motor
			// already exists.
			SetPause(true);//don't move
		
			m_Motor.m_Rider = this;
			m_Motor.FromUpForwardPos(Vector.Up,direction_,position_);
			m_Motor.ODE_SetContactParamsMu(2,0,(float)0.0);
			m_Motor.ODE_SetContactParamsMu(0,0,(float)0.0);
			m_Motor.InitObject();
			m_Motor.ActivateOnModule();
			m_Motor.vInitialDir = direction_;
			m_Motor.vInitialPos = position_;
			m_Motor.Init(this);
			m_Motor.SetSkin(m_Profile.m_sSkin);
			
			// race number skin
			String sSkinName = m_Profile.m_sNameSkin;
			String sSkinNumber = "PLASTRON_"+m_iStartIndex;
			sSkinName += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			sSkinNumber += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
			m_Motor.SetSkinLeavePrevious(sSkinName);
			m_Motor.SetSkinLeavePrevious(sSkinNumber);
			
			m_Motor.RefreshTrackFrictionParams();
		}
		
		
		// A replay keeps the recorded times and flags. A live race resets them, along with the
		// relay's exclusion copy.
		if( !m_bIsReplay )
		{
			m_fCurrentTime = 0;
			m_fTotalTime = 0;
			m_iLapNum = -1;
			m_bIsStarted = false;
			m_bIsFinished = false;
			m_fDistToGo = 10000.0f;
			m_iExcluded = 0;
			m_Race = new Classification();
			m_oCommentObject = new CommentRider(this);	//totally remake!
			if( m_oNetRelay != null ) m_oNetRelay.m_nExcluded = 0;
		}
	}
	//-----------------------------------------------------------------------------------------------
	private void Restart(Vector position_, Vector direction_)
	{
		// Stores the new start pose on the existing motor before the shared reset runs.
		m_Motor.vInitialDir = direction_;
		m_Motor.vInitialPos = position_;
		Restart();
	}
	//-----------------------------------------------------------------------------------------------
	public void Set(Vector position_, Vector direction_)
	{
		//---------------------------------------------------- Re-entrant
		if( m_Motor != null )
		{
			// m_Motor acts as the first-use marker: null means create it through Init, otherwise
			// reuse it through Restart.
			Restart(position_, direction_);
		}
		else //---------------------------------------------------- first entrance
		{
			Init(position_, direction_);
		}
		// Reallocated on every Set, so lap times from the previous race are dropped. The 4 slots
		// hold laps 1 to 4.
		m_tLapTimes = new float[4];
	}
	//===============================================================================================
	public void Restart()
	{
		// Clears more than Init does (top speeds, time as first, previous position) and leaves the
		// rider paused. m_Motor must already exist.
		m_oCommentObject = new CommentRider(this); //totally remake!
		m_Race = new Classification();
		m_fCurrentTime = 0;
		m_fTotalTime = 0;
		m_iLapNum = -1;
		m_bIsStarted = false;
		m_bIsFinished = false;
		m_fDistToGo = 10000.0f;
		m_iExcluded = 0;
		m_fTopSpeed = 0f;
		m_fCurveTopSpeed = 0f;
		m_fTimeAsFirst = 0f;
		m_iPreviousRacePos = 0;
		m_Motor.Reset(true);
		m_iStartBox = (byte)(m_iHelmetColorIndex);
		m_Motor.SetSkin( m_Profile.m_sSkin );
		SetPause(true);
	}
	//===============================================================================================
	public void SetOnStartBox()
	{
		// Depends on m_oStartBox having been set by SetOnStartBox(StartBox). Unlike that overload,
		// it applies no net-game offset.
		if( m_oStartBox == null)
		{
			GameObject.CrashLogError("[RIDER]: don't have start box!");
		}
		Game.LogR("Rider:SetInStartBox(" + m_oStartBox.m_iIndex + ") " + m_Profile.GetNames() + "\n");
		Set(m_oStartBox.m_Position, m_oStartBox.m_Direction);
		m_Motor.SetHelmetColor(m_oStartBox.m_iIndex);
		if (m_oNetRelay!=null)
			m_oNetRelay.m_nStartBox = m_oStartBox.m_iIndex;
	}
	static int profS = 0;
	/**
	 * Returned by GetLastHitTime when the motor reports 0.
	 */
	public static final float TIME_DONT_REMEMBER = 1000000;
	/**
	 * Returned by both GetRaceProgress methods once the rider has finished.
	 */
	static final float RACE_FINISHED = 777;
	public void SetOnStartBox(StartBox sb_)
	{
		// The profile slot is registered again on every call, and ProfileEnd is read twice to log
		// both phases.
		profS = GameObject.ProfileAdd("BeingPerformanceX1", "SetOnStartBox");
		GameObject.ProfileBegin(profS);
		
		Timer t = new Timer();
		Game.LogR("Rider:SetOnStartBox(" + sb_.m_iIndex + ") " + m_Profile.GetNames() + "\n");
		
		m_oStartBox = sb_;
		// In a net game the rider is placed 120 units back along the module direction. For
		// example, a box at (0,0,0) with direction (1,0,0) gives (-120,0,0).
		if( !Game.IsNetGame() )
			Set( m_oStartBox.m_Position, m_oStartBox.m_Direction );
		else
		{
			Vector vTemp=new Vector();
			vTemp.Set(m_oStartBox.m_Position);
			vTemp.Add(GameType.m_oSpeedwayModule.m_vSM_Dir.MulStatic(-120));
			Set( vTemp, m_oStartBox.m_Direction );
		}
		float fTime = GameObject.ProfileEnd(profS);
		GameObject.CrashLogInfo("SetOnStartBox prof1 - "+fTime+"\n");
		
		m_Motor.SetHelmetColor(m_oStartBox.m_iIndex);
		// Overrides any start box index given at construction.
		m_iStartBox=(byte)m_oStartBox.m_iIndex;
		m_Motor.SetSkin(m_Profile.m_sSkin);
		if ( GameObject.IsNetGame() && GameType.IsNetTeamMatch() )
		{
			int id=1;
			int iSlot=SpeedwaySession.GetTeamSlotWithPlayer(m_oNetRelay);
			// Team slots 0, 1, 2 and 3 map to plastron numbers 1, 2, 9 and 10. Slot -1 (no team
			// slot found) skips reskinning.
			if (iSlot!=-1)
			{
				if (iSlot==0) id=1;
				else if (iSlot==1) id=2;
				else if (iSlot==2) id=9;
				else if (iSlot==3) id=10;
			
				String sSkinName = m_Profile.m_sNameSkin;
				String sSkinNumber = "PLASTRON_"+id;
				sSkinName += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
				sSkinNumber += "_" + Rider.StartBoxIDToPrefix(m_iStartBox);
				// The rider actor and the full animation mesh each get the team skins only when
				// they exist.
				if ( m_Motor.actorRider !=   null )
				{
					m_Motor.actorRider.SetSkinLeavePrevious(sSkinName);
					m_Motor.actorRider.SetSkinLeavePrevious(sSkinNumber);
				}
				if (m_Motor.meshFullAnimation != null)
				{
					m_Motor.meshFullAnimation.SetSkinLeavePrevious(sSkinName);
					m_Motor.meshFullAnimation.SetSkinLeavePrevious(sSkinNumber);
				}
			}		
		}
	
		fTime = GameObject.ProfileEnd(profS);
		GameObject.CrashLogInfo("SetOnStartBox prof2 - "+fTime+"\n");
		
		if (m_oNetRelay!=null)
			m_oNetRelay.m_nStartBox = m_oStartBox.m_iIndex;
	}
	
	/**
	 * returns starting box index (net game), otherwise the helmet color index.
	 */
	public int GetStartBoxIndex()
	{
		if (Game.IsNetGame())
			return m_oStartBox!=null?m_oStartBox.m_iIndex:m_iStartBox;
		else			
			return m_iHelmetColorIndex;
	}

	/**
	 * start box index, if present, otherwise m_iStartBox
	 */
	public int GetStartBoxIndexOld()
	{
		return m_oStartBox!=null?m_oStartBox.m_iIndex:m_iStartBox;	
	}
	
	/**
	 * returns helmet color index only!
	 */
	public int GetHelmetColorIndex()
	{
		return this.m_iHelmetColorIndex;
	}

	//=========================================================================
	public void Start()
	{
		// Also clears m_bIsReplay, so a live race begins after any replay.
		m_bIsReplay = false;
		m_bIsPaused = false;
		m_Motor.Pause(false);
		m_bIsStarted = true;
	}
	public byte GetLapNumber()
	{
		// Clamps to 3 once m_iLapNum reaches RaceManager.GT_LAPNUMBER.
		return (m_iLapNum<RaceManager.GT_LAPNUMBER)
			? m_iLapNum
			: (byte)3;
	}

	public String GetLapTime() 
	{
		// Splits the seconds into minutes, seconds and hundredths. For example, 75.5 gives 75
		// whole seconds, 15 seconds, 50 hundredths and 1 minute, which prints 1'15"50. The minutes
		// part is omitted when it is zero.
		int minuts = (int)m_fCurrentTime;
		int seconds = minuts % 60;
		int miliseconds = (int) ((m_fCurrentTime - minuts)*100);
		minuts/=60;
		return	((minuts > 0) ? (minuts+('\''+"")) : "") + 
				((seconds > 9) ? "" : "0") +
				seconds + ('"'+"") +
				((miliseconds > 9) ? "" : "0") +
				miliseconds;
	}
	
	public String GetRaceTime() 
	{
		// Same format applied to the total time. For example, 59.25 prints 59"25.
		int minuts = (int)m_fTotalTime;
		int seconds = minuts % 60;
		int miliseconds = (int) ((m_fTotalTime - minuts)*100);
		minuts/=60;
		return	((minuts > 0) ? (minuts+('\''+"")) : "") + 
				((seconds > 9) ? "" : "0") +
				seconds + ('"'+"") +
				((miliseconds > 9) ? "" : "0") +
				miliseconds;
	}
	
	// please use this method only for GUI purposes/displaying
	public float GetSpeed()
	{
		// Returns 0 without a motor. The velocity is taken from the active replay frame, from the
		// relay for a MotorDummy (0 if there is no relay), or from the motor's frame. Net games
		// also divide by SpeedwaySettings.m_fNetSlowdownMul.
		if ( m_Motor == null )
			return (float)0;
		if( m_bIsReplay )
			return (0.036f * m_oReplay.GetActiveFrame().m_fVelocity * SpeedwaySettings.m_fDisplaySpeedMul);
		if ( m_Motor instanceof MotorDummy )
		{
			if ( m_oNetRelay != null )
				return (0.036f*m_oNetRelay.m_fNetVelocity * SpeedwaySettings.m_fDisplaySpeedMul);
			else
				return (float)0;
		}

		if (!GameObject.IsNetGame())
			return (0.036f * m_Motor.GetFrameLinearVel() * SpeedwaySettings.m_fDisplaySpeedMul);
		else
			return (0.036f * m_Motor.GetFrameLinearVel() * SpeedwaySettings.m_fDisplaySpeedMul/SpeedwaySettings.m_fNetSlowdownMul);
		

	}    
	
	public MotorReplay2 GetMotorReplay()
	{
		// Throws ClassCastException unless the motor is a MotorReplay2.
		return (MotorReplay2)m_Motor;
	}
	public Vector GetPosition()
	{
		return m_Motor.GetPositionVectorVolatile();
	}
	public Vector GetDirection()
	{
		return m_Motor.GetForwardVectorVolatile();
	}
	public Vector GetUp()
	{
		return m_Motor.GetUpVectorVolatile();
	}
	//-----------------------------------------------------------
	public float GetLastHitTime()
	{
		// A hit time of 0 is treated as "no hit" and reported as TIME_DONT_REMEMBER.
		return (m_Motor.GetLastHitTime() == 0.0f) 
			? TIME_DONT_REMEMBER
			: m_Motor.GetLastHitTime();
	}
	//-----------------------------------------------------------
	public float GetTrackProgress()//between pos.markers
	{
		// чтоб не проскочил старт/финиш.. меньше 0 и больше 1 значений вообще быть не должно!!!
		float progress = m_Motor.GetTrackProgress();
		
		// Near either end the raw value is replaced using m_fDistToGo. For d >= 1 the result is
		// 0.95 + 0.05/d (d = 2 gives 0.975). For 0 <= d < 1 it is 1. For d <= -1 it is 0.05 +
		// 0.05/d (d = -2 gives 0.025). Otherwise it is 0.
		if( progress < 0.05f || progress > 0.95f )
		{
			if( m_fDistToGo >= 0.0f )
				progress = (m_fDistToGo >= 1) ? (0.95f + 0.05f/m_fDistToGo) : 1.0f;
			else
				progress =  (m_fDistToGo <= -1) ? (0.05f + 0.05f/m_fDistToGo) : 0.0f;
		}
		
		return progress;
	}
	//-----------------------------------------------------------
	public float GetRaceProgress( )
	{
		if (!m_bIsStarted) return 0;

		// The whole lap count plus the fraction of the current lap. For example, lap 2 at 0.3
		// gives 2.3.
		return (!m_bIsFinished) 
			? GetTrackProgress() + m_iLapNum
			: RACE_FINISHED;
	}
	public float GetRaceProgress2( )
	{
		if (!m_bIsStarted) return 0;

		// Same as GetRaceProgress but uses the motor's raw progress without the start/finish
		// correction.
		return (!m_bIsFinished) 
			? m_Motor.GetTrackProgress() + m_iLapNum
			: RACE_FINISHED;
	}
	//-----------------------------------------------------------
	public int GetRacePos()
	{		
		// Distinct negative codes tell a missing race manager apart from a missing rider list.
		if ( m_RaceManager == null ) return -2;
		if ( m_RaceManager.m_oRiders == null ) return -3;
		
		return m_RaceManager.m_oRiders.GetRiderPosition( this );
	}
	public void SetHitSpeedToFall(float fSpeed)
	{
		if (this.m_Motor != null)
			this.m_Motor.SetHitSpeedToFall(fSpeed);
	}	
	//-----------------------------------------------------------
	public void SetPause(boolean pause_)
	{
		// The flag is stored even without a motor. Start clears it.
		m_bIsPaused = pause_;
		if( m_Motor != null )
			m_Motor.Pause(pause_);
	}
	//-----------------------------------------------------------
	public void OnFrame(float time_)
	{
		if (m_bIsStarted && !m_bIsFinished && !m_bIsPaused)
		{
			m_fCurrentTime+=time_;
			m_fTotalTime+=time_;
			
			if( this.IsHuman() )
			{
				// The time as first resets whenever a human leaves first place, so it measures the
				// current unbroken spell in the lead.
				if( GetRacePos() == 1 )
					m_fTimeAsFirst+=time_;
				else
					m_fTimeAsFirst=0;
			
				if(m_Motor!=null)
				{
					//achieve
					if( GetRacePos() < m_iPreviousRacePos )
					{
						if( m_Motor.IsOnCurve() )
						{
							AchievementManager.GetSingleton().OnCurveOvertake();
						}
					}
					m_iPreviousRacePos = GetRacePos();
				}
			}
		}
		
		// Top speeds are tracked every frame whatever the race state, and m_Motor must be non-null
		// here. Each new curve maximum is reported to AchievementManager.
		float speed = GetSpeed();
		
		if( m_Motor.IsOnCurve() )
		{
			if( m_fCurveTopSpeed < speed )
			{
				m_fCurveTopSpeed = speed;
				
				AchievementManager.GetSingleton().OnTopCurveSpeed(
						speed
						, GameType.ms_Stadium.m_nIndex
						);
			}
		}
		else
		{
			if( m_fTopSpeed<speed )
				m_fTopSpeed = speed;
		}
	}
	
	public void ForceFinishRace()
	{
		// Applies only to riders that have neither finished nor been excluded. A broken race uses
		// auto-control mode 5, otherwise mode 3, the same mode NextLap uses.
		if( !m_bIsFinished && this.m_iExcluded == 0 )
		{
			m_bIsFinished=true;
	
			if( m_RaceManager.m_bRaceBreaked )
				m_Motor.SetAutoControl(true,5);
			else
				m_Motor.SetAutoControl(true,3);
		}
	}
	
	//-----------------------------------------------------------
	public boolean NextLap( ) {
		// Returns true while the race continues and false once the rider has finished. A negative
		// width position ignores the crossing without counting it.
		if( m_bIsFinished ) return false;

		if( m_Motor.m_fCurrentTrackWidthPos < 0 ) return true;

		// a lap counts only after all track parts were passed (sum 28), except before the start
		if( m_iLapNum>-1 && m_Motor.m_iTrackPartSum!=28 )
		{
			// The part sum is cleared on every counting path, so each lap accumulates from zero.
			// Because of this, the log line below always prints 0.
			m_Motor.m_iTrackPartSum=0;
			return true;
		}

		m_Motor.m_iTrackPartSum=0;
		
		
		GameObject.CrashLogInfo( "Rider.NextLap++() "+ this.m_Profile.GetNames() +" ,LapNum: " + m_iLapNum + " ,TackPartSum: "+ m_Motor.m_iTrackPartSum + "\n");
	
		// Pre-increment: the crossing that brings m_iLapNum to GT_LAPNUMBER finishes the race and
		// replicates that over the relay.
		if (++m_iLapNum==RaceManager.GT_LAPNUMBER) 
		{
			m_bIsFinished=true;
			m_Motor.SetAutoControl(true,3);
			// replicate race finish
			if ( m_oNetRelay != null )
			{
				m_oNetRelay.ReplicateFinished();
			}
		}
		
		// The first crossing (from -1 to 0) records no time. For example, with a best of 62.0 and
		// a last lap of 61.5, the best becomes 61.5. On the final lap m_fCurrentTime keeps its
		// value.
		if (m_iLapNum>0)
	    {
			m_fLastLapTime=m_fCurrentTime;
			
			m_fBestLapTime=(m_fBestLapTime<0) ? m_fLastLapTime : ((m_fLastLapTime<m_fBestLapTime) ? m_fLastLapTime : m_fBestLapTime); 
			m_tLapTimes[m_iLapNum-1]=m_fCurrentTime;
			
			if (!m_bIsFinished) 
				m_fCurrentTime = 0;
		}

	    if (m_bIsFinished) return false;
		return true;
	}
	boolean WasNotFirstIn( float time )
	{
		// True when the rider's current unbroken time in first place is at most the given time.
		if( m_fTimeAsFirst<=time )
			return true;
		else
			return false;
	}
	public String RaceInfo( )
	{
		// s gets the motor class name, but the returned text uses only the profile and race time.
		String s="";
		if ( m_Motor instanceof MotorDummy )
			s="MotorDummy";
		else if ( m_Motor instanceof MotorPlayer )
			s="MotorPlayer";
		else if ( m_Motor instanceof MotorAI )
			s="MotorAI";
		else if ( m_Motor instanceof MotorReplay2 )
			s="MotorReplay2";
		return new String(			
			m_Profile+
			" - "+
			GetRaceTime()
			);
	}
	public MotorBase GetMotor( )
	{
		return m_Motor;
	}
	//
	public void DestroyMotor( )
	{
		// Behaves like Delete. Both return the motor to the race manager and clear the reference,
		// so Set will run Init again.
		if( m_Motor!=null ) 
		{
			Game.LogR("$$!$$     - Destroy OK\n");
			m_RaceManager.MotorDestroy(m_Motor);
			m_Motor=null;
		}
		else {			
			Game.LogR("$$!$$     - Destroy NOT OK!!!\n");	
		}
	}
	//
	public void Delete( )
	{
		if( m_Motor!=null ) 
		{
			Game.LogR("$$!$$     - Deleting OK\n");	
			m_RaceManager.MotorDestroy(m_Motor);
			m_Motor = null;
		}
		else {			
			Game.LogR("$$!$$     - Deleting NOT OK\n");	
		}
	}
	//-----------------------------------------------------------------	
	public boolean IsHuman()
	{
		// True for a local human, or for a relay this peer owns that has a non-negative client ID.
		if ( m_bPlayer == PLAYER_HUMAN 
			|| (m_oNetRelay != null
				&& m_oNetRelay.AmIOwner()
				&& m_oNetRelay.m_nClientID >= 0 ) )
			return true;
		else
			return false;
	}
	
	//-----------------------------------------------------------------	
	public boolean IsLeader()
	{
		if( m_GP.m_iPosition==1 )
			return true;
		else
			return false;
	}
	//-----------------------------------------------------------------	
	public boolean IsInvincible()
	{					
		Game.LogR("Is "+m_Profile.GetNames()+ " invincible?\n");
		// Every race run must have exactly "3" stored. Exclusion labels or other scores fail, and
		// zero races run return true.
		for(int i=0;i<m_Tournament.m_iRaceNum;i++)
		{
			Game.LogR(i+".: " + m_Tournament.m_tPoints[i] + "\n");
			if(!m_Tournament.m_tPoints[i].equals("3"))
			{
				Game.LogR(i+". not 3: "+m_Profile.GetNames()+"\n");
				return false;
			}
		}
		return true;
	}						
	//-----------------------------------------------------------------------------------------------
	public void SetRiders(ArrayList riders_)
	{
		// Other riders are found by identity. Their motors, which may be null if not yet created,
		// are passed to this motor's Init.
		ArrayList enemies = new ArrayList();
		for (int i = 0; i < riders_.size(); i++)
		{
			if (this != riders_.get(i))
			{
				Rider rider = (Rider) riders_.get(i);
				enemies.add(rider.m_Motor);
			}
		}
		m_Motor.Init(enemies);
	}
	//-----------------------------------------------------------------	
	void StartReplay()
	{
		GameObject.LogR("[RIDER]:StartReplay(), "+ m_oReplay.GetSize() +"frames\n");
		// m_bIsReplay is set before SetOnStartBox so that Set, now seeing a null motor, runs Init
		// and creates a MotorReplay2 at the start box.
		if ( !(m_Motor instanceof MotorReplay2) )
		{
			m_RaceManager.MotorDestroy(m_Motor);
			m_Motor = null;
			m_bIsReplay = true;
			SetOnStartBox();
		}
		else
			m_bIsReplay = true;
		m_oReplay.StartPlay();
		// Only the rider flag is cleared here. The motor's pause state is not touched.
		m_bIsPaused = false;
	}
	//-----------------------------------------------------------------	
	void StopReplay()
	{
		GameObject.LogR("[RIDER]:StopReplay()\n");
		// The replay motor is kept, so the next Set goes through Restart rather than Init.
		m_bIsReplay = false;
	}

	// --- parts stats ------------------------------------------------------------------
	
	static class PartsStats
	{
		public float m_fPartUsageEveryRun = 0.01f;
		/**
		 * Base values that the constructor multiplies by the part parameters and condition
		 * factors.
		 */
		public float m_fPower = 90000.0f;
		public float m_fMaxRPM = 140.0f;

		public float m_fFrictionDynamic = 1.0f;
		public float m_fFrictionChangeRate = 5.0f;
		public float m_fSteerMul = 1.0f;

		public float m_fDefectRisk = 0.0f;
		public float m_fCondition = 1.0f; // average condition of the selected parts
	
		public float m_fMinPartConditionInfluence = 0.8f;

		private float PartConditionInfluence(float fCondition)
		{
			// Linear from the minimum to 1 and clamped. With a minimum of 0.8, condition 0 gives
			// 0.8, 0.5 gives 0.9 and 1 gives 1. Condition 2 clamps to 1.
			float fInf=m_fMinPartConditionInfluence+
				fCondition*(1-m_fMinPartConditionInfluence);
			if (fInf<m_fMinPartConditionInfluence)
				fInf=m_fMinPartConditionInfluence;
			if (fInf>1)
				fInf=1;
			return fInf;
		}

		public int m_iLevel=1;
		
		private PartsStats(Parts oParts)
		{
			Game.LogR("new PartsStats\n");
			
			// Null parts keep all base values, with defect risk 0 and level 1.
			if( oParts == null )
			{
				return;
			}
			
			float fOld = 0;
			
			//-------- ENGINE --------------------------------------------
			Part p = null;
			p = oParts.GetSelected ( 0 );
			if (p!=null)
			{
				Game.LogR("ENGINE INFLUENCE:\n");
				
				fOld = m_fPower;
				// For example, 90000 × a power parameter of 1.1 × influence(0.5) of 0.9 gives
				// 89100. A missing engine, frame, rack or cam zeroes power, and later
				// multiplications keep it at zero.
				m_fPower *= p.GetParam("&ItemParam_Power&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fPower "+fOld+" ("+p.GetParam("&ItemParam_Power&")+") [ "+p.GetCondition()+" ] "+ m_fPower +"\n");
				
				fOld = m_fMaxRPM;
				m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
				m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fMaxRPM "+fOld+" ("+p.GetParam("&ItemParam_Speed&")+") [ "+p.GetCondition()+" ] "+ m_fMaxRPM +"\n");	

				//defect
				if( p.IsFullyTuned() )
					m_fDefectRisk += p.m_oItem.GetParamTun2("&ItemParam_DefectRisk&");
				else if( p.IsTuned() )
					m_fDefectRisk += p.m_oItem.GetParamTun("&ItemParam_DefectRisk&");
				else
					m_fDefectRisk += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
			}
			else
			{
				Game.LogR("Parts - Player has no ENGINE!");
				m_fPower = 0;
				m_fMaxRPM = 0;
			}
			
			//-------- FRAME ---------------------------------------------
			p=oParts.GetSelected ( 1 );
			if( p != null )
			{
				Game.LogR("FRAME INFLUENCE:\n");
				
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Accel&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fPower "+fOld+" ("+p.GetParam("&ItemParam_Accel&")+") [ "+p.GetCondition()+" ] "+ m_fPower +"\n");
			}
			else
			{
				Game.LogR("Parts - Player has no FRAME!");
				m_fPower = 0;
			}
			
			//-------- FRONT WHEEL ---------------------------------------
			p=oParts.GetSelected ( 2 );
			if( p != null )
			{
				Game.LogR("FRONT WHEEL INFLUENCE:\n");
				
				fOld = m_fFrictionDynamic;
				m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
				m_fFrictionDynamic *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fFrictionDynamic "+fOld+" ("+p.GetParam("&ItemParam_Traction&")+") [ "+p.GetCondition()+" ] "+ m_fFrictionDynamic +"\n");

				fOld = m_fFrictionChangeRate;
				m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
				Game.LogR("m_fFrictionDynamicRate "+fOld+" ("+p.GetParam("&ItemParam_Traction&")+") [ "+p.GetCondition()+" ] "+ m_fFrictionChangeRate +"\n");
			
				fOld = m_fSteerMul;
				m_fSteerMul *= p.GetParam("&ItemParam_Agility&");
				m_fSteerMul *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fSteerMul "+fOld+" ("+p.GetParam("&ItemParam_Agility&")+") [ "+p.GetCondition()+" ] "+ m_fSteerMul +"\n");
			}
			else
			{
				Game.LogR("Parts - Player has no FRONT WHEEL!");
				m_fFrictionDynamic = 0;
				m_fSteerMul = 0;
			}
			
			//-------- REAR WHEEL ----------------------------------------
			p=oParts.GetSelected ( 3 );
			if( p != null )
			{
				Game.LogR("REAR WHEEL INFLUENCE:\n");
				
				fOld = m_fFrictionDynamic;
				m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
				m_fFrictionDynamic *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fFrictionDynamic "+fOld+" ("+p.GetParam("&ItemParam_Traction&")+") [ "+p.GetCondition()+" ] "+ m_fFrictionDynamic +"\n");

				fOld = m_fFrictionChangeRate;
				m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
				Game.LogR("m_fFrictionDynamicRate "+fOld+" ("+p.GetParam("&ItemParam_Traction&")+") [ "+p.GetCondition()+" ] "+ m_fFrictionChangeRate +"\n");
			}
			else
			{
				Game.LogR("Parts - Player has no REAR WHEEL!");
				// A missing rear wheel zeroes friction but leaves the steering multiplier from the
				// front wheel.
				m_fFrictionDynamic = 0;
			}
			
			//-------- OIL -----------------------------------------------
			p=oParts.GetSelected ( 5 );
			if(p != null)
				m_fDefectRisk+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
			
			//-------- RACK ----------------------------------------------
			p=oParts.GetSelected ( 6 );
			if( p != null )
			{
				Game.LogR("RACK INFLUENCE:");
				
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Power&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fPower "+fOld+" ("+p.GetParam("&ItemParam_Power&")+") [ "+p.GetCondition()+" ] "+ m_fPower);
				
				fOld = m_fMaxRPM;
				m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
				m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fMaxRPM "+fOld+" ("+p.GetParam("&ItemParam_Speed&")+") [ "+p.GetCondition()+" ] "+ m_fMaxRPM);
			
				//defect
				m_fDefectRisk+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
			}
			else
			{
				Game.LogR("Parts - Player has no RACK!");
				m_fPower = 0;
				m_fMaxRPM = 0;
			}
			
			//---- CAM -------------------------------------------------
			p=oParts.GetSelected ( 7 );
			if( p != null )
			{
				Game.LogR("CAM INFLUENCE:");
				
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Power&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fPower "+fOld+" ("+p.GetParam("&ItemParam_Power&")+") [ "+p.GetCondition()+" ] "+ m_fPower);
				
				fOld = m_fMaxRPM;
				m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
				m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
				Game.LogR("m_fMaxRPM "+fOld+" ("+p.GetParam("&ItemParam_Speed&")+") [ "+p.GetCondition()+" ] "+ m_fMaxRPM);
			
				//defect
				m_fDefectRisk+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
			}
			else
			{
				Game.LogR("Parts - Player has no CAM!");
				m_fPower = 0;
				m_fMaxRPM = 0;
			}
			
			// Averaged over all 8 slots, with a missing part counting as 0. For example, six parts
			// at 1.0 give 0.75.
			float fCum=0;
			for(int i=0;i<8;i++)
			{
				p=oParts.GetSelected(i);
				if(p!=null)
					fCum+=p.GetCondition();
			}
			fCum/=8;
			m_fCondition = fCum;
			
			//cumulative defect
			for(int i=0;i<8;i++)
			{
				p=oParts.GetSelected(i);
				if(p!=null && p.CanDefect() )
					m_fDefectRisk+=p.GetDefectChance() / 8;
			}
			
			//----------------------------------------------------
			if(m_fDefectRisk>1)
				m_fDefectRisk=1;
			else
			if(m_fDefectRisk<0)
				m_fDefectRisk=0;	
			
			// The average item level over 8 slots is floored and capped at 10. Missing parts pull
			// it down.
			fCum=0;
			for(int i=0;i<8;i++)
			{
				p=oParts.GetSelected(i);
				if(p!=null)
					fCum+=(float)p.m_oItem.GetLevel();
			}
			fCum/=8;
			m_iLevel = (int)Math.floor(fCum);
			if(m_iLevel>10) m_iLevel=10;		
		}
		
		float GetAccel()
		{
			// Maps power 80000..120000 onto 0..1. For example, 100000 gives 0.5.
			float fVal= (m_fPower - 80000)/(40000);
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		float GetAdhesion()
		{
			// Maps friction 0.8..1.3 onto 0..1. For example, 1.05 gives 0.5.
			float fVal= (m_fFrictionDynamic - 0.8f)/(0.5f);
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		float GetControllability()
		{
			// Maps the steering multiplier 0.8..1.2 onto 0..1. For example, 1.0 gives 0.5.
			float fVal= (m_fSteerMul - 0.8f)/(0.4f);
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		float GetTopSpeed()
		{
			// Maps RPM 135..145 onto 0..1. The untouched base of 140 gives 0.5.
			float fVal= (m_fMaxRPM - 135f)/(10);
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		float GetDefectRisk()
		{
			float fVal=m_fDefectRisk;
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		float GetCondition()
		{
			float fVal=m_fCondition;
			if(fVal<0)
				fVal=0;
			if(fVal>1)
				fVal=1;
			return fVal;
		}
		int GetLevel()
		{
			return m_iLevel;
		}
		
	}
	//------------------------------------------------------------------------------------------
	PartsStats CalcPartsStats(Parts oParts_)
	{
		// Builds a fresh PartsStats on each call. Nothing is cached.
		return new PartsStats(oParts_);
	}
	PartsStats CalcPartsStats()
	{
		return new PartsStats(m_oParts);
	}
	//-----------------------------------------------------------------	
	// --- parts ------------------------------------------------------------------
	Part GetCurrentPart(int type)
	{
		return m_oParts.GetSelected(type);
	}	
	//-----------------------------------------------------------------------------------------------
	BikeSetup GetBikeSetup()
	{
		return m_oParts.m_BikeSetup;
	}	
	//-----------------------------------------------------------------------	
	boolean HasSelectedMotorAllParts()
	{
		for(int i=0;i<8;i++)
			if( m_oParts.GetSelected(i)==null )
				return false;
		return true;
	}	
	//-----------------------------------------------------------------------	
	boolean HasSelectedMotorAnyPart()
	{
		for(int i=0;i<8;i++)
			if( m_oParts.GetSelected(i)!=null )
				return true;
		return false;
	}	
	//-----------------------------------------------------------------------	
	public boolean IsReadyForTournament()
	{
		// Needs all 8 parts and an average condition strictly above 0.8. For example, all parts at
		// exactly 0.8 give false.
		boolean bAllParts=true;
		for(int i=0;i<8;i++)
		{
			if( m_oParts.GetSelected(i)==null )
			{
				bAllParts=false;
				break;
			}
		}

		if(!bAllParts) return false;
		if(bAllParts)
		{
			float fCum=0;
			for(int j=0;j<8;j++)
			{
				Part p=m_oParts.GetSelected(j);
				if(p!=null)
					fCum+=p.GetCondition();
			}
			fCum/=8;
			if(fCum>0.8f)
				return true;
			else
				return false;
		}	
		return false;
	}

	//-----------------------------------------------------------------	
	public float GetThrottleGate()
	{
		// Read from the part in slot 4. Without that part the gate is 0.5.
		Part p = GetCurrentPart(4);
		if( p != null )
			return p.m_oItem.GetParam("&ItemParam_GoodRPM&");
		else	
			return 0.50f;
	}
	public float GetOverThrottleValue()
	{
		// For example, a settings multiplier of 1 and a gate of 0.5 give 0.5.
		return (1.0f-SpeedwaySettings.m_fStartThrottleOverMul*GetThrottleGate()  );
	}
	public float GetClutchBoostMul()
	{
		// Without a slot 4 part the multiplier is 1, which leaves the boost unchanged.
		Part p = GetCurrentPart(4);
		if( p != null )
			return p.m_oItem.GetParam("&ItemParam_BoostMul&");
		else
			return 1 ;
	}




	int GetGarageTime()
	{
		return m_iGarageTime;
	}
	
	/**
	 * Sums the same contributions as the PartsStats defect risk (tuned engine, rack, oil, cam,
	 * then an eighth of each part's chance) and clamps the result to 0..1. The two must be kept in
	 * step when either changes.
	 */
	float GetDefectChance()
	{
		float fCumulative=0;
		Part p=null;

		//engine danger
		p=GetCurrentPart(0);
		
		if(p!=null) {
			if( p.IsFullyTuned() )
				fCumulative+=p.m_oItem.GetParamTun2("&ItemParam_DefectRisk&");
			else if( p.IsTuned() )
				fCumulative+=p.m_oItem.GetParamTun("&ItemParam_DefectRisk&");
			else
				fCumulative+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		}

		//rack danger
		p=GetCurrentPart(6);
		if(p!=null)
			fCumulative+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR("$$!$$ - RACK - fCum = "+fCumulative+"\n");
		
		//oil danger
		p=GetCurrentPart(5);
		if(p!=null)
			fCumulative+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR("$$!$$ - OIL - fCum = "+fCumulative+"\n");
		
		//cam danger
		p=GetCurrentPart(7);
		if(p!=null)
			fCumulative+=p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR("$$!$$ - CAM - fCum = "+fCumulative+"\n");

		for(int i=0;i<8;i++)
		{
			p=GetCurrentPart(i);
			if(p!=null && p.CanDefect() )
			{
				fCumulative+=p.GetDefectChance() / 8;
				Game.LogR("$$!$$ - PART "+p.GetName()+" - fCum = "+fCumulative+"\n");
			}
		}
		if(fCumulative>1)
			fCumulative=1;
		else
		if(fCumulative<0)
			fCumulative=0;
		Game.LogR("$$!$$ - FINAL - fCum = "+fCumulative+"\n");
		return fCumulative;
	}

	/**
	 * Filled in by Injure.
	 */
	Vector m_vInjuryFall = new Vector();
	Vector m_vInjuryAlongTrack = new Vector();
	Vector m_vInjuryPerpToTrack = new Vector();

	void Injure()
	{
		m_bIsInjured=true;
		// The injury lasts 1 plus Game.RandomInt(3) tours. This rider also becomes the race
		// manager's injured rider.
		m_iInjuryTours=1+Game.RandomInt(3);
		m_RaceManager.m_InjuredRider=this;

		// The fall point is the rider actor's position pushed 100 units along the track
		// perpendicular, with its height set to the start point's Y.
		m_Motor.actorRider.GetPosition(m_vInjuryFall);
		m_Motor.GetTrackAlongVector(m_vInjuryAlongTrack);
		m_Motor.GetTrackPerpVector(m_vInjuryPerpToTrack);
		m_vInjuryFall.Add(m_vInjuryPerpToTrack.MulStatic(100));
		m_vInjuryFall.fY=m_Motor.m_SM.GetSMPoint_Start().fY;

		if (GrandPrix.IsInstance())
			GrandPrix.GetInstance().OnPlayerInjury();
		Game.LogR("$$!$$ - INJURY!!!\n");
	}

	boolean IsInjured()
	{
		return m_bIsInjured;
	}

	int m_iPrestige = 0;
	/**
	 * Holds the value before the last IncreasePrestige call.
	 */
	int m_iOldPrestige = 0;
	public int GetPrestige()
	{
		return m_iPrestige;
	}

	public void IncreasePrestige(int val)
	{
		m_iOldPrestige = m_iPrestige;
		m_iPrestige += val;
	}
	
	static String StartBoxIDToPrefix(int id)
	{
		// Box ids 0 to 3 each map to a letter, and any other id falls back to the same letter as
		// 0.
		if( id == 3 )	return("y");
		if( id == 1 )	return("b");
		if( id == 2 )	return("w");
		if( id == 0 )	return("r");
		return("r");
	}
	
	
}
