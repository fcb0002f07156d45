/*
 * Shows the classification of the running GameTournament, with riders in the order
 * GetRidersClassification returns them. Every Show rebuilds three parallel list boxes: name with
 * rank, m_iRaceNum and m_iPoints. Each rider gets one row in each list, with the same Rider
 * attached to all three, and rows are coloured by whether the rider is human. The back button
 * returns to the previous GUI.
 */
import java.util.ArrayList;

public class TournamentClassification extends GUI 
{
	static final String ID_BACK = "ID_BACK";
	
	static final String ID_NAME_LIST = "ID_NAME_LIST";
	static final String ID_RACE_LIST = "ID_RACE_LIST";
	static final String ID_POINT_LIST = "ID_POINT_LIST";
		
	static final String ID_LIST_BUTTON = "ID_BUTTON";
	static final String ID_LIST_EDIT = "ID_EDIT";
		
	static final String ID_WINDOW_TITLE = "ID_WINDOW_TITLE";
	static final String ID_SELECT_TITLE = "ID_LIST_FIELD";
	static final String ID_INFO_TITLE = "ID_INFO_FIELD";	
	
	GUIListBox m_oNameList;
	GUIListBox m_oPointList;
	GUIListBox m_oRaceList;
	UIStatic m_oName;
	
	//--
	TournamentClassification()
	{
		m_sFileName = "data\\menu\\scr\\TournamentClassification.scr"; 
	}
	
	//-------------------------
	//	Methods
	//-------------------------	
	public void OnInit()
	{
		super.OnInit();		
		
		m_oNameList = (GUIListBox) GetElem( "ID_NAME_LIST" );
		m_oRaceList = (GUIListBox) GetElem( "ID_RACE_LIST" );
		m_oPointList = (GUIListBox) GetElem( "ID_POINT_LIST" );
		m_oName =(UIStatic) GetElem( "ID_NAME" );
		
	}
	
	//--------------------------
	//	notifications
	//--------------------------		
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		
		if( nCommand_ == 0 )  
		{
			// back
			if( oSender_.m_sId.equals(ID_BACK) )
				CallOnFrameEnd( "OnBack" );
		}
	}	
	
	
	//-------------------------
	//	Events
	//-------------------------	
	void OnBack()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}
	
	void FillList()
	{
		m_oNameList.SetEditState();
		m_oNameList.ExitEditState();
		
		m_oNameList.Clear();
		
			
		m_oRaceList.SetEditState();
		m_oRaceList.ExitEditState();
		
		m_oRaceList.Clear();
		
		m_oPointList.SetEditState();
		m_oPointList.ExitEditState();
		
		m_oPointList.Clear();
		
		
		ArrayList cl = new ArrayList();
		Rider r;
		
		cl = ((GameTournament)GameType.ms_Game).GetRidersClassification();
		
		int ID;
		UIButton but;
		for (int i = 0; i <cl.size(); ++i )
		{
			r = (Rider) cl.get(i);
			// The rank is the 1-based classification position, so index 0 shows "1. " before the
			// rider's names. The returned id fetches that row's button so it can be coloured.
			ID = m_oNameList.AddItem( "" + (i+1) + ". " + r.m_Profile.GetNames(), r );
			but = m_oNameList.GetItem( ID );
		
			// Human riders get COLORS[0] and all others COLORS[3], applied to every text state of
			// the row in each of the three lists, so a rider's row matches across the columns.
			if( r.IsHuman() )
				but.SetTextAllColors( COLORS[0].fX, COLORS[0].fY, COLORS[0].fZ );
			else {
					but.SetTextAllColors( COLORS[3].fX, COLORS[3].fY, COLORS[3].fZ );
			}
			
			ID = m_oRaceList.AddItem( "" + r.m_Tournament.m_iRaceNum , r );
			but = m_oRaceList.GetItem( ID );
		
			if( r.IsHuman() )
				but.SetTextAllColors( COLORS[0].fX, COLORS[0].fY, COLORS[0].fZ );
			else {
				but.SetTextAllColors( COLORS[3].fX, COLORS[3].fY, COLORS[3].fZ );
			}
			
			ID = m_oPointList.AddItem( "" + r.m_Tournament.m_iPoints , r );
			but = m_oPointList.GetItem( ID );
		
			if( r.IsHuman() )
				but.SetTextAllColors( COLORS[0].fX, COLORS[0].fY, COLORS[0].fZ );
			else {
				but.SetTextAllColors( COLORS[3].fX, COLORS[3].fY, COLORS[3].fZ );
			}
			
			
		}
		
		
	}

	
	//-------------------------
	//	Methods
	//-------------------------	
	public void Show()
	{		
			// The lists are refilled after the base Show on every showing, so they reflect the
			// classification at that moment.
			super.Show();
			FillList();
	}
}
