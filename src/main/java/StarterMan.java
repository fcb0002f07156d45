/**
 * Drives the starter figure at the start tape through a state machine advanced in OnPostUpdate. By
 * the tape, he plays a clip picked with RandomInt(4) and picks another each time one ends.
 * LeaveTheTape switches to the walking-off clip; when it ends he plays Waiting, and after
 * m_fMaxWaitTime he is hidden and set idle. Each clip start stores the clip's id and name, because
 * the end-of-clip tests compare GetAnimFrame with length times frequency for that clip. Reset
 * returns him to the position saved in OnPostCreate.
 */
public class StarterMan extends AnimatedObject
{
	/**
	 * Captured in OnPostCreate; Reset moves the figure back here.
	 */
	Vector m_vInitialPos;
    Vector m_vTemp;
	float m_fTimer;
	float m_fMaxWaitTime;

    static final int SMS_BY_THE_TAPE = 0; // idle around the tape
    static final int SMS_WALKING_OFF = 1; // leaving the tape
    static final int SMS_WAITING = 2; // waiting for some short time before hiding
    static final int SMS_IDLE = 3; // hidden, waiting for next race
    /**
     * Holds one of the SMS_ constants. SMS_IDLE is entered only through Show(false) or a
     * restarting Reset, and OnPostUpdate does nothing in that state.
     */
    int m_iState;
	int m_iLastAnimID;
	int m_iCurrentAnimPhase;
	String m_sLastAnimName;
    boolean m_bShow;
		
	public StarterMan()
    {
		m_vInitialPos = new Vector();
        m_vTemp = new Vector();
		m_fTimer = 0;
		m_fMaxWaitTime = 1.0f;

		m_iState = SMS_BY_THE_TAPE;
		m_iLastAnimID = -1;
        m_iCurrentAnimPhase = 0;
		m_sLastAnimName = "";
        m_bShow = true;
    }
	
	public void OnPostCreate()
	{
		super.OnPostCreate();
		GetPosition( m_vInitialPos );
		OnShow();
		
		SetAnimMorphTime( 0.1f );
	}

	public void OnPostUpdate()
	{
		switch ( m_iState )
        {
            case SMS_BY_THE_TAPE:
            {
                float frame = GetAnimFrame( m_iLastAnimID );
                // A clip counts as finished once its frame reaches length times frequency; for
                // example, length 2 and frequency 30 end at frame 60.
                if ( frame >= (GetAnimLength( m_sLastAnimName ) * GetAnimFreq( m_sLastAnimName )) )
                {
                    // switch animation...
                    m_iCurrentAnimPhase = RandomInt( 4  );
                    m_iLastAnimID = PlayAnim( "bip01", "ByTheTape" + "_" + m_iCurrentAnimPhase, 1 );
                    // The id returned by PlayAnim is replaced by a lookup on the bip01 element and
                    // clip name; GetAnimFrame and StopAnimSeq use this stored id.
                    m_iLastAnimID = GetAnimID( GetElementID( "bip01" ), "ByTheTape" + "_" + m_iCurrentAnimPhase );
                    m_sLastAnimName = "ByTheTape" + "_" + m_iCurrentAnimPhase;
                }

                AdjustExtentsToAllElements( false, false );
                break;
            }
            case SMS_WALKING_OFF:
            {
                float frame = GetAnimFrame( m_iLastAnimID );
                if ( frame >= (GetAnimLength( m_sLastAnimName ) * GetAnimFreq( m_sLastAnimName )) )
                {
                    // switch animation...
                    m_iState = SMS_WAITING;
                    m_iLastAnimID = PlayAnim( "bip01", "Waiting", 1 );
                    m_iLastAnimID = GetAnimID( GetElementID( "bip01" ), "Waiting" );
                    m_sLastAnimName = "Waiting";
                }
                AdjustExtentsToAllElements( false, false );
                break;
            }
            case SMS_WAITING:
            {
				m_fTimer += GetTimeDelta();

				// With the default wait of 1.0, he is hidden about one second after Waiting
				// starts, and the timer is zeroed for the next wait.
				if( m_fTimer >= m_fMaxWaitTime )
                {
					Show( false );
					m_fTimer = 0;
                }

				AdjustExtentsToAllElements( false, false );
                break;
            }
        }
    }
	
	// check if animation has played so far and it's the time to go...
	public boolean IsReadyToGo()
	{
		// if the model is hidden, there's nothing to wait for
		if ( !IsRenderable() )
			return true;
		if ( m_iState == SMS_IDLE )
			return true;
		float frame = GetAnimFrame( m_iLastAnimID );
		// Uses 97 percent of the clip end; for example, length 2 and frequency 30 give 58.2, so he
		// reports ready slightly before the clip finishes.
		float length = 0.97f * GetAnimLength( m_sLastAnimName ) * GetAnimFreq( m_sLastAnimName );
		if ( frame >= length )
			return true;
		return false;
	}
	
	public void LeaveTheTape()
	{
		m_iState = SMS_WALKING_OFF;
		m_iLastAnimID = PlayAnim( "bip01", "WalkingOff", 1 );
		m_iLastAnimID = GetAnimID( GetElementID( "bip01" ), "WalkingOff" );
		m_sLastAnimName = "WalkingOff";
    }

    public void Show( boolean set )
    {
        m_bShow = set;
        EnableRendering( set );

        // Hiding stops the current clip and goes idle; showing starts a new ByTheTape clip and
        // returns to the tape state.
        if( set == false )
        {   
		    StopAnimSeq( "bip01", m_iLastAnimID, true );
            m_iState = SMS_IDLE;
        }
        else
        {
            OnShow();
            m_iState = SMS_BY_THE_TAPE;
        }
    }

    void OnShow()
	{                               
		m_iCurrentAnimPhase = RandomInt( 4 );
		m_iLastAnimID = PlayAnim( "bip01", "ByTheTape" + "_" + m_iCurrentAnimPhase, 1 );
		m_iLastAnimID = GetAnimID( GetElementID( "bip01" ), "ByTheTape" + "_" + m_iCurrentAnimPhase );
		m_sLastAnimName = "ByTheTape" + "_" + m_iCurrentAnimPhase;
    }
	
	// back to the initial position by the tape; on a race restart he stays idle
	void Reset( boolean bRaceRestart )
	{
        m_iState = SMS_BY_THE_TAPE;
        m_fTimer = 0;

        SetPosition( m_vInitialPos );
		
        Stop();
		StopAnimSeq( "bip01", m_iLastAnimID, true );
		m_iCurrentAnimPhase = 0;
        
		// Show(true) turns rendering back on and starts a new ByTheTape clip, even when the
		// restart branch below stops it again.
		Show( true );

        // On a race restart the figure stays rendered but stopped in SMS_IDLE, so OnPostUpdate
        // leaves him still and IsReadyToGo returns true.
        if( bRaceRestart )
        {
            Stop();
            StopAnimSeq( "bip01", m_iLastAnimID, true );
            m_iState = SMS_IDLE;
        }

    }
}
