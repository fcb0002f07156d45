/*
 * Holds the profile of the rider marked human: nick and official names, the rider they drive,
 * career counters, the ultra-hard and hint flags, and best total and lap times for up to 20
 * stadiums. The profile is saved and loaded through Externalizable. readExternal reads a leading
 * version number first and picks a layout from it. Loading also restores static SpeedwayGame
 * settings, so reading a profile changes simulation, camera and injury settings for the whole
 * game. GetInfo and GetInfoValues build matching label and value columns, and the stadium-time
 * methods bounds-check every stadium index.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PlayerProfile implements Externalizable, Info
{
	static final String PROFILE_FILE = "info.dat";			/// file where is profile info saved
	static final String PROFILE_HEAD = "PROFILE";			/// header of profile file
	static final int PROFILE_VER = 1;
	
	/**
	 * Sizes both time arrays. Every getter and setter below treats an index outside 0..19 as out
	 * of range.
	 */
	static final int SAVED_STADIUM_NUM = 20;				/// count of saved stadiums (max 20)
	     
	/**
	 * Indexed by stadium ID. The values are seeded from SpeedwaySettings in the main constructor
	 * and overwritten by readExternal.
	 */
	float[] m_fBestTotalTimes = new float[SAVED_STADIUM_NUM]; /// best total time for all stadiums
	float[] m_fBestLapTimes = new float[SAVED_STADIUM_NUM];   /// best lap times for all stadiums
	     
	String      m_sNick;		/// name of player
	String      m_sOfficialForename;
	String      m_sOfficialSurname;
	RiderProfile m_oProfile;		/// profile (ability) of player
	boolean		m_bUltraHard;
	boolean		m_bDefectHintShown = false;

	/**
	 * Saved as its m_iRankIndex and restored through SpeedwayGame.GetRiderProfile. writeExternal
	 * dereferences it, so it must be non-null when saving.
	 */
	RiderProfile m_oNetProfile;			//used in netGame
	     
	int m_iSeasonsCompleted;  /// sezony dokonèené 
	int m_iRacesTotal;        /// všechny jízdy 
	int m_iRacesWon;          /// jízdy vyhrané 
	int m_iCashEarned;        /// výdìlek 
	int	m_iFalls;			  /// Pocet padnuti celkem.
	int	m_iFalstarts;		  /// Pocet falstartu celkem.
	      
	     /**
		    metoda: konstruktor
	     */
	public PlayerProfile(String sNick_,  RiderProfile oProfile_)
	{
		// Clears the human flag on the rider of the profile already held by SpeedwayGame. The
		// rider in oProfile_ is then stored and marked human.
		if(SpeedwayGame.ms_oPlayerProfile != null)
			SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = false;		
		m_sNick = sNick_;             
		m_oProfile = oProfile_;
		if(m_oProfile != null)
			m_oProfile.m_bIsHuman = true;

		// The official forename starts as the nick and the surname as empty, so a new profile has
		// a non-null surname for writeUTF.
		m_sOfficialForename = sNick_;
		m_sOfficialSurname = "";

		// Starts the network rider at GetRiderProfile(0). readExternal later replaces it using the
		// stored rank index.
		m_oNetProfile = SpeedwayGame.GetRiderProfile(0);

		// Copies the records from the settings, so each stadium's best times start at the stored
		// record rather than at zero.
		for(int i = 0; i < SAVED_STADIUM_NUM; i++)
		{
			m_fBestTotalTimes[i] = SpeedwaySettings.GetTotalRecord(i);
			m_fBestLapTimes[i] = SpeedwaySettings.GetLapRecord(i);
		}
	}
	
	
	/**
		metoda: inicializace
	 */
	public void Reset()
	{
		// Drops the human mark before forgetting the rider, so the RiderProfile object is not left
		// flagged human after this profile lets go of it.
		if(m_oProfile != null)
		{
			m_oProfile.m_bIsHuman = false;
		}
		m_oProfile = null;
	}
	
	     
	     /**
		    metoda: konstruktor prazdny
	     */
	public 			PlayerProfile()
	{                          
		// konstruktor musi byt prazdny
	}

	
	static final long serialVersionUID = 0;
	/**
	 * The format number that writeExternal writes first. readExternal accepts 0, 1 and 2. For any
	 * other value it reads nothing more and leaves every field as it was.
	 */
	static final int ms_lVersion = 2;
	
	/**
	 * Runs on an instance made by the public no-argument constructor. The field initializers have
	 * already allocated both time arrays, so the loops below can fill them.
	 */
	public void readExternal(ObjectInput in) 
	throws IOException, ClassNotFoundException 
	{
		int v = in.readInt();
		switch(v)
		{
			case 0:
			{
				m_bUltraHard = in.readBoolean();
				m_iSeasonsCompleted = in.readInt();
				m_iRacesTotal = in.readInt();
				m_iRacesWon = in.readInt();
				m_iCashEarned = in.readInt();
				m_iFalls = in.readInt();
				m_iFalstarts = in.readInt();
				m_sNick = in.readUTF();		/// name of player
				m_sOfficialForename = in.readUTF();
				m_sOfficialSurname = in.readUTF();
				// Static settings are restored here, so loading changes them for the whole game,
				// not only for this object.
				SpeedwayGame.ms_nSimMode = in.readInt();
				SpeedwayGame.ms_nCameraMode = in.readInt();
				SpeedwayGame.ms_bInjuries = in.readBoolean();
				m_bDefectHintShown = in.readBoolean();
				// The stream holds the rank index, and one is subtracted before the lookup. For
				// example, a stored 3 fetches GetRiderProfile(2).
				int id = in.readInt()-1;
				m_oNetProfile = SpeedwayGame.GetRiderProfile(id);

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					m_fBestTotalTimes[i] = in.readFloat();
					m_fBestLapTimes[i] = in.readFloat();
				}
				// Layouts 0 and 1 carry no achievement data, so a fresh AchievementManager is
				// constructed instead.
				new AchievementManager();
				break;
			}
				
			// Same as layout 0 plus ms_bShowPresentation, which is read between the injury flag
			// and the hint flag.
			case 1:
			{
				m_bUltraHard = in.readBoolean();
				m_iSeasonsCompleted = in.readInt();
				m_iRacesTotal = in.readInt();
				m_iRacesWon = in.readInt();
				m_iCashEarned = in.readInt();
				m_iFalls = in.readInt();
				m_iFalstarts = in.readInt();
				m_sNick = in.readUTF();		/// name of player
				m_sOfficialForename = in.readUTF();
				m_sOfficialSurname = in.readUTF();
				SpeedwayGame.ms_nSimMode = in.readInt();
				SpeedwayGame.ms_nCameraMode = in.readInt();
				SpeedwayGame.ms_bInjuries = in.readBoolean();
				SpeedwayGame.ms_bShowPresentation = in.readBoolean();
				m_bDefectHintShown = in.readBoolean();
				int id = in.readInt()-1;
				m_oNetProfile = SpeedwayGame.GetRiderProfile(id);

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					m_fBestTotalTimes[i] = in.readFloat();
					m_fBestLapTimes[i] = in.readFloat();
				}
				new AchievementManager();
				break;	
			}
							
			// Matches layout 1 and adds the serialized AchievementManager at the end.
			case 2:
			{
				m_bUltraHard = in.readBoolean();
				m_iSeasonsCompleted = in.readInt();
				m_iRacesTotal = in.readInt();
				m_iRacesWon = in.readInt();
				m_iCashEarned = in.readInt();
				m_iFalls = in.readInt();
				m_iFalstarts = in.readInt();
				m_sNick = in.readUTF();		/// name of player
				m_sOfficialForename = in.readUTF();
				m_sOfficialSurname = in.readUTF();
				SpeedwayGame.ms_nSimMode = in.readInt();
				SpeedwayGame.ms_nCameraMode = in.readInt();
				SpeedwayGame.ms_bInjuries = in.readBoolean();
				SpeedwayGame.ms_bShowPresentation = in.readBoolean();
				m_bDefectHintShown = in.readBoolean();
				int id = in.readInt()-1;
				m_oNetProfile = SpeedwayGame.GetRiderProfile(id);

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					m_fBestTotalTimes[i] = in.readFloat();
					m_fBestLapTimes[i] = in.readFloat();
				}

				Game.LogR("reading AchievementManager\n");
				// The object is read back here; this method does not keep the returned reference.
				in.readObject();
			
				break;		
			}
		}
	}
	
	
	/**
	 * Values are consumed by position, so the write order must match the corresponding read case
	 * exactly.
	 */
	public void writeExternal(ObjectOutput out) 
	throws IOException 
	{
		out.writeInt(ms_lVersion);
		// The switch tests the constant ms_lVersion. While it is 2 only the case 2 branch runs;
		// cases 0 and 1 write the layouts that the matching read cases expect.
		switch(ms_lVersion)
		{
			case 0:
				out.writeBoolean(m_bUltraHard);
				out.writeInt(m_iSeasonsCompleted);
				out.writeInt(m_iRacesTotal);
				out.writeInt(m_iRacesWon);
				out.writeInt(m_iCashEarned);
				out.writeInt(m_iFalls);
				out.writeInt(m_iFalstarts);
				out.writeUTF(m_sNick);		/// name of player
				out.writeUTF(m_sOfficialForename);
				out.writeUTF(m_sOfficialSurname);
				out.writeInt(SpeedwayGame.ms_nSimMode);
				out.writeInt(SpeedwayGame.ms_nCameraMode);
				out.writeBoolean(SpeedwayGame.ms_bInjuries);
				out.writeBoolean(m_bDefectHintShown);
				out.writeInt(m_oNetProfile.m_iRankIndex);		

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					out.writeFloat(m_fBestTotalTimes[i]);
					out.writeFloat(m_fBestLapTimes[i]);
				}
				break;
				
			case 1:
				out.writeBoolean(m_bUltraHard);
				out.writeInt(m_iSeasonsCompleted);
				out.writeInt(m_iRacesTotal);
				out.writeInt(m_iRacesWon);
				out.writeInt(m_iCashEarned);
				out.writeInt(m_iFalls);
				out.writeInt(m_iFalstarts);
				out.writeUTF(m_sNick);		/// name of player
				out.writeUTF(m_sOfficialForename);
				out.writeUTF(m_sOfficialSurname);
				out.writeInt(SpeedwayGame.ms_nSimMode);
				out.writeInt(SpeedwayGame.ms_nCameraMode);
				out.writeBoolean(SpeedwayGame.ms_bInjuries);
				out.writeBoolean(SpeedwayGame.ms_bShowPresentation);
				out.writeBoolean(m_bDefectHintShown);
				out.writeInt(m_oNetProfile.m_iRankIndex);		

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					out.writeFloat(m_fBestTotalTimes[i]);
					out.writeFloat(m_fBestLapTimes[i]);
				}
				break;
				
			case 2:
				out.writeBoolean(m_bUltraHard);
				out.writeInt(m_iSeasonsCompleted);
				out.writeInt(m_iRacesTotal);
				out.writeInt(m_iRacesWon);
				out.writeInt(m_iCashEarned);
				out.writeInt(m_iFalls);
				out.writeInt(m_iFalstarts);
				out.writeUTF(m_sNick);		/// name of player
				out.writeUTF(m_sOfficialForename);
				out.writeUTF(m_sOfficialSurname);
				out.writeInt(SpeedwayGame.ms_nSimMode);
				out.writeInt(SpeedwayGame.ms_nCameraMode);
				out.writeBoolean(SpeedwayGame.ms_bInjuries);
				out.writeBoolean(SpeedwayGame.ms_bShowPresentation);
				out.writeBoolean(m_bDefectHintShown);
				out.writeInt(m_oNetProfile.m_iRankIndex);

				for(int i = 0; i < SAVED_STADIUM_NUM; i++)
				{
					out.writeFloat(m_fBestTotalTimes[i]);
					out.writeFloat(m_fBestLapTimes[i]);
				}
		
				Game.LogR("writing AchievementManager\n");
				// The singleton instance is written here and read back with readObject in read
				// case 2.
				AchievementManager am = AchievementManager.GetSingleton();
				out.writeObject(am);
				break;
		}
	}

	   /**
		    metoda: získaj informace o profilu.
			Odøádkované hodnoty jsou samostatnì, ale hodnoty a ikony zvlášt, pro formátování do dvou sloupcù
			Info obsahuje pouze vlastni informace, titulky ke hodnotám jsou zvlášt
	    */
	public String GetInfo()
	{
		// One localized label per line, in the same order as GetInfoValues, so the two strings can
		// be laid out as aligned columns.
		String str = Text.Get("&PlayerProfile_Seasons&") + '\n';
		str += Text.Get("&PlayerProfile_RacesTotal&") + '\n';
		str += Text.Get("&PlayerProfile_RacesWon&") + '\n';
		str += Text.Get("&PlayerProfile_CashEarned&") + '\n';
		str += Text.Get("&PlayerProfile_Falls&") + '\n';
		str += Text.Get("&PlayerProfile_Falstarts&") + '\n';

		// The ultra-hard line is appended last, without a newline, and has no matching value line.
		if(m_bUltraHard)
			str += Text.Get("&UltraHardModeEnabled&");

		return str;
	}

	   /**
	    * metoda: získaj hodnoty k informacím o profilu.
	    * Odøádkované hodnoty jsou samostatnì, ale hodnoty a ikony zvlášt, pro formátování do dvou sloupcù
		* Info obsahuje pouze vlastni hodnoty, ke kterým jsou titulky
	    */
	public String GetInfoValues()
	{
		String str = "" + m_iSeasonsCompleted + '\n';  /// sezony pokonèené
				
		str += m_iRacesTotal + "\n";        /// všechny jízdy

		str += m_iRacesWon + "\n";          /// jízdy vyhrané

		str += m_iCashEarned + "\n";		/// výdìlek
				
		str += m_iFalls + "\n";				/// Padnuti celkem.
				
		str += m_iFalstarts + "\n";			/// Falstarty celkem

		return str;
	}

	/**
	 * An out-of-range ID yields 0.0f instead of throwing.
	 */
	public float GetBestTotalTime(int stadiumID)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return 0.0f;
		return m_fBestTotalTimes[stadiumID];
	}

	public float GetBestLapTime(int stadiumID)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return 0.0f;
		return m_fBestLapTimes[stadiumID];
	}

	public String GetBestTotalTimeString(int stadiumID)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return "-,-";
		// The whole part is total seconds, and the fraction is truncated, not rounded. For
		// example, 65.5f gives minuts 65, seconds 65 % 60 = 5 and hundredths 50; minuts then
		// becomes 1, and the result is 1'05"50. Under a minute the minute part is omitted, so
		// 9.25f gives 09"25.
		int minuts = (int)m_fBestTotalTimes[stadiumID];
		int seconds = minuts % 60;
		int miliseconds = (int)((m_fBestTotalTimes[stadiumID] - minuts)*100);
		minuts /= 60;

		String time = (minuts > 0 ? minuts + "\'" : "");
		time += (seconds > 9 ? "" : "0") + seconds + "\"";
		time += (miliseconds > 9 ? "" : "0")+miliseconds;
		
		return time;
	}

	public String GetBestLapTimeString(int stadiumID)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return "-,-";
		// Same formatting as GetBestTotalTimeString, applied to the lap record.
		int minuts = (int)m_fBestLapTimes[stadiumID];
		int seconds = minuts % 60;
		int miliseconds = (int)((m_fBestLapTimes[stadiumID] - minuts)*100);
		minuts /= 60;

		String time = (minuts > 0 ? minuts + "\'" : "");
		time += (seconds > 9 ? "" : "0") + seconds + "\"";
		time += (miliseconds > 9 ? "" : "0")+miliseconds;
		
		return time;
	}

	/**
	 * The time is stored without comparing it to the current best, and an out-of-range ID is
	 * ignored.
	 */
	public void SetBestTotalTime(int stadiumID, float time)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return;
		m_fBestTotalTimes[stadiumID] = time;
	}
	public void SetBestLapTime(int stadiumID, float time)
	{
		if(stadiumID < 0 || stadiumID >= SAVED_STADIUM_NUM)
			return;
		m_fBestLapTimes[stadiumID] = time;
	}
}
