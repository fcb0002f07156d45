/*
 * Runs a single-player speedway career as a process-wide singleton. It builds the rider field from
 * the loaded rider profiles and schedules GP_COUNT grand prix events at stadiums that are not
 * reserved for special events. It then starts each event's game mode, records results into the
 * season standings and advances the event index. Special events, sponsor offers and mail
 * notifications are layered on top of that loop. Setup runs through InitNew for a fresh start, or
 * through readExternal, which calls InitOnLoad and then overwrites state from the stream. Several
 * statics (current event, sponsor, career flags) outlive the instance and are cleared in Destroy.
 */
import Util.Lotto;
import Util.Timer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GrandPrix implements Externalizable, Info {
	final static boolean ms_bLog = true;

	/**
	 * When true, the player gets a fresh RiderProfile kept outside the profile list and starts at
	 * prestige 0. The GP stadium order is shuffled and special events are loaded. When false, the
	 * player is an existing human-flagged profile at prestige 100, and the stadiums run in index
	 * order.
	 */
	static boolean ms_bNewCareer = false;

	final static int GP_COUNT = 11;
	
	/**
	 * Counts down once per finished GP in OnEventEnd; reaching zero triggers
	 * ChooseRandomSpecialEvent.
	 */
	int m_iSpecialEventWait = SpeedwaySettings.m_iSpecEventWait;
	/**
	 * Countdown for hint mail 8: starting at 2, the mail is sent on every second event end and the
	 * counter is reset to 2.
	 */
	int m_iHintWait = 2;

	final static String m_SpecialEventsSCR = "Data/Stadiums/SpecialEvents.scr";
	final static String m_SponsorsSCR = "Data/Stadiums/Sponsors.scr";

	/**
	 * Set once the player's prestige reaches the main-15 threshold; from then on the player
	 * occupies the standings slot of the rider with start index 15.
	 */
	static boolean ms_bPlayerInvitedToMain15 = false;


	/**
	 * Orders riders by GP points descending, breaking ties by ascending rank index. Example: 20
	 * points sorts before 18 points; two riders on 18 points with rank indices 3 and 7 sort with
	 * the rank-3 rider first.
	 */
	public static class CompareGPPoints implements Comparator {
		public int compare(Object ob1, Object ob2) {
			Rider r1 = (Rider)ob1;
			Rider r2 = (Rider)ob2;

			if(r1.m_GP.m_iPoints > r2.m_GP.m_iPoints) return (-1);
			else if(r1.m_GP.m_iPoints < r2.m_GP.m_iPoints) return (1);

			else if(r1.m_Profile.m_iRankIndex < r2.m_Profile.m_iRankIndex) return (-1);
			else if(r1.m_Profile.m_iRankIndex > r2.m_Profile.m_iRankIndex) return (1);

			return (0);
		}
	};
	
    static CompareGPPoints m_oComparator = new CompareGPPoints();

	/**
	 * The GP event at m_iTournamentNum, or null once the index passes the end of m_cEvents,
	 * because GetEvent returns null there.
	 */
	static TourEvent ms_CurrentEvent = null;
	static Sponsor ms_Sponsor = null;


	/**
	 * Regular GP events of the current season in running order, indexed by m_iTournamentNum.
	 */
	ArrayList m_cEvents = new ArrayList();
	/**
	 * Special events parsed from m_SpecialEventsSCR; completed ones stay in the list and are
	 * skipped by GetRandomSpecialEvent.
	 */
	ArrayList m_cSpecEvents = new ArrayList();
	ArrayList m_cSponsors = new ArrayList();
	MailManager m_MailManager = null;
	TourEvent m_SpecialEvent = null;

	/**
	 * Every rider in the career, including the player; filled from the profile list, with a
	 * new-career player appended at the end.
	 */
	private ArrayList m_cRiders = new ArrayList();
	/**
	 * Standings group holding only the first 15 profile riders; the Rider objects are shared with
	 * m_cRiders, so sorting here reorders nothing there.
	 */
	private ArrayList m_cRidersSort = new ArrayList();

	
	/**
	 * Index of the next GP, from 0 up to GP_COUNT; written to the save as a single byte.
	 */
	public byte m_iTournamentNum;


	GameTournament m_oTournament;
	GameType m_oSpecialGameType = null;
	
	Rider m_PlayerRider = null;
	RiderProfile m_PlayerProfile = null;


	/**
	 * Starts at 1 in InitNew and increments per new season; GetInfo shows it minus one.
	 */
	static int m_iSeasonCount = 0;

	static boolean m_bMoneyNotification = false;
	static boolean m_bAfterPhaseNotification = false;



	BetCard m_BetCard = null;


	private static GrandPrix ms_oSingleton;
	
	public GrandPrix() {
	}
	
	
	/**
	 * Lazily creates the instance; readExternal also installs a deserialized object as the
	 * singleton.
	 */
	public static GrandPrix GetInstance() {
		if(ms_oSingleton == null)
			ms_oSingleton = new GrandPrix();
		return(ms_oSingleton);
	}
	
	/**
	 * Profiles are reset even when no instance exists, so a following career starts from clean
	 * profile data.
	 */
	public static void DestroyInstance() {
		Game.LogR("$$!$$ - GrandPrix.DestroyInstance()\n");

		if(ms_oSingleton != null) {
			ms_oSingleton.Destroy();
			ms_oSingleton = null;
		}

		SpeedwayGame.ResetPlayerProfile();
		SpeedwayGame.ResetAllRiderProfiles();
	}

	public static boolean IsInstance() {
		if(ms_oSingleton != null)
			return(true);
		return(false);
	}

	/**
	 * The static flags cleared here live beyond this object and would otherwise leak into the next
	 * career.
	 */
	public void Destroy() {
		if(m_oTournament != null) m_oTournament.Destroy();
		
		ms_oSingleton = null;

		m_bMoneyNotification = false;

		ms_Sponsor = null;
		ms_bNewCareer = false;
		ms_bPlayerInvitedToMain15 = false;

		GameObject.LogR("GrandPrix.Destroy()\n");
	}
	
	

	/**
	 * Marks a pending special event as completed, then creates the game object for the current
	 * event by type: 0 is a GP tournament, 1 a time trial, 2 a knockout single race and 3 a
	 * charity tournament.
	 */
	void NextEvent() {
		Game.LogR("GrandPrix:NextEvent()");
		
		if(m_SpecialEvent != null) {
			m_SpecialEvent.SetCompleted(true);
			m_SpecialEvent = null;
		}
		
		TourEvent ev = ms_CurrentEvent;
		if(ev == null) {
			Game.CrashLogError("GrandPrix:: NextEvent() - No current event");
			// Fallback when nothing is current: uses the GP at m_iTournamentNum, which is itself
			// null after the last GP, so no mode is started.
			ev = GetEvent(m_iTournamentNum);
		}
		
		
		if(ev != null) {
			switch(ev.m_iType) {
				case 0:
					GameType.ms_GameType = GameType.GT_GP;
					m_oTournament = new GameTournament(this, ev.GetStadium());
					break;
				case 2:
					GameType.ms_GameType = GameType.GT_SINGLE_RACE;
					GameType.ms_Stadium = ev.GetStadium();
					m_oSpecialGameType = new GameSingleRace(ev.GetStadium(), true);
					((GameSingleRace)m_oSpecialGameType).SetKnockOut(true);
					break;
				case 3:
					GameType.ms_GameType = GameType.GT_TOURNAMENT;
					m_oTournament = new GameTournament(this, ev.GetStadium());
					m_oTournament.SetCharity(true);
					break;
				case 1:
					GameType.ms_GameType = GameType.GT_TIME_TRIAL;
					m_oSpecialGameType = new GameTimeTrial(ev.GetStadium());
					break;
			}
		}
	}

	/**
	 * Indexed by the CUP_ constants; writeExternal does not store these flags, so a loaded career
	 * starts with all of them false.
	 */
	boolean m_bCupsWon[] = new boolean[CUP_NUM];

	
	
	//--------------------------------------------------------------------------

    static final long serialVersionUID = 0;
	/**
	 * Written first in every save; readExternal decodes only version 0 and reads nothing further
	 * for other values.
	 */
	final static int ms_lVersion = 0;

	void InitNew() {
		Game.LogR("GrandPrix::InitNew()\n");

		// A new career gets a blank profile that is registered as the player profile before any
		// riders are built.
		if(ms_bNewCareer) {
			m_PlayerProfile = new RiderProfile();
			SpeedwayGame.ms_oPlayerProfile.m_oProfile = m_PlayerProfile;
		}

		m_cRiders.clear();

		for(int i = 0; i < SpeedwayGame.GetRiderProfilesNum(); i++) {
			Rider r = new Rider(SpeedwayGame.GetRiderProfile(i));
			r.m_oParts = Items.GetDefaultParts();
			m_cRiders.add(r);

			// Only the first 15 profiles enter the standings; the rest are reachable only through
			// m_cRiders, for example as wildcards.
			if(i < 15)
				m_cRidersSort.add(r);

			// For an existing career, the human-flagged profile's rider becomes the player.
			if(!ms_bNewCareer && r.IsHuman()) {
				m_PlayerRider = r;
			}
		}
		// A new-career player is appended after all profile riders, so they stay outside
		// m_cRidersSort until PutPlayerInMain15.
		if(ms_bNewCareer) {
			m_PlayerRider = new Rider(m_PlayerProfile);
			m_PlayerRider.m_oParts = Items.GetDefaultParts();
			m_cRiders.add(m_PlayerRider);
		}

		if(ms_bNewCareer)
			m_PlayerRider.m_iPrestige = 0;
		else
			m_PlayerRider.m_iPrestige = 100;


		ArrayList vStadiumsGP = new ArrayList();
		for(int i = 0; i < SpeedwayGame.GetStadiumsNum(); i++) {
			Stadium stadium = SpeedwayGame.GetStadium(i);
			if(!stadium.m_bSpecialEventOnly)
				vStadiumsGP.add(stadium);
		}

		Game.LogR("  GP stadiums count: " + vStadiumsGP.size());

		if(ms_bNewCareer) {

			// Each GP takes one value popped from a shuffled Lotto built over the GP stadium
			// count, and that value is used as the stadium ID.
			Lotto LottoGP = new Lotto(0, vStadiumsGP.size());
            LottoGP.Shuffle();

			for(int i = 0; i < GP_COUNT; i++) {
				TourEvent evGP = new TourEvent(0);
				int iGPStadiumID = LottoGP.Pop(0);
				evGP.SetStadiumID(iGPStadiumID);
				m_cEvents.add(evGP);
			}
		}
		else {
			// For an existing career, the stadium IDs are simply 0 to 10 in order.
			for(int i = 0; i < GP_COUNT; i++) {
				TourEvent evGP = new TourEvent(0);
				int iGPStadiumID = i;
				evGP.SetStadiumID(iGPStadiumID);
				m_cEvents.add(evGP);
			}
		}
			

		for(int i = 0; i < m_cEvents.size(); i++) {
			TourEvent ev = (TourEvent)m_cEvents.get(i);
			Game.LogR("  GP " + (i+1) + ": "  + ev.GetName() + " (" + ev.GetCity() + ")\n");
		}



		if(ms_bNewCareer)
			PrepareSpecialEvents();

		PrepareSponsorOffers();


		// The object is not kept, so only the effects of its constructor matter here.
		new Rewards();

		m_iSeasonCount = 1;


		m_iTournamentNum = 0;

		ms_CurrentEvent = GetEvent(0);

		m_iPlayerMatchesThisSeason = 0;
		m_iPlayerPointsThisSeason = 0;
		m_iPlayerPointsLastMatch = 0;


		AchievementManager.GetSingleton().OnNewSeason();
		

		m_MailManager = new MailManager();

		SpeedwayGame.GetSingleton().EnterLeagueGarage();


	}

	/**
	 * Called by readExternal after the career flags and the human profile have been read; it
	 * rebuilds riders but leaves events, parts and cash to be filled from the stream afterwards.
	 */
	void InitOnLoad() {
		Game.LogR("GrandPrix::InitOnLoad()\n");

		if(ms_bNewCareer) {
			m_PlayerProfile = new RiderProfile();
			SpeedwayGame.ms_oPlayerProfile.m_oProfile = m_PlayerProfile;
		}

		m_cRiders.clear();

		for(int i = 0; i < SpeedwayGame.GetRiderProfilesNum(); i++) {
			Rider r = new Rider(SpeedwayGame.GetRiderProfile(i));
			r.m_oParts = Items.GetDefaultParts();
			m_cRiders.add(r);

			if(i < 15)
				m_cRidersSort.add(r);
		}
		if(ms_bNewCareer) {
			m_PlayerRider = new Rider(m_PlayerProfile);
			m_cRiders.add(m_PlayerRider);
			// The rebuilt lists no longer contain the player in the standings, so the main-15 swap
			// is repeated.
			if(ms_bPlayerInvitedToMain15)
				PutPlayerInMain15();
		}
		else {
			// Works only because readExternal set m_bIsHuman on the saved profile before calling
			// this method.
			m_PlayerRider = GetHumanRider();
		}

		for(int i = 0; i < m_cRiders.size(); i++)
			Game.LogR("   " + ((Rider)m_cRiders.get(i)).m_Profile.GetNames() + "\n");


		PrepareSponsorOffers();
		new Rewards();
	}

	/**
	 * Rolls the career into a new season: ranks come from final positions, stats are reset and a
	 * fresh shuffled GP schedule is built.
	 */
	void InitNextSeason() {
		Game.LogR("GrandPrix::InitNextSeason()\n");

		m_MailManager.AddNewMail(6);
		
		//--------------------------- Carry final GP positions over as the new ranking
		for(int i = 0; i < m_cRidersSort.size(); i++) {
			Rider r = (Rider)m_cRidersSort.get(i);
			// The final GP position becomes both next season's rank and start index; for example,
			// finishing 4th gives rank index 4.
			r.m_Profile.m_iRankIndex = r.m_GP.m_iPosition;
			r.m_iStartIndex = r.m_GP.m_iPosition;
		}

		if(ms_bPlayerInvitedToMain15) {
			// Positions are 1-based, while the reward table is indexed from 0, so 1st place reads
			// entry 0.
			int iPrestige = Rewards.GetPrestigeForSeasonPlace(m_PlayerRider.m_GP.m_iPosition-1);
			m_PlayerRider.IncreasePrestige(iPrestige);
			OnPlayerNewPrestige();
		}

		for(int i = 0; i < m_cRiders.size(); i++) {
			Rider r = (Rider)m_cRiders.get(i);
			r.m_Tournament.Reset();
			r.m_GP.Reset();
		}

		m_cEvents.clear();
		ms_CurrentEvent = null;
		m_SpecialEvent = null;
		ms_Sponsor = null;
		
		// ---------------------------Generate New Events
		ArrayList vStadiumsGP = new ArrayList();
		for(int i = 0; i < SpeedwayGame.GetStadiumsNum(); i++) {
			Stadium stadium = SpeedwayGame.GetStadium(i);
			if(!stadium.m_bSpecialEventOnly)
				vStadiumsGP.add(stadium);
		}

		// Unlike InitNew, the schedule is shuffled here for both career types.
		Lotto LottoGP = new Lotto(0, vStadiumsGP.size());
		LottoGP.Shuffle();

		for(int i = 0; i < GP_COUNT; i++) {
			TourEvent evGP = new TourEvent(0);
			int iGPStadiumID = LottoGP.Pop(0);
			evGP.SetStadiumID(iGPStadiumID);
			m_cEvents.add(evGP);
		}

		for(int i = 0; i < m_cEvents.size(); i++) {
			TourEvent ev = (TourEvent)m_cEvents.get(i);
			Game.LogR("  GP " + (i+1) + ": "  + ev.GetName() + " (" + ev.GetCity() + ")\n");
		}

		m_iSeasonCount++;

		m_iTournamentNum = 0;
		ms_CurrentEvent = GetEvent(0);

		m_iPlayerMatchesThisSeason = 0;
		m_iPlayerPointsThisSeason = 0;
		m_iPlayerPointsLastMatch = 0;

		m_iSpecialEventWait = SpeedwaySettings.m_iSpecEventWait;

		AchievementManager.GetSingleton().OnNewSeason();

		SpeedwayGame.GetSingleton().EnterLeagueGarage();
	}

	
	/**
	 * Returns 1.0 for every event; the argument is not read.
	 */
	float PredictEventBalance(LeagueEvent event) {
		float fBalance = 1.0f;
		
		return(fBalance);
	}
	
	
	

	
	void Results() {
	}
	
	/**
	 * True once OnEventEnd has advanced the index past the 11th GP, i.e. m_iTournamentNum is 11.
	 */
	boolean WasThatLastTournament() {
		if(m_iTournamentNum >= GP_COUNT)
			return(true);
		
		return(false);
	}

	//////////////////////////////////////////////////////////
	// GETTERS
	//////////////////////////////////////////////////////////
	
	void EndTournament() {
		if(m_oTournament != null) {
			m_oTournament.Destroy();
			m_oTournament = null;
		}

		SpeedwayGame.GetSingleton().EnterLeagueGarage();
	}

	/**
	 * Returns the first human-flagged rider in m_cRiders, or null if none is flagged.
	 */
	Rider GetHumanRider() {
		for(int i = 0; i < m_cRiders.size(); i++) {
			Rider rider = (Rider)m_cRiders.get(i);
			if(rider.IsHuman()) return(rider);
		}
		return(null);
	}

	Rider GetRider(int idx) {
		return((Rider)m_cRiders.get(idx));
	}

	Rider GetPlayerRider() {
		return m_PlayerRider;
	}
	
	/**
	 * Linear search by start index; PutPlayerInMain15 uses it with 15 to find the rider to
	 * displace.
	 */
	Rider GetRiderByStartIndex(int si) {
		for(int i = 0; i < m_cRiders.size(); i++) {
			Rider r = (Rider)m_cRiders.get(i);
			if(r.m_iStartIndex == si)
				return(r);
		}
		return(null);
	}
	
	Rider GetRiderByProfile(RiderProfile rp) {
		for(int i = 0; i < m_cRiders.size(); i++) {
			Rider r = (Rider)m_cRiders.get(i);
			if(r.m_Profile == rp)
				return(r);
		}
		return(null);
	}

	/**
	 * Picks uniformly among riders whose initial rank index is above 15, i.e. outside the
	 * standings group.
	 */
	Rider GetRandomWildcardRider() {
		ArrayList vec = new ArrayList();

		for(int i = 0; i < m_cRiders.size(); i++) {
			Rider r = (Rider)m_cRiders.get(i);
			if(r.m_Profile.m_iRankIndexInit > 15)
				vec.add(r);
		}

		return((Rider)vec.get(GameObject.RandomInt(vec.size())));
	}
	
	/**
	 * Returns the live standings list itself, so changes by callers alter the standings.
	 */
	ArrayList GetSortedRiders() {
		return(m_cRidersSort);
	}



	Sponsor GetSponsorByName(String sName) {
		for(int i = 0; i < m_cSponsors.size(); i++) {
			Sponsor sp = (Sponsor)m_cSponsors.get(i);
			if(sp.GetName().equals(sName))
				return(sp);
		}
		return(null);
	}

	public int GetTournamentNumber() {
		return(m_iTournamentNum);
	}


	/**
	 * True only while an instance exists and bit 0x10 is set in ms_GameType.
	 */
	public static boolean IsGrandPrix() {
		if(IsInstance() && (GameType.ms_GameType & 0x10) > 0)
			return(true);
		return(false);
	}


	/**
	 * Reads fields in the same order writeExternal writes them; any change to one side must be
	 * mirrored on the other or every later read misaligns.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		int v = in.readInt();
		
		// The deserialized object replaces any live singleton, after that singleton's Destroy has
		// cleared the static flags.
		if(ms_oSingleton != null) ms_oSingleton.Destroy();
		ms_oSingleton = this;

		switch(v) {
			case 0:

				ms_bNewCareer = in.readBoolean();
				Game.LogR("  new career? " + ms_bNewCareer + "\n");

				ms_bPlayerInvitedToMain15 = in.readBoolean();
				Game.LogR("  Invited To Main 15? " + ms_bPlayerInvitedToMain15 + "\n");



				if(!ms_bNewCareer) {
					// The stored int is decremented to get the profile index; a stored 5 selects
					// profile 4.
					SpeedwayGame.ms_oPlayerProfile.m_oProfile = SpeedwayGame.GetRiderProfile(in.readInt()-1);
					SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true;
				}
				
				// Must follow the flag reads and the human flag, because InitOnLoad branches on
				// them.
				InitOnLoad();
				
				
				SpeedwayGame.m_nDifficulty = in.readInt();
				
				
				m_iTournamentNum = in.readByte();
				m_iSeasonCount = in.readInt();


				SpeedwayGame.ResetAllRiderProfiles();
				
				byte iRiderNum = in.readByte();
				Game.LogR("  Rider count: " + iRiderNum + "\n");
				
				// saved riders beyond the current list are read into a throwaway rider
				Rider FakeRider = new Rider(SpeedwayGame.GetRiderProfile(15));
				
				// Saved entries beyond the current rider count are still read, so the stream stays
				// aligned for the fields that follow.
				for(int i = 0; i < iRiderNum; i++) {
					if(i < m_cRiders.size()) {
						Game.LogR("  rider: " + i + "\n");
						Rider rider = (Rider)m_cRiders.get(i);
						
						Game.LogR("      gpstats\n");
						rider.m_GP = (GPStats)in.readObject();
						rider.m_Profile.m_iRankIndex = in.readInt();
						rider.m_iStartIndex = rider.m_Profile.m_iRankIndex;
					}
					else {
						FakeRider.m_GP = (GPStats)in.readObject();
						FakeRider.m_Profile.m_iRankIndex = in.readInt();
						FakeRider.m_iStartIndex = FakeRider.m_Profile.m_iRankIndex;
					}
				}
				Game.LogR("  riders ok.\n");
				
				
				
				Game.LogR("  Player rider? :" + (GetPlayerRider() != null) + "\n");
				// Requires a player rider; InitOnLoad sets one for a new career, and for an
				// existing career only through the human flag set above.
				GetPlayerRider().m_oParts = (Parts)in.readObject();
				GetPlayerRider().m_fCash = in.readFloat();
				GetPlayerRider().m_iPrestige = in.readInt();
				Game.LogR("  player rider setup ok.\n");

				
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename = in.readUTF();
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname = in.readUTF();
				SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true;
						
				
				int iCount = in.readInt();
				Game.LogR("  events count: " + iCount + "\n");

				m_cEvents.clear();
				for(int i = 0; i < iCount; i++) {
					TourEvent te = (TourEvent)in.readObject();
					m_cEvents.add(te);
				}

				Game.LogR("  events done.\n");

				iCount = in.readInt();
				m_cSpecEvents.clear();
				for(int i = 0; i < iCount; i++) {
					TourEvent te = (TourEvent)in.readObject();
					m_cSpecEvents.add(te);
				}
				
	
				// Resolved by name against the sponsors InitOnLoad just parsed; an unknown name
				// leaves no sponsor.
				ms_Sponsor = GetSponsorByName(in.readUTF());
				m_MailManager = (MailManager)in.readObject();
				
				
				if(ms_bNewCareer) {
					String sSEName = in.readUTF();
					// The literal "NULL" is the writer's marker for no pending special event.
					if(!sSEName.equals("NULL"))
						m_SpecialEvent = GetSpecialEventByName(sSEName);
				}
				else {
					SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex = in.readInt();
				}

				break;

			default:
				break;

		}

		
		// Re-derives the current event from the loaded index, then sorts the standings so they
		// reflect the loaded points.
		ms_CurrentEvent = GetEvent(m_iTournamentNum);
		GameType.ms_GameType = GameType.GT_GP;
		
		Collections.sort(m_cRidersSort, m_oComparator);
	}

	/**
	 * Writes version 0: flags, difficulty, progress, per-rider GP stats and ranks, player parts,
	 * cash, prestige and names, events, sponsor, mail, then a special-event name or rank.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		out.writeInt(ms_lVersion);

		switch(ms_lVersion) {
			case 0:
				out.writeBoolean(ms_bNewCareer);
				out.writeBoolean(ms_bPlayerInvitedToMain15);
				
				if(!ms_bNewCareer)
					out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex);
				
				out.writeInt(SpeedwayGame.m_nDifficulty);
				
				out.writeByte(m_iTournamentNum);
				out.writeInt(m_iSeasonCount);
						
				// The count is cast to a byte, so a list above 127 riders would wrap to a negative
				// number and the reader's loop would read none.
				out.writeByte((byte)m_cRiders.size());
				for(int i = 0; i < m_cRiders.size(); i++) {
					Rider rider = (Rider)m_cRiders.get(i);
					
					Game.LogR("   " + rider.m_Profile.GetNames() + (rider.IsHuman() ? "  H" : "") + "\n");
					
					out.writeObject(rider.m_GP);
					out.writeInt(rider.m_Profile.m_iRankIndex);
				}

				out.writeObject(GetPlayerRider().m_oParts);
				out.writeFloat(GetPlayerRider().m_fCash);
				out.writeInt(GetPlayerRider().m_iPrestige);
				
				out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename);
				out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname);
				
				out.writeInt(m_cEvents.size());
				for(int i = 0; i < m_cEvents.size(); i++)
					out.writeObject((TourEvent)m_cEvents.get(i));
				out.writeInt(m_cSpecEvents.size());
				for(int i = 0; i < m_cSpecEvents.size(); i++)
					out.writeObject((TourEvent)m_cSpecEvents.get(i));
				// Requires a chosen sponsor, since its name is dereferenced.
				out.writeUTF(ms_Sponsor.m_sName);
				out.writeObject(m_MailManager);

				if(ms_bNewCareer) {
					if(m_SpecialEvent != null)
						out.writeUTF(m_SpecialEvent.GetName());
					else
						out.writeUTF("NULL");
				}
				else {
					out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex);
				}

				break;
		}


	}


	//////////////////// INTERFACE Info ////////////////////

	public String GetInfo() {
		String str = "";

		str += Text.Get("&Info_Date&:  ") + Timer.GetDate() + "\n\n";
		
		str += Text.Get("&Info_Difficulty&:  ") + Text.Get("&DifficultLevel_" + SpeedwayGame.m_nDifficulty + "&") + "\n\n";

		str += Text.Get("&LeagueGarage_PlayingAs&:  ") + SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename + " " + SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname + "\n\n";

		str += Text.Get("&SeasonCount&:  ") + (m_iSeasonCount-1) + "\n";
		str += Text.Get("&Info_Cash&:  ") + (int)GetPlayerRider().m_fCash + "\n";
	
		return(str);
	}

	final static int CUP_EXTRA_LEAGUE_MASTER = 0;
	final static int CUP_EXTRA_LEAGUE_VICE = 1;
	final static int CUP_FIRST_LEAGUE_MASTER = 2;
	final static int CUP_FIRST_LEAGUE_VICE = 3;
	final static int CUP_SECOND_LEAGUE_MASTER = 4;
	final static int CUP_SECOND_LEAGUE_VICE = 5;
	final static int CUP_NUM = 6;

	/**
	 * Out-of-range IDs report false instead of throwing.
	 */
	boolean WasCupWonByPlayer(int CupId) {
		if(CupId < 0 || CupId >= CUP_NUM)
			return(false);
		else
			return(m_bCupsWon[CupId]);
	}

	/**
	 * Out-of-range IDs are logged and ignored.
	 */
	void PlayerWinsCup(int CupId) {
		Game.LogR("PLAYER WINS CUP: " + CupId + "\n");
		
		if(CupId < 0 || CupId >= CUP_NUM) {
			return;
		}
		else {

			m_bCupsWon[CupId] = true;

			return;
		}
	}

	/**
	 * Player statistics for the current season; InitNew and InitNextSeason zero them.
	 */
	int m_iPlayerMatchesThisSeason = 0;
	int m_iPlayerPointsThisSeason = 0;
	int m_iPlayerPointsLastMatch = 0;

	public void OnPlayerTournamentResult(int PlayerResult) {
		m_iPlayerMatchesThisSeason++;
		m_iPlayerPointsThisSeason += PlayerResult;
		m_iPlayerPointsLastMatch = PlayerResult;
	}

	/**
	 * Average points per match, for example 24 points over 3 matches gives 8.0; with no matches it
	 * returns 0 instead of dividing by zero.
	 */
	public float GetPlayerPointRatio() {
		if(m_iPlayerMatchesThisSeason == 0) return(0.0f);
		return((float)m_iPlayerPointsThisSeason / (float)m_iPlayerMatchesThisSeason);
	}

	int GetPlayerLastMatchResult() {
		return(m_iPlayerPointsLastMatch);
	}

	
	public static TourEvent GetCurrentEvent() {
		return(ms_CurrentEvent);
	}
	/**
	 * Only the upper bound is checked: an index equal to the event count, such as 11 after the
	 * last GP, logs and returns null, while a negative index makes ArrayList throw.
	 */
	TourEvent GetEvent(int ID) {
		if(ID >= m_cEvents.size()) {
			Game.CrashLogError("GrandPrix::GetEvent(" + ID + ") bad index");
			return(null);
		}
		else return((TourEvent)m_cEvents.get(ID));
	}
	
	
	//--------------------------------------------------


	void PrepareSpecialEvents()
	{
		m_cSpecEvents.clear();
		ParseKeyword itr;
		
		ParseKeyword key = GameObject.ParseFile(m_SpecialEventsSCR);

		for(itr = key; itr != null; itr = itr.GetNext())
		{
			if(itr.Equals("SpecialEvent"))
			{
				TourEvent ev = new TourEvent(itr);
				m_cSpecEvents.add(ev);
			}
		}

		m_iSpecialEventWait = SpeedwaySettings.m_iSpecEventWait;

		Game.LogR("   Special events:\n");
		for(int i = 0; i < m_cSpecEvents.size(); i++) {
			TourEvent ev = (TourEvent)m_cSpecEvents.get(i);
			Game.LogR(i + "." + ev.GetName() + ", " + "type: " + ev.m_iType + "\n");
		}
	}

	boolean IsSpecialEventAvailable()
	{
		if(m_SpecialEvent != null)
			return(true);
		else
			return(false);
	}
	
	
	/**
	 * Chooses among events not yet completed; returns null when all are done, and the single
	 * candidate directly when only one remains.
	 */
	TourEvent GetRandomSpecialEvent() {
		ArrayList vec = new ArrayList();
		for(int i = 0; i < m_cSpecEvents.size(); i++) {
			TourEvent ev = (TourEvent)m_cSpecEvents.get(i);
			if(!ev.IsCompleted())
				vec.add(ev);
		}
		if(vec.size() == 0)
			return(null);
		if(vec.size() == 1)
			return((TourEvent)vec.get(0));
		
		Lotto lotto = new Lotto(0, vec.size());
		lotto.Shuffle();
		int id = lotto.Pop(0);

		return((TourEvent)vec.get(id));
	}

	/**
	 * When no event is available the wait counter is not reset, so it stays at or below zero and
	 * every later GP end retries the draw.
	 */
	void ChooseRandomSpecialEvent()
	{
		if(!ms_bNewCareer)
			return;

		m_SpecialEvent = GetRandomSpecialEvent();
		if(m_SpecialEvent != null) {
			m_MailManager.AddNewMail(0, m_SpecialEvent);
			m_iSpecialEventWait = SpeedwaySettings.m_iSpecEventWait;
		}
	}

	TourEvent GetSpecialEvent()
	{
		return m_SpecialEvent;
	}

	TourEvent GetSpecialEventByName(String sName) {
		for(int i = 0; i < m_cSpecEvents.size(); i++) {
			TourEvent te = (TourEvent)m_cSpecEvents.get(i);
			if(te.GetName().equals(sName))
				return(te);
		}
		return(null);
	}


	/**
	 * Requires a current event. For a GP it records results, re-ranks the standings and advances
	 * to the next GP; after a special event it returns to the GP at the unchanged index.
	 */
	void OnEventEnd() {
		Game.LogR("GrandPrix::OnEventEnd() [" + ms_CurrentEvent.GetName() + "]\n");

		ms_CurrentEvent.SetCompleted(true);

		m_iHintWait--;
		if(m_iHintWait <= 0) {
			m_iHintWait = 2;
			MailManager mm = MailManager.GetInstance();
			mm.AddNewMail(8);
		}

		switch(ms_CurrentEvent.m_iType) {
			case 0:
				ArrayList gp_riders = m_oTournament.GetRidersClassification();
				
				for(int i = 0; i < gp_riders.size(); i++) {
					Rider rider = (Rider)gp_riders.get(i);
					// Each rider's finishing place in this tournament is its 1-based index in the
					// classification.
					rider.m_GP.AddPoints(m_iTournamentNum, (byte)(i+1), rider.m_Tournament.m_iPoints);					
				}
				
				Collections.sort(m_cRidersSort, m_oComparator);
				
				// After sorting, positions 1 to 15 are assigned by standings order.
				for(byte i = 0; i < m_cRidersSort.size(); i++) {
					Rider rider = (Rider)m_cRidersSort.get(i);
					rider.m_GP.SetPosition(i+1);
				}



				if(m_PlayerRider.m_GP.m_iPosition <= 3) {
					m_PlayerRider.m_GP.m_iPodiumCount++;
					Game.LogR("GP.m_iPodiumCount: " + m_PlayerRider.m_GP.m_iPodiumCount + "\n");
				}

				m_PlayerRider.m_bIsInjured = false;

				m_MailManager.AddNewMail(1, m_oTournament, m_PlayerRider);

				// After the 11th GP the index becomes 11 and GetEvent yields null, which
				// WasThatLastTournament reports as season end.
				m_iTournamentNum++;
				ms_CurrentEvent = GetEvent(m_iTournamentNum);

				m_iSpecialEventWait--;
				if(m_iSpecialEventWait <= 0)
					ChooseRandomSpecialEvent();

				break;
				
			case 2:
				// Special events do not advance m_iTournamentNum, so the same GP becomes current
				// again.
				m_SpecialEvent = null;
				ms_CurrentEvent = GetEvent(m_iTournamentNum);
				break;

			case 3:
				m_SpecialEvent = null;
				ms_CurrentEvent = GetEvent(m_iTournamentNum);
				break;

			case 1:
				m_SpecialEvent = null;
				ms_CurrentEvent = GetEvent(m_iTournamentNum);
				break;
		}
	}


	/**
	 * For a new career only, it mails parts unlocked between the old and the new prestige, and
	 * invites the player to the main 15 once the threshold is first reached.
	 */
	void OnPlayerNewPrestige() {
		if(!ms_bNewCareer)
			return;

		Game.LogR("OnPlayerNewPrestige: " + m_PlayerRider.m_iOldPrestige + " -> " + m_PlayerRider.m_iPrestige + "\n");


		ArrayList NewParts = new ArrayList();
		Items.ms_oItems.GetNewPartsByPrestige(m_PlayerRider.m_iOldPrestige, m_PlayerRider.m_iPrestige, NewParts);

		if(NewParts.size() > 0)
			m_MailManager.AddNewMail(4,  NewParts);

		if(!ms_bPlayerInvitedToMain15 && m_PlayerRider.m_iPrestige >= Rewards.GetPrestigeForMain15())
		{
			Game.LogR("PLAYER GOES TO MAIN 15!\n");
			m_MailManager.AddNewMail(5);
			ms_bPlayerInvitedToMain15 = true;
			PutPlayerInMain15();
		}
	}

	/**
	 * The player takes the standings slot of the start-index-15 rider, who drops out of
	 * m_cRidersSort; in m_cRiders the two trade places, so both remain. It needs such a rider and
	 * m_PlayerProfile to exist, which holds on the new-career paths that call it.
	 */
	void PutPlayerInMain15() {
		Game.LogR("PutPlayerInMain15()\n");
		Rider LastOne = GetRiderByStartIndex(15);

		Game.LogR("   replacing " + LastOne.m_Profile.GetNames() + "\n");

		// replace in sorted list
		for(int i = 0; i < m_cRidersSort.size(); i++) {
			if((Rider)m_cRidersSort.get(i) == LastOne) {
				m_cRidersSort.set(i, m_PlayerRider);
				break;
			}
		}

		// replace in full list
		for(int i = 0; i < m_cRiders.size(); i++) {
			if((Rider)m_cRiders.get(i) == LastOne) {
				int iPlayer = m_cRiders.indexOf(m_PlayerRider);
				m_cRiders.set(i, m_PlayerRider);
				if(iPlayer >= 0)
					m_cRiders.set(iPlayer, LastOne);
				break;
			}
		}
		m_PlayerProfile.m_iRankIndex = 15;
		m_PlayerRider.m_iStartIndex = 15;
	}

	/**
	 * Appends the sorted standings; a new-career player not yet in the main 15 is appended last,
	 * giving 16 entries.
	 */
	void GetClassification(ArrayList l) {
		Collections.sort(m_cRidersSort, m_oComparator);

		l.addAll(m_cRidersSort);
		if(ms_bNewCareer && !ms_bPlayerInvitedToMain15)
			l.add(GetHumanRider());
	}

	/**
	 * Parses the sponsors script, keeping only "Sponsor" keywords; GetSponsorByName and
	 * GetNewSponsorOffers depend on this list.
	 */
	void PrepareSponsorOffers() {
		m_cSponsors.clear();
		ParseKeyword itr;

		ParseKeyword key = GameObject.ParseFile(m_SponsorsSCR);

		for(itr = key; itr != null; itr = itr.GetNext())
		{
			if(itr.Equals("Sponsor"))
			{
				Sponsor sp = new Sponsor(itr);
				m_cSponsors.add(sp);
			}
		}

		Game.LogR("   Sponsors:\n");
		for(int i = 0; i < m_cSponsors.size(); i++) {
			Sponsor sp = (Sponsor)m_cSponsors.get(i);
			Game.LogR(i + "." + sp.GetName() + "\n");
		}
	}

	
	/**
	 * Walks sponsors from last to first and collects up to 5 whose minimum prestige the player
	 * meets, then draws 3 of them through a Lotto. Example: with 8 sponsors and indices 0 to 5
	 * affordable, it collects 5, 4, 3, 2 and 1.
	 */
	void GetNewSponsorOffers(ArrayList out) {
		ArrayList list = new ArrayList();

		int k = 0;
		int iMaxOffers = 5;

		for(int i = m_cSponsors.size()-1; i >= 0; i--) {
			Sponsor sp = (Sponsor)m_cSponsors.get(i);
			if(m_PlayerRider.GetPrestige() >= sp.m_iMinPrestigeForOffer) {
				list.add(sp);
				k++;
				if(k >= iMaxOffers)
					break;
			}
		}

		Lotto lotto = new Lotto(0, list.size());
		for(int i = 0; i < 3; i++) {
			int ID = lotto.Pop(0);
			out.add(list.get(ID));
		}
	}

	void OnPlayerInjury() {
		m_MailManager.AddNewMail(7);
	}


	/**
	 * Repairs every part in part slots 0 to 7 of the player's parts.
	 */
	void AutoRepairAllParts() {
		Game.LogR("AutoRepair all parts");
		Parts oPlayerParts = GetPlayerRider().m_oParts;
		
		for(int k = 0; k < 8; k++){
			ArrayList models = oPlayerParts.GetParts(k);
			for (int i = 0; i < models.size(); i++){
				Part part = (Part)models.get(i);
				part.Repair();
			}
		}
	}
}
