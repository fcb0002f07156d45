/**
 * Shows a loading screen with a progress bar, a stadium picture, stadium info and facts texts, and
 * an event title. The first instance created is kept in a static singleton, which is cleared when
 * that instance is destroyed. OnLoadingProgress maps a 0–1 fraction onto the bar, forces a render
 * and hides the screen once the fraction reaches 1.
 */
public class LoadingBar extends GUI
{
  static LoadingBar ms_oSingleton;
  
  UIProgressBar m_oProgressBar;
  UIWindow m_oPicture = null;
  float m_fProgress;
  boolean m_bInProgress;
  
  UIStatic m_oGPName = null;
  UIStatic m_oStrings = null;
  UIStatic m_oVals = null;
  UIStatic m_oFacts = null;

  LoadingBar()
  {
    m_sFileName = "data\\menu\\scr\\GUI_LoadingBar.scr";
    // Only the first instance becomes the singleton; later ones don't replace it.
    if( ms_oSingleton == null ) ms_oSingleton  = this;

  }
  
  public void OnCreate()
  {
    super.OnCreate();
  }
  
  public void OnInit() 
  {
  	super.OnInit(); 
	  
  	m_oGPName = (UIStatic)(GetElem( "ID_GP_NAME" ));
  	m_oStrings = (UIStatic)(GetElem( "ID_STRINGS" ));
  	m_oVals = (UIStatic)(GetElem( "ID_VALS" ));
  	m_oFacts = (UIStatic)(GetElem( "ID_FACTS" ));
  	m_oPicture = GetElem("ID_PICTURE");
  	
  	m_oProgressBar =(UIProgressBar) (GetElem("ID_PROGRESS_BAR"));
  	// Range 1 to 100 matches the positions OnLoadingProgress sets, e.g. a progress of 0.37 gives
  	// position 37.
  	m_oProgressBar.Init(1, 100);
    OnLoadingProgress( 0.0f );
  }

  public void OnLoadingProgress( float progress_ )
  {
    m_oProgressBar.SetProgressPos( (int)(100f*progress_) );
    ForceRender();
    m_fProgress = progress_;
    // Any value of 1 or more ends the loading state and hides the screen.
    m_bInProgress = progress_ >= 1f ? false : true;
    if( !m_bInProgress ) Hide();
  }
  
  public void OnKeyPressed( int key_, char asci_ )
  {
    // Each key press adds 0.05 and goes through the same path, so key input can also reach the
    // hide threshold.
    m_fProgress += 0.05f;
    OnLoadingProgress( m_fProgress );
  }
  
  public void OnDestroy() 
  {
    super.OnDestroy();
    // Clears the singleton only if this instance holds it.
    if( ms_oSingleton == this ) ms_oSingleton = null;
  }
  
  public void Hide() 
  {
  	super.Hide();
  }  
  
  public void Show() 
  {
  	super.Show(); 
  	
  }  
  
  public void SetStadium(final String ScreenTex)
  {
  	// The texture is looked up by name in the shared manager, then loaded into the picture element
  	// and set as its texture.
  	UITexture Tex=Module.ms_TextureManager.GetTexture(ScreenTex);
  	m_oPicture.LoadTexture(Tex);
  	m_oPicture.SetTexture(Tex);
  }       
  
  public void SetStadiumInfo(String strings,String vals)
  {
  	m_oStrings.SetText(strings);
  	m_oVals.SetText(vals);
  }       
  
  public void SetStadiumFacts(String facts)
  {
  	m_oFacts.SetText(facts);
  }       
  
  public void SetEvent( TourEvent ev )
  {
  	// A null event hides the title; otherwise it reads "name - city".
  	if( ev == null )
  	{
  		m_oGPName.SetVisible(false);
  		return;
  	}
  	m_oGPName.SetVisible(true);
  	m_oGPName.SetText( ev.GetName() + " - " + ev.GetCity() );
  }       
}
