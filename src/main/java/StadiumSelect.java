/**
 * Lets the player pick a stadium from a side selector and shows a preview picture for the current
 * choice. The selector is filled from the game's stadium list, skipping stadiums flagged
 * multiplayer-only or special-event-only. Commands from the selector, its arrow buttons, Back and
 * Accept are run through CallOnFrameEnd, which names the handler to call. OnSelect swaps the
 * preview texture and uses m_iLastTexID to hold at most one texture at a time. Accepting stores
 * the chosen Stadium in GameType and creates a new game.
 */
public class StadiumSelect extends GUI
{
	static final String ID_ACCEPT = "ID_ACCEPT";
	static final String ID_BACK = "ID_BACK";
	static final String ID_SELECTED_STADIUM = "ID_SELECTED_STADIUM";
    static final String ID_PICTURE = "ID_PICTURE";
    static final String ID_STRINGS = "ID_STRINGS";
    static final String ID_VALUES = "ID_VALUES";
	
	GUISideSelector m_cSelectedStadium; 
    UIWindow m_oPicture;
    /**
     * Id of the texture this screen added to the picture window, or -1 when it holds none;
     * OnSelect releases it before adding the next one.
     */
    int m_iLastTexID;
    
	StadiumSelect()
	{
		m_cSelectedStadium = null;
        m_iLastTexID = -1;
		m_sFileName = "data\\menu\\scr\\StadiumSelect.scr";
	}
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cSelectedStadium = (GUISideSelector) GetElem( ID_SELECTED_STADIUM );
        m_oPicture = GetElem( ID_PICTURE );
	}
	
	void OnUINotify( UIWindow oSender_, int nEvent_ )
	{
		super.OnUINotify( oSender_, nEvent_ );

	    switch( nEvent_ )
	    {
	        // Notify event 3 refreshes the preview at once, while commands are deferred to frame
	        // end.
	        case 3: OnSelect(); break;
	    }
	}
	
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

	    switch( nCommand_ )
        {
            case 0:
            	// CallOnFrameEnd calls the handler by name, so OnSelect, OnBack and OnAccept must
            	// keep exactly these names.
            	if( oSender_.m_sId.equals( ID_SELECTED_STADIUM ) ||
                    oSender_.m_sId.equals( "ID_BTN_RIGHT" ) ||
            		oSender_.m_sId.equals( "ID_BTN_LEFT" ) )
                    CallOnFrameEnd( "OnSelect" );
                else if( oSender_.m_sId.equals( ID_BACK ) )
                    CallOnFrameEnd( "OnBack" );
                else if( oSender_.m_sId.equals( ID_ACCEPT ) )
                    CallOnFrameEnd( "OnAccept" );
                break;                        
	    }
	}
	
	void OnAccept()
	{
	    GUISideSelector.OptionInfo info = m_cSelectedStadium.GetSelected();
	    if( info == null )
	    	return;
	    
	    // m_cData is the Stadium passed to AddOption in FillList, so this cast matches what the
	    // list holds.
	    GameType.ms_Stadium = (Stadium) info.m_cData;
        GameType.CreateNewGame();

        Hide();
	}
	
	void OnBack()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}
	
	void OnSelect()
	{
		GUISideSelector.OptionInfo info = m_cSelectedStadium.GetSelected();
		if( info == null )
			return;
		
		Stadium stadium = (Stadium) info.m_cData;

        // The old texture is released before the lookup, so a stadium with no registered screen
        // texture leaves the picture with none.
        if( m_iLastTexID != -1 )
        {
            m_oPicture.ReleaseTexture( m_iLastTexID );
            m_iLastTexID = -1;
        }
        UITexture tex = GUIModule.ms_TextureManager.FindTexture( stadium.m_sScreenPath );
        if( tex != null )
        {
            m_iLastTexID = m_oPicture.AddTexture( tex.m_sFileName );
            // The rect from 0 to 1 on both axes maps the whole texture onto the window.
            m_oPicture.SetTexture( m_iLastTexID, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
        }

	}
	
	void FillList()
	{
		// clear the list now
		m_cSelectedStadium.Clear();
		
		for( int i = 0; i < SpeedwayGame.GetStadiumsNum(); i++ ) 
		{
			Stadium stadium = SpeedwayGame.GetStadium(i);
			if ( stadium == null )
				continue;
			// check if track is for multiplayer only
			if ( stadium.m_bMultiplayerOnly )
				continue;
			// check if track is for the special event only - yes then skip it
			if ( stadium.m_bSpecialEventOnly )
				continue;
						
			m_cSelectedStadium.AddOption( stadium.m_sCity, stadium );
		}
		
		// With no options, nothing is selected and OnSelect is not called here.
		if( m_cSelectedStadium.GetOptionsCount() > 0 )
		{
			m_cSelectedStadium.SetSelection( 0 );
            OnSelect();
		}
	}
	
	public void Show()
	{
		super.Show();
        UIStatic ui = (UIStatic) GetElem( "ID_HEADLINE" );
        if( ui != null )
        {
            String text = Text.Get( "&SelectStadium_Title&" );
            // For a training game the headline becomes the title, " - " and the training text;
            // other game types get only the title.
            if( GameType.ms_GameType == GameType.GT_SINGLE_RACE )
                text = text + " - " + Text.Get( "&Game_SingleRace&" );
            else if( GameType.ms_GameType == GameType.GT_TRAINING )
                text = text + " - " + Text.Get( "&Game_Training&" );
            else if( GameType.ms_GameType == GameType.GT_TOURNAMENT )
                text = text + " - " + Text.Get( "&Game_Tournament&" );
            ui.SetText( text );
        }

        FillList();
        // When the list has options, FillList has already called OnSelect, so this second call
        // releases and re-adds the same preview texture.
        OnSelect();
	}
	
	public void Hide()
	{
		super.Hide();
        // stop video
        if( m_oPicture != null )
            m_oPicture.StopAVI();
	}
}
