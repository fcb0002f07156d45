/**
 * Loads prize money and prestige tables from Data\Rewards.scr into static arrays when an instance
 * is constructed, and exposes them through static getters. Script entries name one-based places
 * that are stored one slot lower, so the getters take zero-based places. Before construction the
 * arrays hold zeros and the Main15 prestige holds 50.
 */
public class Rewards
{
  /**
   * Capacities are 16 GP places, 15 season places and 4 top-race places; a script place outside 1
   * to that size throws ArrayIndexOutOfBoundsException.
   */
  static float[] ms_fGP               = new float[16];
  static int[]   ms_iPrestigeGP       = new int[16];
  static int[]   ms_iPrestigeSeason   = new int[15];
  static float[] ms_fTopRace          = new float[4];
  static int[]   ms_iPrestigeTopRace  = new int[4];
  static int     ms_iPrestigeForMain15 = 50;

  Rewards()
  {
    ParseKeyword itr = null;
    ParseKeyword key = null;

    key = Game.ParseFile( "Data\\Rewards.scr" );
    // A parse result with nID 0 is treated the same as a failed parse.
    if(key != null && key.nID != 0)
    {
      for( itr = key; itr != null; itr = itr.GetNext() )
      {
        if(      itr.Equals( "GP" ) )
        {
          // An entry whose parameters are 1, 1000 and 20 stores 1000 in ms_fGP[0] and 20 in
          // ms_iPrestigeGP[0].
          ms_fGP[itr.GetIParam( 0 ) - 1] = itr.GetFParam( 1 );
          ms_iPrestigeGP[itr.GetIParam( 0 ) - 1] = itr.GetIParam( 2 );
        }
        else if(  itr.Equals( "Season" ) )
        {
          ms_iPrestigeSeason[itr.GetIParam( 0 ) - 1] = itr.GetIParam( 1 );
        }
        else if( itr.Equals( "TopRace" ) )
        {
          ms_fTopRace[itr.GetIParam( 0 ) - 1] = itr.GetFParam( 1 );
          ms_iPrestigeTopRace[itr.GetIParam( 0 ) - 1] = itr.GetIParam( 2 );
        }
        else if( itr.Equals( "PrestigeForMain15" ) )
        {
          ms_iPrestigeForMain15 = itr.GetIParam( 0 );
        }
      }
      Game.LogR( "Rewards initialized.\n" );
    }
    else
    {
      GameObject.CrashLogError("BAD PRICE LIST SCRIPT");
    }
  }

  //*******************************************************************************
  static float GetRewardForGPPlace( int place )
  {
    // place is zero-based, so first place is 0.
    return ms_fGP[place];
  }

  //*******************************************************************************
  static int GetPrestigeForGPPlace( int place )
  {
    return ms_iPrestigeGP[place];
  }
  
  //*******************************************************************************
  static float GetRewardForTopRace( int place )
  {
    return ms_fTopRace[place];
  }

  //*******************************************************************************
  static int GetPrestigeForTopRace( int place )
  {
    return ms_iPrestigeTopRace[place];
  }

  //*******************************************************************************
  static int GetPrestigeForMain15()
  {
    return ms_iPrestigeForMain15;
  }

  //*******************************************************************************
  static int GetPrestigeForSeasonPlace( int place )
  {
    return ms_iPrestigeSeason[place];
  }

}
