/*
 * Shows the grand prix standings screen. After the base init, OnInit looks up the two list boxes,
 * a name label and an optional video window by id, so Show and FillList need OnInit to have run
 * first. Each Show rebuilds both lists from the current classification and then starts a looping
 * video. Back defers OnBack, which opens screen 42 and calls Hide, which stops the video.
 */
import java.util.ArrayList;

public class GPClassification extends GUI 
{
    static final String ID_BACK             = "ID_BACK";
    static final String ID_NAME_LIST        = "ID_NAME_LIST";
    static final String ID_LIST_BUTTON      = "ID_BUTTON";
    static final String ID_LIST_EDIT        = "ID_EDIT";
    static final String ID_POINT_LIST       = "ID_POINT_LIST";
    static final String ID_WINDOW_TITLE     = "ID_WINDOW_TITLE";
    static final String ID_SELECT_TITLE     = "ID_LIST_FIELD";
    static final String ID_INFO_TITLE       = "ID_INFO_FIELD";

    GUIListBox       m_oNameList;
    GUIListBox       m_oPointList;
    UIStatic         m_oName;
    UIWindow         m_OggWindow = null;

    GPClassification ()
    {
        m_sFileName = "data\\menu\\scr\\GPClassification.scr";
    }

    public void OnInit()
    {
        super.OnInit();

        m_oNameList   = ( GUIListBox )GetElem( ID_NAME_LIST );
        m_oPointList  = ( GUIListBox )GetElem( ID_POINT_LIST );
        m_oName       = ( UIStatic   )GetElem( "ID_NAME" );
        // This may be null; Show and Hide both check it, so the screen still works without a video
        // element.
        m_OggWindow   = GetElem( "ID_OGG_WINDOW" );
    }

    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        super.OnUICommand( oSender_, nCommand_ );

        // command 0 is a button click
        if ( nCommand_ == 0 )
        {
           if( oSender_.m_sId.equals( ID_BACK ) )
                CallOnFrameEnd( "OnBack" );
        }
    }

    void OnBack ()
    {
        m_oGUIModule.ShowGUI( 42 );
        Hide();
    }

    void FillList()
    {
        m_oNameList.SetEditState();
        m_oNameList.ExitEditState();
        m_oNameList.Clear();

        m_oPointList.SetEditState();
        m_oPointList.ExitEditState();
        m_oPointList.Clear();

        // The list's order is taken as the ranking. Row i gets rank i + 1 (the third rider reads
        // "3. " plus names), and the same row in the points list holds that rider's points. Both
        // lists store the rider as item data.
        ArrayList cl = new ArrayList();
        GrandPrix.GetInstance().GetClassification( cl );
        for( int i = 0; i < cl.size(); ++i )
        {
            Rider r = ( Rider )cl.get( i );
            int ID = m_oNameList.AddItem( ( i + 1 ) + ". " + r.m_Profile.GetNames(), r );
            UIButton but = m_oNameList.GetItem( ID );
            // human riders use color 0, others color 3
            if ( r.IsHuman() ) 
                but.SetTextAllColors( GUI.COLORS[0].fX, GUI.COLORS[0].fY, GUI.COLORS[0].fZ );
            else   
                but.SetTextAllColors( GUI.COLORS[3].fX, GUI.COLORS[3].fY, GUI.COLORS[3].fZ );

            ID = m_oPointList.AddItem( "" + r.m_GP.m_iPoints, r );
            but = m_oPointList.GetItem( ID );
            if ( r.IsHuman() ) 
                but.SetTextAllColors( GUI.COLORS[0].fX, GUI.COLORS[0].fY, GUI.COLORS[0].fZ );
            else   
                but.SetTextAllColors( GUI.COLORS[3].fX, GUI.COLORS[3].fY, GUI.COLORS[3].fZ );
        }
    }

    public void Show()
    {
        // The lists are filled before the base Show, so the standings are current when the screen
        // first appears.
        FillList();

        super.Show();
        if( m_OggWindow != null )
        {
            m_OggWindow.PlayAVI( "data/Avi/GameSelect.ogg", 0, true, false );
            m_OggWindow.Show();
        }
    }

    public void Hide()
    {
        super.Hide();

        if( m_OggWindow != null )
            m_OggWindow.StopAVI();
    }
};
