/*
 * Populates a stadium crowd sector with flare and flash effects and animated flags, with the
 * amount scaled by a mood value. OnPostCreate measures the scaled mesh so that SetMood can lay out
 * a jittered grid of candidate points over it. SetMood deletes everything made by the previous
 * call, then hands shuffled grid points to each kind of object in turn until its mood-scaled quota
 * or the points run out. The created objects are kept in two lists so DestroyFX and DestroyFlags
 * can delete them on the next SetMood, on SetVisible(false) and on OnDestroy.
 */
import Util.Lotto;

import java.util.ArrayList;

public class AudienceGroupNew extends MeshObject
{
    int m_iPriority = 0;
    static String m_iPriorityInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Stadium sector priority;";

    int m_iHome = 1;
    static String m_iHomeInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:1 - home fans sector, 0 - away fans sector;";

    int m_iCountX = 10;
    static String m_iCountXInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Number of FX and flags along width;";
    
    int m_iCountZ = 6;
    static String m_iCountZInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Number of FX and flags along depth;";
    
    /**
     * Each pair is a current count and a maximum; counts rise as objects are created and return to
     * zero in DestroyFX or DestroyFlags.
     */
    int m_iBigFlareNum = 0;
    int m_iMaxBigFlareNum = 1;
    static String m_iMaxBigFlareNumInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Maximum number of big flares to create;";

    int m_iFlareNum = 0;
    int m_iMaxFlareNum = 3;
    static String m_iMaxFlareNumInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Maximum number of smaller flares to create;";

    int m_iFlashNum = 0;
    int m_iMaxFlashNum = 12;
    static String m_iMaxFlashNumInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Maximum number of camera flashes to create;";

    int m_iBigFlagNum = 0;
    int m_iMaxBigFlagNum = 2;
    static String m_iMaxBigFlagNumInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Maximum number of bigger flags to create;";

    int m_iSmallFlagNum = 0;
    int m_iMaxSmallFlagNum = 2;
    static String m_iMaxSmallFlagNumInfo = "f:EDIT;c:AUDIENCEGROUPNEW;d:Maximum number of smaller flags to create;";
 
    float m_fMood = 0.0f;
    boolean m_bVisible = true;

    /**
     * Stay at 1 until OnPostCreate measures the mesh, so SetMood before that packs every point
     * near the sector's position.
     */
    float m_fWidth = 1.0f;
    float m_fDepth = 1.0f;
    float m_fFXOffsetY = 0.0f;
    void OnPostCreate()
    {
        Vector vMin = new Vector();
        Vector vMax = new Vector();

        GetMeshExtentsLocal( vMin, vMax );

        Vector vScale = new Vector();
        GetScale( vScale );

        // Ninety percent of the scaled local extent keeps points off the sector edge; a mesh 100
        // units wide at scale 2 gives 180.
        m_fWidth = vScale.fX * ( vMax.fX - vMin.fX ) * 0.9f;
        m_fDepth = vScale.fZ * ( vMax.fZ - vMin.fZ ) * 0.9f;
        
        GetMeshExtentsInWorld( vMin, vMax );
    }

    ArrayList m_FXList = new ArrayList();
    ArrayList m_FlagList = new ArrayList();

    void OnDestroy()
    {
        DestroyFX();
        DestroyFlags();
    }

    void OnPostUpdate()
    {
    }

    public void SetMood( float fMood )
    {
        // Only the upper bound is clamped; a negative mood yields quotas of zero or less, so
        // nothing is created.
        if( fMood > 1.0f ) fMood = 1.0f;

        // Runs before the visibility check, so a hidden group ends with no objects while m_fMood
        // keeps its previous value.
        DestroyFX();
        DestroyFlags();

        if( !m_bVisible )
            return;

        m_fMood = fMood;

        Vector vFwd = new Vector();
        GetForwardVector( vFwd );

        Vector vLeft = new Vector();
        GetLeftVector( vLeft );

        Vector vUp = new Vector();
        GetUpVector( vUp );

        Vector vPos = new Vector();
        GetPosition( vPos );

        float fStepWidth = m_fWidth / (float)m_iCountX;
        float fStepDepth = m_fDepth / (float)m_iCountZ;

        Vector vTemp = new Vector();

        ArrayList vecList = new ArrayList();

        // The loops skip the outer rows and columns: with the defaults 6 and 10, j runs from -2 to
        // 2 and i from -4 to 4, giving 45 points.
        for( int j = -m_iCountZ/2 + 1; j < m_iCountZ/2; j++ )
        {
            for( int i = -m_iCountX/2 + 1; i < m_iCountX/2; i++ )
            {
                Vector vNew = new Vector();
                vNew.Set(vPos);
                vNew.Add( vFwd.MulStatic( j*fStepDepth ));
                // Each point also gets a random sideways offset in addition to its column
                // position.
                vNew.Add( vLeft.MulStatic( i*fStepWidth + RandomFloat(-50.0f,50.0f ) ));
                vNew.fY += m_fFXOffsetY;

                vecList.add( vNew );
            }
        }

        // Points are drawn from this shuffled pool, and each draw removes one index, so no two
        // objects share a grid point.
        Lotto LottoV = new Lotto( 0, vecList.size() );
        LottoV.Shuffle();

        int iItems = 0;

        // Big flares pick first, then flares, then flashes, and the flags after them, so once the
        // points run out the later kinds get none. With mood 0.5 the quotas are 0, 1 and 6
        // effects, then 1 big and 1 small flag.
        for( int it = 0; it < 3; it++ )
        {
            if( it == 0 )
                iItems = (int)( m_iMaxBigFlareNum*fMood );
            else if( it == 1 )
                iItems = (int)( m_iMaxFlareNum*fMood );
            else if( it == 2 )
                iItems = (int)( m_iMaxFlashNum*fMood );

            for( int i = 0; i < iItems; i++ )
            {
                if( LottoV.GetElemCount() > 0 )
                {
                    int u = LottoV.Pop( 0 );
                    vTemp.Set( ( Vector )vecList.get(u) ); 

                    String strFX = "";
                    if( it == 0 )
                    {
                        strFX = "FlareBig";
                        m_iBigFlareNum++;
                    }
                    else if( it == 1 )
                    {
                        strFX = "Flare";
                        m_iFlareNum++;
                    }
                    else if( it == 2 )
                    {
                        strFX = "Flash";
                        m_iFlashNum++;
                    }

                    // Created without initialization so that the mesh and effect type are set
                    // before InitObject runs.
                    AudienceFX fx = ( AudienceFX )CreateObjectNoInit("AudienceFX");
                    fx.LoadMesh( "glow.3da" );
                    fx.m_sFXType = strFX;
                    fx.InitObject();
                    fx.SetPosition( vTemp );
                    fx.ActivateOnModule();
                    fx.SetEmittersNow(true);
                    fx.ClearFlag( 1 );

                    m_FXList.add( fx );
                }
            }
        }

        for( int it = 0; it < 2; it++ )
        {
            if( it == 0 )
                iItems = (int)( (float)m_iMaxBigFlagNum * fMood );
            else if( it == 1 )
                iItems = (int)( (float)m_iMaxSmallFlagNum * fMood );

            for( int i = 0; i < iItems; i++ )
            {
                if( LottoV.GetElemCount() > 0 )
                {
                    int u = LottoV.Pop( 0 );
                    vTemp.Set( ( Vector )vecList.get(u) ); 

                    String strFlag = "";
                    if( it == 0 )
                    {
                        strFlag = "FlagNew02.MSH";
                        m_iBigFlagNum++;
                    }
                    else if( it == 1 )
                    {
                        strFlag = "FlagNew01.MSH";
                        m_iSmallFlagNum++;
                    }

                    AudienceFlag flag = ( AudienceFlag )CreateObjectNoInit("AudienceFlag");
                    flag.LoadMesh( strFlag );
                    flag.InitObject();
                    flag.SetPosition( vTemp );
                    flag.SetPhysicsType( 0 );
                    flag.ActivateOnModule();
                    flag.ClearFlag( 4 );
                    flag.ClearFlag( 1 );
                    // A random start delay keeps the flags from waving in step.
                    flag.DelayedStart(RandomFloat(5.0f));

                    m_FlagList.add( flag );
                    
                    // Each flag gets a randomly numbered FLAG_ skin.
                    int t = RandomInt( 8 );
                    flag.SetSkin( "FLAG_" + t ); 
                }
            }
        }

   }

    /**
     * The group's own mesh rendering is turned off whichever value is passed. Showing again does
     * not recreate anything; a later SetMood call has to do that.
     */
    public void SetVisible( boolean set )
    { 
        m_bVisible = set;
        EnableRendering(false);
        
        if( !set )
            SetMood( 0.0f );
    }

    /**
     * Deletes every effect created by SetMood, empties the list and resets the effect counters so
     * the next SetMood starts from zero.
     */
    void DestroyFX()
    {
        for( int i = 0; i < m_FXList.size(); i++ )
        {
           ( ( AudienceFX )m_FXList.get( i )).delete(); 
        }

        m_FXList.clear();

        m_iBigFlareNum = 0;
        m_iFlareNum = 0;
        m_iFlashNum = 0;
    }

    void DestroyFlags()
    {
        for( int i = 0; i < m_FlagList.size(); i++ )
        {
           ( ( AudienceFlag )m_FlagList.get( i )).delete(); 
        }

        m_FlagList.clear();

        m_iBigFlagNum = 0;
        m_iSmallFlagNum = 0;
    }
}
