/*
 * Loads tuning values for bike physics, AI difficulty, camera, track records, career rules and a
 * second physics model from six script files into public static fields that the rest of the game
 * reads directly. The first GetInstance call builds the single instance; its constructor runs
 * Reload and then copies the three audio volumes from GameObject. Reload can also be called on its
 * own to re-read every file. Each parser walks the keyword list returned by GameObject.ParseFile
 * and overwrites only the fields whose keywords it finds. When a file cannot be parsed it logs
 * through CrashLogError and leaves the defaults or earlier values in place. Record times are kept
 * in two parallel lists indexed by stadium and read back through GetTotalRecord and GetLapRecord.
 */
import java.util.ArrayList;

public class SpeedwaySettings
{
	/**
	 * Stays null until the first GetInstance call; the private constructor stores itself here, not
	 * GetInstance.
	 */
	static SpeedwaySettings m_sInstance = null;
	/**
	 * Each path is passed unchanged to GameObject.ParseFile, and each file is read by exactly one
	 * parser below.
	 */
	static String _PHYSICS_SETTINGS_FILENAME = "data/SpeedwayPhysics.scr";
	static String _AI_SETTINGS_FILENAME = "data/SpeedwayAI.scr";
	static String _CAMERA_SETTINGS_FILENAME = "data/SpeedwayCameras.scr";
	static String _TRACK_RECORDS_FILENAME = "data/SpeedwayRecords.scr";
	static String _MISC_SETTINGS_FILENAME = "data/SpeedwayMisc.scr";
	static String _NEW_PHYSICS_SETTINGS_FILENAME = "data/SpeedwayNewPhysics.scr"; 
	
	// Physics settings.
	public static float m_fMassFrame = 500.f;
	/**
	 * Every physics default in this block is kept when the physics file lacks its keyword; a
	 * keyword present in the file replaces the value on each Reload.
	 */
	public static float m_fMassWheel = 40.f;
	public static float m_fThrottleDifferentialBonusMax = 2.f;
	public static float fMaxSteerAngle = 0.4f;
	public static float fSteerSpeed = 2.f;
	public static float m_fSteerIdleBack = 8.f;   // Returns to center faster without input from user.
	public static float m_fSteerMul = 1.f;
	public static float m_fSteeringSensitivity = 1.f;
	public static float m_fDirVelocityDotToFall = 0.25f;	// Level of difference allowed between direction and velocity before falling.
	public static float m_fDirVelocityDotToFall2 = 0.2f;	// Crash at higher speeds.
	/**
	 * The default works out to 90000, the same number a Power of 90 in the file yields, because
	 * ParsePhysicsSettingsFile multiplies that keyword by 1000.
	 */
	public static float m_fPower = 75000 * 1.2f;
	public static float m_fMaxRPM = 140.f;
	/**
	 * SpringFactor, DamperFactor, the two balance torques, both wheel friction values and
	 * CounterSlideTorque are written in the file divided by 1000. A SpringFactor of 10 becomes
	 * 10000 here, and a DamperFactor of 0.6 becomes 600.
	 */
	public static float m_fSpringFactor = 10000.f;
	public static float m_fDamperFactor = 600.f;
	public static float m_fAutobalanceTorque = 80000.f*1000.f;
	public static float m_fCounterBalanceTorque = 300000.f*1000.f;
	public static float m_fPFrictionWheelR = 5500.f*1000.f;
	public static float m_fPFrictionWheelF = 1350.f*1000.f;
	public static float m_fCounterSlideTorque = 120000.f*1000.f;
	/**
	 * None of these three friction multipliers has a keyword in any parser of this class, so they
	 * keep these values unless code outside this class assigns them.
	 */
	public static float m_fFrictionMul = 1.f;
	public static float m_fFrictionThrottleMul = 1.f;
	public static float m_fFrictionWheelRPMMul = 1.f;
	public static float m_fFrictionStatic = 3.f;
	public static float m_fFrictionDynamic = 1.f;
	public static float m_fFrictionChangeRate = 5.f;
	public static float m_fControlPointForward = 300.f;
	/**
	 * The file stores these two as integers; only the value 1 turns them on, and 0, 2 or any other
	 * number turns them off.
	 */
	public static boolean m_bLyingDownPossible = false;
	public static boolean m_bLieDownRecover = false;
	public static float m_fAutoRecoveryThreshold = 0.25f;
	public static float m_fAutoRecoveryPower = 1.6f;
	public static float m_fSteerTimerSpeed = 2.f;
	public static float m_fSteerTimerMax = 2.3f;
	public static float m_fSteerTorqueMul = 0.8f;
	public static float m_fHitSpeedToFall = 1000.f;
	public static float m_fPartUsageEveryRun = 0.01f;
	public static float m_fPartDamageOnCrash = 0.05f;
	public static float m_fPartGlobalMul = 1.f;
	public static float m_fDisplaySpeedMul = 1.f;
	public static float m_fSlideBoostLooseMul = 1.2f;
	public static float m_fSlideBoostGainMul = 2.f;
	public static float m_fSlideBoostThreshold = 0.85f;
	public static float m_fSlideBoostEffectMul = 2.f;
	public static float m_fSlideBoostEffectTimeMul = 1.f;
	public static float m_fSlideBoostEffectLooseMul = 0.4f;
	public static float m_fStartThrottleMiddle = 0.6f;
	public static float m_fStartThrottleOverMul = 0.3f;
	public static float m_fClutchThrottleUpMulKeyboard = 1.f;
	public static float m_fClutchThrottleDownMulKeyboard = 1.f;
	public static float m_fDefectTimeMin = 10.f;
	public static float m_fDefectTimeMaxRandom = 30.f;
	public static float m_fPlayerMaxSpeedMul = 1.f;
	public static float m_fWheelieBoostMul = 0.2f;
	public static float m_fWheelieTurnMul = 0.2f;
	public static float m_fWheelieTime = 2.f;
	/**
	 * No parser in this class reads this value.
	 */
	public static float m_fNetSlowdownMul = 0.89f;
	
	
	// AI settings.
	public static float m_fDifficultyMul_Global = 1.f;
	/**
	 * After the AI file is read, the per-level speed and friction multipliers are multiplied by
	 * m_fDifficultyMul_Global, so the values used in play are that product. With the defaults the
	 * global value is 1, so Hard stays 1.1.
	 */
	public static float m_fDifficultyMul_Easy = 0.96f;
	public static float m_fDifficultyMul_Normal = 1.f;
	public static float m_fDifficultyMul_Hard = 1.1f;
	public static float m_fDifficultyMul_Ultra = 1.13f;
	public static float m_fDifficultyMulFriction_Easy = 0.96f;
	public static float m_fDifficultyMulFriction_Normal = 1.f;
	public static float m_fDifficultyMulFriction_Hard = 1.1f;
	public static float m_fDifficultyMulFriction_Ultra = 1.13f;
	/**
	 * The start-delay multipliers are not scaled by the global multiplier, unlike the two groups
	 * above.
	 */
	public static float m_fDifficultyMulStartDelay_Easy = 1.3f;
	public static float m_fDifficultyMulStartDelay_Normal = 1.1f;
	public static float m_fDifficultyMulStartDelay_Hard = 0.9f;
	public static float m_fDifficultyMulStartDelay_Ultra = 0.8f;
	public static float m_fVisitorMul = 1.f;
	public static float m_fMoraleMul = 1.f;
	/**
	 * Read with GetIParam, so the file value is taken as an integer.
	 */
	public static int m_iAICrazy360Probability = 0;
	
	
	// Camera settings.
	public static float m_fMinMotorSpeed = 0.f;
	/**
	 * Camera values come from the camera file under the same names without the m_f prefix.
	 */
	public static float m_fMaxMotorSpeed = 200.f;
	public static float m_fMotorSpeedDistanceChange = -600.f;
	public static float m_fMotorSpeedHeightChange = 40.f;
	public static float m_fMotorSpeedFOVChange = 40.f;
	/**
	 * Set true only when LockStadiumWalk is exactly 1 in the camera file.
	 */
	public static boolean m_bLockStadiumWalk = false;
	
	// Misc.
	public static int m_iSFXVolume = 5;
	/**
	 * The constructor overwrites all three volumes with GameObject's current levels, so these
	 * defaults hold only until the first GetInstance call.
	 */
	public static int m_iMusicVolume= 5;
	public static int m_iCommentVolume = 5;
	/**
	 * No parser in this class reads this rate.
	 */
	public static float m_fPartSellRate = 1.f;			// When the user is selling back parts.
	public static float m_fSpeedToInjure = 110.f;
	/**
	 * Parallel raw lists of Float. Entry i of each list comes from the i-th Record keyword in the
	 * records file, and the getters read it back using a stadium id as the index.
	 */
	public static ArrayList m_TotalRecords = new ArrayList();
	public static ArrayList m_LapRecords = new ArrayList();
	/**
	 * No parser in this class reads these three flags.
	 */
	public static boolean m_bNF_NetCollisions = true;
	public static boolean m_bNF_NetTeamMatch = true;
	public static boolean m_bNF_Transfers = true;
	
	// AI proposal checks.
	public static int m_iProposalCheck = 5;		// Number of races between proposal checks.
	public static int m_iProposalCheckRandom = 2;	// Random number of races +/- the m_iProposalCheck setting to check before.
	/**
	 * The three ratios and their min and max rank pairs are read from the misc file under the same
	 * names without the m_f prefix.
	 */
	public static float m_fLowProposalRatio = 10.f;
	public static float m_fHighProposalRatio = 14.f;
	public static float m_fSellOutRatio = 6.f;
	public static float m_fLowProposalMinRank = 0.5f;
	public static float m_fLowProposalMaxRank = 1.f;
	public static float m_fHighProposalMinRank = 1.f;
	public static float m_fHighProposalMaxRank = 1.5f;
	public static float m_fSellOutMinRank = -1.f;
	public static float m_fSellOutMaxRank = -0.5f;
	
	/**
	 * Read from the misc file as the integer keyword SpecEventWait.
	 */
	public static int m_iSpecEventWait = 3;
	
	////////////////////////////////////////////////////////////
	// New physics variables.
	public static float m_fBalanceHVelIncrease = 5.f;	
	/**
	 * Read from the new physics file under the same names without the m_f prefix.
	 */
	public static float m_fBalanceHVelMax = 1.2f;
	public static float m_fBalanceHInfluence = 1.3f;
	public static float m_fBalanceHLinearIncreaseLeft = 1.f;
	public static float m_fBalanceHLinearIncreaseRight = 1.f;
	public static float m_fNewSteerTorqueMul = 1.4f;
	public static float m_fMudnessSlowDownForce = 90000.f;
	public static float m_fMaxBalanceHAngle = 22.f;
	
	// These are multipliers for when certain parts of the bike are not updated.
	public static float m_fClutch_Power = 0.1f;
	/**
	 * The file names these with a BadSetup_ prefix; for example the keyword BadSetup_Clutch_Power
	 * sets m_fClutch_Power.
	 */
	public static float m_fClutch_StartBoost = 0.1f;
	public static float m_fMix_Power = 0.1f;
	public static float m_fMix_StartBoost = 0.1f;
	public static float m_fTransmission_Power = 0.1f;
	public static float m_fTransmission_MaxRPM = 0.1f;
	public static float m_fPressure_Friction = 0.1f;
	public static float m_fFrame_Agiliy = 0.15f;
	
	/**
	 * Per-difficulty values read from the keywords BadSetupGlobalMul_Easy through
	 * BadSetupGlobalMul_Ultra. The second level is called Medium here, while the AI multipliers
	 * call it Normal.
	 */
	public static float m_fBadSetupGlobalMul_Easy = 0.f;
	public static float m_fBadSetupGlobalMul_Medium = 0.5f;
	public static float m_fBadSetupGlobalMul_Hard = 1.f;
	public static float m_fBadSetupGlobalMul_Ultra = 1.f;
	////////////////////////////////////////////////////////////
	
	
	private SpeedwaySettings()
	{
		// Set the (static) instance member.
		m_sInstance = this;
		
		// Parse settings from files.
		Reload();
		
		// This runs after Reload, so the engine's live volume levels replace the defaults. No
		// settings file carries volume keywords, so nothing read from a file is lost.
		m_iSFXVolume = GameObject.GetAudioFXVolume();
		m_iMusicVolume = GameObject.GetAudioWaveVolume();
		m_iCommentVolume = GameObject.GetAudioSpeechVolume();
	}
	
	/**
	 * Only the first call constructs an instance. Because the constructor assigns m_sInstance
	 * itself, the new object can be returned directly, and later calls return that same object.
	 */
	public static SpeedwaySettings GetInstance()
	{
		if ( m_sInstance == null )
			return new SpeedwaySettings();
		return m_sInstance;
	}
	
	/**
	 * Runs the six parsers in turn. Each one handles its own file, so a file that fails to parse
	 * is only logged and the rest still load. Reload is public and static, so values can be
	 * re-read without going through the instance.
	 */
	public static void Reload()
	{
		ParsePhysicsSettingsFile();
		ParseAISettingsFile();
		ParseCameraSettingsFile();
		ParseTrackRecordsFile();
		ParseMiscSettingsFile();
		ParseNewPhysicsSettingsFile();
	}
	
	private static void ParsePhysicsSettingsFile()
	{
		// ParseFile returns the first keyword of a linked list, or null when the file cannot be
		// parsed.
		ParseKeyword root = GameObject.ParseFile( _PHYSICS_SETTINGS_FILENAME );
		if ( root != null )
		{
			ParseKeyword key = null;
			// Visits every keyword in file order. Unknown keywords are skipped, and a keyword that
			// appears twice leaves the value of its later occurrence because each visit
			// overwrites.
			for ( key = root; key != null; key = key.GetNext() )
			{
				if ( key.Equals( "MassFrame" ) )
				{
					m_fMassFrame = key.GetFParam( 0 );
				}
				else if ( key.Equals( "MassWheel" ) )
				{
					m_fMassWheel = key.GetFParam( 0 );
				}
				else if ( key.Equals( "ThrottleDifferentialBonusMax" ) )
				{
					m_fThrottleDifferentialBonusMax = key.GetFParam( 0 );
				}
				else if ( key.Equals( "MaxSteerAngle" ) )
				{
					fMaxSteerAngle = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerSpeed" ) )
				{
					fSteerSpeed = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerIdleBack" ) )
				{
					m_fSteerIdleBack = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerMul" ) )
				{
					m_fSteerMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteeringSensitivity" ) )
				{
					m_fSteeringSensitivity = key.GetFParam( 0 );
				}
				else if ( key.Equals( "DirVelocityDotToFall" ) )
				{
					m_fDirVelocityDotToFall = key.GetFParam( 0 );
				}
				else if ( key.Equals( "DirVelocityDotToFall2" ) )
				{
					m_fDirVelocityDotToFall2 = key.GetFParam( 0 );
				}
				else if ( key.Equals( "Power" ) )
				{
					// Scaled by 1000: a Power of 75 in the file gives 75000.
					m_fPower = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "MaxRPM" ) )
				{
					m_fMaxRPM = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SpringFactor" ) )
				{
					m_fSpringFactor = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "DamperFactor" ) )
				{
					m_fDamperFactor = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "AutobalanceTorque" ) )
				{
					m_fAutobalanceTorque = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "CounterBalanceTorque" ) )
				{
					m_fCounterBalanceTorque = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "PFrictionWheelR" ) )
				{
					m_fPFrictionWheelR = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "PFrictionWheelF" ) )
				{
					m_fPFrictionWheelF = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "CounterSlideTorque" ) )
				{
					m_fCounterSlideTorque = key.GetFParam( 0 ) * 1000.f;
				}
				else if ( key.Equals( "FrictionStatic" ) )
				{
					m_fFrictionStatic = key.GetFParam( 0 );
				}
				else if ( key.Equals( "FrictionDynamic" ) )
				{
					m_fFrictionDynamic = key.GetFParam( 0 );
				}
				else if ( key.Equals( "FrictionChangeRate" ) )
				{
					m_fFrictionChangeRate = key.GetFParam( 0 );
				}
				else if ( key.Equals( "ControlPointForward" ) )
				{
					m_fControlPointForward = key.GetFParam( 0 );
				}
				else if ( key.Equals( "LyingDownPossible" ) )
				{
					// Any value other than 1, including 0 or a missing parameter read as another
					// number, clears the flag.
					if ( key.GetIParam( 0 ) == 1 )
					{
						m_bLyingDownPossible = true;
					}
					else
					{
						m_bLyingDownPossible = false;
					}
				}
				else if ( key.Equals( "LieDownRecover" ) )
				{
					if ( key.GetIParam( 0 ) == 1 )
					{
						m_bLieDownRecover = true;
					}
					else
					{
						m_bLieDownRecover = false;
					}
				}
				else if ( key.Equals( "AutoRecoveryThreshold" ) )
				{
					m_fAutoRecoveryThreshold = key.GetFParam( 0 );
				}
				else if ( key.Equals( "AutoRecoveryPower" ) )
				{
					m_fAutoRecoveryPower = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerTimerSpeed" ) )
				{
					m_fSteerTimerSpeed = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerTimerMax" ) )
				{
					m_fSteerTimerMax = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SteerTorqueMul" ) )
				{
					m_fSteerTorqueMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "HitSpeedToFall" ) )
				{
					m_fHitSpeedToFall = key.GetFParam( 0 );
				}
				else if ( key.Equals( "HitSpeedToFall" ) )
				{
					m_fHitSpeedToFall = key.GetFParam( 0 );
				}
				else if ( key.Equals( "PartUsageEveryRun" ) )
				{
					m_fPartUsageEveryRun = key.GetFParam( 0 );
				}
				else if ( key.Equals( "PartDamageOnCrash" ) )
				{
					m_fPartDamageOnCrash = key.GetFParam( 0 );
				}
				else if ( key.Equals( "PartGlobalMul" ) )
				{
					m_fPartGlobalMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "DisplaySpeedMul" ) )
				{
					m_fDisplaySpeedMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostLooseMul" ) )
				{
					m_fSlideBoostLooseMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostGainMul" ) )
				{
					m_fSlideBoostGainMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostThreshold" ) )
				{
					m_fSlideBoostThreshold = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostEffectMul" ) )
				{
					m_fSlideBoostEffectMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostEffectTimeMul" ) )
				{
					m_fSlideBoostEffectTimeMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "SlideBoostEffectLooseMul" ) )
				{
					m_fSlideBoostEffectLooseMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "StartThrottleMiddle" ) )
				{
					m_fStartThrottleMiddle = key.GetFParam( 0 );
				}
				else if ( key.Equals( "StartThrottleOverMul" ) )
				{
					m_fStartThrottleOverMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "ClutchThrottleUpMulKeyboard" ) )
				{
					m_fClutchThrottleUpMulKeyboard = key.GetFParam( 0 );
				}
				else if ( key.Equals( "ClutchThrottleDownMulKeyboard" ) )
				{
					m_fClutchThrottleDownMulKeyboard = key.GetFParam( 0 );
				}
				else if ( key.Equals( "DefectTimeMin" ) )
				{
					m_fDefectTimeMin = key.GetFParam( 0 );
				}
				else if ( key.Equals( "DefectTimeMaxRandom" ) )
				{
					m_fDefectTimeMaxRandom = key.GetFParam( 0 );
				}
				else if ( key.Equals( "PlayerMaxSpeedMul" ) )
				{
					m_fPlayerMaxSpeedMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "WheelieBoostMul" ) )
				{
					m_fWheelieBoostMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "WheelieTurnMul" ) )
				{
					m_fWheelieTurnMul = key.GetFParam( 0 );
				}
				else if ( key.Equals( "WheelieTime" ) )
				{
					m_fWheelieTime = key.GetFParam( 0 );
				}
			}
			// Frees the parsed keyword list once every keyword has been read. This is reached only
			// when parsing succeeded, so it is never called on null.
			root.delete();
		}
		else
		{
			// When parsing fails, every physics field keeps its default or the value from an
			// earlier Reload.
			GameObject.CrashLogError( "Unable to parse " + _PHYSICS_SETTINGS_FILENAME + "\n" );
		}
	}
	
	private static void ParseAISettingsFile()
	{
		ParseKeyword root = GameObject.ParseFile( _AI_SETTINGS_FILENAME );
		if ( root != null )
		{
		    ParseKeyword key = null;
		    for ( key = root; key != null; key = key.GetNext() )
		    {
		        if ( key.Equals( "DifficultyMul_Global" ) )
		        {
		            m_fDifficultyMul_Global = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMul_Easy" ) )
		        {
		            m_fDifficultyMul_Easy = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMul_Normal" ) )
		        {
		            m_fDifficultyMul_Normal = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMul_Hard" ) )
		        {
		            m_fDifficultyMul_Hard = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMul_Ultra" ) )
		        {
		            m_fDifficultyMul_Ultra = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulFriction_Easy" ) )
		        {
		            m_fDifficultyMulFriction_Easy = key.GetFParam( 0 );            
		        }
		        else if ( key.Equals( "DifficultyMulFriction_Normal" ) )
		        {
		            m_fDifficultyMulFriction_Normal = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulFriction_Hard" ) )
		        {
		            m_fDifficultyMulFriction_Hard = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulFriction_Ultra" ) )
		        {
		            m_fDifficultyMulFriction_Ultra = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulStartDelay_Easy" ) )
		        {
		            m_fDifficultyMulStartDelay_Easy = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulStartDelay_Normal" ) )
		        {
		            m_fDifficultyMulStartDelay_Normal = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulStartDelay_Hard" ) )
		        {
		            m_fDifficultyMulStartDelay_Hard = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "DifficultyMulStartDelay_Ultra" ) )
		        {
		            m_fDifficultyMulStartDelay_Ultra = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "VisitorMul" ) )
		        {
		            m_fVisitorMul = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "MoraleMul" ) )
		        {
		            m_fMoraleMul = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "AICrazy360Probability" ) )
		        {
		            // Read as an integer, unlike the other AI values.
		            m_iAICrazy360Probability = key.GetIParam( 0 );
		        }
		    }
		    root.delete();
		}
		else
		{
			GameObject.CrashLogError( "Unable to parse " + _AI_SETTINGS_FILENAME + "\n" );
		}
		
		// Apply the global difficulty multiplier to the per-level values.
		m_fDifficultyMul_Easy *= m_fDifficultyMul_Global;
		m_fDifficultyMul_Normal *= m_fDifficultyMul_Global;
		m_fDifficultyMul_Hard *= m_fDifficultyMul_Global;
		m_fDifficultyMul_Ultra *= m_fDifficultyMul_Global;
		m_fDifficultyMulFriction_Easy *= m_fDifficultyMul_Global;
		m_fDifficultyMulFriction_Normal *= m_fDifficultyMul_Global;
		m_fDifficultyMulFriction_Hard *= m_fDifficultyMul_Global;
		m_fDifficultyMulFriction_Ultra *= m_fDifficultyMul_Global;
	}
	
	private static void ParseCameraSettingsFile()
	{
		ParseKeyword root = GameObject.ParseFile( _CAMERA_SETTINGS_FILENAME );
		if ( root != null )
		{
		    ParseKeyword key = null;
		    for ( key = root; key != null; key = key.GetNext() )
		    {
		        if ( key.Equals( "MinMotorSpeed" ) )
		        {
		            m_fMinMotorSpeed = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "MaxMotorSpeed" ) )
		        {
		            m_fMaxMotorSpeed = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "MotorSpeedDistanceChange" ) )
		        {
		            m_fMotorSpeedDistanceChange = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "MotorSpeedHeightChange" ) )
		        {
		            m_fMotorSpeedHeightChange = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "MotorSpeedFOVChange" ) )
		        {
		            m_fMotorSpeedFOVChange = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "LockStadiumWalk" ) )
		        {
		            // The boolean is the result of comparing with 1, the same rule as the physics
		            // flags.
		            m_bLockStadiumWalk = key.GetIParam( 0 ) == 1;
		        }
		    }
		    root.delete();
		}
		else
		{
			GameObject.CrashLogError( "Unable to parse " + _CAMERA_SETTINGS_FILENAME + "\n" );
		}
	}
	
	private static void ParseTrackRecordsFile()
	{
		ParseKeyword root = GameObject.ParseFile( _TRACK_RECORDS_FILENAME );
		if ( root != null )
		{
			// The lists are cleared only after the file has parsed, so a failed re-read keeps the
			// earlier records instead of emptying them.
			m_TotalRecords.clear();
			m_LapRecords.clear();
			ParseKeyword key = null;
			for ( key = root; key != null; key = key.GetNext() )
			{
			    // Each Record keyword carries the total time in parameter 0 and the lap time in
			    // parameter 1. Both lists grow together, so they keep equal lengths and matching
			    // indexes.
			    if ( key.Equals( "Record" ) )
			    {
			        float fRecordTotal = key.GetFParam( 0 );
			        float fRecordLap = key.GetFParam( 1 );
			        
			        // Boxed into Float because the raw lists hold objects; the getters unbox them
			        // with floatValue.
			        m_TotalRecords.add( new Float( fRecordTotal ) );
			        m_LapRecords.add( new Float( fRecordLap ) );
			    }
			}
			root.delete();
		}
		else
		{
			// On failure the record lists keep whatever an earlier successful read left in them,
			// which is empty before the first one.
			GameObject.CrashLogError( "Unable to parse " + _TRACK_RECORDS_FILENAME + "\n" );
		}
	}
	
	private static void ParseMiscSettingsFile()
	{   
		ParseKeyword root = GameObject.ParseFile( _MISC_SETTINGS_FILENAME );
		if ( root != null )
		{
		    ParseKeyword key = null;
		    for ( key = root; key != null; key = key.GetNext() )
		    {
		        // Misc keywords mix float and integer reads. ProposalCheck, ProposalCheckRandom
		        // and SpecEventWait use GetIParam; the rest use GetFParam.
		        if ( key.Equals( "SpeedToInjure" ) )
		        {
		            m_fSpeedToInjure = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "ProposalCheck" ) )
		        {
		            m_iProposalCheck = key.GetIParam( 0 );
		        }
		        else if ( key.Equals( "ProposalCheckRandom" ) )
		        {
		            m_iProposalCheckRandom = key.GetIParam( 0 );
		        }
		        else if ( key.Equals( "LowProposalRatio" ) )
		        {
		            m_fLowProposalRatio = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "HighProposalRatio" ) )
		        {
		            m_fHighProposalRatio = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "SellOutRatio" ) )
		        {
		            m_fSellOutRatio = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "LowProposalMinRank" ) )
		        {
		            m_fLowProposalMinRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "LowProposalMaxRank" ) )
		        {
		            m_fLowProposalMaxRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "HighProposalMinRank" ) )
		        {
		            m_fHighProposalMinRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "HighProposalMaxRank" ) )
		        {
		            m_fHighProposalMaxRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "SellOutMinRank" ) )
		        {
		            m_fSellOutMinRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "SellOutMaxRank" ) )
		        {
		            m_fSellOutMaxRank = key.GetFParam( 0 );
		        }
		        else if ( key.Equals( "SpecEventWait" ) )
		        {
		            m_iSpecEventWait = key.GetIParam( 0 );
		        }
		    }
		    root.delete();
		}
		else
		{
			GameObject.CrashLogError( "Unable to parse " + _MISC_SETTINGS_FILENAME + "\n" );
		}
	}
	
	/**
	 * Returns the total record for a stadium id, used as an index into the Record keywords in file
	 * order. An id at or past the number of records gives 0, and so does any id when no records
	 * were loaded.
	 */
	public static float GetTotalRecord( int StadiumId )
	{
	    if ( StadiumId < m_TotalRecords.size() )
	    {
	        return ( ((Float)m_TotalRecords.get( StadiumId )).floatValue() );
	    }
	    else
	    {
	        return 0.f;
	    }
	}
	
	/**
	 * Follows the same rule as GetTotalRecord, on the lap list, which the parser keeps at the same
	 * length as the total list.
	 */
	public static float GetLapRecord( int StadiumId )
	{
	    if ( StadiumId < m_LapRecords.size() )
	    {
	        return ( ((Float)m_LapRecords.get( StadiumId )).floatValue() );
	    }
	    else
	    {
	        return 0.f;
	    }
	}
	
	private static void ParseNewPhysicsSettingsFile()
	{
	    // Reads the second set of physics values. Like the other parsers, it changes only the
	    // fields whose keywords appear in the file.
	    ParseKeyword root = GameObject.ParseFile( _NEW_PHYSICS_SETTINGS_FILENAME );
	    if ( root != null )
	    {
	        ParseKeyword key = null;
	        for ( key = root; key != null; key = key.GetNext() )
	        {
	            if ( key.Equals( "BalanceHVelIncrease" ) )
	            {
	                m_fBalanceHVelIncrease = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BalanceHVelMax" ) )
	            {
	                m_fBalanceHVelMax = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BalanceHInfluence" ) )
	            {
	                m_fBalanceHInfluence = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BalanceHLinearIncreaseLeft" ) )
	            {
	                m_fBalanceHLinearIncreaseLeft = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BalanceHLinearIncreaseRight" ) )
	            {
	                m_fBalanceHLinearIncreaseRight = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "NewSteerTorqueMul" ) )
	            {
	                m_fNewSteerTorqueMul = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "MaxBalanceHAngle" ) )
	            {
	                m_fMaxBalanceHAngle = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "MudnessSlowDownForce" ) )
	            {
	                m_fMudnessSlowDownForce = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Clutch_Power" ) )
	            {
	                // The BadSetup_ prefix in the keyword is dropped in the field name, so
	                // BadSetup_Clutch_Power fills m_fClutch_Power.
	                m_fClutch_Power = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Clutch_StartBoost" ) )
	            {
	                m_fClutch_StartBoost = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Mix_Power" ) )
	            {
	                m_fMix_Power = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Mix_StartBoost" ) )
	            {
	                m_fMix_StartBoost = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Transmission_Power" ) )
	            {
	                m_fTransmission_Power = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Transmission_MaxRPM" ) )
	            {
	                m_fTransmission_MaxRPM = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Pressure_Friction" ) )
	            {
	                m_fPressure_Friction = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetup_Frame_Agiliy" ) )
	            {
	                m_fFrame_Agiliy = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetupGlobalMul_Easy" ) )
	            {
	                m_fBadSetupGlobalMul_Easy = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetupGlobalMul_Medium" ) )
	            {
	                m_fBadSetupGlobalMul_Medium = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetupGlobalMul_Hard" ) )
	            {
	                m_fBadSetupGlobalMul_Hard = key.GetFParam( 0 );
	            }
	            else if ( key.Equals( "BadSetupGlobalMul_Ultra" ) )
	            {
	                m_fBadSetupGlobalMul_Ultra = key.GetFParam( 0 );
	            }
	        }
	        // Releases the keyword list, as every parser does after a successful read.
	        root.delete();
	    }
	    else
	    {
	        // On failure the new physics fields and bad-setup multipliers keep their defaults or
	        // the values from an earlier Reload.
	        GameObject.CrashLogError( "Unable to parse " + _NEW_PHYSICS_SETTINGS_FILENAME + "\n" );
	    }		
	}
}
