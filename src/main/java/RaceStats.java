/*
 * Drives the in-race heads-up display. OnInit looks up named widgets from the screen script once.
 * Init must then receive the RaceRiders before Refresh, RefreshThrottle or RefreshRadar run,
 * because those read m_oRiders and m_HumanRider. The per-frame refresh methods restyle the rider
 * boxes, count down and pulse the timed messages, move the throttle marker and place the radar
 * dots. Mode switches toggle labels and indicators, and the flag blinks through ShowFlag and
 * HideFlag scheduling each other with CallMethodIn until DisableCallMethod cancels both.
 */
import Util.Timer;

public class RaceStats extends GUI
{
    static final String ID_METER_TEXT = "ID_METER";
    
    static final String TEXT_NAMES_PREFIX = "";
    
    /**
     * Load-time screen positions of the four rider boxes, one slot each. Refresh moves the box of
     * the i-th rider in m_oRiders to slot i, so box order on screen follows the rider list order.
     */
    private Vector[]    m_tPositions = new Vector[4];
    private UIStatic[]  m_tRiders = new UIStatic[4];
    private UIStatic[]  m_tRiderSpeeds = new UIStatic[4];
    private UIStatic    m_oLapTime;
    private UIStatic    m_oLapTimeLabel;
    private UIStatic    m_oTime;
    private UIStatic    m_oTimeLabel;
    private UIStatic    m_oLap;
    private UIStatic    m_oLapLabel;
    private UIStatic    m_oTargetTime;
    private UIStatic    m_oTargetTimeLabel;
    private UIStatic    m_oMeter;
    private UIWindow    m_oFlag;
    private UIStatic    m_oBestTotalTimeMsg;
    private UIStatic    m_oBestLapTimeMsg;
    private UIStatic    m_oBestTotalTime;
    private UIStatic    m_oBestLapTime;
    /**
     * Seconds left before the best-total message hides. SetBestTotalTimeMsg sets it to 5 and
     * Refresh subtracts the frame delta.
     */
    private float       m_fBestTotalTimeMsgTimer = 0.0f;
    private float       m_fBestLapTimeMsgTimer = 0.0f;
    private Rider       m_HumanRider = null;
    
    private Vector      m_vThrottleSize = new Vector();
    private UIStatic    m_oThrottleFrame;
    private UIStatic    m_oThrottleBack;
    private UIStatic    m_oThrottle = null;
    /**
     * Throttle value last shown while boost parameters were unlocked. It stays on screen for
     * THROTTLE_UI_STAY seconds after they lock.
     */
    private float       m_fStoredThrottle = 0;
    static final float  THROTTLE_UI_STAY = 2.0f; // seconds
    
    float   m_fThrottleGate = 0.2f;

    /**
     * Copied from the human rider's motor and rider in Init.
     */
    float   m_fStartThrottleTop = 0.0f;
    float   m_fStartThrottleBottom = 0.0f;
    float   m_fStartThrottleOver = 1.0f;
    
    private UIStatic    m_o360Frame;
    private UIStatic[]  m_o360 = new UIStatic[3];
    private UIStatic    m_o360Back;
    private Vector      m_v360Size = new Vector();
    private float       m_f360Size = 0.0f;
    private Vector      m_v360Center = new Vector();
    private RaceRiders  m_oRiders;
    boolean             m_bMode;
    
    /**
     * 1 while a blink cycle started by SetFlagBlink(true) is running, 0 otherwise. It stops a
     * second call from starting a second cycle.
     */
    byte m_nFlagVis;
    
    private UIStatic    m_oDefectMsg;
    private UIStatic    m_oDefect;
    private float       m_fDefectMsgTimer = 0.0f;
    
    private Vector      m_vRadarSize = new Vector();
    private Vector      m_vRadarCenter = new Vector();
    private float       m_fRadarRadius = 0.0f;
    private float       m_fDotRadius = 0.0f;
    /**
     * World distance from the human rider beyond which a dot is hidden. Nearer distances map
     * linearly onto m_fRadarRadius, so a rider at 1250 lands halfway to the radar edge.
     */
    private float       m_fRadarRange = 2500.0f;
    private UIStatic    m_oRadarFrame = null;
    private UIStatic[]  m_oRadarDots = new UIStatic[4];
    /**
     * Scratch vectors that OnInit and RefreshRadar overwrite on every use, so they carry no state
     * between calls.
     */
    private Vector      m_vTemp1 = new Vector(), m_vTemp2= new Vector(), m_vTemp3= new Vector();

    private UIStatic    m_oCheaterFrame = null;
    private UIStatic    m_oCheaterText = null;

    RaceStats()
    {
        m_sFileName = "data\\menu\\scr\\GUI_Race.scr";
    }

    public void OnInit()
    {
        super.OnInit();

        // Index i matches the script element suffix: ID_RIDER_0 to ID_RIDER_3 and ID_RIDER_SPD_0
        // to ID_RIDER_SPD_3.
        for(int i=0; i<m_tRiders.length; i++)
        {
            m_tRiders[i] = (UIStatic) GetElem("ID_RIDER_"+i);

            m_tRiderSpeeds[i] = (UIStatic) GetElem("ID_RIDER_SPD_"+i);
            // Per-rider speed labels are only shown in network games. Refresh writes their text
            // only for networked riders.
            if (!IsNetGame())
                m_tRiderSpeeds[i].SetVisible(false);

            m_tPositions[i] = new Vector();
            // Captures the box's script position into its slot before Refresh starts moving boxes
            // around.
            m_tRiders[i].GetPos(m_tPositions[i]);
        }
        m_oLapTime = (UIStatic) GetElem("ID_LAP_TIME");
        m_oLapTimeLabel = (UIStatic) GetElem("ID_LAP_TIME_L");
        m_oTime = (UIStatic) GetElem("ID_TIME");
        m_oTimeLabel = (UIStatic) GetElem("ID_TIME_L");
        m_oLap = (UIStatic) GetElem("ID_LAP");
        m_oLapLabel = (UIStatic) GetElem("ID_LAP_L");
        m_oTargetTime = (UIStatic) GetElem("ID_TARGET_TIME");
        m_oTargetTimeLabel = (UIStatic) GetElem("ID_TARGET_TIME_L");
        m_oFlag = GetElem("ID_FLAG");
        m_oFlag.Hide();
        
        m_oMeter = (UIStatic) GetElem(ID_METER_TEXT);
        m_oBestTotalTimeMsg = (UIStatic) GetElem("BEST_TIME_MSG");
        m_oBestTotalTimeMsg.SetVisible(false);
        m_oBestLapTimeMsg = (UIStatic) GetElem("BEST_LAP_MSG");
        m_oBestLapTimeMsg.SetVisible(false);
        m_oBestTotalTime = (UIStatic) GetElem("ID_BEST_TIME");
        m_oBestTotalTime.SetVisible(false);
        m_oBestLapTime = (UIStatic) GetElem("ID_BEST_LAP");
        m_oBestLapTime.SetVisible(false);

        m_oThrottleFrame = (UIStatic) GetElem("ID_THROTTLE_FRAME");
        m_oThrottleBack = (UIStatic) GetElem("ID_START_THROTTLE_BACK");
        m_oThrottle = (UIStatic) GetElem("ID_START_THROTTLE");
        m_oThrottle.SetVisible(true);
        m_oThrottleBack.GetSize(m_vThrottleSize);
        // The marker travels 91% of the back bar's width. With a 200-wide bar, throttle 1.0 puts
        // the marker 182 units right of the bar's left edge.
        m_vThrottleSize.fX *= 0.91f;

        m_o360Frame = (UIStatic) GetElem("ID_360_FRAME");
        for(int i=0; i<3; i++)
            m_o360[i] = (UIStatic) GetElem("ID_360_"+(i+1));
        m_o360Back = (UIStatic) GetElem("ID_360_BACK");
        m_o360Back.GetSize(m_v360Size);
        m_f360Size = m_v360Size.fX;
        // Pivot at the bottom-middle of the 360 back. For position (10,20) and size (100,50) the
        // centre becomes (60,70).
        m_o360Back.GetPos(m_v360Center);
        m_v360Center.fX += 0.5f*m_v360Size.fX;
        m_v360Center.fY += 1.0f*m_v360Size.fY;
        SetSpeed(0.0f);
        
        m_bFlagFinalHidden = false;
        
        m_oDefectMsg = (UIStatic) GetElem("DEFECT_MSG");
        m_oDefectMsg.SetVisible(false);
        m_oDefect = (UIStatic) GetElem("ID_DEFECT");
        m_oDefect.SetVisible(false);

        m_oRadarFrame = (UIStatic) GetElem("ID_RADAR_FRAME");
        m_oRadarFrame.GetSize(m_vRadarSize);
        // Uses the frame width as the diameter on both axes, so the radar is treated as square.
        // The centre is the top-left position plus the radius in x and y.
        m_fRadarRadius = m_vRadarSize.fX*0.5f;
        m_oRadarFrame.GetPos(m_vRadarCenter);
        m_vRadarCenter.fX += m_fRadarRadius;
        m_vRadarCenter.fY += m_fRadarRadius;
        m_oRadarDots[0] = (UIStatic) GetElem("ID_RADAR_RED");
        m_oRadarDots[1] = (UIStatic) GetElem("ID_RADAR_BLUE");
        m_oRadarDots[2] = (UIStatic) GetElem("ID_RADAR_WHITE");
        m_oRadarDots[3] = (UIStatic) GetElem("ID_RADAR_YELLOW");
        
        m_oRadarDots[0].GetSize(m_vTemp1);
        m_fDotRadius = m_vTemp1.fX*0.5f;
        // Shrinks the usable radius by one dot diameter to keep dots inside the frame. A 120-wide
        // frame with 10-wide dots gives a radius of 60 - 10 = 50.
        m_fRadarRadius -= 2.0f*m_fDotRadius;

        m_oCheaterFrame = (UIStatic) GetElem("ID_CHEATER_FRAME");
        m_oCheaterText = (UIStatic) GetElem("ID_CHEATER_TEXT");
        ShowCheaters(false, "");
        ShowTargetTime(false);
    }
    
    public void        Show()
    {
        super.Show();
        
        m_oBestTotalTimeMsg.SetVisible(false);
        m_oBestLapTimeMsg.SetVisible(false);
        m_oBestTotalTime.SetVisible(false);
        m_oBestLapTime.SetVisible(false);
        
        m_oDefectMsg.SetVisible(false);
        m_oDefect.SetVisible(false);

        ShowThrottleIndicator(false);
        Show360Indicator(false);
        ShowRadar(false);
        ShowCheaters(false, "");
        // The target-time pair appears only in time-trial games. ShowTargetTime formats the
        // current event's target when shown.
        ShowTargetTime(GameType.ms_GameType == GameType.GT_TIME_TRIAL);
    }

    public void SetLapTime( String sLapTime_ )
    {
        m_oLapTime.SetText(sLapTime_);
    }
    public void SetLapTime( float nLapTime_ )
    {
        // Plain string concatenation, so 12.5 becomes "12.5" with no time formatting, unlike the
        // string overload.
        m_oLapTime.SetText(""+nLapTime_);
    }
    public void SetRaceTime( String sRaceTime_ )
    {
        m_oTime.SetText(sRaceTime_);
    }
    public void SetRaceTime( float nRaceTime_ )
    {
        m_oTime.SetText(""+nRaceTime_);
    }
    public void SetLapNum( int nLapNum_ )
    {
        m_oLap.SetText(""+nLapNum_);
    }
    /**
     * A null argument leaves that box's current text unchanged.
     */
    public void SetRiderNames( String sName1_, String sName2_, String sName3_, String sName4_ )
    {
        if(sName1_ != null)
            m_tRiders[0].SetText(TEXT_NAMES_PREFIX + sName1_);
        
        if(sName2_ != null)                                                              
            m_tRiders[1].SetText(TEXT_NAMES_PREFIX + sName2_);
        
        if(sName3_ != null)                                                              
            m_tRiders[2].SetText(TEXT_NAMES_PREFIX + sName3_);
        
        if(sName4_ != null)                                                              
            m_tRiders[3].SetText(TEXT_NAMES_PREFIX + sName4_);
    }

    public void SetBestTotalTimeMsg( float fTime )
    {
        // The localized prefix is followed by the time formatted by Timer.TimeToString and two
        // trailing spaces. The 5-second countdown below is consumed by Refresh.
        m_oBestTotalTimeMsg.SetText(Text.Get("&BestTotalTimeMsg&")+Timer.TimeToString(fTime)+"  ");
        m_oBestTotalTimeMsg.SetVisible(true);
        m_oBestTotalTime.SetVisible(true);
        m_fBestTotalTimeMsgTimer = 5.0f;
    }

    public void SetBestLapTimeMsg( float fTime )
    {
        m_oBestLapTimeMsg.SetText(Text.Get("&BestLapTimeMsg&")+Timer.TimeToString(fTime)+"  ");
        m_oBestLapTimeMsg.SetVisible(true);
        m_oBestLapTime.SetVisible(true);
        m_fBestLapTimeMsgTimer = 5.0f;
    }
    
    public void SetDefectMsg()
    {
        m_oDefectMsg.SetText(Text.Get("&DefectMsg&"));
        m_oDefectMsg.SetVisible(true);
        
        m_oDefect.SetVisible(true);
        // The defect message pulses for 600 seconds of Refresh time. After that only the message
        // hides and m_oDefect stays visible.
        m_fDefectMsgTimer = 600.0f;
    }
    
    public void Init(RaceRiders oRiders_)
    {
        m_oRiders = oRiders_;
        m_HumanRider = oRiders_.GetHumanRider();

        // Refresh runs first to place and show the active boxes; the loop then writes their names.
        // Boxes are indexed by helmet colour, not list position.
        Refresh();

        for( int i=0; i<m_oRiders.number; i++ )
        {
            // Offline names come from the profile's short names. Online names come from the relay
            // nick, or a single space when a rider has no relay.
            if (!IsNetGame())
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetText(TEXT_NAMES_PREFIX + m_oRiders.GetRider(i).m_Profile.GetNamesShort());
            else
                if (m_oRiders.GetRider(i).m_oNetRelay != null)
                    m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetText(TEXT_NAMES_PREFIX + m_oRiders.GetRider(i).m_oNetRelay.GetNick());
                else
                    m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetText(" ");
            
            // Only the human rider's start-throttle values are kept. Both branches make the box
            // visible.
            if(m_oRiders.GetRider(i).IsHuman())
            {
                MotorBase mb = m_oRiders.GetRider(i).m_Motor;
                m_fStartThrottleTop = mb.m_fStartThrottleTop;
                m_fStartThrottleBottom = mb.m_fStartThrottleBottom;
                m_fStartThrottleOver = m_oRiders.GetRider(i).GetOverThrottleValue();
                
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetVisible(true);
            }
            else
            {                                         
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetVisible(true);
            }
        }
    }

    public void Refresh ()
    {
        boolean    bCheaterPresent = false;
        String  sCheaterNicks = "";

        // With fewer than four riders all boxes are hidden first, and the loop shows only the
        // boxes in use, so unused colours stay hidden. With four riders nothing is hidden.
        if (m_oRiders.number < 4)
            for( int i=0; i<4; i++ )
                m_tRiders[i].Hide();

        for( int i=0; i<m_oRiders.number; i++ )
        {
            Rider r = m_oRiders.GetRider(i);
            
            int box = r.m_iHelmetColorIndex;
            
            m_tRiders[box].SetPos(m_tPositions[i]);
            m_tRiders[box].ReloadSizeAndPos();
            m_tRiders[box].Show();
            
            if(r.IsHuman())
            {
                // The human's own speed label is always hidden. Other riders' labels take the same
                // colour as their name.
                m_tRiders[box].SetTextColorV(COLORS[0]);
                m_tRiderSpeeds[box].SetVisible(false);
            }
            else
            {
                m_tRiders[box].SetTextColorV(COLORS[3]);
                m_tRiderSpeeds[box].SetTextColorV(COLORS[3]);
            }
            
            if (r.m_oNetRelay != null)
            {
                // Runs after the human/AI colouring, so a cheater's colour replaces it for both
                // the name and the speed label.
                if (r.m_oNetRelay.IsCheater())
                {
                    bCheaterPresent = true;
                    // Nicknames accumulate one per line and are shown together after the loop.
                    sCheaterNicks += r.m_oNetRelay.GetNick()+" "+Text.Get("&IsCheating&")+"\n";
                    m_tRiders[box].SetTextColorV(COLORS[6]);
                    m_tRiderSpeeds[box].SetTextColorV(COLORS[6]);
                }
                
                if (!r.IsHuman())
                    m_tRiderSpeeds[box].SetText(""+(int)r.m_oNetRelay.GetSpeedKMH()+" km/h  ");
            }
        }

        if (m_oBestTotalTimeMsg.m_bVisible)
        {
            m_fBestTotalTimeMsgTimer -= GetTimeDelta();
            
            // Alpha = 0.3 + 0.7·|sin(4t)| pulses between 0.3 and 1.0 as the timer falls. Once the
            // timer reaches zero or below, both the message and its value hide.
            m_oBestTotalTimeMsg.SetTextAlpha(0.3f + 0.7f*(float)Math.abs(Math.sin(m_fBestTotalTimeMsgTimer*4.0f)));
            
            if (m_fBestTotalTimeMsgTimer <= 0)
            {
                m_oBestTotalTimeMsg.SetVisible(false);
                m_oBestTotalTime.SetVisible(false);
            }
        }

        if (m_oBestLapTimeMsg.m_bVisible)
        {
            m_fBestLapTimeMsgTimer -= GetTimeDelta();
            
            m_oBestLapTimeMsg.SetTextAlpha(0.3f + 0.7f*(float)Math.abs(Math.sin(m_fBestLapTimeMsgTimer*4.0f)));
            
            if (m_fBestLapTimeMsgTimer <= 0)
            {
                m_oBestLapTimeMsg.SetVisible(false);
                m_oBestLapTime.SetVisible(false);
            }
        }
        
        if (m_oDefectMsg.m_bVisible)
        {
            m_fDefectMsgTimer -= GetTimeDelta();
            
            m_oDefectMsg.SetTextAlpha(0.3f + 0.7f*(float)Math.abs(Math.sin(m_fDefectMsgTimer*4.0f)));
            
            // On expiry only the message hides. The defect indicator is set visible and stays up.
            if (m_fDefectMsgTimer <= 0)
            {
                m_oDefectMsg.SetVisible(false);
                m_oDefect.SetVisible(true);
            }
        }

        // Refresh only ever shows the cheater panel. It stays up until Show or OnInit hides it,
        // even if the cheater leaves.
        if (bCheaterPresent)
            ShowCheaters(true, sCheaterNicks);
    }
    
    public void RefreshThrottle()
    {
        // Casts the human's motor to MotorPlayer. While boost parameters are unlocked it shows the
        // live throttle, stores it and resets the UI timer. Once they lock, the stored value stays
        // for THROTTLE_UI_STAY seconds of summed frame delta, then the indicator hides. Arcade
        // mode never shows it.
        if(m_HumanRider != null && !SpeedwayGame.IsArcadeMode())
        {
            MotorPlayer player = (MotorPlayer)m_HumanRider.m_Motor;

            if(!player.m_bBoostParamsLocked)
            {
                SetThrottleGate(m_HumanRider.GetThrottleGate());
                SetThrottle(player.fThrottle);
                m_fStoredThrottle = player.fThrottle;
                player.m_fThrottleUITimer = 0;
            }
            else
            if(player.m_fThrottleUITimer < THROTTLE_UI_STAY)
            {
                SetThrottleGate(m_HumanRider.GetThrottleGate());
                SetThrottle(m_fStoredThrottle);
                
                player.m_fThrottleUITimer += GetTimeDelta();
            }
            else
                ShowThrottleIndicator(false);
        }
        else
            ShowThrottleIndicator(false);
    }

    /**
     * With a human rider outside arcade mode it returns and leaves the indicator as it is.
     * Otherwise the indicator is hidden.
     */
    public void Refresh360()
    {
        if (m_HumanRider != null && !SpeedwayGame.IsArcadeMode())
            return;
        
        Show360Indicator(false);
    }

    public void SetRaceMode()
    {
        m_oLapTimeLabel.Show();
        m_oTimeLabel.Show();
        m_oLapLabel.Show();
        
        m_oFlag.Hide();
        // Resetting the state and cancelling both scheduled calls stops any blink loop, so a later
        // SetFlagBlink(true) starts a fresh one.
        m_nFlagVis = 0;
        
        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        
        SetSpeed(0.0f);
    }

    public void SetReplayMode()
    {
        m_oLapTimeLabel.Hide();
        m_oTimeLabel.Hide();
        m_oLapLabel.Hide();
        
        m_oFlag.Hide();
        m_nFlagVis = 0;
        
        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        
        SetSpeed(0.0f);
    }
    
    public void SetShowResultsMode()
    {
        ShowThrottleIndicator(false);
        Show360Indicator(false);
        ShowRadar(false);

        // Hides the best-time and defect widgets directly without touching their timers. Refresh
        // skips an invisible message, so its timer stays frozen.
        m_oBestTotalTimeMsg.SetVisible(false);
        m_oBestTotalTime.SetVisible(false);

        m_oBestLapTimeMsg.SetVisible(false);
        m_oBestLapTime.SetVisible(false);
        
        m_oDefectMsg.SetVisible(false);
        m_oDefect.SetVisible(false);
    }
    
    public void     SetSpeed(float fSpeed_)
    {
        // Truncates toward zero, so 99.9 shows "99".
        m_oMeter.SetText(""+(int)fSpeed_);
    }

    Vector m_vTemp = new Vector();
    
    public void     SetThrottle(float Throttle)
    {
        if(SpeedwayGame.IsArcadeMode())
            return;
        
        // Marker x = back x + travel × throttle. With back x 50, travel 182 and throttle 0.5, the
        // marker sits at 141. Nothing clamps the throttle.
        m_oThrottleBack.GetPos(m_vTemp);
        m_vTemp.fX += m_vThrottleSize.fX*Throttle;
        m_oThrottle.SetPos(m_vTemp);
        ShowThrottleIndicator(true);
    }
    
    public void     SetThrottleGate(float gate)
    {
        m_fThrottleGate = gate;
    }
    
    /**
     * Ignores its argument and always hides the indicator.
     */
    public void Set360( float f360 )
    {
        Show360Indicator(false);
    }
    
    public void Show360Indicator(boolean set)
    {
        // Calls SetVisible only when the state actually changes.
        if(set)
        {
            if(!m_o360Frame.IsActuallyVisible())
                m_o360Frame.SetVisible(set);
        }
        else
        if(m_o360Frame.IsActuallyVisible())
            m_o360Frame.SetVisible(set);
    }
    
    public void ShowRadar(boolean set)
    {
        if(set)
        {
            if(!m_oRadarFrame.IsActuallyVisible())
                m_oRadarFrame.SetVisible(set);
        }
        else
        if(m_oRadarFrame.IsActuallyVisible())
            m_oRadarFrame.SetVisible(set);
    }

    public void RefreshRadar()
    {
        if(m_HumanRider == null)
        {
            ShowRadar(false);
            return;
        }

        // The radar hides while the GUI module reports element 14 visible.
        if (m_oGUIModule.IsGUIVisible(14))
        {
            ShowRadar(false);
            return;
        }
        
        ShowRadar(true);

        // Every dot is hidden first, so helmet colours with no rider in this race stay hidden.
        for(int i=0; i<4; i++)
            m_oRadarDots[i].SetVisible(false);

        m_HumanRider.m_Motor.GetPosition(m_vTemp1);

        float fRange = 0;
        for(int i=0; i<m_oRiders.number; i++)
        {
            Rider r = m_oRiders.GetRider(i);
            
            r.m_Motor.GetPosition(m_vTemp2);
            
            // Gives the offset from the human to rider r. The human's own offset is zero, so its
            // range is 0 and it maps to the radar centre.
            m_vTemp2.Sub(m_vTemp1);
            fRange = m_vTemp2.Len();
            
            if(fRange > m_fRadarRange)
                m_oRadarDots[r.m_iHelmetColorIndex].SetVisible(false);
            else
            {
                m_oRadarDots[r.m_iHelmetColorIndex].SetVisible(true);
                // The range was measured in 3D before this point. Only the direction is flattened
                // onto the ground plane.
                m_vTemp2.fY = 0;
                m_vTemp2.Normalize();
                // Both projections are negated. For a rider straight ahead at 1250, fDotAlong is
                // -1, so y = centreY - 0.5·radius - dotRadius. Subtracting dotRadius turns the
                // centre point into the dot's top-left position.
                float fDotAlong = -m_vTemp2.Dot(m_HumanRider.m_Motor.GetForwardVectorVolatile());
                float fDotPerp = -m_vTemp2.Dot(m_HumanRider.m_Motor.GetLeftVectorVolatile());
                
                m_vTemp3.Set(m_vRadarCenter.fX + fDotPerp*fRange/m_fRadarRange * m_fRadarRadius - m_fDotRadius,
                        m_vRadarCenter.fY + fDotAlong*fRange/m_fRadarRange * m_fRadarRadius - m_fDotRadius,
                        0);
                m_oRadarDots[r.m_iHelmetColorIndex].SetPos(m_vTemp3);
            }
        }
    }

    public void SetFlagBlink(boolean bVis_)
    {
        m_bFlagFinalHidden = false;
        if(bVis_)
        {
            // Returns early so a second ShowFlag/HideFlag chain is not started on top of the
            // running one.
            if(m_nFlagVis == 1) return;
            
            m_nFlagVis = 1;
            ShowFlag();
        }
        else
        {
            m_nFlagVis = 0;
            
            m_oFlag.Hide();
            
            DisableCallMethod("HideFlag");
            DisableCallMethod("ShowFlag");
        }
    }

    /**
     * Shows the flag steadily, cancels any blink, and hides it permanently 1.5 s later. After
     * that, calls are ignored until SetFlagBlink or OnInit clears m_bFlagFinalHidden.
     */
    public void SetFlagVisible()
    {
        if(m_bFlagFinalHidden) return;
        
        m_oFlag.Show();
        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        
        CallMethodIn("HideFlagFinal", 1.5f);
    }
    
    /**
     * HideFlag and ShowFlag schedule each other: the flag is on for 0.5 s and off for 0.3 s,
     * repeating until both calls are disabled.
     */
    public void HideFlag()
    {
        m_oFlag.Hide();
        CallMethodIn("ShowFlag", 0.3f);
    }
    
    public void ShowFlag()
    {
        m_oFlag.Show();
        CallMethodIn("HideFlag", 0.5f);
    }
    
    boolean m_bFlagFinalHidden = false;
    public void HideFlagFinal()
    {
        m_oFlag.Hide();
        // final!
        m_bFlagFinalHidden=true;
    }

    void    ShowThrottleIndicator(boolean set)
    {
        if(set)
        {
            if(!m_oThrottleFrame.IsActuallyVisible())
                m_oThrottleFrame.SetVisible(set);
        }
        else
        if(m_oThrottleFrame.IsActuallyVisible())
            m_oThrottleFrame.SetVisible(set);

    }

    void    ShowCheaters(boolean bShow, String text)
    {
        // The text is updated only when showing, so hiding keeps the last nickname list.
        m_oCheaterFrame.SetVisible(bShow);

        if (bShow)
            m_oCheaterText.SetText(text);
    }
    
    void    ShowTargetTime(boolean show)
    {
        m_oTargetTimeLabel.SetVisible(show);
        m_oTargetTime.SetVisible(show);

        if (show)
            m_oTargetTime.SetText(Timer.TimeToString(GrandPrix.ms_CurrentEvent.GetTargetTime()));
    }

}
