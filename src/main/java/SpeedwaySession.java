/*
 * Keeps the static, process-wide roster of NetRelay player objects for a networked speedway
 * session, alongside the local player, persisted classification points and four team slots.
 * Players enter through NewPlayer, AddPlayer or Refresh, which rebuilds the roster from the live
 * NetRelay objects, and leave through PlayerDestroyed. Points are kept in m_ResultList, keyed by
 * IP plus nick, and are mirrored to a script file by the Save and Load methods. AddTime is meant
 * to be called every frame: it drives both the readiness grace timer that Ready reads and the
 * expiry of results for absent players. Team slots, pending slot takers and team scores are
 * changed locally and announced to peers through numbered relay messages.
 */
import Util.NetResult;

import java.util.ArrayList;

public class SpeedwaySession extends GameObject
{
  /**
   * Set by AddPlayer when the relay reports ownership and cleared by PlayerDestroyed or Clear;
   * null until then, so every use checks it first.
   */
  public static NetRelay sm_LocalPlayer = null;

  /**
   * Roster of every known relay; indexes into it are used by GetPlayer, and Refresh empties and
   * refills it.
   */
  static ArrayList sm_Players = new ArrayList(16);
	/**
	 * Relays whose saved points still have to be applied once they carry a real nick; see
	 * UpdateWatingForResults.
	 */
	static ArrayList sm_PlayersWatingForResult = new ArrayList(16);

	/**
	 * Creates the relay as a network object for the given client, registers it in the roster and
	 * schedules its PingaPinga method to repeat with an interval of 2. Unlike AddPlayer, no
	 * duplicate check or local-player assignment is done here.
	 */
	public static NetRelay NewPlayer(Module cModule, int nClientID) {
		NetRelay cPlayer = (NetRelay) cModule.CreateObjectNet("NetRelay",nClientID);
		cPlayer.m_nClientID = nClientID;
		sm_Players.add(cPlayer);
    cPlayer.CallMethodEvery("PingaPinga",2f);
		return cPlayer;
	}

	public static void AddPlayer(NetRelay cPlayer) {
    // The owner relay becomes the local player even when it is already in the roster, so calling
    // this again still updates sm_LocalPlayer.
    if (cPlayer.GetNetIsOwner())
      sm_LocalPlayer = cPlayer;

		if (sm_Players.contains(cPlayer))
			return;
		sm_Players.add(cPlayer);
	}

	/**
	 * The team slot is freed before delete because GetTeamSlotWithPlayer reads the relay's nick,
	 * which must still be usable. The relay is then dropped from both lists so no stale reference
	 * survives.
	 */
	public static void PlayerDestroyed(NetRelay cPlayer) {
    int iSlot = GetTeamSlotWithPlayer(cPlayer);
    if (iSlot != -1)
      OnTeamSlotFreed(iSlot);
    if (sm_LocalPlayer == cPlayer)
      sm_LocalPlayer = null;

		sm_Players.remove(cPlayer);
		sm_PlayersWatingForResult.remove(cPlayer);
		cPlayer.delete();
	}

	public static NetRelay FindPlayerByNetId(int nNetId) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer.GetNetID() == nNetId)
				return cPlayer;
		}
    	return null;
	}

  /**
   * Comparison ignores case, so "Bob" and "BOB" collide; relays whose nick is not yet valid are
   * skipped rather than matched.
   */
  public static NetRelay FindPlayerByNick(String sNick) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
      if (cPlayer.IsNickValid()) {
        if (cPlayer.GetNick().equalsIgnoreCase(sNick))
          return cPlayer;
      }
		}
		return null;
	}

	 /**
	  * Both nick and IP must match exactly and case-sensitively; AddTime uses this to decide
	  * whether a saved result's owner is still present.
	  */
	 public static NetRelay FindPlayerByNickIP(String sNick, String sIP) {
		 for (int i=0;i<sm_Players.size();i++) {
			 NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer.GetNick().equals(sNick))
				if (cPlayer.GetIP().equals(sIP))
					return cPlayer;
		 }
		 return null;
	 }

	/**
	 * Matches on the network owner id, not on the relay's own net id as FindPlayerByNetId does.
	 */
	public static NetRelay FindPlayerByHostId(int nHostId) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer.GetNetOwnerID() == nHostId)
				return cPlayer;
		}
    	return null;
	}

	/**
	 * Normalises a requested nick and makes it unique among other players; cPlayer is excluded so
	 * a player keeping their own nick does not collide with themselves.
	 */
	static String VerifyPlayerNick(String sRequestedNick, NetRelay cPlayer) {
		NetRelay cCheckPlayer;
		String sNick;

		sRequestedNick = Text.Get(sRequestedNick);
		if (!NetTools.IsStringValid(sRequestedNick))
			sRequestedNick = "PlayerNick";

		// Removes spaces one at a time, for example "Big Joe" becomes "BigJoe"; the counter stops
		// the loop after at most 101 removals.
		int nSafetyLoopCnt = 100;
		while (true) {
			int nBegin = sRequestedNick.indexOf(" ");
			if (nBegin >= 0 && nSafetyLoopCnt-- >= 0)
				sRequestedNick = new StringBuffer(String.valueOf(sRequestedNick.substring(0, nBegin))).append(sRequestedNick.substring(nBegin + 1)).toString();
			else
				break;
		}
		sRequestedNick = Text.Get(sRequestedNick);
		String sFirstLetter = sRequestedNick.substring(0, 1);
		// A nick starting with a digit gets a leading underscore, so "7Up" becomes "_7Up".
		if (sFirstLetter.compareTo("0") >= 0 && sFirstLetter.compareTo("9") <= 0)
			sRequestedNick = new StringBuffer("_").append(sRequestedNick).toString();

		// Suffixes start at 2: if "Bob" belongs to another player, "Bob2" is tried, then "Bob3",
		// and so on, each checked case-insensitively against the roster.
		int i = 2;
		for (sNick = sRequestedNick; (cCheckPlayer = FindPlayerByNick(sNick)) != null && cCheckPlayer != cPlayer;sNick = new StringBuffer(String.valueOf(sRequestedNick)).append(String.valueOf(i++)).toString()) {};

		return sNick;
	}

	/**
	 * Requests from unknown hosts are ignored; the nick is passed to SetNick unchanged.
	 */
	static void PlayerWantsToChangeNick(int iHostId, String RequestedNick) {
		NetRelay rel = SpeedwaySession.FindPlayerByHostId(iHostId);
    if (rel != null)
      rel.SetNick(RequestedNick);
	}

	static int GetPlayersCnt() {
		return sm_Players.size();
	}

  static int GetReadyPlayersCnt() {
    int c = 0;
    for (int i=0;i<sm_Players.size();i++) {
			if (((NetRelay) sm_Players.get(i)).m_bReady)
        c++;
    }
    return c;
  }

	static NetRelay GetPlayer(int nIndex) {
		if (nIndex < 0 || nIndex >= sm_Players.size())
			return null;
		return (NetRelay) sm_Players.get(nIndex);
	}
	/**
	 * Returns the first roster entry, or null when the roster is empty.
	 */
	static NetRelay GetAnyPlayer() {
		int i=0;
		if (i >= sm_Players.size())
			return null;
		return (NetRelay) sm_Players.get(i);
	}

	/**
	 * On an empty roster this returns true, because no player fails the check; Prepared behaves
	 * the same way.
	 */
	static boolean HasResults() {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (!cPlayer.m_bResults)
				return false;
		}
		return true;
	}

  static boolean Prepared() {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (!cPlayer.m_bPrepared)
				return false;
		}
		return true;
  }

  /**
   * Unlike HasResults and Prepared, this returns false when the roster is empty. Once at least two
   * players have stayed ready for more than ENOUGH_PLAYERS_READY_TIME_MAX of AddTime time, it
   * returns true even if others are not ready. For example, with three players and two of them
   * ready, six seconds of AddTime make this true.
   */
  static boolean Ready() {
    if (sm_Players.size()==0)
			return false;

    if (m_fEnoughPlayersReadyTime > ENOUGH_PLAYERS_READY_TIME_MAX)
      return true;

		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (!cPlayer.m_bReady)
				return false;
		}
		return true;
	}

	static void Refresh() {
    // Read before the roster is cleared, because IsRaceStarted scans sm_Players and would always
    // see false afterwards.
    boolean bRaceStarted = IsRaceStarted();

		sm_Players.clear();

		GameObject obs[] = GameObject.GetObjectsOfClass("NetRelay");
		if (obs == null)
			return;

		byte l;
		// Owner relays are added in a first pass so the local player comes before remote ones in
		// the rebuilt roster. During a running race, only relays flagged as already in the race
		// are kept.
		for (l=0;l<obs.length;l++) {
			NetRelay rel = (NetRelay) obs[l];
			if (rel.GetNetIsOwner())
        if (!bRaceStarted || bRaceStarted && rel.m_bRaceAlreadyStarted)
				  AddPlayer(rel);
		}

		for (l=0;l<obs.length;l++) {
			NetRelay rel = (NetRelay) obs[l];
			if (!rel.GetNetIsOwner())
        if (!bRaceStarted || bRaceStarted && rel.m_bRaceAlreadyStarted)
				  AddPlayer(rel);
		}

    // After the rebuild, any nick queued by AddSlotTaker that is now present in the roster is
    // given its slot, and its queue entry is cleared.
    for (int i=0;i<4;i++)
    {
      if (sm_sTeamSlotTakers[i] != null)
      {
        NetRelay nr = FindPlayerByNick(sm_sTeamSlotTakers[i]);
        if (nr != null)
        {
          LogR(new StringBuffer("$$!$$ - Taker takes his slot: ").append(i).append(", ").append(sm_sTeamSlotTakers[i]).append("\n").toString());
          TakeTeamSlot(i, nr);
          sm_sTeamSlotTakers[i] = null;
        }
      }
    }
	}

	/**
	 * Resets all session state, including team slots, pending takers, team points and match flags.
	 * m_ResultList and the classification file are left untouched.
	 */
	static void Clear() {
    sm_LocalPlayer = null;
		sm_Players.clear();
		sm_PlayersWatingForResult.clear();
    ms_bPrepared = false;
    for (int i=0;i<4;i++)
    {
      sm_TeamSlots[i] = null;
      sm_sTeamSlotTakers[i] = null;
    }
    ms_iTeamPoints[0] = 0;
    ms_iTeamPoints[1] = 0;
    ms_bTeamMatchResultStored = false;
    ms_bTeamMatchOver = false;
	}

	/**
	 * The message goes through the first non-null relay only, and the method then returns; the
	 * same single-relay pattern appears in the next two methods and in TellAllAboutFall,
	 * SendPlayerCheatingToAll and TellAllAboutMatchReset.
	 */
	public static void SendMessageToAll(int MsgId) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(MsgId);
				cPlayer.MessageSend();
        return;
			}
		}
  }

  public static void SendMessageToAllClientID(int MsgId, int ClientId) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(MsgId);
        cPlayer.MessagePackInt(ClientId);
				cPlayer.MessageSend();
        return;
			}
		}
  }

  public static void SendMessageToHost(int MsgId, int HostId) {
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(MsgId);
				cPlayer.MessageSendHost(HostId);
				
				Game.LogR(new StringBuffer("MessageID ").append(MsgId).append(" sent to host ").append(HostId).append("\n").toString());
        return;
			}
		}
  }

  /**
   * Sends message 18 to each player that has no motor yet. It carries the rider count, then one
   * nick and start box per rider, sent to that player's client id.
   */
  public static void SendRaceAlreadyStarted()
  {
		LogR("SendRaceAlreadyStarted()\n");
		GameSingleRaceNet game = (GameSingleRaceNet) GameType.GetInstance();

		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);

			if (cPlayer != null) {
        // Only relays without a motor receive the rider list; relays that already have one are
        // skipped.
        if (cPlayer.m_Motor==null) {

				  cPlayer.MessageNew(18);
          cPlayer.MessagePackInt(game.m_cRiders.size());
          for (int j=0;j<game.m_cRiders.size();j++) {
            Rider r = (Rider) game.m_cRiders.get(j);

            cPlayer.MessagePackString(r.m_oNetRelay.GetNick());
            cPlayer.MessagePackInt(r.m_iStartBox);
          }
          
          cPlayer.MessageSendHost(cPlayer.m_nClientID);
			    LogR(new StringBuffer("  Message sent by ").append(cPlayer.GetNick()).append("\n").toString());
          }
			}
		}
  }

  public static void CheckCreateAI()
  {
    NetServerSettings cSettings = new NetServerSettings();
    cSettings.Load();

    ms_bNoAI = true;
  }

  /**
   * Sets or clears the race flag on every roster relay; IsRaceStarted reports true as soon as any
   * one relay carries it.
   */
  public static void SetRaceStarted(boolean set) {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
      cPlayer.m_bRaceAlreadyStarted = set;
      }
    }
  }

  public static boolean IsRaceStarted() {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
        if (cPlayer.m_bRaceAlreadyStarted)
          return true;
      }
    }
    return false;
  }

	/**
	 * Clears the ready and race flags and calls Reset on each relay, then sends message 20 through
	 * SendMessageToAll.
	 */
	static void MakeAllUnready() {
    LogR("SpeedwaySession>MakeAllUnready()\n");
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);

			if (cPlayer != null) {
        cPlayer.m_bReady = false;
        cPlayer.m_bRaceAlreadyStarted=false;
        cPlayer.Reset();
			}
		}

    SendMessageToAll(20);
  }

	// ----------------------------------------------------------------------------------------------
  // results
  // ----------------------------------------------------------------------------------------------
	static ScriptWriter m_cScriptWriter = new ScriptWriter();
	/**
	 * Path of the persisted classification. Its first line is always the "!Result(s,s,i)" header
	 * written by both ClearCurrentClassification and SaveCurrentClassification.
	 */
	static String m_sScriptFileName = "out/Profiles/DefaultProfile/Classification.scr";
	/**
	 * NetResult entries keyed by IP plus nick, each carrying points and an absence counter;
	 * AddTime drops entries that stay absent too long.
	 */
	static ArrayList m_ResultList = new ArrayList();
  static ArrayList m_TeamMatchResultList = new ArrayList();
  static boolean   ms_bTeamMatchResultStored = false;

	/**
	 * Empties both in-memory lists and rewrites the file so it holds only the header line.
	 */
	public static void ClearCurrentClassification() {
		LogR("SpeedwaySession.ClearCurrentClassification\n");
		m_ResultList.clear();
    m_TeamMatchResultList.clear();
		m_cScriptWriter.Open(m_sScriptFileName);
		m_cScriptWriter.Write("!Result(s,s,i)");
		m_cScriptWriter.NewLine();
		m_cScriptWriter.Close();
	}

	/**
	 * Linear search needing an exact match on both IP and nick; returns null when nothing matches.
	 */
	public static NetResult GetResult(String sIP, String sNick)
	{
		for (int i=0; i<m_ResultList.size(); i++) {
			NetResult r = (NetResult)m_ResultList.get(i);

			if (r.GetIP().equals(sIP)) {
				if (r.GetNick().equals(sNick)) {
					return r;
				}
			}
		}

		return null;
	}

	public static void AddResult(String sIP, String sNick, int iResult)
	{
		NetResult r = new NetResult();
		r.SetIP(sIP);
		r.SetNick(sNick);
		r.SetResult(iResult);
		m_ResultList.add(r);
		LogR(new StringBuffer("SavedResult added for ").append(sIP).append(",").append(sNick).append(" = ").append(iResult).append("\n").toString());
	}

	/**
	 * Adds a list entry for each Result keyword in the file. An IP and nick pair already held in
	 * memory keeps its in-memory value, and the file's value is only logged. A missing or
	 * unparsable file leaves the list unchanged.
	 */
	public static void LoadCurrentClassification()
	{
		FSFile cFile = new FSFile(m_sScriptFileName);
		if (!cFile.exists()) {
			LogD(new StringBuffer("File ").append(m_sScriptFileName).append(" not exist !\n").toString());
		} else {
			ParseKeyword cRoot = ParseFile(m_sScriptFileName);
			if (cRoot != null)
			{
				for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext()) {
					if (cKey.Equals("Result"))
					{
						String sIP = cKey.GetSParam(0);
						String sNick = cKey.GetSParam(1);
						NetResult res = GetResult(sIP, sNick);
						if (res == null)
						{
							int iResult = cKey.GetIParam(2);
							AddResult(sIP, sNick, iResult);
						} else {
							LogR(new StringBuffer("SavedResult already loaded for ").append(sIP).append(",").append(sNick).append(" = ").append(res.GetResult()).append("!\n").toString());
						}
					}
				}
				// The parsed keyword tree is released once every keyword has been read.
				cRoot.delete();
			} else {
				LogD(new StringBuffer("Error while read/parse ").append(m_sScriptFileName).append(" file !\n").toString());
			}
		}
	}

	// ----------------------------------------------------------------------------------------------

	public static void SaveCurrentClassification() {
		// dodaj do listy nowe wyniki i updatuj istniejace
		LogR("SpeedwaySession.SaveCurrentClassification\n");
		// Updates the entry of each roster player with their current points, or adds a new entry.
		// The whole list is then written out, so entries for players who have left are kept in the
		// file too.
		for (int i=0; i<sm_Players.size(); i++) {
			NetRelay relay = (NetRelay) sm_Players.get(i);

			NetResult r = GetResult(relay.GetIP(), relay.GetNick());
			if (r != null) {
				LogR(new StringBuffer("Result found for ").append(relay.GetIP()).append(" (").append(relay.GetNick()).append(") changing from ").append(r.GetResult()).append(" to ").toString());
				r.SetResult(relay.GetPoints());
				LogR(new StringBuffer().append(r.GetResult()).append("\n").toString());
			} else {
				AddResult(relay.GetIP(), relay.GetNick(), relay.GetPoints());
			}
		}

		m_cScriptWriter.Open(m_sScriptFileName);
		m_cScriptWriter.Write("!Result(s,s,i)");
		m_cScriptWriter.NewLine();

		for (int i=0; i<m_ResultList.size(); i++) {
			NetResult r = (NetResult)m_ResultList.get(i);

			m_cScriptWriter.Write(new StringBuffer("Result(\"").append(r.GetIP()).append("\",\"").append(r.GetNick()).append("\",").append(r.GetResult()).append(")").toString());
		}

		m_cScriptWriter.Close();
	}

	/**
	 * Returns 0 when no entry matches, which cannot be told apart from a saved score of zero.
	 */
	public static int GetSavedResultForIP(String sIP, String sNick) {
    for (int i=0; i<m_ResultList.size(); i++) {
			NetResult r = (NetResult)m_ResultList.get(i);

      if (r.GetIP().equals(sIP)) {
        if (r.GetNick().equals(sNick)) {
			    LogR(new StringBuffer("SavedResult found for ").append(sIP).append(",").append(sNick).append(" = ").append(r.GetResult()).append("\n").toString());
	          return r.GetResult();
        }
      }
		}

		LogR(new StringBuffer("NO SavedResult for ").append(sIP).append(",").append(sNick).append("!\n").toString());
		return 0;
	}

	public static boolean IsWaitingAlready(NetRelay rel) {
    for (int i=0; i<sm_PlayersWatingForResult.size(); i++) {
			NetRelay r = (NetRelay)sm_PlayersWatingForResult.get(i);
      if (r == rel)
        return true;
		}
    return false;
  }

	/**
	 * Adds the relay only once; identity is by reference, not by nick.
	 */
	public static void AddToResultWait(NetRelay rel) {
    if (!IsWaitingAlready(rel))
      sm_PlayersWatingForResult.add(rel);
  }

	/**
	 * Relays still showing the localised unnamed-player nick stay queued. Once a real nick
	 * appears, the saved points for its IP and nick are applied and the relay is removed. The i--
	 * keeps the loop from skipping the next element after a removal: with [A, B] and A named, i
	 * goes back to 0 and B is checked next.
	 */
	public static void UpdateWatingForResults() {
    for (int i=0; i<sm_PlayersWatingForResult.size(); i++) {
			NetRelay r = (NetRelay)sm_PlayersWatingForResult.get(i);

      if (!r.GetNick().equals(Text.Get("&UnnamedPlayer_Nick&"))) {
        r.SetPoints(GetSavedResultForIP(r.GetIP(), r.GetNick()));
        sm_PlayersWatingForResult.remove(r);
        i--;
      }
		}
  }


  /**
   * Accumulates frame time until ABSENCE_CHECK_INTERVAL is reached; the absence checks then run
   * and the timer restarts at zero.
   */
  static float m_fAbsenceTimer = 0f;
  static final float ABSENCE_CHECK_INTERVAL = 1f;
  /**
   * Five minutes, counted in the same units as the time passed to AddTime.
   */
  static final float ABSENCE_KICK_TIME = 5f*60f;

	/**
	 * Grows while two or more players are ready and resets to zero otherwise; Ready compares it
	 * against ENOUGH_PLAYERS_READY_TIME_MAX.
	 */
	static float m_fEnoughPlayersReadyTime = 0f;
  static final float ENOUGH_PLAYERS_READY_TIME_MAX = 5f;

  public static void AddTime(float time) {
    
    if (GetReadyPlayersCnt() >= 2)
      m_fEnoughPlayersReadyTime += time;
    else
      m_fEnoughPlayersReadyTime = 0f;

    // The checks run at most once per interval, and any overshoot is dropped: calls with 0.4 reach
    // 0.4, 0.8 and 1.2, then run the checks and restart at 0, not at 0.2.
    m_fAbsenceTimer += time;
    if (m_fAbsenceTimer < ABSENCE_CHECK_INTERVAL)
      return;

    m_fAbsenceTimer = 0f;
    
    // zwieksz nieobecnosc graczy, ktorych nie ma w sesji
		for (int i=0; i<m_ResultList.size(); i++) {
			// Each result whose nick and IP match no roster relay gains one interval of absence
			// per check.
			NetResult r = (NetResult)m_ResultList.get(i);
      
      NetRelay relay = FindPlayerByNickIP(r.GetNick(), r.GetIP());
      if (relay == null) {
          r.SetAbsence(r.GetAbsence() + ABSENCE_CHECK_INTERVAL);
      }
		}
    
    // usun te ktore zbyt dlugo byly nieobecne
		for (int i=0; i<m_ResultList.size(); i++) {
			NetResult r = (NetResult)m_ResultList.get(i);
      
      // An entry is removed once its absence exceeds ABSENCE_KICK_TIME, for example after 301
      // checks at an interval of 1. The i-- keeps the loop from skipping the element that shifts
      // into the freed index.
      if (r.GetAbsence() > ABSENCE_KICK_TIME) {
			  LogR(new StringBuffer("Result for ").append(r.GetIP()).append(",").append(r.GetNick()).append(" removed for ABSENCE!\n").toString());
        m_ResultList.remove(r);
        i--;
      }

		}
  }

  
  // ----------------------------------------------------------------------------------------------
  // team
  // ----------------------------------------------------------------------------------------------
  static boolean m_bFalstart = false;

  /**
   * Slots 0 and 1 belong to team 0, slots 2 and 3 to team 1, as TakeTeamSlot and OnTeamSlotTaken
   * set them. Slot ids outside 0 to 3 throw ArrayIndexOutOfBoundsException in every slot method.
   */
  static NetRelay[] sm_TeamSlots = new NetRelay[4]; // sloty druzynowe przy wejsciach do motorow
  static String[] sm_sTeamSlotTakers = new String[4]; // nicki graczy, ktorzy zajma sloty, gdy tylko te sie zwolnia
  
  /**
   * Points of team 0 and team 1, sent in messages 30 and 31 and reset by Clear and OnResetMatch.
   */
  static int[] ms_iTeamPoints = new int[2];
  static boolean ms_bTeamMatchOver = false;

  static boolean IsTeamSlotFree(int id) {
    if (sm_TeamSlots[id] == null)
      return true;
    return false;
  }

  /**
   * Does nothing when no roster relay carries this nick, compared case-insensitively.
   */
  static void TakeTeamSlot(int id, String sNick) {
    NetRelay nr = FindPlayerByNick(sNick);
    
    if (nr != null)
    {
      TakeTeamSlot(id, nr);
    }
  }

  static void TakeTeamSlot(int id, NetRelay taker) {
    if (taker == null)
    {
      return;
    }
    LogR(new StringBuffer("$$!$$ - TakeTeamSlot(").append(id).append(",").append(taker.GetNick()).append("\n").toString());

    // A player moving to another slot first has the old slot announced as freed (message 29 with
    // the old slot id) and cleared locally. Taking the slot already held skips this step.
    int iSlot = GetTeamSlotWithPlayer(taker);
    // czy juz ma slot?
    if (iSlot != -1 && iSlot != id)
    {
      // kazac mu go zwolnic
			for (int i=0;i<sm_Players.size();i++) {
				NetRelay cPlayer = (NetRelay) sm_Players.get(i);
				if (cPlayer != null) {
					cPlayer.MessageNew(29);
          cPlayer.MessagePackInt(iSlot);
					cPlayer.MessageSend();
				}
			}

      OnTeamSlotFreed(iSlot);
    }

    // Any previous occupant is overwritten without a freed notice. Message 28 then sends the
    // taker's nick and the slot id through every roster relay.
    sm_TeamSlots[id] = taker;
    if (id <= 1)
      taker.SetNetTeam(0);
    else
      taker.SetNetTeam(1);

    // powiadom graczy
		for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(28);
        cPlayer.MessagePackString(taker.GetNick());
        cPlayer.MessagePackInt(id);
				cPlayer.MessageSend();
			}
		}
  }

  /**
   * Only records the nick; Refresh assigns the slot once that nick is found in the roster, and
   * OnTeamSlotTaken clears the record when someone else's claim arrives.
   */
  static void AddSlotTaker(int iSlot, String sTakerNick)
  {
    LogR(new StringBuffer("$$!$$ - AddSlotTaker(").append(iSlot).append(",").append(sTakerNick).append("\n").toString());
    // trzeba zaznaczyc sobie ze dany gracz zajmie slota, jak tylko bedzie on wolny
    sm_sTeamSlotTakers[iSlot] = sTakerNick;
  }

  /**
   * Applies a slot claim reported by a peer without re-broadcasting it. An unknown nick leaves the
   * slot unchanged and is logged as NULL.
   */
  static void OnTeamSlotTaken(int id, String sNick) {
    LogR(new StringBuffer("$$!$$ - OnTeamSlotTaken(").append(id).append(",").append(sNick).append("\n").toString());

    NetRelay nr = FindPlayerByNick(sNick);
    if (nr != null) {
      sm_TeamSlots[id] = nr;
      if (id <= 1)
        nr.SetNetTeam(0);
      else
        nr.SetNetTeam(1);

      if (sm_sTeamSlotTakers[id] != null)
      {
        // slot zajety, wiec oczekujacego na niego trzeba wyczyscic
        sm_sTeamSlotTakers[id] = null;
      }
    }

    LogR(new StringBuffer("    slot[").append(id).append("] taken by ").append((nr!=null)?nr.GetNick():"NULL!").append("\n").toString());
  }

  /**
   * Only clears the slot; a queued taker is not promoted here but on the next Refresh.
   */
  static void OnTeamSlotFreed(int id) {
    // jeden z graczy zajmujacych slot zabiera sie z gry
    LogR(new StringBuffer("$$!$$ - OnTeamSlotFreed(").append(id).append("\n").toString());
    sm_TeamSlots[id] = null;
  }

  /**
   * Slots are matched by nick with a case-sensitive equals, not by object identity, so a different
   * relay with the same nick counts as the occupant. Returns -1 for null or when no slot holds the
   * player.
   */
  static int GetTeamSlotWithPlayer(NetRelay nr) {
    if (nr == null)
      return -1;

    for (int i=0;i<4;i++) {
      if (sm_TeamSlots[i] != null) {
        if (sm_TeamSlots[i].GetNick().equals(nr.GetNick()))
          return i;
      }
    }
    return -1;
  }
      
  static NetRelay GetTeamSlotPlayer(int iSlotID) {
    return sm_TeamSlots[iSlotID];
  }

  // ----------------------------------------------------------------------------------------------
  // team results
  static void SendTeamResultsToAll() {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(30);
        cPlayer.MessagePackInt(ms_iTeamPoints[0]);
        cPlayer.MessagePackInt(ms_iTeamPoints[1]);
				cPlayer.MessageSend();
			}
		}
  }

  static void SendTeamMatchResultsToAll() {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(31);
        cPlayer.MessagePackInt(ms_iTeamPoints[0]);
        cPlayer.MessagePackInt(ms_iTeamPoints[1]);
				cPlayer.MessageSend();
			}
		}
  }

  /**
   * Message 32 carries the match count, then for each stored match its stadium name, red final,
   * blue final, red points and blue points, in that order.
   */
  static void SendTeamFinalResultsToAll() {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(32);
        cPlayer.MessagePackInt(GetTeamMatchResultsCount());
        // dla kazdego meczu z tej druzynowki
        for (int k=0; k<GetTeamMatchResultsCount(); k++)
        {
          NetResult nr = GetTeamMatchResult(k);

          cPlayer.MessagePackString(nr.GetStadiumName());
          cPlayer.MessagePackInt(nr.GetRedFinal());
          cPlayer.MessagePackInt(nr.GetBlueFinal());
          cPlayer.MessagePackInt(nr.GetRedPoints());
          cPlayer.MessagePackInt(nr.GetBluePoints());
        }
				cPlayer.MessageSend();
			}
		}

  }

  // ----------------------------------------------------------------------------------------------
  // team match results
  static void ClearTeamMatchResults() {
    m_TeamMatchResultList.clear();
  }

  /**
   * Appends one match summary; entries are kept in arrival order until ClearTeamMatchResults or
   * ClearCurrentClassification empties the list.
   */
  static void StoreTeamMatchResult(String sStadiumName, int iRedFinal, int iBlueFinal, int iRedPoints, int iBluePoints) {
    NetResult r = new NetResult();
		r.SetStadiumName(sStadiumName);
		r.SetRedFinal(iRedFinal);
		r.SetBlueFinal(iBlueFinal);
    r.SetRedPoints(iRedPoints);
    r.SetBluePoints(iBluePoints);
		m_TeamMatchResultList.add(r);
		LogR(new StringBuffer("TeamMatchResult added for ").append(sStadiumName).append(",  ").append(iRedFinal).append(":").append(iBlueFinal).append("\n").toString());
  }

  static int GetTeamMatchResultsCount() {
    return m_TeamMatchResultList.size();
  }

  /**
   * id must lie between 0 and GetTeamMatchResultsCount() minus 1, or the list access throws.
   */
  static NetResult GetTeamMatchResult(int id) {
    return (NetResult)m_TeamMatchResultList.get(id);
  }

  // ----------------------------------------------------------------------------------------------
  static void OnRaceDeleted() {
    if (sm_LocalPlayer != null)
      sm_LocalPlayer.OnRaceDeleted();
  }

  // ----------------------------------------------------------------------------------------------
  static void TellAllAboutFall(String sFallerNick) {
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
				cPlayer.MessageNew(11);
        cPlayer.MessagePackString(sFallerNick);
				cPlayer.MessageSend();

        return;
			}
		}
  }
  
  /**
   * Marks the local player as a cheater and sends its nick in message 33; nothing happens when
   * there is no local player.
   */
  static void SendPlayerCheatingToAll() {
    LogR("$$!$$ SendPlayerCheatingToAll()\n");
    if (sm_LocalPlayer != null) {
      sm_LocalPlayer.SetCheater(true);

      for (int i=0;i<sm_Players.size();i++) {
			  NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			  if (cPlayer != null) {
				  cPlayer.MessageNew(33);
            cPlayer.MessagePackString(sm_LocalPlayer.GetNick());
				  cPlayer.MessageSend();

          LogR("$$!$$   ..... message sent\n");
				  return;
			  }
		  }
    }
  }

  /**
   * Flags every roster relay whose nick equals the reported one exactly, so with duplicate nicks
   * all of them are flagged.
   */
  static void OnCheaterReport(String sCheaterNick) {
    LogR(new StringBuffer("$$!$$ OnCheaterReport( ").append(sCheaterNick).append("\n").toString());
    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
        if (cPlayer.GetNick().equals(sCheaterNick)) {
          cPlayer.SetCheater(true);

          LogR("$$!$$    Cheater Set\n");
        }
      }
    }
  }

  /**
   * Resets team scores and match flags and zeroes each player's points locally; peers are told
   * through TellAllAboutMatchReset with message 34.
   */
  static void OnResetMatch() {
    LogR("$$!$$ OnResetMatch()\n");
    
    ms_iTeamPoints[0] = 0;
    ms_iTeamPoints[1] = 0;
    ms_bTeamMatchResultStored = false;
    ms_bTeamMatchOver = false;

    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
        cPlayer.SetPoints(0);
      }
    }
  }

  static void TellAllAboutMatchReset() {
    LogR("$$!$$ TellAllAboutMatchReset()\n");

    for (int i=0;i<sm_Players.size();i++) {
			NetRelay cPlayer = (NetRelay) sm_Players.get(i);
			if (cPlayer != null) {
        cPlayer.MessageNew(34);
				cPlayer.MessageSend();
        LogR("$$!$$   ..... message sent\n");
        return;
      }
    }
  }

  // ----------------------------------------------------------------------------------------------
  static boolean ms_bPrepared = false;
  /**
   * Set to true by CheckCreateAI after the server settings are loaded.
   */
  static boolean ms_bNoAI = false;
}
