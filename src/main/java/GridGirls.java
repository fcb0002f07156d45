/*
 * Drives four grid-girl meshes, each with a parasol mesh attached to its "umbrella" element.
 * OnPostCreate builds the meshes, and Init places one girl ahead of each rider, facing back along
 * the bike's heading, with one shared animation name. UpdateMe then starts each girl's looping
 * animation, but only while m_bVisible is set. m_fTimer counts up during those updates and
 * IsAnimOver compares it with the chosen animation length. Show toggles rendering and stops
 * animations; HideIn schedules HideAll by name.
 */
import java.util.ArrayList;

public class GridGirls extends GameObject
{
    boolean       m_bVisible;
    MeshObject[]  m_Girls;
    MeshObject[]  m_Umbrellas;
    /**
     * Animation sequence IDs returned by PlayAnim, kept so Show(false) can stop the right
     * sequence.
     */
    int[] m_iLastAnimIDs;
    Vector        m_vTemp;
    float m_fTapeDistance;
    float m_fWalkSpeed;
    float m_fWalkTime;
    /**
     * Set once a girl's animation has been started; it blocks a restart until Show(false) clears
     * it.
     */
    boolean[] m_bWalking;
    float[] m_fAnimDelays;
    float m_fTimer;
    float m_fAnimLength;
    String m_sAnimNamne;

   
    public GridGirls()
    {
        m_bVisible = false;
        m_Girls = new MeshObject[4];
        m_Umbrellas = new MeshObject[4];
        m_iLastAnimIDs = new int[4];
        m_vTemp = new Vector();
        m_fTapeDistance = 470.0f;
        m_fWalkSpeed = 100.0f;
        m_fWalkTime = 2.5f;
        m_bWalking = new boolean[4];
        m_fAnimDelays = new float[4];
        m_fTimer = 0.0f;
        m_fAnimLength = 10.0f;
        m_sAnimNamne = "NOT_SET";
    }

    public void OnPostCreate()
    {
        for (int i=0; i<4; i++)
        {
            m_Girls[i] = (MeshObject)CreateObjectNoInit("MeshObject");
            m_Girls[i].LoadMesh("gridgirl_new.msh");
            m_Girls[i].InitObject();
            m_Girls[i].ActivateOnModule();
            m_Girls[i].ClearFlag(4);
            m_Girls[i].SetSkin("GridGirl_0"+(i+1));
            m_Girls[i].SetAnimMorphTime(0.0f);
            m_Umbrellas[i] = (MeshObject)CreateObjectNoInit("MeshObject");
            m_Umbrellas[i].LoadMesh("parasol.MSH");
            m_Umbrellas[i].InitObject();
            m_Umbrellas[i].ActivateOnModule();
            m_Umbrellas[i].ClearFlag(4);
            int iBoneID = m_Girls[i].GetElementID("umbrella");
            // The parasol is parented to the girl's "umbrella" element, so it follows her
            // animation.
            m_Girls[i].AttachChild(m_Umbrellas[i], iBoneID);
        }
        ActivateOnModule();
    }

     public void OnDestroy()
    {
        for (int i=0; i<4; i++)
        {
            m_Girls[i].DeactivateOnModule();
            m_Girls[i].delete();
            m_Umbrellas[i].DeactivateOnModule();
            m_Umbrellas[i].delete();            
        }
    }

    //------------------------------------------------------------------------------------------
    public void UpdateMe(float fTime)
    {
        // While hidden, nothing advances, not even m_fTimer, so IsAnimOver stays false.
        if (m_bVisible == false)
            return;

        m_fTimer += fTime;
        for (int i=0; i<4; i++)
        {
            if (m_bWalking[i] == false)
            {
                m_fAnimDelays[i] -= fTime;
                // Init sets the delay to 0, so the first visible update starts the animation at
                // once.
                if (m_fAnimDelays[i] <= 0.0f)
                {
                    m_iLastAnimIDs[i] = m_Girls[i].PlayAnim("dmain", m_sAnimNamne, 1, true, RandomFloat(10.f));
                    m_bWalking[i] = true;
                }
            }
            m_Girls[i].AdjustExtentsToAllElements(false, false);
        }
    }

    //------------------------------------------------------------------------------------------
    public void Init(ArrayList Riders)
    {      
        LogR("    GridGirls.Init()\n");
        // Hides everything first; for the race types below the girls then simply stay hidden.
        Show(false);
        m_fTimer = 0.0f;

        if ((GameType.GetInstance().GetRaceManager().GetRaceType() == 1) ||
             (GameType.GetInstance().GetRaceManager().GetRaceType() == 4) ||
             (GameType.GetInstance().GetRaceManager().GetRaceType() == 6))
            return;
        //pick random anim
        String strAnim = "";
        if (RandomInt(100) < 50)
        {
            // Picks the animation family and its length, e.g. a roll below 50 with RandomInt(2)
            // giving 1 yields "A02" and length 10, otherwise "B.." with length 15.
            strAnim += "A";
            m_fAnimLength = 10.0f;
        }
        else
        {
            strAnim += "B";
            m_fAnimLength = 15.0f;
        }
        strAnim += "0";
        strAnim += (1 + RandomInt(2));
        m_sAnimNamne = strAnim;
        // Riders must hold at most four entries, since each index addresses the four-element
        // arrays.
        for (int i=0; i<Riders.size(); i++)
        {
            Rider r = (Rider)Riders.get(i);
            r.m_Motor.GetPosition(m_vTemp);
            // The girl stands m_fTapeDistance (470) units ahead of the motor along its forward
            // vector. The negated forward vector makes her face back toward the rider.
            m_vTemp.Add(r.m_Motor.GetForwardVectorVolatile().MulStatic(m_fTapeDistance));
            m_Girls[i].SetPosition(m_vTemp);
            m_Girls[i].SetDir(r.m_Motor.GetForwardVectorVolatile().NegateStatic());
            m_Girls[i].EnableRendering(true);
            // The girl's skin number is the start box index plus one, while the parasol skin below
            // uses the index itself.
            m_Girls[i].SetSkin("GridGirl_0"+(r.GetStartBoxIndex()+1));
            m_fAnimDelays[i] = 0.0f;
            m_iLastAnimIDs[i] = m_Girls[i].PlayAnimAtTime("dmain", m_sAnimNamne, 0.0f, 1, true);
            m_Girls[i].SetFlag(256);
            m_Umbrellas[i].EnableRendering(true);
            m_Umbrellas[i].SetSkin("parasol_"+r.GetStartBoxIndex());
            m_Umbrellas[i].SetFlag(256);
            // Rendering is on but m_bVisible is still false from Show(false), so the animation
            // only starts updating after Show(true).
            m_bWalking[i] = false;
            LogR("$$!$$ - GridGirl - rider start box: "+r.GetStartBoxIndex()+"\n");
        }
    }
    //------------------------------------------------------------------------------------------
    public void Show(boolean show)
    {
        m_bVisible = show;
        for (int i=0; i<4; i++)
        {
            m_Girls[i].EnableRendering(show);
            m_Umbrellas[i].EnableRendering(show);
            if (show == false)
            {
                m_Girls[i].StopAnimSeq("dmain", m_iLastAnimIDs[i], true);
                // Clearing m_bWalking lets UpdateMe restart the animation on the next visible
                // update, because the delay is already at or below zero.
                m_bWalking[i] = false;
            }
        }
    }
    //------------------------------------------------------------------------------------------
    public void HideAll()
    {
        Show(false);
    }
    //------------------------------------------------------------------------------------------
    public void HideIn(float time)
    {
        // HideAll exists as a named target for CallMethodIn.
        CallMethodIn("HideAll", time);
    }
    //------------------------------------------------------------------------------------------
    public boolean IsAnimOver()
    {
        if (m_fTimer >= m_fAnimLength)
            return true;        
        return false;
    }
    //------------------------------------------------------------------------------------------
    public int GetRandomVisible()
    {
        // Collects the indices of girls that are currently renderable and returns one of them
        // chosen with RandomInt.
        ArrayList list = new ArrayList();
        for (int i=0; i<4; i++)
        {
            if (m_Girls[i].IsRenderable() == true)
                list.add(new Integer(i));
        }
        int r = RandomInt(list.size());
        return ((Integer)list.get(r)).intValue();
    }
}
