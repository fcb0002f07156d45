/*
 * Builds the Grand Prix hub screen shown between events and routes its buttons to other screens.
 * OnUICommand maps a clicked element's id to a handler name that CallOnFrameEnd runs later. The
 * handlers either advance the GrandPrix singleton, open another GUI by number, or leave the Grand
 * Prix after a yes/no confirmation. Show refreshes the widgets through OnShow before the base
 * class displays the screen, reading the tournament number, the player rider's parts and the
 * current stadium from GrandPrix.
 */
import java.util.ArrayList;

public class GPMenu extends GUI 
{

  public static final String ID_SLIDER_              = "ID_SLIDER_";
  public static final String ID_SLIDER_NAME_         = "ID_SLIDER_NAME_";
  public static final String ID_PICTURE              = "ID_PICTURE";
  public static final String ID_STADIUM_NAME         = "ID_NAME";
  public static final String ID_STRINGS              = "ID_STRINGS";
  public static final String ID_VALUES               = "ID_VALUES";


  GPMenu()
  {
    super();
    m_sFileName="data\\menu\\scr\\GUI_GPMenu.scr";
  }
  
  
  /**
   * Only command 0 is handled here; other commands reach the base class alone. Each string passed
   * to CallOnFrameEnd names one of the handler methods below, so a handler and its string must be
   * renamed together.
   */
  void OnUICommand(UIWindow oSender_,int nCommand_)
  {
     super.OnUICommand(oSender_, nCommand_);
     if(nCommand_==0)
     {  
       if(oSender_.m_sId.equals("ID_CLASSIFICATION"))
       {
         CallOnFrameEnd("OnClassification");
       }
       else
       if(oSender_.m_sId.equals("ID_EXIT"))
       {
         CallOnFrameEnd("OnExit");        
       }
       else
       if(oSender_.m_sId.equals("ID_NEXT"))
       {
         CallOnFrameEnd("OnNext");        
       }
       else
       if(oSender_.m_sId.equals("ID_SAVE"))
       {
         CallOnFrameEnd("OnSave");        
       }
       else
       if(oSender_.m_sId.equals("ID_SHOP"))
       {
         CallOnFrameEnd("OnShop");        
       }
	 }      
  }
  
  
  void OnClassification()
  {

  }

  
  void OnExit()
  {
    YesNoDialog( 0, Text.Get( "&GPMenu_Dialog_Exit&" ) );
  }  
  
  
    
  
  /**
   * Input processing is switched back on for any dialog id, but only id 0, the one OnExit opens,
   * leaves the Grand Prix.
   */
  void OnYesDlg( int nID_ )
  {
    ProcessMouse( true );
    ProcessKb( true );
    ProcessJoy( true );
    if( nID_ == 0 )
    {
      LeaveGP();
    }
  }
  
  
  void LeaveGP()
  {
    GrandPrix.GetInstance().Destroy();
    GUIModule.GetInstance().ShowGUIOldParent( 3 );
    this.Hide();
  }

  
  /**
   * Escape goes through the same confirmation dialog as the exit button rather than leaving
   * directly.
   */
  void OnEscape()
  {
    OnExit();
  }
  
  
  void OnNext()
  {
    GrandPrix.GetInstance().NextEvent();
    this.Hide();
  }
  
  
  void OnSave()
  {
    m_oGUIModule.ShowGUI( 5 );
    this.Hide();
  }
  
  
  void OnShop()
  {
    m_oGUIModule.ShowGUI( 26 );
    this.Hide();
  }
  

  public void Show()
  {
    m_oGUIModule.GetGUI( 26 );
	  // OnShow runs before super.Show so the widgets already hold current values when the screen
	  // appears.
	  OnShow();
    super.Show();
  }
  

  void OnShow()
  {
	// The tournament number sets slider 1 directly and is printed as "num/11"; the same number
	// later selects the stadium.
	int num = GrandPrix.GetInstance().GetTournamentNumber();
    ((GUISlider) GetElem(ID_SLIDER_ + "1") ).SetValue( num );

    ((UIStatic)GetElem(ID_SLIDER_NAME_ + "1")).SetText( Text.Get("&GPMenu_Progress& ") + num + "/" + "11");
    ((GUISlider) GetElem(ID_SLIDER_ + "2") ).SetValue( (int)(11*GetPlayerMotorTechLevel()));

    // The condition rate is printed as a percentage and scaled to the 0..11 slider with integer
    // division, e.g. 88 gives 9.
    num = GrandPrix.GetInstance().GetPlayerRider().m_oParts.GetConditionRate();
    ((GUISlider) GetElem(ID_SLIDER_ + "3") ).SetValue( (num*11/100) );
    ((UIStatic)GetElem(ID_SLIDER_NAME_ + "3")).SetText( Text.Get("&Garage_MotorCondition& ") + num + "%");

    Stadium stadium = SpeedwayGame.GetStadium(GrandPrix.GetInstance().GetTournamentNumber());

    UIStatic    oStadiumName        = (UIStatic)GetElem( ID_STADIUM_NAME );
    UIStatic    oTrackStrings       = (UIStatic)GetElem( ID_STRINGS );
    UIStatic    oTrackValues        = (UIStatic)GetElem( ID_VALUES );
    UIWindow    oPicture            = GetElem( ID_PICTURE );

    oStadiumName.SetText(" "+Text.Get( "&StadiumCity&")+": "+stadium.m_sCity+"\n "+Text.Get( "&StadiumCountry&")+": "+stadium.m_sCountry);
    oTrackStrings.SetText(Text.Get( "&GPStadium_TrackLength&") + "\n" +
                          Text.Get( "&GPStadium_StraightWidth&") + "\n" + 
                          Text.Get( "&GPStadium_CurveWidth&") + "\n" +  
                          Text.Get( "&GPStadium_TrackRecord&")  );
    // The best time uses the float's default text, and a negative value means no record, shown as
    // "--.--". Longer text is cut to five characters, not rounded, e.g. 63.456 becomes "63.45".
    String strBestTime = String.valueOf("" + stadium.m_fBestTime );
    if( stadium.m_fBestTime < 0 )
    {
      strBestTime = "--.--";
    }
    String strBestTimeFinal = strBestTime;
    if( strBestTime.length() > 5 )
    {
      strBestTimeFinal = strBestTime.substring( 0, 5 );
    }
    
    String trackValues = ""+stadium.m_iTrackLength + "\n"
                                       +stadium.m_fTrackWidth + "\n"
                                       +stadium.m_fTrackCurveWidth + "\n"
                                       +strBestTimeFinal;
    oTrackValues.SetText(trackValues);                                   
  
    // An AVI path takes priority over a still screen; with neither set, the picture element is
    // left untouched.
    if( stadium.m_sAviPath != null )
    {
      oPicture.PlayAVI( stadium.m_sAviPath, 0, true, false );                 
    }
    else if( stadium.m_sScreenPath != null )
    {
      oPicture.SetBackground( stadium.m_sScreenPath );
    } 
    

  }

  /**
   * Averages over part types 0..7 how far up each type's shop list the equipped parts sit: each
   * equipped part adds its index divided by that list's last index. Example: with five models per
   * type (last index 4) and one equipped part at index 2 in every type, each adds 0.5, the sum is
   * 4.0, and 4.0/8 gives 0.5, which OnShow turns into slider value 5.
   */
  float GetPlayerMotorTechLevel()
  {
  	float fLevel = 0;
    Items ShopItems = new Items();
    ShopItems = Items.ms_oItems;
    Parts PlayerParts = new Parts(GetRider().m_oParts);
	  for( int i = 0; i < 8; i++ )
    {  
      LogR("$$!$$ - Part type: "+i+"\n");
      ArrayList models = ShopItems.GetItems(i);
      int BestItemID = models.size()-1;
      LogR("$$!$$ --- BestID: "+BestItemID+"\n");
      ArrayList parts = PlayerParts.GetParts(i);
  	  for( int k = 0; k < parts.size(); k++ )
      {
    	  Part p = (Part)parts.get(k);
    	  if( PlayerParts.IsPartEquipped( p ) )
        { 
          for(int u=0; u<models.size();u++ )
          {
            Item it = (Item)models.get(u);
	          // Items are matched by reference, so a part whose item is not the very object held
	          // in the shop list adds nothing.
	          if(it == p.m_oItem)
            {
              LogR("$$!$$ - Part equipped ID: "+u+"\n");
              fLevel += u / (float)BestItemID;
            }
          }
        }
      } 
	  }  
    LogR("$$!$$ - fLevel: "+fLevel+"\n");
    fLevel = fLevel/8;
    LogR("$$!$$ - fLevel_n: "+fLevel+"\n");  
    // Caps the result at 1 when several equipped parts of one type push the sum past the per-type
    // share.
    if( fLevel > 1.0f )
      fLevel = 1.0f;
  	return fLevel; 
  }
  
  private Rider GetRider()
  {
    return GrandPrix.GetInstance().GetPlayerRider();
  }
  

}
