/*
 * Shows a standings table of 16 rows laid out by a script file. OnInit records each row's original
 * position as one of 16 fixed slots. Init copies the rider list, and Init must be called before
 * any sort. Each sort reorders that copy with a comparator and then moves each rider's row to the
 * slot matching the rider's new rank. The rider's start index picks which row moves, so the list
 * must hold at least 16 riders. Back returns to the previous GUI and Next shows GUI 22.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentTable extends GUI
{
    final static String     ID_BACK  = "ID_BACK";
    final static String     ID_NEXT  = "ID_NEXT";
    final static String     ID_RACES = "ID_RACES";
    final static String     ID_NAMES = "ID_NAMES";
    final static String     ID_LINE  = "ID_LINE";
    
    /**
     * Both row arrays refer to the same 16 row objects. m_cPositions[i] is the fixed screen
     * position of slot i, taken from the layout.
     */
    GUITableRow[]     m_cRows         = new GUITableRow[ 16 ];
    GUITableRow[]     m_cRowsSort     = new GUITableRow[ 16 ];
    Vector[]          m_cPositions    = new Vector[ 16 ];
    ArrayList	      m_cRiders;
    
    
    TournamentTable()
    {
        m_sFileName = "data\\menu\\scr\\TourTable.scr";
    }
    
    
    public void OnInit()
    {
        super.OnInit();
        
        for ( int i = 0; i < 16; ++i )
        {
            // Row ids are one-based, so ID_ROW_1 to ID_ROW_16 are stored at indexes 0 to 15.
            m_cRowsSort[i] = m_cRows[i] = (GUITableRow) GetElem( "ID_ROW_" + ( i + 1 ) );
            m_cPositions[i] = new Vector();
            // The positions are captured once at init, so the slots keep the layout's original
            // places however the rows are moved later.
            m_cRows[i].GetPos(m_cPositions[i]);
        }
    }
    
    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        super.OnUICommand( oSender_, nCommand_ );

        if ( nCommand_ == 0 )
        {
            if ( oSender_.m_sId.equals( ID_BACK ) )
            {
                CallOnFrameEnd( "OnBack" );
                // Besides queuing the screen's own handler, each button queues its own
                // OnTextureChange.
                oSender_.CallOnFrameEnd( "OnTextureChange" );
            }
            else if ( oSender_.m_sId.equals( ID_NEXT ) )
            {
                CallOnFrameEnd( "OnNext" );
                oSender_.CallOnFrameEnd( "OnTextureChange" );
            }
            else if ( oSender_.m_sId.equals( ID_NAMES ) )
            {
                CallOnFrameEnd( "SortByIndex" );
                oSender_.CallOnFrameEnd( "OnTextureChange" );
            }
            else if ( oSender_.m_sId.equals( ID_RACES ) )
            {
                CallOnFrameEnd( "SortByPos" );
                oSender_.CallOnFrameEnd( "OnTextureChange" );
            }
        }
    }
    
    void  OnBack()
    {
        m_oGUIModule.ShowPrevGUI();
        Hide();
    }
    
    void  OnNext()
    {
        m_oGUIModule.ShowGUI( 22 );
        Hide();
    }
    
    void  SortByIndex()
    {
        Collections.sort(m_cRiders, new CompareIndexes());
        for ( int i = 0; i < 16; ++i )
        {
        	Rider rider=(Rider)m_cRiders.get(i);
            // The rider at sorted rank i moves its own row to slot i. For example, if the rider
            // with start index 5 sorts first, row 5 moves to slot 0's position.
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].SetPosition( m_cPositions[i]);
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].ReloadSizeAndPos();
        }
        // The separator line is shown only in position order and hidden in rank-index order.
        GetElem( ID_LINE ).SetVisible( false );
    }
    
    void  SortByPoints()
    {
        // Points order uses the tournament's shared comparator and leaves the separator line as it
        // was.
        Collections.sort(m_cRiders, GameTournament.COMPARE_POINTS);
        for ( int i = 0; i < 16; ++i )
        {
        	Rider rider=(Rider)m_cRiders.get(i);
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].SetPosition( m_cPositions[i]);
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].ReloadSizeAndPos();
        }
    }
    
    void  SortByPos()
    {
        Collections.sort(m_cRiders, new ComparePos());
        for ( int i = 0; i < 16; ++i )
        {
        	Rider rider=(Rider)m_cRiders.get(i);
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].SetPosition( m_cPositions[i]);
            m_cRowsSort[rider.m_Tournament.m_nStartIdx].ReloadSizeAndPos();
        }
        GetElem( ID_LINE ).SetVisible( true );
    }
    
    public static class CompareIndexes implements Comparator 
    {
    	public int compare(Object ob1,Object ob2)
    	{
    		Rider r1=(Rider)ob1,r2=(Rider)ob2;
   		
    		// Sorting is ascending by profile rank index. Ties return 0, and because
    		// Collections.sort is stable, tied riders keep their previous relative order.
    		if ( r1.m_Profile.m_iRankIndex < r2.m_Profile.m_iRankIndex)
    		{
    			return -1;
    		}
    		else if ( r1.m_Profile.m_iRankIndex > r2.m_Profile.m_iRankIndex)
    		{
    			return 1;
    		}
    		else
    		{
    			return 0;
    		}
    	}
    }
    
    public static class ComparePos implements Comparator 
    {
    	public int compare(Object ob1,Object ob2)
    	{
    		Rider r1=(Rider)ob1,r2=(Rider)ob2;
   		
    		// Sorting is ascending by tournament position, so the lowest position value comes
    		// first.
    		if ( r1.m_Tournament.m_iPosition < r2.m_Tournament.m_iPosition)
    		{
    			return -1;
    		}
    		else if ( r1.m_Tournament.m_iPosition > r2.m_Tournament.m_iPosition)
    		{
    			return 1;
    		}
    		else
    		{
    			return 0;
    		}
    	}
    }
    
    public void Init(ArrayList cRiders_)
    {
    	// Sorting works on a new list, so the caller's list keeps its own order.
    	m_cRiders=new ArrayList(cRiders_);
    }
    
    public void SetRowPosition(int nRow_,int nPos_)
    {
    	// Unlike the sorts, this method indexes the row directly by row number rather than by
    	// rider start index.
    	m_cRows[nRow_].SetPosition(m_cPositions[nPos_]);
    	m_cRows[nRow_].ReloadSizeAndPos();
    }
}
