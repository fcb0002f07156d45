/**
 * Ceremony screen tied to the CameraManager. Show registers it as the manager's ceremony and sets
 * camera mode 19, SetFlashAmount fades ID_FLASH, and Next leads to OnNext, which destroys the
 * ceremony and then closes either the Grand Prix or the game.
 */
public class TournamentCeremony extends GUI 
{
	static final String ID_NEXT_BTN = "ID_NEXT";
	
	UIStatic m_oFlash = null;
	
	//--
	TournamentCeremony()
	{
		m_sFileName = "data\\menu\\scr\\TourCeremony.scr"; 
	}
		
	//-------------------------
	//	Methods
	//-------------------------	
	public void OnInit()
	{
		super.OnInit();	
		m_oFlash = (UIStatic) GetElem( "ID_FLASH" );
	}
	
	//--------------------------
	//	notifications
	//--------------------------		
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		
		// click on Next button
		if( nCommand_ == 0 
			&& oSender_.m_sId.equals(ID_NEXT_BTN) )
				CallOnFrameEnd( "OnNext" );
		
	}	
	
	//-------------------------
	//	Events
	//-------------------------	
	void OnNext()
	{
		CameraManager.GetInstance().DestroyCeremony();
		
		if( GrandPrix.IsInstance() )
		{
			GrandPrix.GetInstance().Results();	
			GrandPrix.GetInstance().EndTournament();
		}
		else
		{
			// With no Grand Prix, the player and all rider profiles are reset and GUI 3 is shown.
			// Any game instance is destroyed before this screen hides.
			SpeedwayGame.ResetPlayerProfile();
			SpeedwayGame.ResetAllRiderProfiles();
			GUIModule.GetInstance().ShowGUI( 3 );
			if( GameType.GetInstance() != null ) GameType.GetInstance().Destroy();
			Hide();
		}	
	}
	
	//-------------------------
	//	Methods
	//-------------------------	
	public void Show()
	{		
			super.Show();
			
			CameraManager.GetInstance().m_oCeremony = this;
			CameraManager.GetInstance().SetMode( 19 );
	}
	
	public void SetFlashAmount( float f )
	{
		// The value is passed unchanged as the alpha of every part of ID_FLASH, and OnInit must
		// run first because m_oFlash starts as null.
		m_oFlash.SetAlphaForAll( f );
	}
}
