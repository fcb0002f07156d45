/**
 * Stores a bike configuration as five category values, each 0, 1 or 2 according to the constants
 * below, and every category starts at 1. Categories are addressed by index 0 to 4, and the same
 * index picks the name in m_sCatNames for logging and name lookup. An index outside that range
 * throws ArrayIndexOutOfBoundsException.
 */
public class BikeSetup
{
    static final int BS_CLUTCH = 0;
    static final int BS_FUEL_MIX = 1;
    static final int BS_TRANSMISSION = 2;
    static final int BS_TIRE_PRESSURE = 3;
    static final int BS_FRAME_LENGTH = 4;
    static final int BS_MAX = 5;

    static final String[] m_sCatNames =
    { "CLUTCH", "FUEL_MIX", "TRANSMISSION", "TIRE_PRESSURE", "FRAME_LENGTH" };

    static final int CLUTCH_SOFT = 0;
    static final int CLUTCH_NORMAL = 1;
    static final int CLUTCH_HARD = 2;

    static final int MIX_SMALL = 0;
    static final int MIX_NORMAL = 1;
    static final int MIX_BIG = 2;

    static final int TRANSMISSION_SHORT = 0;
    static final int TRANSMISSION_MEDIUM = 1;
    static final int TRANSMISSION_LONG = 2;

    static final int PRESSURE_LOW = 0;
    static final int PRESSURE_NORMAL = 1;
    static final int PRESSURE_HIGH = 2;

    static final int FRAME_SHORT = 0;
    static final int FRAME_NORMAL = 1;
    static final int FRAME_LONG = 2;

    int[] m_iCats = new int[ 5 ];

    BikeSetup()
    {
        m_iCats[ 0 ] = 1;
        m_iCats[ 1 ] = 1;
        m_iCats[ 2 ] = 1;
        m_iCats[ 3 ] = 1;
        m_iCats[ 4 ] = 1;
    }

    /**
     * Copies the values into this instance's own array, so later changes to either setup do not
     * affect the other.
     */
    BikeSetup(BikeSetup oSetup_ )
    {
        for ( int i = 0; i < BS_MAX; i++ )
            m_iCats[ i ] = oSetup_.m_iCats[ i ];
    }

    int GetSetting( int iCategoryID_ )
   {
        return m_iCats[ iCategoryID_ ];
    }

    /**
     * No range check: any int is stored as the setting.
     */
    void SetSetting( int iCategoryID_, int iSettingID_ )
    {
        m_iCats[ iCategoryID_ ] = iSettingID_;
    }

    /**
     * Absolute gap between the same category in two setups; for example, a soft clutch (0) against
     * a hard one (2) gives 2.
     */
    float GetDifference( BikeSetup Checked, int iCategoryID_ )
    {
        return Math.abs( Checked.m_iCats[ iCategoryID_ ] - m_iCats[ iCategoryID_ ] );
    }

    void Log()
    {
        for ( int i = 0; i < BS_MAX; i++ )
        {
            GameObject.LogR( "   " + m_sCatNames[ i ] + "  : " + m_iCats[ i ] + "\n" );
        }
    }

    /**
     * Matches exactly and case-sensitively; an unknown name gives -1 and a null name throws
     * NullPointerException.
     */
    static int CategoryNameToID( String sCatName_ )
   {
        for ( int i = 0; i < BS_MAX; i++ )
        {
            if ( sCatName_.equals( m_sCatNames[ i ] ) )
                return i;
        }

        return -1;
    }
}
