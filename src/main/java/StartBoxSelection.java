/*
 * Runs the draw of four start boxes before a tournament race. On Show, every rider listed before
 * the human one takes a box drawn from a new Lotto(4). The human then clicks a free box, and
 * OnFrame hands out the remaining boxes one rider per pause. m_fTimer is shared by both phases: it
 * counts down a random 1.05 to 2 second pause before each AI pick, and counts up from zero once
 * all boxes are filled. After 1.5 seconds of that count, OnNext writes each rider's box index,
 * rebuilds the rider list and moves on to the centre screen.
 */
import Util.Lotto;

public class StartBoxSelection extends GUI
{
    private UIButton[] m_oButtons;
    /**
     * Rider in each box, indexed by box number 0 to 3; null means the box is still free.
     */
    private Rider[] m_StartBoxRiders;
	GameTournament m_oTour;
	Lotto m_oLotto;
	/**
	 * Set once the human has chosen a box; it blocks further clicks and lets OnFrame start the AI
	 * picks.
	 */
	boolean m_bPlayerMadeChoice;
    boolean m_bCompleted;
    float m_fTimer;

	StartBoxSelection()
	{
        m_oButtons = new UIButton[ 4 ];
        m_StartBoxRiders = new Rider[ 4 ];
        m_oTour = null;
        m_oLotto = null;

        m_bPlayerMadeChoice = false;
        m_bCompleted = false;
        m_fTimer = 0.0f;

		m_sFileName = "data\\menu\\scr\\GUI_StartBoxSelection.scr";
	}

	public void OnInit()
	{
		super.OnInit();
        for( int i = 0; i < 4; i++ )
        {
            m_oButtons[ i ] = (UIButton) GetElem( "ID_START_BOX_" + i );
            m_StartBoxRiders[ i ] = null;
        }

		// Show fetches the instance again before each draw, so this value matters only until the
		// first Show.
		m_oTour = (GameTournament) GameType.GetInstance();

	}

	public void Show()
	{
        super.Show();

        m_oTour = (GameTournament) GameType.GetInstance();
        m_bPlayerMadeChoice = false;
        m_bCompleted = false;
        m_fTimer = 0.0f;

        for( int i = 0; i < 4; i++ )
        {
            m_StartBoxRiders[ i ] = null;
        }

        // Together with the cleared box array above, this gives each showing a new draw with every
        // box free.
        m_oLotto = new Lotto( 4 );

        // riders before the human one draw their boxes right away
        for( int i = 0; i < m_oTour.m_oRaceRiders.number; i++ )
        {
            Rider r = m_oTour.m_oRaceRiders.GetRider( i );

            // The loop stops at the first human. For example, if the human is third in the list,
            // riders 0 and 1 draw now and rider 3 draws later in OnNextAIChoice.
            if( r.IsHuman() )
                break;

            int id = m_oLotto.Pop( 0 );
            m_StartBoxRiders[ id ] = r;
        }

        Refresh();
	}
	
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

	    switch( nCommand_ )
        {
            case 0:
                
                for( int i = 0; i < 4; i++ )
                {
                    // Senders are compared by reference with the buttons found in OnInit, so a
                    // command from any other element does nothing.
                    if( oSender_ == m_oButtons[ i ] )
                    {
                        OnBoxSelected( i );
                    }
                }

                break;
	    }
	}

    public void OnFrame()
    {
        super.OnFrame();

        // once all boxes are taken wait a moment, otherwise let the AI pick after the player
        if( m_bCompleted )
        {
            m_fTimer += GetTimeDelta();

            if( m_fTimer > 1.5f )
                OnNext();
        }
        else if( m_bPlayerMadeChoice )
        {
            m_fTimer -= GetTimeDelta();

            if( m_fTimer <= 0.0f )
                OnNextAIChoice();
        }
    }

    void Refresh()
    {       
        boolean bCompleted = true;

        for( int i = 0; i < 4; i++ )
        {       
            if( m_StartBoxRiders[ i ] != null )
            {
                m_oButtons[ i ].SetText( m_StartBoxRiders[ i ].m_Profile.GetNames() );

                if( m_StartBoxRiders[ i ].IsHuman() )
                {
                    // The human's box text uses colour 0 and AI boxes use colour 3.
                    m_oButtons[ i ].SetTextAllColors( COLORS[ 0 ].fX,
                                                      COLORS[ 0 ].fY,
                                                      COLORS[ 0 ].fZ );
                }
                else
                {
                    m_oButtons[ i ].SetTextAllColors( COLORS[ 3 ].fX,
                                                      COLORS[ 3 ].fY,
                                                      COLORS[ 3 ].fZ );
                }
            }
            else
            {
                // Free boxes show their 1-based number; for example, index 2 shows "3".
                m_oButtons[ i ].SetText( i + 1 + "" );
                bCompleted = false;
            }
        }

        // The timer is reset only when the draw first becomes complete, so later Refresh calls do
        // not restart the 1.5 second wait.
        if( bCompleted && !m_bCompleted )
            m_fTimer = 0.0f;

        m_bCompleted = bCompleted;
    }

    void OnBoxSelected( int id )
    {
        // Clicks on a taken box, and any click after the human has chosen, are ignored.
        if( m_StartBoxRiders[ id ] != null || m_bPlayerMadeChoice )
            return;

        m_StartBoxRiders[ id ] = m_oTour.m_oRaceRiders.GetHumanRider();
        // The chosen box is given to the lotto's Sub before any further Pop calls draw boxes for
        // the AI.
        m_oLotto.Sub( id );
        m_fTimer = GameObject.RandomFloat( 1.05f, 2.0f ); // random pause before the next AI choice
        Refresh();
        m_bPlayerMadeChoice = true;
    }

    void OnNextAIChoice()
    {
        // Gives a box to the first rider in list order that has none, one rider per call, and
        // restarts the pause. When every rider already has a box, it changes nothing.
        for( int i = 0; i < m_oTour.m_oRaceRiders.number; i++ )
        {
            Rider r = m_oTour.m_oRaceRiders.GetRider( i );

            if( !HasChosen( r ) )
            {
                int id = m_oLotto.Pop( 0 );
                m_StartBoxRiders[ id ] = r;
                m_fTimer = GameObject.RandomFloat( 1.05f, 2.0f );
                Refresh();
                return;
            }
        }
    }

    void OnNext()
    {
        // Every box is filled here, because OnFrame calls OnNext only after Refresh has set
        // m_bCompleted.
        for( int i = 0; i < 4; i++ )
            m_StartBoxRiders[ i ].m_iStartBox = (byte) i;
        // the race and the centre screen seat each rider in the box drawn here
        m_oTour.m_oRaceRiders = new RaceRiders( m_oTour.m_oRaceRiders.GetRiders() );
            
		Hide();

        m_oTour.FillCenterGUI();
    }

    boolean HasChosen( Rider r )
    {
        for( int i = 0; i < 4; i++ )
        {
            // Compares by reference, so a rider counts as placed only if that same object sits in
            // a box.
            if( m_StartBoxRiders[ i ] == r )
                return true;
        }

        return false;
    }
}
