/**
 * Records achievement progress from game events and unlocks achievements. Event methods update
 * streak counters, accident and speed flags, and call Complete with an ID from Achievement;
 * Complete shows the new-achievement popup (GUI 59) only on the first completion of each ID. The
 * constructor creates one Achievement per ID and sets the static singleton, and readExternal
 * resets the singleton to the deserialized instance. Streaks, flags and per-achievement state are
 * saved through Externalizable with a leading version number.
 */
public class AchievementManager implements java.io.Externalizable, Info
{
    /**
     * Indexed directly by achievement ID with no bounds check, so each ID passed to Complete must
     * be below AID_MAX.
     */
    Achievement[] m_List = new Achievement[ Achievement.AID_MAX ]; 

    /**
     * Streak counters are reset by their own events only: an excluded race resets the single and
     * co-rider streaks but not the team or multiplayer ones.
     */
    int m_iWinningStreak = 0;
    int m_iTeamWinningStreak = 0; 
    int m_iCoriderWinningStreak = 0;
    boolean m_bHadAccident = false;

    int m_iMPWinningStreak = 0;

    /**
     * Per-stadium flags and speed thresholds with 25 slots, more than the STADIUM_COUNT needed for
     * the speed achievement; only the flags are saved, so thresholds return to the constructor's
     * 93 after loading.
     */
    boolean[] m_bTrackSpeedRecords = new boolean[ 25 ]; 
    float [] m_fTrackSpeedRecords = new float[ 25 ];
    static final int STADIUM_COUNT = 13;

    static AchievementManager ms_Singleton = null;
    static AchievementManager GetSingleton(){ return ms_Singleton; } 

    NewAchievement m_GUI = null;

    public AchievementManager()
    {
        Game.LogR("AchievementManager::AchievementManager()\n" );

        ms_Singleton = this;

        m_iWinningStreak = 0;
        m_iTeamWinningStreak = 0; 
        m_iCoriderWinningStreak = 0;
        m_bHadAccident = false;
        m_iMPWinningStreak = 0;
        for( int i = 0; i < 25; i++ ) 
        { 
            m_bTrackSpeedRecords[ i ] = false;      
            m_fTrackSpeedRecords[ i ] = 93.0f;    
        }

        for( int i = 0; i < Achievement.AID_MAX; i++ ) 
        {
            m_List[ i ] = new Achievement();
            m_List[ i ].m_bCompleted = false;
            m_List[ i ].m_bNew = true;
        }
    }

    /**
     * Repeated calls for a completed ID do nothing, so event methods can call this freely. The
     * popup goes through the speedway module when one exists, otherwise through the global GUI
     * module.
     */
    void Complete( int id )
    {
        if( !m_List[ id ].IsCompleted() )
        {
            Game.LogR( "ACHIEVEMENT COMPLETED: " + GetAchievementName( id ) + "\n" );

            GUIModule mod = null;

            if( GameType.m_oSpeedwayModule != null )
                mod = GameType.m_oSpeedwayModule;
            else
                mod = GUIModule.GetInstance();

            mod.ShowGUIEx( 59 );
            m_GUI = ( NewAchievement )mod.GetGUI( 59 );

            m_GUI.AddNewAchievement( GetAchievementName( id ) );

            m_GUI.OnFadeOut( 1.0f );
            m_GUI.m_fTimerUI = 5;

            // Marked before the all-complete check so that the last achievement counts itself.
            m_List[ id ].SetCompleted( true );

            if( AreAllAchievementsCompleted() )
            {
                m_GUI.OnAllAchievementsCompleted();
            }
        }
    }
    
    boolean AreAllAchievementsCompleted()
    {
        for( int i = 0; i < Achievement.AID_MAX; i++ ) 
        {
            if( !m_List[ i ].IsCompleted() )
                return false;
        }

        return true;
    }

    /**
     * Only completed entries are cleared; incomplete ones keep new set so they count as new once
     * completed.
     */
    void OnNewAchievementsDisplayed()
    {
        for( int i = 0; i < Achievement.AID_MAX; i++ ) 
        {
            if( m_List[ i ].IsCompleted() )
            if( m_List[ i ].IsNew() )
            {
                m_List[ i ].SetNew( false );
            }
        }
    }

    int GetNewAchievementsCount()
    {
        int count = 0;

        for( int i = 0; i < Achievement.AID_MAX; i++ ) 
        {
            if( m_List[ i ].IsCompleted() )
            if( m_List[ i ].IsNew() )
            {
                count++;
            }
        }

        return count;
    }

    void OnNewTrackRecord( int TrackID )
    {
        // Valid only for track IDs 0 to 12; a larger ID maps onto the achievements that follow.
        Complete( Achievement.AID_TRACK_RECORD_0 + TrackID );
    }

    void OnRaceFinished( int place, boolean bFirstOrSecondIsFriendly, boolean bExcluded )
    {
        //excluded races reset the streaks
        if( bExcluded )
        {
            m_iWinningStreak = 0;    
            m_iCoriderWinningStreak = 0;
            return;
        }

        //winning streaks
        if( place == 1 )
        {
            Complete( Achievement.AID_FIRST_RUN_WIN );

            m_iWinningStreak++;    

            // Exact equality fires each streak achievement once as the counter passes 5, 10 and
            // 20; the counter keeps growing past 20 until a non-win resets it.
            if( m_iWinningStreak == 5 )
            {
                Complete( Achievement.AID_WINNING_STREAK_5 );
            }
            else if( m_iWinningStreak == 10 )
            {
                Complete( Achievement.AID_WINNING_STREAK_10 );
            }
            else if( m_iWinningStreak == 20 )
            {
                Complete( Achievement.AID_WINNING_STREAK_20 );
            }
        }
        else
        {
            m_iWinningStreak = 0;
        }

        //corider
        if( bFirstOrSecondIsFriendly )
        {
            if( place == 1 || place == 2 )
            {
                Complete( Achievement.AID_CORIDER_WIN );

                 m_iCoriderWinningStreak++;

                if( m_iCoriderWinningStreak == 3 )
                {
                    Complete( Achievement.AID_CORIDER_TRIPLE_WIN );
                }
            }
        }
        else
        {
            m_iCoriderWinningStreak = 0;
        }
    }

    /**
     * League IDs follow GrandPrix's cup order: 0 super, 1 first, 2 second league.
     */
    void OnChampionship( int iLeagueID )
    {
        // Example: league 1 gives 21 minus 1, which is 20, AID_CHAMPIONSHIP_1ST.
        Complete( Achievement.AID_CHAMPIONSHIP_SUPER - iLeagueID );
    }

    void OnSuperMasterDefense()
    {
        Complete( Achievement.AID_SUPER_MASTER_DEFENSE );
    }

    void OnViceChampionship( int iLeagueID )
    {
        // Example: league 0 gives 25, AID_VICECHAMPIONSHIP_SUPER.
        Complete( Achievement.AID_VICECHAMPIONSHIP_SUPER - iLeagueID );
    }


    void OnLastCurveWin()
    {
        Complete( Achievement.AID_LAST_CURVE_WIN );
    }

    void OnTournmanetFinished( boolean bWon, boolean bAbroad )
    {
        if( bWon )
        {
            Complete( Achievement.AID_FIRST_TEAM_WIN );
            m_iTeamWinningStreak++;

            if( m_iTeamWinningStreak == 3 )
            {
                Complete( Achievement.AID_TRIPLE_TEAM_WIN );
            }
        }
        else
        {
            m_iTeamWinningStreak = 0;
        }
    }

    void OnNewSeason()
    {
        m_bHadAccident = false;
    }

    void OnSeasonFinished()
    {
        // The flag is cleared after the check, so the next season starts clean even if OnNewSeason
        // is never called.
        if( !m_bHadAccident )
        {
            Complete( Achievement.AID_NO_ACCIDENT_IN_SEASON );
        }
        m_bHadAccident = false;
    }

    void OnAccident()
    {
        m_bHadAccident = true;
    }

    void OnMultiplayerRaceFinished( int place, int RiderCount, boolean bExcluded )
    {
        if( bExcluded )
        {
            m_iMPWinningStreak = 0;
            return;
        }

        // Races with fewer than four riders are skipped before any streak logic, so they neither
        // count nor break the streak.
        if( RiderCount < 4 )
            return;

        if( place == 1 )
        {
            Complete( Achievement.AID_MULTIPLAYER_FIRST_WIN );

            m_iMPWinningStreak++;

            if( m_iMPWinningStreak == 5 )
            {
                Complete( Achievement.AID_MULTIPLAYER_WINNING_STREAK_5 );
            }
        }
        else
        {
            m_iMPWinningStreak = 0;
        }
    }

    void OnPerfectStart()
    {
        Complete( Achievement.AID_PERFECT_START );
    }

    void OnWheelieOnFinish()
    {
        Complete( Achievement.AID_WHEELIE_ON_FINISH );
    }

    void OnTopCurveSpeed( float fSpeed, int StadiumID )
    {
        // Each stadium can set its record once; later speeds there are ignored.
        if( m_bTrackSpeedRecords[ StadiumID ] )
            return;

        // The speed must strictly exceed the slot's threshold, which is 93 unless changed
        // elsewhere.
        if( fSpeed > m_fTrackSpeedRecords[ StadiumID ] )
        {
            m_bTrackSpeedRecords[ StadiumID ] = true;

            Game.LogR( "ACHIEVEMENT: curve top speed record for: " + StadiumID + "\n" );

            if( AreAllTrackSpeedRecordsCompleted() )
            {
                Complete( Achievement.AID_SPEED_DEMON );
            }
        }
    }

    void OnBetWinning( int iMatchesCorrectlyBet )
    {
        // The checks are independent, so five correct bets completes both achievements, and
        // Complete ignores repeats.
        if( iMatchesCorrectlyBet >= 3 )
        {
            Complete( Achievement.AID_BET_WINNING_3 );
        }

        if( iMatchesCorrectlyBet >= 5 )
        {
            Complete( Achievement.AID_BET_WINNING_5 );
        }
    }

    /**
     * Counts flags over all 25 slots, so any 13 flagged stadiums are enough, not necessarily IDs 0
     * to 12.
     */
    boolean AreAllTrackSpeedRecordsCompleted()
    {
        int count = 0;

        for( int i = 0; i < 25; i++ )
        {
            if( m_bTrackSpeedRecords[ i ] )
                count++;
        }

        if( count >= STADIUM_COUNT )
            return true;

        return false;
    }

    void OnCurveOvertake()
    {
        Complete( Achievement.AID_CURVE_OVERTAKE );
    }

    String GetAchievementName( int id )
    {
        // Example: id 7 looks up the key "&AchievementName_7&".
        return Text.Get( "&AchievementName_" + id + "&" );
    }

    String GetAchievementDescription( int id )
    {
        return Text.Get( "&AchievementDesc_" + id + "&" );
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException 
    {
        Game.LogR( "AchievementManager::writeExternal()\n" );

        // The version is written first so readExternal can pick the matching layout.
        out.writeInt(ms_lVersion);

        switch (ms_lVersion)
        {
            case 0:
            {
                out.writeInt( m_iWinningStreak );
                out.writeInt( m_iTeamWinningStreak );
                out.writeInt( m_iCoriderWinningStreak );
                out.writeInt( m_iMPWinningStreak );
                out.writeBoolean( m_bHadAccident );

                for( int i = 0; i < 25; i++ )
                {   
                    out.writeBoolean( m_bTrackSpeedRecords[ i ] );
                }

                // COMPLETED ACHIEEVEMENTS
                out.writeInt( Achievement.AID_MAX );
                // The count precedes the pairs so a reader can handle a save made with a different
                // number of achievements.
                for( int i = 0; i < Achievement.AID_MAX; i++ )
                {
                    out.writeBoolean( m_List[ i ].IsCompleted() );
                    out.writeBoolean( m_List[ i ].IsNew() );
                }

                break;
            }
        }
    }

    static final long serialVersionUID = 0;
    static final int ms_lVersion = 0;

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException 
    {   
        int v = in.readInt();
        // Deserialization replaces the constructor's singleton with this loaded instance.
        ms_Singleton = this;

        // Any version other than 0 reads nothing further and leaves the constructor defaults.
        switch (v)
        {
            case 0:
            {
                m_iWinningStreak = in.readInt();
                m_iTeamWinningStreak = in.readInt();
                m_iCoriderWinningStreak = in.readInt();
                m_iMPWinningStreak = in.readInt();
                m_bHadAccident = in.readBoolean();

                for( int i = 0; i < 25; i++ ) 
                {
                    m_bTrackSpeedRecords[ i ] = in.readBoolean();
                }

                // COMPLETED ACHIEEVEMENTS
                int N = in.readInt();
                for( int i = 0; i < N; i++ )
                {
                    // When N is smaller than AID_MAX, the remaining achievements keep their
                    // defaults: not completed and new.
                    if( i < Achievement.AID_MAX )
                    {
                        m_List[ i ].SetCompleted( in.readBoolean() );
                        m_List[ i ].SetNew( in.readBoolean() );
                    }
                }

                break;
            }
        }
    }


    public String GetInfo() { return "NO_INFO"; }
};
