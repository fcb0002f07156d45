/*
 * Abstract base for a purchasable item that carries a name, type, price, mesh path, skin, scale,
 * tuning prices, wear and repair values, a GPID with a lap time, a level and a sponsor/prestige
 * requirement. Numeric parameters live in three maps keyed by name (base, tuned and second
 * tuning), which the script constructor fills from "Parameter" lines. m_cShopParams lists
 * parameter names in display order, and the index-based getters read the base value through it. An
 * optional mesh is built by LoadMesh and toggled with Show and Hide. Subclasses supply Clone.
 */
import java.util.ArrayList;
import java.util.HashMap;

abstract class Item
{
    /**
     * Localisation keys used as parameter names in the maps and shop list.
     */
    static final String PM_ACCELERATION  = "&ItemParam_Accel&";
    static final String PM_DURBALITY     = "&ItemParam_Durability&";
    static final String PM_POWER         = "&ItemParam_Power&";
    static final String PM_SPEED         = "&ItemParam_Speed&";
    static final String PM_TRACTION      = "&ItemParam_Traction&";
    static final String PM_WEIGHT        = "&ItemParam_Weight&";    
    static final String PM_AGILITY       = "&ItemParam_Agility&";    
    static final String PM_BOOST_MUL     = "&ItemParam_BoostMul&";    
    static final String PM_GOOD_RPM_GATE = "&ItemParam_GoodRPM&"; 
    static final String PM_DEFECT_RISK   = "&ItemParam_DefectRisk&";   

    /**
     * Localisation keys for the value labels of the same parameters.
     */
    static final String PMV_ACCELERATION = "&ItemParam_AccelVal&";
    static final String PMV_DURBALITY    = "&ItemParam_DurabilityVal&";
    static final String PMV_POWER        = "&ItemParam_PowerVal&";
    static final String PMV_SPEED        = "&ItemParam_SpeedVal&";
    static final String PMV_TRACTION     = "&ItemParam_TractionVal&";
    static final String PMV_WEIGHT       = "&ItemParam_WeightVal&";
    static final String PMV_AGILITY      = "&ItemParam_AgilityVal&";   
    static final String PMV_BOOST_MUL    = "&ItemParam_BoostMulVal&";  
    static final String PMV_GOOD_RPM_GATE= "&ItemParam_GoodRPMVal&";  
    static final String PMV_DEFECT_RISK  = "&ItemParam_DefectRiskVal&";  

    static final float PC_GREAT  = 1.f;
    static final float PC_GOOD   = 0.f;
    static final float PC_POOR   = 0.4f;
    static final float PC_CAN_DEFECT   = 0.2f;
    static final float PC_DEFECT = 0.f;
    
    /**
     * Empty-string placeholder name.
     */
    static final String NONE = "";
    
    public int m_nType;
    public String m_sName;
    public float m_fPrice;
    
    String m_sPath;
    String m_sSkin;
    float m_fScaleMul;
    float m_fTuningPrice;
    float m_fTuningPrice2;
    
    float m_fLifeThreshold;
    float m_fWearThreshold;
    float m_fWearRate;
    float m_fRepairRate;
    /**
     * Whole-number rates with defaults 1 and 5, read via GetTimeRate and GetRepairRate.
     */
    int m_iTimeRate;
    int m_iRepairRate;
    
    /**
     * Only set from a "GPID" script line; read back by GetGPID together with the lap time in
     * m_fTime.
     */
    private byte m_nGPID;
    private float m_fTime;
    
    /**
     * Parameter name to Float. Lookups of absent names return -1 through the GetParam family.
     */
    HashMap m_cParams;
    HashMap m_cParamsTun;
    HashMap m_cParamsTun2;

    /**
     * Parameter names in shop display order; indices for GetParamName and GetParamValue run from 0
     * to GetParamCount()-1.
     */
    ArrayList m_cShopParams;
    
    private float m_fCondition;
    private boolean m_bTuning;
    private float m_fRiskFactor;
    
    private MeshObject m_oMesh;

    // flags telling if the item is 'new' and whether it was ever marked as such
    boolean m_bNew;
    /**
     * Stays true once SetNew has been called, even with false, so callers can tell "never marked"
     * from "marked not new".
     */
    boolean m_bWasSetAsNew;

    /**
     * "NOT_SET" is the sentinel that IsSponsorRequired tests against.
     */
    String m_sSponsorRequired;
    int m_iMinPrestige;
    
	static final int            MAX_BIKE_LEVEL = 10;
	int                         m_iLevel;

    Item()
    {
        m_sPath = "";
        m_sSkin = "default";
        m_fScaleMul = 1.0f;
        m_cParams = new HashMap();
        m_cParamsTun = new HashMap();
        m_cParamsTun2 = new HashMap();
        m_cShopParams = new ArrayList();
        // Items start at condition 0.7 unless copied from another item.
        m_fCondition = 0.7f;
        m_fRiskFactor = 0.f;
        m_iTimeRate = 1;
        m_iRepairRate = 5;
        m_bNew = false;
        m_bWasSetAsNew = false;
        m_sSponsorRequired = "NOT_SET";
        m_iMinPrestige = 0;
		m_iLevel = 1;
    }
    
    Item( int nType_, String sName_, float fPrice_ )
    {
        m_sPath = "";
        m_sSkin = "default";
        m_fScaleMul = 1.f;
        m_nType = nType_;
        m_sName = sName_;
        m_fPrice = fPrice_;
        m_cParams = new HashMap();
        m_cParamsTun = new HashMap();
        m_cParamsTun2 = new HashMap();
        m_cShopParams = new ArrayList();
        m_fCondition = 0.7f;
        m_fRiskFactor = 0.f;
        m_iTimeRate = 1;
        m_iRepairRate = 5;
        m_bNew = false;
        m_bWasSetAsNew = false;
        m_sSponsorRequired = "NOT_SET";
        m_iMinPrestige = 0;
		m_iLevel = 1;
    }
    
    Item( int nType_, ParseKeyword oKey_ )
    {
        m_sPath = "";
        m_sSkin = "default";
        m_fScaleMul = 1.f;
        m_nType = nType_;
        // Script parameter 0 is the localized name and parameter 1 the price.
        m_sName = oKey_.GetSParamLocalized( 0 );
        m_fPrice = oKey_.GetFParam( 1 );
        m_cParams = new HashMap();
        m_cParamsTun = new HashMap();
        m_cParamsTun2 = new HashMap();
        m_cShopParams = new ArrayList();
        m_fCondition = 0.7f;
        m_fRiskFactor = 0.f;
        m_iTimeRate = 1;
        m_iRepairRate = 5;
        m_bNew = false;
        m_bWasSetAsNew = false;
        m_sSponsorRequired = "NOT_SET";
        m_iMinPrestige = 0;
		m_iLevel = 1;

        // Walks the child keywords, and a keyword name that matches none of the branches is
        // ignored. A repeated keyword overwrites the earlier value, and a repeated parameter name
        // overwrites its map entries.
        for( ParseKeyword itr = oKey_.GetChild(); itr != null; itr = itr.GetNext() )
        {
            if( itr.Equals( "Parameter" ) )
            {
                // One "Parameter" line fills all three maps under the same name, e.g. values 5, 6
                // and 7 give GetParam 5, GetParamTun 6 and GetParamTun2 7.
                m_cParams.put( itr.GetSParam( 0 ), new Float( itr.GetFParam( 1 ) ) );
                m_cParamsTun.put( itr.GetSParam( 0 ), new Float( itr.GetFParam( 2 ) ) );
                m_cParamsTun2.put( itr.GetSParam( 0 ), new Float( itr.GetFParam( 3 ) ) );
            }
            else if (itr.Equals("ParameterNoTune"))
            {
                // Only the base map is filled here, so GetParamTun and GetParamTun2 return -1 for
                // this name.
                m_cParams.put(itr.GetSParam(0), new Float(itr.GetFParam(1)));
            }
            else if( itr.Equals( "MeshPath" ) )
            {
                m_sPath = itr.GetSParam( 0 );
            }
            else if( itr.Equals( "Skin" ) )
            {
                m_sSkin = itr.GetSParam( 0 );
            }
            else if( itr.Equals( "ScaleMul" ) )
            {
                m_fScaleMul = itr.GetFParam( 0 );
            }
            else if( itr.Equals( "TuningPrice" ) )
            {
                m_fTuningPrice = itr.GetFParam( 0 );
                m_fTuningPrice2 = itr.GetFParam( 1 );
            }
            else if( itr.Equals( "LifeThreshold" ) )
            {
                m_fLifeThreshold = itr.GetFParam( 0 );
            }
            else if( itr.Equals( "WearThreshold" ) )
            {
                m_fWearThreshold = itr.GetFParam( 0 );
            }
            else if( itr.Equals( "WearRate" ) )
            {
                m_fWearRate = itr.GetFParam( 0 );
            }
            else if( itr.Equals( "RepairRate" ) )
            {
                m_fRepairRate = itr.GetFParam( 0 );
            }
            else if( itr.Equals( "GPID" ) )
            {
                m_nGPID = (byte)itr.GetIParam( 0 );
                m_fTime = itr.GetFParam( 1 );
            }
            else if( itr.Equals( "TimeRate" ) )
            {
                m_iTimeRate = itr.GetIParam( 0 );
            }
            else if( itr.Equals( "RepairRate" ) )
            {
                m_iRepairRate = itr.GetIParam( 0 );
            }
            else if( itr.Equals( "SponsorRequired" ) )
            {
                // Stored already localized through Text.Get, not as the raw key.
                m_sSponsorRequired = Text.Get( itr.GetSParam( 0 ) );
            }
            else if( itr.Equals( "MinPrestige" ) )
            {
                m_iMinPrestige = itr.GetIParam( 0 );
            }
			else if( itr.Equals( "Level" ) )
			{
				m_iLevel = itr.GetIParam( 0 );
			}
        }
    }
    
    Item( Item i )
    {
        // The copy starts with empty parameter maps and shop list and with both new flags cleared.
        // Only the scalar fields below are taken from the source, and the name goes into a fresh
        // String.
        m_cParams = new HashMap();
        m_cParamsTun = new HashMap();
        m_cParamsTun2 = new HashMap();
        m_cShopParams = new ArrayList();
        m_iTimeRate = 1;
        m_iRepairRate = 5;
        m_bNew = false;
        m_bWasSetAsNew = false;
        m_nType = i.m_nType;
        m_sName = new String( i.m_sName );
        m_fPrice = i.m_fPrice;
        m_sPath = i.m_sPath;
        m_sSkin = i.m_sSkin;
        m_fScaleMul = i.m_fScaleMul;
        m_fTuningPrice = i.m_fTuningPrice;
        m_fLifeThreshold = i.m_fLifeThreshold;
        m_fWearThreshold = i.m_fWearThreshold;
        m_fWearRate = i.m_fWearRate;
        m_fRepairRate = i.m_fRepairRate;
        m_fCondition = i.m_fCondition;
        m_bTuning = i.m_bTuning;        
        m_fRiskFactor = i.m_fRiskFactor;
        m_sSponsorRequired = i.m_sSponsorRequired;
        m_iMinPrestige = i.m_iMinPrestige;
		m_iLevel = i.m_iLevel;
    }
    
    void FillScriptParams(Item i)
    {
        // Refreshes the script-defined values from another item. This item's type, name,
        // condition, tuning state, risk, new flags and parameter maps stay as they are.
        m_fPrice = i.m_fPrice;
        m_sPath = i.m_sPath;
        m_sSkin = i.m_sSkin;
        m_fScaleMul = i.m_fScaleMul;
        m_fTuningPrice = i.m_fTuningPrice;
        m_fLifeThreshold = i.m_fLifeThreshold;
        m_fWearThreshold = i.m_fWearThreshold;
        m_fWearRate = i.m_fWearRate;
        m_fRepairRate = i.m_fRepairRate;
        m_sSponsorRequired = i.m_sSponsorRequired;
        m_iMinPrestige = i.m_iMinPrestige;
		m_iLevel = i.m_iLevel;
    }
    
    public void LoadMesh( Module oModule_ )
    {
        // Any previous mesh is deleted first, so calling LoadMesh again replaces the mesh rather
        // than adding a second one.
        if( m_oMesh != null )
        {
            m_oMesh.delete();
        }
        m_oMesh = (MeshObject)oModule_.CreateObjectNoInit( "MeshObject" );
        m_oMesh.LoadMesh( m_sPath );
        // Orientation is set to up/forward at the origin before InitObject, and the skin is
        // applied after it. The mesh is not activated here; Show does that.
        m_oMesh.FromUpForwardPos( Vector.Up, Vector.Forward, Vector.Zero );
        m_oMesh.InitObject();
        m_oMesh.SetSkin( m_sSkin );
    }
    
    public void SetPosition( Vector v )
    {
        // Needs LoadMesh first, because unlike Hide, Show and Rotate there is no null check here.
        m_oMesh.SetPosition( v );
    }    
    
    public void SetScale( float scale )
    {
        m_oMesh.SetScale( scale, scale, scale );
    }
    
    public void Hide()
    {
        if( m_oMesh != null )
        {
            m_oMesh.DeactivateOnModule();
        }
    }
    
    public void Show()
    {
        if( m_oMesh != null )
        {
            m_oMesh.ActivateOnModule();
        }
    }
    
    public void Rotate( float fAngle_ )
    {
        if( m_oMesh != null )
        {
            m_oMesh.RotateLocal( Vector.Up, fAngle_ );
        }
    }
    
    abstract Item Clone();
    
    byte GetGPID()
    {
        return m_nGPID;
    }
    
    float GetLapTime()
    {
        return m_fTime;
    }

    float GetParam( String sParam_ )
    {
        // Returns -1 when the name is absent from the base map.
        return m_cParams.containsKey( sParam_ ) ? ((Float)m_cParams.get( sParam_ )).floatValue() : -1.f;
    }
    
    float GetParamTun( String sParam_ )
    {
        return m_cParamsTun.containsKey( sParam_ ) ? ((Float)m_cParamsTun.get( sParam_ )).floatValue() : -1.f;
    }
    
    float GetParamTun2( String sParam_ )
    {
        return m_cParamsTun2.containsKey( sParam_ ) ? ((Float)m_cParamsTun2.get( sParam_ )).floatValue() : -1.f;
    }
    
    String GetParamName( int nParam_ )
    {
        return (String) m_cShopParams.get( nParam_ );
    }
    
    float GetParamValue( int nParam_ )
    {
        // Maps a shop index to its name, then reads the base map, e.g. index 0 naming PM_SPEED
        // returns the speed value or -1. An out-of-range index makes ArrayList.get throw.
        return GetParam( (String)m_cShopParams.get( nParam_ ) );
    }
    
    int GetParamCount() {
    	return m_cShopParams.size();
    }
    
    int GetTimeRate()
    {
        return m_iTimeRate;
    }

    int GetRepairRate()
    {
        return m_iRepairRate;
    }

	int	GetLevel()
	{
		return m_iLevel;
	}
    
    public String toString()
    {
        return " Type: " + m_nType + " Name: " + m_sName + " Price: " + m_fPrice + " TuningPrice: " + m_fTuningPrice + " LifeThreshold: " + m_fLifeThreshold + " WearThreshold: " + m_fWearThreshold + " WearRate: " + m_fWearRate + " RepairRate: " + m_fRepairRate + " Condition: " + m_fCondition;
    }

    boolean IsSponsorRequired()
    {
        // True for any value other than the "NOT_SET" default, including one set from a
        // "SponsorRequired" line.
        return !m_sSponsorRequired.equals( "NOT_SET" );
    }

    void SetNew( boolean set )
    {
        m_bNew = set;
        m_bWasSetAsNew = true;
    }

    boolean IsNew()
    {
        return m_bNew;
    }

    boolean WasSetAsNew()
    {
        return m_bWasSetAsNew;
    }
}
