/**
 * Holds the state of one achievement (whether it is completed and whether that completion is still
 * unseen) and defines the integer IDs that index AchievementManager's list, its save data and its
 * text keys. The IDs are contiguous from 0. Several groups are ordered so that arithmetic on a
 * game value picks the entry: track records are added to a track ID, and championship IDs are
 * subtracted from a league ID. A new achievement must get the next free value and push AID_MAX up
 * so that every loop, array and saved count covers it.
 */
public class Achievement
{
    /**
     * The thirteen track record IDs 0 to 12 must stay consecutive and start at 0, because
     * OnNewTrackRecord adds the track ID to AID_TRACK_RECORD_0 (track 4 gives ID 4).
     */
    static final int AID_TRACK_RECORD_0                     =  0;
    static final int AID_TRACK_RECORD_1                     =  1;
    static final int AID_TRACK_RECORD_2                     =  2;
    static final int AID_TRACK_RECORD_3                     =  3;
    static final int AID_TRACK_RECORD_4                     =  4;
    static final int AID_TRACK_RECORD_5                     =  5;
    static final int AID_TRACK_RECORD_6                     =  6;
    static final int AID_TRACK_RECORD_7                     =  7;
    static final int AID_TRACK_RECORD_8                     =  8;
    static final int AID_TRACK_RECORD_9                     =  9;
    static final int AID_TRACK_RECORD_10                    = 10;
    static final int AID_TRACK_RECORD_11                    = 11;
    static final int AID_TRACK_RECORD_12                    = 12;
    static final int AID_FIRST_RUN_WIN                      = 13;
    static final int AID_WINNING_STREAK_5                   = 14;
    static final int AID_WINNING_STREAK_10                  = 15;
    static final int AID_WINNING_STREAK_20                  = 16;
    static final int AID_ADVANCE                            = 17;
    static final int AID_BENIAMIN_ADVANCE                   = 18;
    /**
     * The order second, first, super lets OnChampionship compute 21 minus the league ID: league 0
     * gives 21, league 1 gives 20 and league 2 gives 19.
     */
    static final int AID_CHAMPIONSHIP_2ND                   = 19;
    static final int AID_CHAMPIONSHIP_1ST                   = 20;
    static final int AID_CHAMPIONSHIP_SUPER                 = 21;
    static final int AID_SUPER_MASTER_DEFENSE               = 22;
    /**
     * Same layout as the championship block: OnViceChampionship computes 25 minus the league ID,
     * so league 2 gives 23.
     */
    static final int AID_VICECHAMPIONSHIP_2ND               = 23;
    static final int AID_VICECHAMPIONSHIP_1ST               = 24;
    static final int AID_VICECHAMPIONSHIP_SUPER             = 25;
    static final int AID_LAST_CURVE_WIN                     = 26;
    static final int AID_FIRST_TEAM_WIN                     = 27;
    static final int AID_TRIPLE_TEAM_WIN                    = 28;
    static final int AID_CORIDER_WIN                        = 29;
    static final int AID_CORIDER_TRIPLE_WIN                 = 30;
    static final int AID_NO_ACCIDENT_IN_SEASON              = 31;
    static final int AID_MULTIPLAYER_FIRST_WIN              = 32;
    static final int AID_MULTIPLAYER_WINNING_STREAK_5       = 33;
    static final int AID_PERFECT_START                      = 34;
    static final int AID_WHEELIE_ON_FINISH                  = 35;
    static final int AID_SPEED_DEMON                        = 36;
    static final int AID_CURVE_OVERTAKE                     = 37;
    static final int AID_BET_WINNING_3                      = 38;
    static final int AID_BET_WINNING_5                      = 39;
    /**
     * A count, not an achievement: it sizes m_List, bounds every loop and is written into save
     * data, so it must stay one past the last ID.
     */
    static final int AID_MAX                                = 40;

    boolean IsCompleted() { return m_bCompleted; }
    void SetCompleted( boolean set ) { m_bCompleted = set; }

    boolean IsNew() { return m_bNew; }
    void SetNew( boolean set ) { m_bNew = set; }

    boolean m_bCompleted = false;
    /**
     * New defaults to true even before completion; callers only treat an achievement as new when
     * it is also completed, so this flag alone means nothing.
     */
    boolean m_bNew       = true;
};
