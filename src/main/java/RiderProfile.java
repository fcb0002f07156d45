/*
 * Holds one speedway rider's identity, rank, stadium preferences, ride-strategy weights and AI
 * tuning multipliers, and picks commentary audio file names for that rider. The parse constructor
 * reads a rider block keyword by keyword and snapshots the AI multipliers for Reset. It then
 * probes the file system to count how many audio variants exist for each prefix and form. The
 * no-argument constructor builds a human profile, and for a human profile the name accessors read
 * SpeedwayGame.ms_oPlayerProfile instead of the rider's own fields. Localized text comes from
 * &...& keys built from the two-digit rank or the country.
 */
import java.util.HashMap;

public class RiderProfile
{
  /**
   * Switches GetNames, GetName, GetSurname, GetNamesShort and toString to the global player
   * profile.
   */
  public boolean    m_bIsHuman      = false;
  /**
   * Builds text keys through RankToString; Reset restores it from m_iRankIndexInit.
   */
  public int        m_iRankIndex;
  /**
   * Audio file names use this instead of m_iRankIndex, so Reset and other rank changes do not
   * alter which commentary files are picked.
   */
  public int        m_iWavIndex;
  public String     m_sName;
  public String     m_sSurname;
  public String     m_sSkin;
  public String     m_sCountry;
  public String     m_sPhoto        = "Photo_Dzikus";
  public String     m_sHeadMesh     = "head_Wildcard1.MSH";
  /**
   * Maps localized stadium names to Float preference values; only the parse constructor fills it.
   */
  HashMap           m_cLikeStadiums;
  float[]           m_fStrategyRideProb;
  float[]           m_fAIS;
  /**
   * Copy of the script-loaded AI multipliers that Reset copies back into m_fAIS.
   */
  float[]           m_fInitAIS;
  float             m_fSkill = 1;

  int               m_iRankIndexInit;

  String            m_sNameSkin     = "PNAME_NONE";

  /**
   * Slots of m_fAIS and m_fInitAIS; AIS_MAX is their length.
   */
  public static final int AIS_THROTTLE_MUL   = 0;
  public static final int AIS_TOP_SPEED_MUL  = 1;
  public static final int AIS_HIT_SPEED_MUL  = 2;
  public static final int AIS_FRICTION_MUL   = 3;
  public static final int AIS_START_DELAY_MUL= 4;
  public static final int AIS_START_BOOST_MUL= 5;
  public static final int AIS_START_BOOST_TIME=6;
  public static final int AIS_OVERTAKE_BOOST = 7;
  public static final int AIS_BRAVERY        = 8;
  public static final int AIS_STRAIGHT_BOOST = 9;
  public static final int AIS_CURVE_BOOST    = 10;
  public static final int AIS_MAX            = 11;

  //*******************************************************************************
  public RiderProfile()
  {
    m_bIsHuman      = true;
    // A human profile starts at rank 16 with placeholder names; the AI arrays and stadium map are
    // not allocated here.
    m_iRankIndex    = 16;
    m_sName         = "NOT_SET";
    m_sSurname      = "NOT_SET";
    m_sSkin         = "WILDCARD_1";
    m_sNameSkin     = "PNAME_NONE";
    m_sCountry      = "&Poland&";
    m_sPhoto        = "Photo_Dzikus";
  }

  //*******************************************************************************
  public RiderProfile( ParseKeyword parse_ )
  {
    m_cLikeStadiums = new HashMap();
    m_fStrategyRideProb = new float[3];
    // Strategy weights default to 0, 1, 0, so only strategy 1 has weight unless a StrategyRide
    // entry replaces all three.
    m_fStrategyRideProb[1] = 1;
    m_fAIS = new float[AIS_MAX];
    m_fInitAIS = new float[AIS_MAX];
    // Multipliers start at 1, so any AIS_ key missing from the script leaves that slot at 1.
    for( int i=0; i<AIS_MAX; i++ )
    {
      m_fAIS[i] = 1; m_fInitAIS[i] = 1;
    }

    for( ParseKeyword key = parse_.GetChild(); key != null; key = key.GetNext() )
    {
      if(      key.Equals( "Country" ) )
        m_sCountry = key.GetSParam( 0 );
      else if( key.Equals( "Skin" ) )
        m_sSkin = key.GetSParam( 0 );
      else if( key.Equals( "NameSkin" ) )
        m_sNameSkin = key.GetSParam( 0 );
      else if( key.Equals( "Photo" ) )
        m_sPhoto = key.GetSParam( 0 );
      else if( key.Equals( "HeadMesh" ) )
        m_sHeadMesh = key.GetSParam( 0 );
      else if( key.Equals( "Skill" ) )
        m_fSkill = key.GetFParam( 0 );
      else if( key.Equals( "Index" ) )
      {
        // Index sets both the rank and the audio index and resolves names from it at once; Index 7
        // gives the keys &PlayerName07& and &PlayerSurname07&.
        m_iRankIndex = key.GetIParam( 0 );
        m_iRankIndexInit = m_iRankIndex;
        m_iWavIndex = m_iRankIndex;
        m_sName = SText.Get( new StringBuffer().append( "&PlayerName" ).append( RankToString() ).append( "&" ).toString() );
        m_sSurname = SText.Get( new StringBuffer().append( "&PlayerSurname" ).append( RankToString() ).append( "&" ).toString() );
      }
      else if( key.Equals( "LikeStadium" ) )
      {
        // A stadium is kept only when its localized name resolves to a stadium. It is stored under
        // that localized name, which is what GetLikeStadium must be given.
        if( SpeedwayGame.GetStadiumByName(  Text.Get( key.GetSParam( 0 ) ) ) != null )
          m_cLikeStadiums.put( Text.Get( key.GetSParam( 0 ) ), new Float( key.GetFParam( 1 ) ) );
      }
      else if( key.Equals( "StrategyRide" ) )
      {
        // Reads exactly three float parameters, indexed as strategies 0 to 2.
        for( int i=0; i<3; i++ )
          m_fStrategyRideProb[i] = key.GetFParam( i );
      }
      else if( key.Equals( "AIS_ThrottleMul" ) ) m_fAIS[AIS_THROTTLE_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_TopSpeedMul"  ) ) m_fAIS[AIS_TOP_SPEED_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_FrictionMul"  ) ) m_fAIS[AIS_FRICTION_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_HitSpeedMul"  ) ) m_fAIS[AIS_HIT_SPEED_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_StartDelayMul"  ) ) m_fAIS[AIS_START_DELAY_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_StartBoostMul"  ) ) m_fAIS[AIS_START_BOOST_MUL] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_StartBoostTime"  ) ) m_fAIS[AIS_START_BOOST_TIME] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_OvertakeBoost"  ) ) m_fAIS[AIS_OVERTAKE_BOOST] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_Bravery"  ) ) m_fAIS[AIS_BRAVERY] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_StraightMul"  ) ) m_fAIS[AIS_STRAIGHT_BOOST] = key.GetFParam( 0 );
      else if( key.Equals( "AIS_CurveMul"  ) ) m_fAIS[AIS_CURVE_BOOST] = key.GetFParam( 0 );
    }
    // The snapshot is taken after all keys are read, so Reset restores the script values rather
    // than the defaults of 1.
    for( int i=0; i<AIS_MAX; i++ )
      m_fInitAIS[i] = m_fAIS[i];
    // Must run after parsing because file names depend on m_iWavIndex; without an Index key it
    // stays 0 and files use 00.
    CalcFormNum();
  }

  //*******************************************************************************
  String RankToString()
  {
    // Pads to two digits: 7 gives 07 and 12 gives 12; values of 100 or more keep all their digits.
    return ( m_iRankIndex < 10 ) ?( new StringBuffer().append( "0" ).append( m_iRankIndex ).toString() )
                                 :( new StringBuffer().append( m_iRankIndex ).toString() );
  }

  //*******************************************************************************
  String WavToString()
  {
    return ( m_iWavIndex < 10 ) ?( new StringBuffer().append( "0" ).append( m_iWavIndex ).toString() )
                                :( new StringBuffer().append( m_iWavIndex ).toString() );
  }

  //*******************************************************************************
  public String toString()
  {
    if( m_bIsHuman )
    {
      PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
      // Human entries take their name from the official forename and surname in the player
      // profile; rank and country still come from this object.
      return new StringBuffer()
             .append( "RankNumber: " ).append( m_iRankIndex ).append( "\n" )
             .append( "Name: " ).append( pp.m_sOfficialForename ).append( " " )
                                .append( pp.m_sOfficialSurname ).append( "\n" )
             .append( "Country: " ).append( GetCountry() ).append( " " )
                                   .append( GetNation() ).append( "\n" )
             .toString();
    }
    else
    {
      return new StringBuffer()
             .append( "RankNumber: " ).append( m_iRankIndex ).append( "\n" )
             .append( "Name: " ).append( m_sName ).append( " " )
                                .append( m_sSurname ).append( "\n" )
             .append( "Country: " ).append( GetCountry() ).append( " " )
                                   .append( GetNation() ).append( "\n" )
             .toString();
    }
  }

  //*******************************************************************************
  public String GetCountry()
  {
    // Builds a &Country_ key from m_sCountry; GetNation uses the &Nation_ prefix the same way.
    return ( Text.Get( new StringBuffer().append( "&Country_" ).append( m_sCountry ).append( "&" ).toString() ) );
  }

  //*******************************************************************************
  public String GetNation()
  {
    return ( Text.Get( new StringBuffer().append( "&Nation_" ).append( m_sCountry ).append( "&" ).toString() ) );
  }

  //*******************************************************************************
  public String GetNames()
  {
    if( m_bIsHuman )
    {
      PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
      return new StringBuffer().append( pp.m_sOfficialForename ).append( " " )
                               .append( pp.m_sOfficialSurname  ).toString();
    }
    else
    {
      return new StringBuffer().append( m_sName    ).append( " " )
                               .append( m_sSurname ).toString();
    }
  }

  //*******************************************************************************
  public String GetNamesShort()
  {
    if( m_bIsHuman )
    {
      PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
      return new StringBuffer().append( pp.m_sOfficialForename.charAt(0) ).append( ". " )
                               .append( pp.m_sOfficialSurname ).toString();
    }
    else
    {
      // An empty first name falls back to the surname alone; otherwise the result is the initial,
      // a dot and a space, then the surname.
      if(  m_sName.length() > 0 )
        return new StringBuffer().append( m_sName.charAt(0) ).append(". ").append( m_sSurname ).toString();
      else
        return m_sSurname;
    }
  }

  //*******************************************************************************
  public String GetName()
  {
    if( m_bIsHuman )
    {
      PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
      return pp.m_sOfficialForename;
    }
    else
    {
      return m_sName;
    }
  }

  //*******************************************************************************
  public String GetSurname()
  {
    if( m_bIsHuman )
    {
      PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
      return pp.m_sOfficialSurname;
    }
    else
    {
      return m_sSurname;
    }
  }

  //*******************************************************************************
  public String GetNamesNet()
  {
    // Always uses the rider's own fields, even for a human profile.
    return new StringBuffer().append( m_sName    ).append( " " )
                             .append( m_sSurname ).toString();
  }

  //*******************************************************************************
  public static final String[] INFO = new String[]{ "Name", "Surname", "BirthDate", "BirthPlace", "Height", "Weight" };
  public static final String PATH_COMMENT = "Sounds\\comment\\riders\\";

  //*******************************************************************************
  public String GetInfo( String sType_ )
  {
    // For rank 5 and type Height the key is &PlayerHeight05&; each "# %" sequence becomes a line
    // break, and a result of a single space is shown as -.
    String s_ = Text.Get( new StringBuffer().append( "&Player" ).append( sType_ ).append( RankToString() ).append("&" ).toString() );

    s_ = s_.replaceAll( "# %", "\n" );

    return s_.equals( " " ) ? "-" : s_;
  }

  //*******************************************************************************
  public String GetInfoName( String sType_ )
  {
    // Same key pattern without the rank, giving a label for the field type.
    return Text.Get( new StringBuffer().append( "&Player" ).append( sType_ ).append( "&" ).toString() );
  }

  //*******************************************************************************
  public static final char[] FORMS    = new char[]{ 'm', 'd', 'c', 'w' };
  public static final char[] INDEXES  = new char[]{ 'x', 'y', 'z', 'w' };
  public static final int IDX_M       = 0;
  public static final int IDX_D       = 1;
  public static final int IDX_C       = 2;
  public static final int IDX_W       = 3;

  //*******************************************************************************
  public static int GetIndex( char form_ )
  {
    for( int i=0; i<FORMS.length; i++ )
    {
      if( FORMS[i] == form_ )
      {
        return i;
      }
    }

    // Unknown form letters fall back to IDX_M.
    return IDX_M;
  }

  /**
   * Per form, how many consecutive variant files exist for the F, FS, S, N and NN prefixes; filled
   * by CalcFormNum.
   */
  int[] m_FFormNum    = new int[4];
  int[] m_FSFormNum   = new int[4];
  int[] m_SFormNum    = new int[4];
  int[] m_NFormNum    = new int[4];
  int[] m_NNFormNum   = new int[4];
  String m_sWavesDir;

  //*******************************************************************************
  private void CalcFormNum()
  {
    // Prefers the directory under Saver.GetFullPathMode(). If the FS file for variant x and form m
    // is missing there, all prefixes fall back to the Data directory, since only this one probe
    // decides.
    m_sWavesDir = new StringBuffer().append( Saver.GetFullPathMode() ).append( PATH_COMMENT ).toString();
    String rank = WavToString();

    // With audio index 7 the probe is FS07xm.wav.
    String file_name = new StringBuffer().append( m_sWavesDir ).append( "FS" ).append( rank ).append( INDEXES[0] ).append( FORMS[0] ).append( ".wav" ).toString();

    if( !FSFile._exists( file_name ) )
    {
      m_sWavesDir = new StringBuffer().append( "Data\\" ).append( PATH_COMMENT ).toString();
    }

    // Counting stops at the first missing variant, so variants must be contiguous from x: if x and
    // y exist but z does not, the count is 2 and w is never checked.
    for( int i=0; i<FORMS.length; i++ )
    {
      for( int j=0; j<INDEXES.length; j++ )
      {
        file_name = new StringBuffer().append( m_sWavesDir ).append( "F" ).append( rank ).append( INDEXES[j] ).append( FORMS[i] ).append( ".wav" ).toString();
        if( !FSFile._exists( file_name ) )
        {
          break;
        }
        m_FFormNum[i]++;
      }
    }

    for( int i=0; i<FORMS.length; i++ )
    {
      for( int j=0; j<INDEXES.length; j++ )
      {
        file_name = new StringBuffer().append( m_sWavesDir ).append( "FS" ).append( rank ).append( INDEXES[j] ).append( FORMS[i] ).append( ".wav" ).toString();
        if( !FSFile._exists( file_name ) )
        {
          break;
        }
        m_FSFormNum[i]++;
      }
    }

    for( int i=0; i<FORMS.length; i++ )
    {
      for( int j=0; j<INDEXES.length; j++ )
      {
        file_name = new StringBuffer().append( m_sWavesDir ).append( "S" ).append( rank ).append( INDEXES[j] ).append( FORMS[i] ).append( ".wav" ).toString();
        if( !FSFile._exists( file_name ) )
        {
          break;
        }
        m_SFormNum[i]++;
      }
    }

    for( int i=0; i<FORMS.length; i++ )
    {
      for( int j=0; j<INDEXES.length; j++ )
      {
        file_name = new StringBuffer().append( m_sWavesDir ).append( "N" ).append( rank ).append( INDEXES[j] ).append( FORMS[i] ).append( ".wav" ).toString();
        if( !FSFile._exists( file_name ) )
        {
          break;
        }
        m_NFormNum[i]++;
      }
    }

    for( int i=0; i<FORMS.length; i++ )
    {
      for( int j=0; j<INDEXES.length; j++ )
      {
        file_name = new StringBuffer().append( m_sWavesDir ).append( "NN" ).append( rank ).append( INDEXES[j] ).append( FORMS[i] ).append( ".wav" ).toString();
        if( !FSFile._exists( file_name ) )
        {
          break;
        }
        m_NNFormNum[i]++;
      }
    }
  }

  //*******************************************************************************
  public String GetWaveName( int idx_ )
  {
    // Picks one of the counted F variants for form index idx_ by passing the count to
    // GameObject.RandomInt; the other GetWave methods do the same with the FS, NN, N and S counts.
    int rand =  GameObject.RandomInt( m_FFormNum[idx_] );
    return new StringBuffer().append( m_sWavesDir ).append( "F" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).toString();
  }

  //*******************************************************************************
  public String GetWaveNameSurname( int idx_ )
  {
    int rand =  GameObject.RandomInt( m_FSFormNum[idx_] );
    return new StringBuffer().append( m_sWavesDir ).append( "FS" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).toString();
  }

  //*******************************************************************************
  public String GetWaveNationality( int idx_ )
  {
    int rand =  GameObject.RandomInt( m_NNFormNum[idx_] );
    return new StringBuffer().append( m_sWavesDir ).append( "NN" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).toString();
  }

  //*******************************************************************************
  public String GetWaveNick( int idx_ )
  {
    int rand =  GameObject.RandomInt( m_NFormNum[idx_] );
    return new StringBuffer().append( m_sWavesDir ).append( "N" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).toString();
  }

  //*******************************************************************************
  public String GetWaveSurname( int idx_ )
  {
    int rand =  GameObject.RandomInt( m_SFormNum[idx_] );

    // Logs the chosen variant, the count and the full file name before returning the same name.
    Game.CrashLogInfo( new StringBuffer().append( "COM - GetWaveSurname(" )
                                         .append( idx_ ).append( ")" )
                                         .append( " rand = " ).append( rand )
                                         .append( " m_SFormNum[idx_]=" ).append( m_SFormNum[idx_] )
                                         .append(" name=").append( m_sWavesDir )
                                         .append( "S" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).append( "\n" ).toString() );
    return new StringBuffer().append( m_sWavesDir ).append( "S" ).append( WavToString() ).append( INDEXES[rand] ).append( FORMS[idx_] ).append( ".wav" ).toString();
  }

  //*******************************************************************************
  float GetLikeStadium( String StadiumName )
  {
    // A stadium with no entry has preference 0.
    if( m_cLikeStadiums.containsKey( StadiumName ) )
    {
      return ((Float)m_cLikeStadiums.get( StadiumName )).floatValue();
    }
    else
    {
      return 0;
    }
  }

  //*******************************************************************************
  float GetStrategyRideWeight( int Strategy )
  {
    // Strategy indexes the three weights, 0 to 2.
    return m_fStrategyRideProb[Strategy];
  }

  //*******************************************************************************
  float GetAIS( int id )
  {
    return m_fAIS[id];
  }

  //*******************************************************************************
  float GetSkill()
  {
    return m_fSkill;
  }
  
  //*******************************************************************************
  void Reset()
  {
     // Marks the profile non-human and restores the rank index and AI multipliers; names, skill,
     // audio index and stadium preferences are left as they are.
     m_bIsHuman = false;
     m_iRankIndex = m_iRankIndexInit;
     for( int j=0; j<AIS_MAX; j++ )
        m_fAIS[j] = m_fInitAIS[j];
  }

}
