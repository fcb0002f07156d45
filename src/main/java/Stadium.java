/*
 * Loads one stadium entry from Data/Stadiums/Stadiums.scr and holds its display text, asset paths,
 * physics tuning, AI tuning and sound names. Load finds the top-level block whose first parameter
 * equals the requested name, and the constructor reads its child keys in one pass, keeping field
 * defaults for any key that is absent. Friction-related values are stored per track state in
 * arrays of three, and m_iTrackState picks which entry the getters return. The info methods build
 * parallel label and value strings, and GetRandomWildcardIndex draws from the paired wildcard
 * lists.
 */
import java.util.ArrayList;

public class Stadium {

    /**
     * Set from the same localized parameter that Load compares against, so it equals the name used
     * to find this block.
     */
    final String m_sID;
    final String m_sName;
    String m_sGPName;

    String  m_sCity;
    String  m_sCountry;
    String  m_sSystemCountry;
    String  m_sDescription;
    String  m_sTrackCondition;

    //String
    String m_sMapPath;
    String m_sMapPathNet;
    String m_sAviPath;
    String m_sWaveName = "loading.wav";
    String m_sScreenPath;
    String m_sArbitrator;
    String m_sDate;

    int   m_iTrackLength;

    //float
    float  m_fTrackWidth;
    float  m_fTrackCurveWidth;
    float   m_fBestTime;
    float   m_fBestTimeAI;

    String m_sSteerSkin = "NONE";

    String m_sMotorFX = "krsko";

    //float profile:
    float[] m_fGlobalFrictions = new float[3];
    float[] m_fFrictionMulInside = new float[3];
    float[] m_fFrictionMulOutside = new float[3];
    float[] m_fFrictionBorderlines = new float[3];
    float[] m_fOutsideBoosts = new float[3];
    float[] m_fMudnessMulOutside = new float[3];

    //float
    float   m_fCurveAdjustmentStart = 0;
    float   m_fCurveAdjustmentEnd = 0;
    /**
     * Defaults of 1 for multipliers leave the scaled value unchanged when the script omits the
     * key.
     */
    float   m_fFallSpeedMul = 1;

    float   m_fAI_TurnDelay = 0;
    float   m_fAI_InsideNextMul = 1;

    boolean m_bMultiplayerOnly = false;
    boolean m_bSpecialEventOnly = false;

    String  m_sFactsEntry = "&StadFacts_Default&";
    String  m_sCapacity = "666,666";

    BikeSetup   m_BikeSetup = new BikeSetup();


    /**
     * Parallel lists: the chance at position i belongs to the index at position i, and both get
     * one element per WildcardIndexChance key, so they always stay the same length.
     */
    ArrayList   m_WildcardIndexes = new ArrayList(); //int indexes
    ArrayList   m_WildcardChances = new ArrayList(); //int chances
    int   m_nTemperature;
    int   m_nHumidity;
    int   m_nPressure;

    int   m_nIndex;

    // float
    float   m_fSim_OversteerMul = 1.0f;

    static final int SURFACE_TRACK = 0;
    static final int SURFACE_OFF_TRACK = 1;

    /**
     * Default sound names used when the script has no override; GetRideSurfaceWav and
     * GetSlideSurfaceWav return them.
     */
    String  m_sRideOnTrackWavName = "ROTA";
    String  m_sRideOffTrackWavName = "ROTB";
    String  m_sSlideOnTrackWavName = "ROTC";
    String  m_sSlideOffTrackWavName = "ROTD";


    Stadium(ParseKeyword parse) {
        m_sID = parse.GetSParamLocalized(0);
        // The name is the Text.Get result for the same parameter used as the ID.
        m_sName = Text.Get(parse.GetSParamLocalized(0));

        for(ParseKeyword key = parse.GetChild(); key != null; key = key.GetNext()) {
            if(key.Equals("MapPath")) {
                m_sMapPath = key.GetSParam(0);
            }
            else if(key.Equals("MapPathNet")) {
                m_sMapPathNet = key.GetSParam(0);
            }
            else if(key.Equals("GPName")) {
                m_sGPName = Text.Get(key.GetSParam(0));
            }
            else if(key.Equals("TrackCondition")) {
                m_sTrackCondition = key.GetSParamLocalized(0);
            }
            else if(key.Equals("WeatherCondition")) {
                // All three weather values come from one key, as integer parameters 0, 1 and 2.
                m_nTemperature  = key.GetIParam(0);
                m_nHumidity = key.GetIParam(1);
                m_nPressure = key.GetIParam(2);
            }

            else if(key.Equals("Description")) {
                m_sDescription = key.GetSParamLocalized(0);
            }
            else if(key.Equals("AviPath")) {
                m_sAviPath = key.GetSParam(0);
            }
            else if(key.Equals("Wave")) {
                m_sWaveName = key.GetSParam(0);
            }
            else if(key.Equals("TrackLength")) {
                m_iTrackLength = key.GetIParam(0);
            }
            else if(key.Equals("TrackWidth")) {
                m_fTrackWidth = key.GetFParam(0);
            }
            else if(key.Equals("TrackCurveWidth")) {
                m_fTrackCurveWidth = key.GetFParam(0);
            }
            else if(key.Equals("FactsTextEntry")) {
                m_sFactsEntry = key.GetSParam(0);
            }
            else if(key.Equals("Capacity")) {
                m_sCapacity = key.GetSParam(0);
            }
            else if(key.Equals("Arbitrator")) {
                m_sArbitrator = key.GetSParamLocalized(0);
            }
            else if(key.Equals("BestTime")) {
                m_fBestTime = key.GetFParam(0);
            }
            else if(key.Equals("BestTimeAI")) {
                m_fBestTimeAI = key.GetFParam(0);
            }
            else if(key.Equals("Date")) {
                m_sDate = key.GetSParam(0);
            }
            else if(key.Equals("City")) {
                m_sCity = Text.Get(key.GetSParam(0));
            }
            else if(key.Equals("Country")) {
                m_sCountry = key.GetSParam(0);
            }
            else if(key.Equals("SystemCountry")) {
                m_sSystemCountry = key.GetSParam(0);
            }
            else if(key.Equals("Screen")) {
                m_sScreenPath = key.GetSParam(0);
            }
            else if(key.Equals("SteerSkin")) {
                m_sSteerSkin = key.GetSParam(0);
            }
            else if(key.Equals("MotorFX")) {
                m_sMotorFX = key.GetSParam(0);
            }
            else if(key.Equals("AviOrPicture")) {
                // key is accepted but ignored
            }
            else if(key.Equals("GlobalFriction")) {
                int ID = key.GetIParam(0);
                // The state index from parameter 0 must be 0, 1 or 2, or the array store throws
                // ArrayIndexOutOfBoundsException; the same holds for the five friction keys below.
                m_fGlobalFrictions[ID] = key.GetFParam(1);
            }
            else if(key.Equals("FrictionMulInside")) {
                int ID = key.GetIParam(0);
                m_fFrictionMulInside[ID] = key.GetFParam(1);
            }
            else if(key.Equals("FrictionMulOutside")) {
                int ID = key.GetIParam(0);
                m_fFrictionMulOutside[ID] = key.GetFParam(1);
            }
            else if(key.Equals("FrictionBorderline")) {
                int ID = key.GetIParam(0);
                m_fFrictionBorderlines[ID] = key.GetFParam(1);
            }
            else if(key.Equals("OutsideBoost")) {
                int ID = key.GetIParam(0);
                m_fOutsideBoosts[ID] = key.GetFParam(1);
            }
            else if(key.Equals("MudnessMulOutside")) {
                int ID = key.GetIParam(0);
                m_fMudnessMulOutside[ID] = key.GetFParam(1);
            }
            else if(key.Equals("CurveAdjustment")) {
                // Start and end come from one key as float parameters 0 and 1.
                m_fCurveAdjustmentStart = key.GetFParam(0);
                m_fCurveAdjustmentEnd = key.GetFParam(1);
            }
            else if(key.Equals("FallSpeedMul")) {
                m_fFallSpeedMul = key.GetFParam(0);
            }
            else if(key.Equals("AI_TurnDelay")) {
                m_fAI_TurnDelay = key.GetFParam(0);
            }
            else if(key.Equals("AI_InsideNextMul")) {
                m_fAI_InsideNextMul = key.GetFParam(0);
            }
            else if(key.Equals("RideOnTrackWavName")) {
                m_sRideOnTrackWavName = key.GetSParam(0);
            }
            else if(key.Equals("RideOffTrackWavName")) {
                m_sRideOffTrackWavName = key.GetSParam(0);
            }
            else if(key.Equals("SlideOnTrackWavName")) {
                m_sSlideOnTrackWavName = key.GetSParam(0);
            }
            else if(key.Equals("SlideOffTrackWavName")) {
                m_sSlideOffTrackWavName = key.GetSParam(0);
            }
            else if(key.Equals("Sim_OversteerMul")) {
                m_fSim_OversteerMul = key.GetFParam(0);
            }
            else if(key.Equals("MultiplayerOnly")) {
                // Only the exact value 1 sets the flag; 0, 2 or any other value leaves it false.
                m_bMultiplayerOnly = key.GetIParam(0) == 1;
            }
            else if(key.Equals("SpecialEventOnly")) {
                m_bSpecialEventOnly = key.GetIParam(0) == 1;
            }
            else if(key.Equals("BikeSetup") ) {
                // The category name is turned into an ID before SetSetting, so the setting name in
                // the script must be one that CategoryNameToID handles.
                int iCategoryID = BikeSetup.CategoryNameToID(key.GetSParam(0));
                m_BikeSetup.SetSetting(iCategoryID, key.GetIParam(1));
            }
            else if(key.Equals("WildcardIndexChance") ) {
                // Each key adds one entry to both lists at once, which keeps their positions
                // paired.
                m_WildcardIndexes.add(new Integer(key.GetIParam(0)));
                m_WildcardChances.add(new Integer(key.GetIParam(1)));
            }
        }

    };

    public static Stadium Load(String stadiumName)
    {
        // The walk covers only the first keyword and its next siblings, so stadium blocks must sit
        // at the top level of the file.
        ParseKeyword key = GameObject.ParseFile("Data/Stadiums/Stadiums.scr");
        for(ParseKeyword itr = key; itr != null; itr = itr.GetNext())
        {
            if (itr.GetSParamLocalized(0).equals(stadiumName))
            {
                // The first block with a matching name wins; later blocks with the same name are
                // never read.
                return new Stadium(itr);
            }
        }
        // When no block matches, the error is logged and null is returned, so callers must handle
        // a null stadium.
        GameObject.CrashLogError("I can't find stadium: " + stadiumName);
        return null;
    }

    String GetSlideSurfaceWav(int iSurface)
    {
        // Any value other than SURFACE_TRACK, not only SURFACE_OFF_TRACK, selects the off-track
        // sound.
        if (iSurface == SURFACE_TRACK)
        {
            return m_sSlideOnTrackWavName;
        }
        return m_sSlideOffTrackWavName;
    }

    String GetRideSurfaceWav(int iSurface)
    {
        if (iSurface == SURFACE_TRACK)
        {
            return m_sRideOnTrackWavName;
        }
        return m_sRideOffTrackWavName;
    }

    /**
     * Public and unchecked: it must stay 0, 1 or 2, or every per-state getter below throws
     * ArrayIndexOutOfBoundsException.
     */
    public int m_iTrackState = 0; // index into the per-state friction arrays

    float GetGlobalFriction() {
        return m_fGlobalFrictions[m_iTrackState];
    }

    float GetFrictionMulInside() {
        return m_fFrictionMulInside[m_iTrackState];
    }

    float GetFrictionMulOutside() {
        return m_fFrictionMulOutside[m_iTrackState];
    }

    float GetFrictionBorderline() {
        return m_fFrictionBorderlines[m_iTrackState];
    }

    float GetOutsideBoost() {
        return m_fOutsideBoosts[m_iTrackState];
    }

    float GetMudnessMulOutside() {
        return m_fMudnessMulOutside[m_iTrackState];
    }

    String GetInfoStrings()
    {
        // Label lines pair with GetInfoValues: the name, then track length, then capacity.
        String result = m_sName + "\n";
        result += Text.Get("&GPStadium_TrackLength&") + "\n";
        result += Text.Get("&StadiumCap&");
        return result;
    }

    String GetInfoValues()
    {
        // Starts with a newline so the value column is empty beside the name line; a 1200 m track
        // then shows "1200 " plus the meter text on line two.
        String result = "\n";
        result += m_iTrackLength + " " + Text.Get("&Meter&") + "\n";
        result += m_sCapacity + " " + Text.Get("&Viewers&");
        return result;
    }

    String GetFacts()
    {
        return Text.Get(m_sFactsEntry);
    }

    int GetRandomWildcardIndex()
    {
        // Entries are tried in list order with a fresh draw each time, so earlier entries are
        // checked first: with chances 30 and 50, the first is picked when its draw truncates to 30
        // or less, the second only after that fails.
        for(int i=0; i < m_WildcardIndexes.size(); ++i)
        {
            if((int)GameObject.RandomFloat(0,100) <= ((Integer)m_WildcardChances.get(i)).intValue())
                return ((Integer)m_WildcardIndexes.get(i)).intValue();
        }
        // If no draw succeeds, the first index is returned; with an empty list this get throws
        // IndexOutOfBoundsException.
        return ((Integer)m_WildcardIndexes.get(0)).intValue();
    }
}
