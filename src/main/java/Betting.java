/**
 * Drives a betting screen where the player picks one result on each of up to 20 visible event
 * lines, chooses a stake and pays for the bet card. The bet card lives on the shared GrandPrix
 * instance. Show creates one when none exists, OnCancel drops it, and OnAccept deducts its cost
 * from the player rider's cash. Result clicks copy the checked lines into the card through
 * UpdateBetFromUI. Update then reads the card back into the lines, recomputes win, cost and
 * multiplier, and enables or disables the accept and scroll buttons.
 */
public class Betting extends GUI
{
    static final String ID_ACCEPT = "ID_ACCEPT";
    static final String ID_CANCEL = "ID_BACK";

    static final String ID_MUL = "ID_BET_MUL";
    static final String ID_WIN = "ID_BET_WIN";

    static final String ID_STAKE = "ID_SELECTED_STAKE";
    static final String ID_CASH_VALUE = "ID_CASH_VAL";

    static final String ID_UP = "ID_BTN_UP";
    static final String ID_DOWN = "ID_BTN_DOWN";

    static final String ID_SET_COUNT = "ID_BET_SET_COUNT";


    /**
     * Number of line widgets looked up, ID_EVENT_0 through ID_EVENT_19; UpdateBetFromUI,
     * UpdateUIFromBet, Clear and ClearAllChecks walk all of them.
     */
    static final int MAX_BETS = 20;
    /**
     * Most bets the card may hold for accept to stay enabled, and also the window size used by the
     * scroll bounds.
     */
    static final int MAX_BETS_TO_SET = 14;


    //stake selector
    GUISideSelector m_cSelectedStake = null;
    UIButton m_oAccept;

    //labels
    UIStatic m_oBetMul;
    UIStatic m_oBetWin;
    UIStatic m_oBetSetCount;

    GUIBettingLine[] m_oBets = new GUIBettingLine[ MAX_BETS ];
    int m_iBetEventCount = 0;
    int m_iBetsAddedCount = 0;

    /**
     * Set by Show: true when the card was created there, false when an existing card was carried
     * over.
     */
    boolean m_bBetCardFromScratch = false;

    //navi
    UIButton m_oUp;
    UIButton m_oDown;
    int m_iListOffset = 0;

    /**
     * Refreshed on every Update, and OnAccept charges m_fCost as last computed, so Update must run
     * after any change to the card or the stake.
     */
    float m_fStake = 0;
    float m_fCost = 0;
    float m_fWin = 0;


    Betting()
    {
        m_sFileName = "data\\menu\\scr\\GUI_Betting.scr";
    }

    public void OnInit()
    {
    	super.OnInit();

        // Options are added largest first; each carries an Integer that Update casts back to get
        // the stake, so option data must stay Integer.
        m_cSelectedStake = (GUISideSelector)GetElem( ID_STAKE );
        m_cSelectedStake.SetLabel( "" );
        m_cSelectedStake.AddOption( "500", new Integer(500) );
        m_cSelectedStake.AddOption( "250", new Integer(250) );
        m_cSelectedStake.AddOption( "100", new Integer(100) );
        m_cSelectedStake.AddOption( "50", new Integer(50) );
        m_cSelectedStake.AddOption( "25", new Integer(25) );

        m_oAccept = (UIButton)GetElem( ID_ACCEPT );
        m_oBetMul = (UIStatic)GetElem( ID_MUL );
        m_oBetWin = (UIStatic)GetElem( ID_WIN );

        m_oUp = (UIButton)GetElem( ID_UP );
        m_oDown = (UIButton)GetElem( ID_DOWN );

        m_oBetSetCount = (UIStatic)GetElem( ID_SET_COUNT );

        // Slots stay in id order; the loops below skip any slot that is null.
        for ( int i=0; i<MAX_BETS; i++ )
        {
            m_oBets[ i ] = (GUIBettingLine)GetElem( "ID_EVENT_" + i );
        }
    }

    void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
    	super.OnUICommand( oSender_, nCommand_ );

        // Only command 0 is handled; screen changes, scrolling and stake changes are deferred to
        // frame end by method name, while result clicks are applied at once.
        if ( nCommand_ == 0 )
        {
            if ( oSender_.m_sId.equals( ID_CANCEL ) )
            {
                CallOnFrameEnd( "OnCancel" );
            }
            else if ( oSender_.m_sId.equals( ID_ACCEPT ) )
            {
                CallOnFrameEnd( "OnAccept" );
            }
            else if ( oSender_.m_sId.equals( ID_UP ) )
            {
                CallOnFrameEnd( "OnUp" );
            }
            else if ( oSender_.m_sId.equals( ID_DOWN ) )
            {
                CallOnFrameEnd( "OnDown" );
            }
            else if ( oSender_.m_sId.equals( ID_STAKE ) || oSender_.m_sId.equals( "ID_BTN_RIGHT" ) ||oSender_.m_sId.equals( "ID_BTN_LEFT" ) )
            {
                CallOnFrameEnd( "OnStake" );
            }
            else if ( oSender_.m_sId.equals( "ID_RESULT_0" ) )
            {
                // The clicked result button carries its owning line in m_cData; after the line
                // updates its checks, every visible line is copied into the card and the view is
                // refreshed.
                GUIBettingLine oBetLine = (GUIBettingLine)oSender_.m_cData;
                oBetLine.OnClickResult( 0 );
                UpdateBetFromUI();
                Update();
            }
            else if ( oSender_.m_sId.equals( "ID_RESULT_1" ) )
            {
                GUIBettingLine oBetLine = (GUIBettingLine)oSender_.m_cData;
                oBetLine.OnClickResult( 1 );
                UpdateBetFromUI();
                Update();
            }
            else if ( oSender_.m_sId.equals( "ID_RESULT_2" ) )
            {
                GUIBettingLine oBetLine = (GUIBettingLine)oSender_.m_cData;
                oBetLine.OnClickResult( 2 );
                UpdateBetFromUI();
                Update();
            }
            else
            {
                Update();
            }
        }
	}

    void OnAccept()
    {
    	// Uses the cost from the last Update; Update keeps accept disabled while that cost exceeds
    	// cash.
    	GetPlayerRider().m_fCash -= m_fCost;

    	LogR( "$$!$$ - BET INFO: " + GrandPrix.GetInstance().m_BetCard.GetBetsInfo() + "\n" );

        // With no caller data the previous screen is shown again; otherwise this screen only
        // hides.
        if ( m_cData == null )
        {
            m_oGUIModule.ShowPrevGUI();
        }

    	Hide();
    }

    void OnCancel()
    {
    	// Dropping the shared card makes the next Show start a new one.
    	GrandPrix.GetInstance().m_BetCard = null;
    	if ( m_cData == null )
        {
    	    m_oGUIModule.ShowPrevGUI();
        }

    	Hide();
    }

    void OnEscape()
    {
    	OnCancel();
    }

    void OnStake()
    {
    	Update();
    }

    void OnUp()
    {
    	// Stops at the top of the list.
    	if ( m_iListOffset == 0 ) return;
    	m_iListOffset--;
    	Clear();
    	FillEventList();
    	Update();
    }

    void OnDown()
    {
    	// Stops once the last 14 events fill the view; for example, 18 events give offsets 0 to 4.
    	if ( m_iListOffset == m_iBetEventCount - MAX_BETS_TO_SET ) return;
    	m_iListOffset++;
    	Clear();
    	FillEventList();
    	Update();
    }

    public void  Show()
    {
    	super.Show();

        // An existing card on GrandPrix is reused, so selections survive reopening the screen
        // unless it was cancelled.
        if ( GrandPrix.GetInstance().m_BetCard == null )
        {
    	      GrandPrix.GetInstance().m_BetCard = new BetCard();
            m_bBetCardFromScratch = true;
        }
    	else
    	{
            m_bBetCardFromScratch = false;
       	}

    	// The view returns to the top before the rows are rebuilt; checks are cleared and then
    	// Update restores them from the card.
    	m_iListOffset = 0;

    	Clear();
    	FillEventList();

    	ClearAllChecks();

    	Update();
    }


    void Update()
    {
    	UpdateUIFromBet();

    	String sString;

    	GUISideSelector.OptionInfo xInfo = m_cSelectedStake.GetSelected();
    	// The selected option's data is the Integer set in OnInit; for example, option 100 gives a
    	// stake of 100.0.
    	m_fStake = ( (Integer) xInfo.m_cData).intValue();

    	//win
    	m_fWin = GrandPrix.GetInstance().m_BetCard.CalculateWin( m_fStake );
    	m_oBetWin.SetText(""+(int)m_fWin);

    	//cost
    	m_fCost = GrandPrix.GetInstance().m_BetCard.CalculateCost( m_fStake );

    	//mul
    	float fMul = GrandPrix.GetInstance().m_BetCard.CalculateMul();

    	// pad with zeros and keep one digit after the decimal point
    	String sString2 = fMul + "00000";
    	// For example, 2.5 becomes "2.500000", the dot sits at index 1 and substring(0, 3) gives
    	// "2.5"; the padding guarantees a digit after the dot.
    	int iI = sString2.indexOf( "." );
    	sString = sString2.substring( 0, iI + 2 );

        m_oBetMul.SetText( sString );

    	//cash
    	UIStatic oText = (UIStatic)GetElem( ID_CASH_VALUE );
    	oText.SetText( (long)GetPlayerRider().m_fCash + "" );

    	// Accept needs between 1 and 14 bets and a cost no higher than cash; for example, cost 250
    	// with cash 200 disables it.
    	m_oAccept.SetDisabled( GetBetCost() > GetPlayerRider().m_fCash || GetBetCount() <= 0 || GetBetCount() > MAX_BETS_TO_SET );

    	// Scrolling is possible only when there are more events than fit; then up is disabled at
    	// offset 0 and down at the last offset.
    	if ( m_iBetEventCount > MAX_BETS_TO_SET )
    	{
    		if ( m_iListOffset == 0 )
    		{
    			m_oUp.SetDisabled(true);
    		}
    		else
    		{
                m_oUp.SetDisabled(false);
            }

    		if ( m_iListOffset == m_iBetEventCount - MAX_BETS_TO_SET )
        	{
                m_oDown.SetDisabled(true);
        	}
        	else
        	{
        		m_oDown.SetDisabled(false);
        	}
    	}
    	else
    	{
    		m_oUp.SetDisabled(true);
    		m_oDown.SetDisabled(true);
    	}
    }

    void Clear()
    {
    	for ( int i=0; i<MAX_BETS; i++ )
        {
            GUIBettingLine oBetLine = m_oBets[ i ];
            if ( oBetLine != null )
                oBetLine.SetVisible( false );
        }
    	// Counters reset so the list can be refilled from zero.
    	m_iBetEventCount = 0;

    	m_iBetsAddedCount = 0;
    }

    void ClearAllChecks()
    {
    	for ( int i=0; i<MAX_BETS; i++ )
        {
            GUIBettingLine oBetLine = m_oBets[ i ];
            if ( oBetLine != null )
                oBetLine.ClearChecks();
        }
    }

    void FillEventList()
    {
    }

    void AddBetEvent( LeagueEvent xBetEvent_ )
    {
    }

    void UpdateBetFromUI()
    {
    	BetCard kBetCard = GrandPrix.GetInstance().m_BetCard;

    	if ( kBetCard == null ) return;

    	for ( int i=0;i<MAX_BETS;i++ )
    	{
    		GUIBettingLine oBetLine = m_oBets[ i ];
    		if ( oBetLine == null ) continue;

    		int iID = oBetLine.GetCheckedResult();
    		kBetCard.SetResult( i+m_iListOffset, iID );
    	}
    }

    void UpdateUIFromBet()
   {
    	BetCard kBetCard = GrandPrix.GetInstance().m_BetCard;
        if ( kBetCard == null ) return;

        for ( int i=0; i<MAX_BETS; i++ )
        {
            GUIBettingLine oBetLine = m_oBets[ i ];
            if ( oBetLine == null ) continue;
            int iRes = kBetCard.GetResult( i+m_iListOffset );
            // Checks are cleared first, so a slot whose result is -1 shows nothing selected.
            oBetLine.ClearChecks();
            if ( iRes != -1 )
                oBetLine.SetResult( iRes, true );
        }
        m_oBetSetCount.SetText( "" + Text.Get( "&Bet_SetCount&" ) + " " + kBetCard.GetBetCount() + "/" + MAX_BETS_TO_SET );
    }

    int GetBetCount()
    {
    	BetCard kBetCard = GrandPrix.GetInstance().m_BetCard;
        if ( kBetCard == null ) return 0;
        return kBetCard.GetBetCount();
    }

    /**
     * Returns the cost from the last Update; it is not recomputed here.
     */
    float GetBetCost() { return m_fCost; }

    private Rider GetPlayerRider() { return GrandPrix.GetInstance().GetPlayerRider();}
}
