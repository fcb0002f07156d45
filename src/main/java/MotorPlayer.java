/**
 * Controls the locally played speedway bike on top of MotorBase. OnPostCreate registers keyboard,
 * pad and mouse input and builds a debug label. Init scales power, RPM, friction and steering from
 * the rider's parts, their wear, the clutch boost and the Grand Prix bike setup, and rolls an
 * optional timed defect. The input handlers only record key flags or axis values and call
 * SetThrottle/SetSteer. OnODEPostUpdate runs every physics step: it turns held keyboard flags into
 * throttle and steering, locks the start boost when the clutch is released, updates balance in sim
 * mode and applies lie-down recovery. Shadow fields hold each tuned value plus a random offset;
 * RefreshACData fills them, and CheckACData, run every two seconds in net games, sets the global
 * cheating flag when a live value has moved past its copy.
 */
public class MotorPlayer extends MotorBase
{
    public int iCheck = -1;

    /**
     * Gates the whole lie-down recovery block in OnODEPostUpdate; when false, m_bLieDownRecover is
     * never changed by this class.
     */
    public boolean m_bAutoLieDownRecover = true;

    /**
     * While true, every physics step forces SetThrottle(1) and subtracts 0.02 from
     * m_fAutoBrakeTime, so 0.50 lasts 25 steps before the flag clears; Reset re-arms both values.
     */
    public boolean m_bAutoBrake = true;
    float m_fAutoBrakeTime = 0.50f;
    /**
     * Follows the Pause state, and while it is set the held left/right keyboard flags are not
     * turned into steering in OnODEPostUpdate.
     */
    public boolean m_bSteeringLocked = false;
    /**
     * Keyboard key flags are written only by OnInputKey and read every step by OnODEPostUpdate and
     * UpdateBalance, so a held key keeps acting between key events; Reset clears them.
     */
    public boolean m_bKeyForwardPressed = false;
    public boolean m_bKeyBackwardPressed = false;
    public boolean m_bKeyLeftPressed = false;
    public boolean m_bKeyRightPressed = false;
    /**
     * Set by the action 10 binding on any device; UpdateBalance copies it into m_bForcedSlide, but
     * only while the left key flag is held.
     */
    public boolean m_bKeySpacePressed = false;

    //start boost stuff
    public boolean m_bBoostParamsLocked = false;     // is set as soon as clutch is released

    /**
     * Counts up by 0.02 per physics step from the moment the rider is started until the boost
     * parameters lock; a bad start overwrites it with 10.
     */
    public float m_fTimeAfterRaceStart = 0.0f;      // from starting tool, TimeAfterStart
    public float m_fLastAbsoluteTime = 0.0f;        // from system
    public float m_fLastTimeODE = 0.0f;             // from ODE

    /**
     * Baseline start-boost multiplier; Init multiplies it by the rider's clutch boost and, in a
     * Grand Prix, by the setup penalties, e.g. 0.80 × 1.25 = 1.0 before setup.
     */
    public float m_fPlayerBoostMul = 0.80f;
    /**
     * Floor returned by PartConditionInfluence, so a fully worn part still keeps 80% of the value
     * it scales.
     */
    public float m_fMinPartConditionInfluence = 0.80f;

    /**
     * When set, every input handler returns at once, so no throttle, steer or camera input reaches
     * the bike.
     */
    public boolean m_bNetPauseLock = false;

    public float m_fThrottleUITimer = 0.0f;

    /**
     * Grows by 0.02 per physics step in net games and triggers CheckACData at 2.0, i.e. once every
     * 100 steps.
     */
    float m_fACDataCheckTimer = 0.0f;

    /**
     * Drawn once when the class loads, through GameObject.RandomFloat with bounds 100 and 1000 and
     * then floored, and shared by every MotorPlayer; it is added to each stored copy below.
     */
    public static float m_fAC_Value = (float)java.lang.Math.floor(GameObject.RandomFloat(100, 1000));

    /**
     * Copies taken by RefreshACData, each holding the matching live value plus m_fAC_Value;
     * CheckACData recomputes the same sums and compares.
     */
    public float m_fMaxRPM_AC = 0.0f;
    public float m_fMassFrame_AC = 0.0f;
    public float m_fMassWheel_AC = 0.0f;
    public float m_fThrottleDifferentialBonusMax_AC = 0.0f;
    public float m_fMaxSteerAngle_AC = 0.0f;
    public float m_fSteerSpeed_AC = 0.0f;
    public float m_fPower_AC = 0.0f;
    public float m_fTrackFrictionBoost_AC = 0.0f;
    public float m_fFrictionStatic_AC = 0.0f;
    public float m_fFrictionDynamic_AC = 0.0f;
    public float m_fFrictionWheelRPMMul_AC = 0.0f;
    public float m_fWheelieBoostMul_AC = 0.0f;
    public float m_fWheelieTurnMul_AC = 0.0f;
    public float m_fSlideBoostLooseMul_AC = 0.0f;
    public float m_fSlideBoostGainMul_AC = 0.0f;
    public float m_fSlideBoostThreshold_AC = 0.0f;
    public float m_fSlideBoostEffectMul_AC = 0.0f;
    public float m_fSlideBoostEffectTimeMul_AC = 0.0f;
    public float m_fSlideBoostEffectLooseMul_AC = 0.0f;
    public float m_fClutchThrottleUpMulKeyboard_AC = 0.0f;
    public float m_fClutchThrottleDownMulKeyboard_AC = 0.0f;
    public float m_fGlobalFrictions_AC = 0.0f;
    public float m_fFrictionMulInside_AC = 0.0f;
    public float m_fFrictionMulOutside_AC = 0.0f;
    public float m_fFrictionBorderlines_AC = 0.0f;
    public float m_fOutsideBoosts_AC = 0.0f;
    public float m_fMudnessMulOutside_AC = 0.0f;
    public int m_iTrackState_AC = 0;

    /**
     * Snapshots the bike's tuned parameters and the stadium's friction values, each offset by
     * m_fAC_Value, plus the raw track state; it must run after those values are final, or later
     * legitimate changes will be reported by CheckACData.
     */
    public void RefreshACData()
    {
        m_fMaxRPM_AC = m_fMaxRPM + m_fAC_Value;
        m_fMassFrame_AC = m_fMassFrame + m_fAC_Value;
        m_fMassWheel_AC = m_fMassWheel + m_fAC_Value;
        m_fThrottleDifferentialBonusMax_AC = m_fThrottleDifferentialBonusMax + m_fAC_Value;
        m_fMaxSteerAngle_AC = fMaxSteerAngle + m_fAC_Value;
        m_fSteerSpeed_AC = fSteerSpeed + m_fAC_Value;
        m_fPower_AC = m_fPower + m_fAC_Value;

        m_fTrackFrictionBoost_AC = m_fTrackFrictionBoost + m_fAC_Value;
        m_fFrictionStatic_AC = m_fFrictionStatic + m_fAC_Value;
        m_fFrictionDynamic_AC = m_fFrictionDynamic + m_fAC_Value;
        m_fFrictionWheelRPMMul_AC = m_fFrictionWheelRPMMul + m_fAC_Value;
        m_fWheelieBoostMul_AC = m_fWheelieBoostMul + m_fAC_Value;
        m_fWheelieTurnMul_AC = m_fWheelieTurnMul + m_fAC_Value;

        m_fSlideBoostLooseMul_AC = m_fSlideBoostLooseMul + m_fAC_Value;
        m_fSlideBoostGainMul_AC = m_fSlideBoostGainMul + m_fAC_Value;
        m_fSlideBoostThreshold_AC = m_fSlideBoostThreshold + m_fAC_Value;
        m_fSlideBoostEffectMul_AC = m_fSlideBoostEffectMul + m_fAC_Value;
        m_fSlideBoostEffectTimeMul_AC = m_fSlideBoostEffectTimeMul + m_fAC_Value;
        m_fSlideBoostEffectLooseMul_AC = m_fSlideBoostEffectLooseMul + m_fAC_Value;
        m_fClutchThrottleUpMulKeyboard_AC = m_fClutchThrottleUpMulKeyboard + m_fAC_Value;
        m_fClutchThrottleDownMulKeyboard_AC = m_fClutchThrottleDownMulKeyboard + m_fAC_Value;

        // Stadium values are read live from GameType.ms_Stadium, so the copies reflect the stadium
        // as it stands at this call.
        m_fGlobalFrictions_AC = GameType.ms_Stadium.GetGlobalFriction() + m_fAC_Value;
        m_fFrictionMulInside_AC = GameType.ms_Stadium.GetFrictionMulInside() + m_fAC_Value;
        m_fFrictionMulOutside_AC = GameType.ms_Stadium.GetMudnessMulOutside() + m_fAC_Value;
        m_fFrictionBorderlines_AC = GameType.ms_Stadium.GetFrictionBorderline() + m_fAC_Value;
        m_fOutsideBoosts_AC = GameType.ms_Stadium.GetOutsideBoost() + m_fAC_Value;
        m_fMudnessMulOutside_AC = GameType.ms_Stadium.GetMudnessMulOutside() + m_fAC_Value;
        m_iTrackState_AC = GameType.ms_Stadium.m_iTrackState;
    }

    /**
     * Recomputes every sum from RefreshACData and compares it with its copy; each failing check
     * overwrites iWhat, so when several fail the highest id is the one reported.
     */
    public void CheckACData()
    {
        int iWhat = -1;

        // Example: with m_fAC_Value 500 and m_fMaxRPM 100 the copy is 600; if m_fMaxRPM later
        // rises to 120 the sum 620 exceeds 600 and iWhat becomes 0, while a drop to 90 passes.
        if(m_fMaxRPM_AC < m_fMaxRPM + m_fAC_Value) iWhat = 0;
        if(m_fMassFrame_AC > m_fMassFrame + m_fAC_Value) iWhat = 1;
        if(m_fMassWheel_AC > m_fMassWheel + m_fAC_Value) iWhat = 2;
        if(m_fThrottleDifferentialBonusMax_AC < m_fThrottleDifferentialBonusMax + m_fAC_Value) iWhat = 3;
        if(m_fMaxSteerAngle_AC < fMaxSteerAngle + m_fAC_Value) iWhat = 4;
        if(m_fSteerSpeed_AC < fSteerSpeed + m_fAC_Value) iWhat = 5;
        if(m_fPower_AC < m_fPower + m_fAC_Value) iWhat = 6;

        if(m_fTrackFrictionBoost_AC < m_fTrackFrictionBoost + m_fAC_Value) iWhat = 8;
        if(m_fFrictionStatic_AC < m_fFrictionStatic + m_fAC_Value) iWhat = 10;
        if(m_fFrictionDynamic_AC < m_fFrictionDynamic + m_fAC_Value) iWhat = 11;
        if(m_fFrictionWheelRPMMul_AC < m_fFrictionWheelRPMMul + m_fAC_Value) iWhat = 12;
        if(m_fWheelieBoostMul_AC < m_fWheelieBoostMul + m_fAC_Value) iWhat = 14;
        if(m_fWheelieTurnMul_AC < m_fWheelieTurnMul + m_fAC_Value) iWhat = 15;

        if(m_fSlideBoostLooseMul_AC < m_fSlideBoostLooseMul + m_fAC_Value) iWhat = 16;
        if(m_fSlideBoostGainMul_AC < m_fSlideBoostGainMul + m_fAC_Value) iWhat = 17;
        if(m_fSlideBoostThreshold_AC < m_fSlideBoostThreshold + m_fAC_Value) iWhat = 18;
        if(m_fSlideBoostEffectMul_AC < m_fSlideBoostEffectMul + m_fAC_Value) iWhat = 19;
        if(m_fSlideBoostEffectTimeMul_AC < m_fSlideBoostEffectTimeMul + m_fAC_Value) iWhat = 20;
        // From here some checks flip to '>', so these fields are reported when the live value
        // falls below the value it had at refresh rather than when it rises.
        if(m_fSlideBoostEffectLooseMul_AC > m_fSlideBoostEffectLooseMul + m_fAC_Value) iWhat = 21;
        if(m_fClutchThrottleUpMulKeyboard_AC > m_fClutchThrottleUpMulKeyboard + m_fAC_Value) iWhat = 22;
        if(m_fClutchThrottleDownMulKeyboard_AC > m_fClutchThrottleDownMulKeyboard + m_fAC_Value) iWhat = 23;

        if(m_fGlobalFrictions_AC < GameType.ms_Stadium.GetGlobalFriction() + m_fAC_Value) iWhat = 24;
        if(m_fFrictionMulInside_AC < GameType.ms_Stadium.GetFrictionMulInside() + m_fAC_Value) iWhat = 25;
        if(m_fFrictionMulOutside_AC < GameType.ms_Stadium.GetMudnessMulOutside() + m_fAC_Value) iWhat = 26;
        if(m_fFrictionBorderlines_AC < GameType.ms_Stadium.GetFrictionBorderline() + m_fAC_Value) iWhat = 27;
        if(m_fOutsideBoosts_AC > GameType.ms_Stadium.GetOutsideBoost() + m_fAC_Value) iWhat = 28;
        if(m_fMudnessMulOutside_AC < GameType.ms_Stadium.GetMudnessMulOutside() + m_fAC_Value) iWhat = 29;
        // The track state is stored without an offset and must match exactly; SetTrackState
        // changes it, so RefreshACData has to run again after that call to keep this check quiet.
        if(m_iTrackState_AC != GameType.ms_Stadium.m_iTrackState) iWhat = 30;

        // The message is logged only on the first detection, because the global flag is checked
        // before it is set; the flag itself is never cleared here.
        if(iWhat > -1)
        {
            if(!SpeedwayGame.ms_bPlayerIsCheating)
                LogR("$$!$$ - PLAYER IS CHEATING (mplayer, id: " + iWhat + ")!!!!!!!!!!!!!!!!!!!!!!!!!!\n");

            SpeedwayGame.ms_bPlayerIsCheating = true;
        }
    }

    /**
     * Toggles debug display in the base class and shows or hides the debug label to match;
     * m_cDebugLabel must already exist, as it does once OnPostCreate has run.
     */
    public void SD(boolean set)
    {
        super.SD(set);
        if(set)
        {
            m_cDebugLabel.Show();
        }else
        {
            m_cDebugLabel.Hide();
        }
    }

    //======================================================
    //												OnPostCreate()
    //======================================================
    public void OnPostCreate()
    {
        // The player's own engine sounds and full volume are assigned before super.OnPostCreate(),
        // so anything the base step reads from these fields sees the player values.
        m_fEngineSoundVolume = 1.0f;

        m_sEngineHighWavName = "Data/Sounds/motor/motor_high_player.wav";
        m_sEngineLowWavName = "Data/Sounds/motor/motor_low_player.wav";

        super.OnPostCreate();

        // Taken after the base post-create step so the stored copies start from the values it
        // leaves.
        RefreshACData();
        m_bIsPlayer = true;
        m_bIsPhysical = true;
        // Every created player bike counts as one race in the player profile.
        SpeedwayGame.ms_oPlayerProfile.m_iRacesTotal++;

        // Input is registered unless all three hold at once: net game, this side is the server,
        // and the server is dedicated.
        if(!IsNetGame() || !AmIServer() || !Game.IsDedicatedServer())
        {
            // always register this keys
            RegisterMouseButtonRequest();

            // 1 = joy / pad device
            if(SpeedwayGame.m_oInput.m_nActiveDevice == 1)
            {
                // Analog mode changes the start-boost lock condition in OnODEPostUpdate, which
                // then also needs throttle at or above 0.8.
                bAnalogSteer = true;

                RegisterJoyAxisRequest();
                RegisterJoyButtonRequest();
            }else
            {
                bAnalogSteer = false;
                RegisterKeyRequest();
            }
            RegisterMouseAxisRequest();
        }

		// The multiline debug label sits at (20, 500) with a 1000×400 area; it is shown and then
		// hidden through SD(false), which also switches the base debug mode off.
		m_cDebugLabel = (UIStatic)CreateObject("UIStatic");
        m_cDebugLabel.SetPos(Vector.GiveTemp(20.0f, 500.0f, 0.0f));
        m_cDebugLabel.SetSize(Vector.GiveTemp(1000.0f, 400.0f, 0.0f));
        m_cDebugLabel.OnInit();
        m_cDebugLabel.SetTextPosFlags(ESpriteText.MULTILINE);
		AddSprite(m_cDebugLabel);
		m_cDebugLabel.Show();
		SD(false);

        // The negative power makes the recovery steer angle in OnODEPostUpdate positive, at 20% of
        // the maximum steer angle.
        m_fAutoRecoveryPower = -0.20f;
        m_bLyingDownPossible = false;
        m_fControlPointForward = 0;
        m_bLyingDownPossible = true;
    }

    //======================================================
    //												init()
    //======================================================
    void Init(Rider rider)
    {
        // Runs the base init, scales the fall hit speed by the stadium multiplier, then applies
        // part slots 0, 1, 2, 3 and 6 in that order; because each step multiplies the current
        // value, all factors compound.
        Game.LogR("$$!$$ - MotorPlayer.Init()\n");

        super.Init(rider);

        // Finally set correct hit speed
        SetHitSpeedToFall(m_fHitSpeedToFall * GameType.m_oStadium.m_fFallSpeedMul);

        // Apply part properties and condition
        if(m_Rider == null) return;
        // These early returns come after the hit-speed scaling, so a rider without parts still
        // gets it but skips all part, boost, defect and setup changes.
        if(m_Rider.m_oParts == null) return;
        float fOld = 0.0f;
        Part p = null;
        p = m_Rider.GetCurrentPart(0);
        if(p != null)
        {
            // Engine
            float fDurabilityMul = 1.0f + (8.0f - p.GetParam("&ItemParam_Durability&")) / 2.7f;
            // Wear is taken before the part's influence is read, so this run's usage already
            // counts. Durability 8 gives a wear multiplier of 1; durability 2.6 gives 1 + 5.4/2.7
            // = 3; above 8 the wear shrinks.
            p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun * fDurabilityMul);

            LogR("ENGINE INFLUENCE:");
            fOld = m_fPower;
            // Engine: power is scaled by its power parameter and condition, and max RPM by its
            // speed parameter and condition; e.g. power 100 × 1.1 × 0.9 = 99.
            m_fPower *= p.GetParam("&ItemParam_Power&");
            m_fPower *= PartConditionInfluence(p.GetCondition());
            LogR("m_fPower " + fOld + " (" + p.GetParam("&ItemParam_Power&") + ") " + "[ " + p.GetCondition() + " ] " + m_fPower);
            fOld = m_fMaxRPM;
            m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
            m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
            LogR("m_fMaxRPM " + fOld + " (" + p.GetParam("&ItemParam_Speed&") + ") "  + "[ " + p.GetCondition() + " ] " +  m_fMaxRPM);
        }else CrashLogError("Parts - Player has no ENGINE!");
        //
        p = m_Rider.GetCurrentPart(1);
        //
        if(p != null)
        {
            // Frame
            p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);

            // Frame wear uses the plain usage value with no durability multiplier; its
            // acceleration parameter and condition scale power again on top of the engine result.
            LogR("FRAME INFLUENCE:");
            fOld = m_fPower;
            m_fPower *= p.GetParam("&ItemParam_Accel&");
            m_fPower *= PartConditionInfluence(p.GetCondition());
            LogR("m_fPower " + fOld + " (" + p.GetParam("&ItemParam_Accel&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fPower);
        }
        else
        {
            CrashLogError("Parts - Player has no FRAME!");
        }
        //
        p = m_Rider.GetCurrentPart(2);
        //
        if(p != null)
        {
            // Front wheel
            p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);

            LogR("FRONT WHEEL INFLUENCE:");
            fOld = m_fFrictionDynamic;
            // Front wheel traction scales both dynamic friction and friction change rate without a
            // condition term; only the agility scaling of m_fSteerMul uses condition.
            m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
            LogR("m_fFrictionDynamic " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fFrictionDynamic);
            fOld = m_fFrictionChangeRate;
            m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
            LogR("m_fFrictionDynamicRate " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fFrictionChangeRate);
            fOld = m_fSteerMul;
            m_fSteerMul *= p.GetParam("&ItemParam_Agility&");
            m_fSteerMul *= PartConditionInfluence(p.GetCondition());
            LogR("m_fSteerMul " + fOld + " (" + p.GetParam("&ItemParam_Agility&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fSteerMul);
        }else
        {
            CrashLogError("Parts - Player has no FRONT WHEEL!");
        }
        //
        p = m_Rider.GetCurrentPart(3);
        //
        if(p != null)
        {
            // Rear wheel
            p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);

            LogR("REAR WHEEL INFLUENCE:");
            fOld = m_fFrictionDynamic;
            // The rear wheel multiplies the same two friction values again, so the final factor is
            // front × rear traction, e.g. 1.1 × 0.9 = 0.99.
            m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
            LogR("m_fFrictionDynamic " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fFrictionDynamic);
            fOld = m_fFrictionChangeRate;
            m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
            LogR("m_fFrictionDynamicRate " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") "  + "[ " + p.GetCondition() + " ] " + m_fFrictionChangeRate);
        }else
        {
            CrashLogError("Parts - Player has no REAR WHEEL!");
        }

        // The sim start window is centred on the global middle value with the rider's gate on each
        // side, e.g. middle 0.7 and gate 0.05 give 0.65 to 0.75, which OnStartSim tests.
        m_fStartThrottleTop = SpeedwaySettings.m_fStartThrottleMiddle + m_Rider.GetThrottleGate();
        m_fStartThrottleBottom = SpeedwaySettings.m_fStartThrottleMiddle - m_Rider.GetThrottleGate();

        LogR("m_fPlayerBoostMul: " + m_fPlayerBoostMul + "\n");
        LogR("GetClutchBoostMul(): " + m_Rider.GetClutchBoostMul() + "\n");

        // Applied once per Init; since Reset does not restore m_fPlayerBoostMul, another Init on
        // the same object would compound it.
        m_fPlayerBoostMul *= m_Rider.GetClutchBoostMul();

        LogR("m_fPlayerBoostMul: " + m_fPlayerBoostMul + "\n");

        // Rack
        p = m_Rider.GetCurrentPart(6);
        // The rack is handled like the engine: durability-scaled wear, then power and max RPM
        // scaled by its parameters and condition.
        if(p != null)
        {
            float fDurabilityMul = 1.0f + (8.0f - p.GetParam("&ItemParam_Durability&")) / 2.7f;
            p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun * fDurabilityMul);

            LogR("RACK INFLUENCE:");
            fOld = m_fPower;
            m_fPower *= p.GetParam("&ItemParam_Power&");
            m_fPower *= PartConditionInfluence(p.GetCondition());
            LogR("m_fPower " + fOld + " (" + p.GetParam("&ItemParam_Power&") + ") " + "[ " + p.GetCondition() + " ] " + m_fPower);
            fOld = m_fMaxRPM;
            m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
            m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
            LogR("m_fMaxRPM " + fOld + " (" + p.GetParam("&ItemParam_Speed&") + ") "  + "[ " + p.GetCondition() + " ] " +  m_fMaxRPM);
        }else CrashLogError("Parts - Player has no RACK!");

        fOld = m_fMaxRPM;
        // The global player top-speed multiplier is the last factor on max RPM before any Grand
        // Prix setup penalty.
        m_fMaxRPM *= SpeedwaySettings.m_fPlayerMaxSpeedMul;
        LogR("MUL: m_fMaxRPM " + fOld + " (" + SpeedwaySettings.m_fPlayerMaxSpeedMul + ") "  + m_fMaxRPM);

        // Inverted so the value is the share of rolls that avoid a defect.
        float fDefectChance = 1.0f - m_Rider.GetDefectChance();     // defectchance -> 1.0 = always defect, 0.0 = never defect

        // defects only in race types 3 and 4
        if(m_Rider.m_RaceManager.GetRaceType() != 3 &&
          m_Rider.m_RaceManager.GetRaceType() != 4)
        {
            // Forcing 1.0 skips the roll below, so defects can only be armed in race types 3 and
            // 4.
            fDefectChance = 1.0f;
        }

        LogR("$$!$$ - fDefectChance: " + fDefectChance + "\n");

        if(fDefectChance < 1.0f)
        {
            int Chance = RandomInt(100);
            // Example: a rider defect chance of 0.25 gives 0.75 and ToDefect 75, so rolls of 75 or
            // higher arm a defect.
            int ToDefect = (int)(fDefectChance * 100.0f);

            LogR("$$!$$ - DEFECT,  chance: " + Chance + " , to defect: " + ToDefect + "\n");

            if(Chance >= ToDefect)
            {
                m_bWillDefect = true;
                // The defect time is the minimum plus a random extra bounded by the configured
                // random range.
                m_fTimeToDefect = SpeedwaySettings.m_fDefectTimeMin + RandomFloat(SpeedwaySettings.m_fDefectTimeMaxRandom);

                Game.LogR("$$!$$ - A DEFECT WILL HAPPEN IN: " + m_fTimeToDefect + " seconds\n");
            }
            else
            {
                m_bWillDefect = false;
                m_fTimeToDefect = 0.0f;
            }
        }
        else
        {
            m_bWillDefect = false;
            m_fTimeToDefect = 0.0f;
        }

        if(GrandPrix.IsInstance())
        {
            // setup kinds: 0 clutch, 1 mix, 2 transmission, 3 tire pressure, 4 frame length
            float fClutchDiff      = m_Rider.GetBikeSetup().GetDifference(GameType.m_oStadium.m_BikeSetup, 0);
            float fMixDiff         = m_Rider.GetBikeSetup().GetDifference(GameType.m_oStadium.m_BikeSetup, 1);
            float fTransmissionDiff= m_Rider.GetBikeSetup().GetDifference(GameType.m_oStadium.m_BikeSetup, 2);
            float fTirePressureDiff= m_Rider.GetBikeSetup().GetDifference(GameType.m_oStadium.m_BikeSetup, 3);
            float fFrameLengthDiff = m_Rider.GetBikeSetup().GetDifference(GameType.m_oStadium.m_BikeSetup, 4);
            // Difficulty 0 to 3 picks the penalty scale; any other value leaves it at 0, as arcade
            // mode does, which makes every multiplier below exactly 1.
            float fMul = 0.0f;
            // Difficulty mul
            if(SpeedwayGame.m_nDifficulty == 0)
            {
                fMul = SpeedwaySettings.m_fBadSetupGlobalMul_Easy;
            }
            else if(SpeedwayGame.m_nDifficulty == 1)
            {
                fMul = SpeedwaySettings.m_fBadSetupGlobalMul_Medium;
            }
            else if(SpeedwayGame.m_nDifficulty == 2)
            {
                fMul = SpeedwaySettings.m_fBadSetupGlobalMul_Hard;
            }
            else if(SpeedwayGame.m_nDifficulty == 3)
            {
                fMul = SpeedwaySettings.m_fBadSetupGlobalMul_Ultra;
            }
            if(SpeedwayGame.IsArcadeMode())
            {
                fMul = 0.0f;
            }
            // Each multiplier is 1 minus the setup difference times its coefficient and difficulty
            // scale, e.g. difference 0.5, coefficient 0.2 and scale 1 give 0.9; large differences
            // can drive a factor to zero or below.
            float fClutchPowerMul          = 1.0f - fClutchDiff * SpeedwaySettings.m_fClutch_Power * fMul;
            float fClutchStarBoostMul      = 1.0f - fClutchDiff * SpeedwaySettings.m_fClutch_StartBoost * fMul;
            float fMixPowerMul             = 1.0f - fMixDiff * SpeedwaySettings.m_fMix_Power * fMul;
            float fMixStarBoostMul         = 1.0f - fMixDiff * SpeedwaySettings.m_fMix_StartBoost * fMul;
            float fTransmissionPowerMul    = 1.0f - fTransmissionDiff * SpeedwaySettings.m_fTransmission_Power * fMul;
            float fTransmissionMaxRPMMul   = 1.0f - fTransmissionDiff * SpeedwaySettings.m_fTransmission_MaxRPM * fMul;
            float fPressureFrictionMul     = 1.0f - fTirePressureDiff * SpeedwaySettings.m_fPressure_Friction * fMul;
            float fFrameAgilityMul         = 1.0f - fFrameLengthDiff * SpeedwaySettings.m_fFrame_Agiliy * fMul;
            float fPowerOld = m_fPower;
            float fMaxRPMOld = m_fMaxRPM;
            float fPlayerBoostMulOld = m_fPlayerBoostMul;
            float fFrictionDynamicOld = m_fFrictionDynamic;
            float fBalanceHInfluenceOld = m_fBalanceHInfluence;
            // Power takes the product of the clutch, mix and transmission penalties, e.g. 0.9 ×
            // 0.95 × 1.0 = 0.855, while start boost takes clutch and mix.
            m_fPower *= fClutchPowerMul * fMixPowerMul * fTransmissionPowerMul;
            m_fMaxRPM *= fTransmissionMaxRPMMul;
            m_fPlayerBoostMul *= fClutchStarBoostMul * fMixStarBoostMul;
            m_fFrictionDynamic *= fPressureFrictionMul;
            // Frame length affects m_fBalanceHInfluence, not m_fSteerMul, so it acts on the
            // balance-driven handling.
            m_fBalanceHInfluence *= fFrameAgilityMul;
            LogR("  Bike setup differences:\n");
            LogR("  diff. level mul: " + fMul + "\n");
            LogR("  Power   : " + fPowerOld + " -> " + m_fPower + "\n");
            LogR("  MaxRPM  : " + fMaxRPMOld + " -> " + m_fMaxRPM + "\n");
            LogR("  Boost   : " + fPlayerBoostMulOld + " -> " + m_fPlayerBoostMul + "\n");
            LogR("  Friction: " + fFrictionDynamicOld + " -> " + m_fFrictionDynamic + "\n");
            LogR("  Agility : " + fBalanceHInfluenceOld + " -> " + m_fBalanceHInfluence + "\n");
        }
    }

    //======================================================
    //											OnDestroy
    //======================================================
    public void OnDestroy()
    {
        // The label is removed from the sprite list before its native object is deleted, then the
        // base cleanup runs.
        if(m_cDebugLabel != null)
        {
            RemoveSprite(m_cDebugLabel);
            m_cDebugLabel.delete();
        }


        super.OnDestroy();
    }

    //======================================================
    //											ODE_RenderCircle
    //======================================================
    public static final Vector RED = new Vector(1.0f, 0.0f, 0.0f);
    /**
     * RGB colour vectors used by the debug drawing below.
     */
    public static final Vector GREEN = new Vector(0.0f, 1.0f, 0.0f);
    public static final Vector BLUE = new Vector(0.0f, 0.0f, 1.0f);
    public static final Vector YELLOW = new Vector(1.0f, 1.0f, 0.0f);
    public static final Vector CYAN = new Vector(0.0f, 1.0f, 1.0f);
    public static final Vector MAGENTA = new Vector(1.0f, 0.0f, 1.0f);
    /**
     * Scratch endpoints shared by both render methods; each segment overwrites them, so no vectors
     * are allocated per segment.
     */
    private final static Vector ODERC_BEG = new Vector();
    private final static Vector ODERC_END = new Vector();
    /**
     * Draws a circle as 100 straight segments in the horizontal XZ plane around center; segment i
     * runs from angle i·2π/100 to (i+1)·2π/100, so the last one closes back at angle 2π.
     */
    public void ODE_RenderCircle( Vector center, float radius, Vector color, float alpha )
    {
        int NUM_SEGMENTS = 100;
        double _1_NUM_SEGMENTS = 1.0/NUM_SEGMENTS;
        Vector beg = ODERC_BEG;
        Vector end = ODERC_END;

        for(int i=0; i<NUM_SEGMENTS; i++)
        {
            double angle_beg = 2*Math.PI*i*_1_NUM_SEGMENTS;
            double angle_end = 2*Math.PI*(i+1)*_1_NUM_SEGMENTS;

            // Y is 0 before the center is added, so the circle lies at the center's height.
            beg.Set((float)Math.cos(angle_beg), 0, (float)Math.sin(angle_beg));
            beg.Mul(radius);
            beg.Add(center);
            end.Set((float)Math.cos(angle_end), 0, (float)Math.sin(angle_end));
            end.Mul(radius);
            end.Add(center);
            ODE_RenderLine(beg, end, color, alpha);
        }
    }

    //======================================================
    //											ODE_RenderEllipsoid
    //======================================================
    // forward and left points in direction and must be unit length
    public void ODE_RenderEllipsoid( Vector center, Vector forward, float forward_radius, Vector left, float left_radius,
                                                Vector color, float alpha )
    {
        // Builds each point as center + forward·sin(a)·forward_radius + left·cos(a)·left_radius;
        // at a = 0 the point is center + left·left_radius and at a = π/2 it is center +
        // forward·forward_radius.
        int NUM_SEGMENTS = 100;
        double _1_NUM_SEGMENTS = 1.0/NUM_SEGMENTS;
        Vector beg = ODERC_BEG;
        Vector end = ODERC_END;

        for(int i=0; i<NUM_SEGMENTS; i++)
        {
            double angle_beg = 2*Math.PI*i*_1_NUM_SEGMENTS;
            double angle_end = 2*Math.PI*(i+1)*_1_NUM_SEGMENTS;

            beg.Zero();
            beg.Add(forward.MulStatic((float)Math.sin(angle_beg)*forward_radius));
            beg.Add(left.MulStatic((float)Math.cos(angle_beg)*left_radius));
            beg.Add(center);
            end.Zero();
            end.Add(forward.MulStatic((float)Math.sin(angle_end)*forward_radius));
            end.Add(left.MulStatic((float)Math.cos(angle_end)*left_radius));
            end.Add(center);
            ODE_RenderLine(beg, end, color, alpha);
        }
    }

    //======================================================
    //											DebugRenderStadium
    //======================================================
    public void DebugRenderStadium()
    {
        // Draws only when the stadium model is set up: the N and S curve centres, the centre, and
        // the direction and right axes as 1000-unit lines.
        if(!m_SM.m_bSM) return;
        ODE_RenderPoint(m_SM.m_vSM_N, RED, 1.0f);
        ODE_RenderPoint(m_SM.m_vSM_S, GREEN, 1.0f);
        ODE_RenderPoint(m_SM.m_vSM_Center, BLUE, 1.0f);
        // The direction axis is drawn blue and the right axis red, so the coloured ellipses can be
        // matched to their axes.
        ODE_RenderLine(m_SM.m_vSM_Center, m_SM.m_vSM_Center.AddStatic(m_SM.m_vSM_Dir.MulStatic(1000)), BLUE, 1.0f);
        ODE_RenderLine(m_SM.m_vSM_Center, m_SM.m_vSM_Center.AddStatic(m_SM.m_vSM_Right.MulStatic(1000)), RED, 1.0f);

        // north curve
        ODE_RenderEllipsoid(m_SM.m_vSM_N, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMin,
                                     m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMin, RED, 1.0f);
        // For each curve the min radii give the inner ellipse and the max radii the outer one,
        // with curve radius along the direction axis and straight radius along the right axis.
        ODE_RenderEllipsoid(m_SM.m_vSM_N, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMax,
                                     m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMax, YELLOW, 1.0f);

        // south curve
        ODE_RenderEllipsoid(m_SM.m_vSM_S, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMin,
                                     m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMin, BLUE, 1.0f);
        ODE_RenderEllipsoid(m_SM.m_vSM_S, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMax,
                                     m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMax, CYAN, 1.0f);

        // outside line
        ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(m_SM.m_fSM_StraightRadiusMin)),
                       m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMin)), GREEN, 1.0f);
        // Subtracting right × (−r) equals adding right × r, so both ends of each outside line sit
        // at +right·r from S and N and the line runs parallel to the track axis.
        ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(m_SM.m_fSM_StraightRadiusMax)),
                       m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMax)), GREEN, 1.0f);

        // inside line
        ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMin)),
                       m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(m_SM.m_fSM_StraightRadiusMin)), GREEN, 1.0f);
        // The inside lines mirror the outside ones, with both ends offset by −right·r.
        ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMax)),
                       m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(m_SM.m_fSM_StraightRadiusMax)), GREEN, 1.0f);
    }

    //===============================================================
    //												OnStartArcade()
    //===============================================================
    void OnStartArcade()
    {
        // Arcade only needs throttle above 0.6 when the clutch is released; there is no upper
        // limit.
        if(fThrottle > 0.60f)
        {
            m_fInitialStartDelay = m_fTimeAfterRaceStart;

            // The boost fades linearly to zero over 0.4 s after the start, e.g. boost mul 0.8 at t
            // = 0.1 gives 0.8 × 0.3/0.4 = 0.6 and a max time of 1.8; at t of 0.4 or later both
            // clamp to 0.
            m_fStartBoostMul = m_fPlayerBoostMul * 1.00f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
            m_fStartBoostMaxTime = m_fPlayerBoostMul * 3.00f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
            if(m_fStartBoostMul < 0) m_fStartBoostMul = 0;
            if(m_fStartBoostMaxTime < 0) m_fStartBoostMaxTime = 0;

            // A release within 0.15 s of the start counts as a perfect start for the achievements.
            if(m_fTimeAfterRaceStart < 0.15f)
            {
                AchievementManager.GetSingleton().OnPerfectStart();
            }

            LogR("ARCADE - BOOST PARAMS LOCKED:\n" +
                "TimeAfterStart:  " + m_fTimeAfterRaceStart + "\n" +
                "m_fStartBoostMul:  " + m_fStartBoostMul + "\n" +
                "m_fStartBoostMaxTime:  " + m_fStartBoostMaxTime);
        }
        else
        {
            LogR("ARCADE - TOOL_LOW_THROTTLE!\n");

            m_fStartBoostMul = 0.0f;
            m_fStartBoostMaxTime = 0.0f;
            // Setting the delay and elapsed time to 10 marks a failed start; GetStartTime then
            // returns 10.
            m_fInitialStartDelay = 10.f;
            m_fTimeAfterRaceStart = 10.0f;
        }
    }

    //===============================================================
    //												OnStartSim()
    //===============================================================
    void OnStartSim()
    {
        // Sim mode rewards a release only with the throttle inside the window set in Init; the
        // boost formula then matches arcade mode.
        if((fThrottle >= m_fStartThrottleBottom) && (fThrottle <= m_fStartThrottleTop))
        {
            m_fInitialStartDelay = m_fTimeAfterRaceStart;

            m_fStartBoostMul = m_fPlayerBoostMul * 1.00f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
            m_fStartBoostMaxTime = m_fPlayerBoostMul * 3.00f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
            if(m_fStartBoostMul < 0) m_fStartBoostMul = 0;
            if(m_fStartBoostMaxTime < 0) m_fStartBoostMaxTime = 0;

            if(m_fTimeAfterRaceStart < 0.15f)
            {
                AchievementManager.GetSingleton().OnPerfectStart();
            }

            LogR("SIM - BOOST PARAMS LOCKED:\n" +
                "TimeAfterStart:  " + m_fTimeAfterRaceStart + "\n" +
                "m_fStartBoostMul:  " + m_fStartBoostMul + "\n" +
                "m_fStartBoostMaxTime:  " + m_fStartBoostMaxTime);
        }
        else if(fThrottle > m_fStartThrottleTop && fThrottle <= m_Rider.GetOverThrottleValue())
        {
            // Throttle above the window but not above the rider's over-throttle value gets no
            // boost.
            LogR("SIM - BETWEEN_THROTTLE!\n");

            m_fStartBoostMul = 0.0f;
            m_fStartBoostMaxTime = 0.0f;
            m_fInitialStartDelay = 10.0f;
            m_fTimeAfterRaceStart = 10.0f;
        }
        else
        {
            // Reached when the throttle is below the window and also when it exceeds
            // GetOverThrottleValue().
            LogR("SIM - UNDER_THROTTLE!\n");

            m_fStartBoostMul = 0.0f;
            m_fStartBoostMaxTime = 0.0f;
            m_fInitialStartDelay = 10.0f;
            m_fTimeAfterRaceStart = 10.0f;
        }
    }

    //===============================================================
    //												OnODEPostUpdate()
    //===============================================================
    public void OnODEPostUpdate()
    {
        // The step length is fixed at 0.02 s, matching the 0.020 step used in UpdateBalance.
        float fDeltaTime = 0.02f;
        if(IsNetGame())
        {
            m_fACDataCheckTimer += fDeltaTime;
            if(m_fACDataCheckTimer >= 2.0f)
            {
                m_fACDataCheckTimer = 0.0f;

                CheckACData();
            }
        }

        // The last system and physics times are stored for other code to read; they do not feed
        // the step length.
        float fAbsoluteTime = GetTime();
        m_fLastAbsoluteTime = fAbsoluteTime;

        float fTimeODE = ODE_GetCurrentTime();
        m_fLastTimeODE  = fTimeODE;

        if(fDeltaTime > 0.04f) fDeltaTime = 0.04f;

        // The auto brake throttle is applied before the key flags below, so a held forward or back
        // key overrides it in the same step.
        if(m_bAutoBrake)
        {
            m_fAutoBrakeTime-=fDeltaTime;
            SetThrottle(1);
            if(m_fAutoBrakeTime<=0.0f)
            {
                m_bAutoBrake = false;
            }
        }

        // The elapsed start time grows only after the rider is started and until the boost locks;
        // the lock happens once per race until Reset.
        if(!m_bBoostParamsLocked && m_Rider != null && m_Rider.m_bIsStarted)
        {
            m_fTimeAfterRaceStart += fDeltaTime;

            // Since && binds tighter than ||, this reads: keyboard with clutch released, or analog
            // with clutch released and throttle at least 0.8.
            if((!bAnalogSteer) && (!bClutchIsPressed) ||
                (bAnalogSteer) && (((!bClutchIsPressed) && (!(fThrottle < 0.8f)))))
            {
                m_bBoostParamsLocked = true;
                if(SpeedwayGame.IsArcadeMode())
                {
                    OnStartArcade();
                }
                else
                {
                    OnStartSim();
                }
            }
        }

        // Held keyboard keys are reapplied every step; forward wins over backward, and backward
        // maps to throttle state 1 in arcade and 2 in sim.
        if(m_bKeyForwardPressed)
        {
            SetThrottle(0);
        }else
        if(m_bKeyBackwardPressed)
        {
            if(SpeedwayGame.IsArcadeMode())
            {
                SetThrottle(1);
            }else
            {
                SetThrottle(2);
            }
        }

        // Left wins over right when both are held; releasing a key is handled in OnInputKey
        // through SetSteer(0).
        if(!m_bSteeringLocked)
        {
            if(m_bKeyLeftPressed)
            {
                SetSteer(1);
            }else
            if(m_bKeyRightPressed)
            {
                SetSteer(2);
            }
        }

        CameraManager cm = GameType.m_oSpeedwayModule.m_oCameraManager;
        // A physics-locked bike is released and its boost locked when throttle state is 0, the
        // clutch is up and the camera is in race mode, so waiting on the clutch cannot later arm a
        // start boost.
        if(m_bPhysicsLocked && iThrottleState == 0
            && !bClutchIsPressed && cm.IsRaceMode())
        {
            Pause(false);
            m_bBoostParamsLocked = true;
        }

        // Balance input is only updated outside arcade mode.
        if(!SpeedwayGame.IsArcadeMode())
        {
            UpdateBalance();
        }

        // The base update runs after the throttle, steering and balance above have been set for
        // this step.
        super.OnODEPostUpdate();

        // auto-lie down recovery
        if(m_bAutoLieDownRecover && GetFrameLinearVel() > 200)
        {
            // Recovery applies above frame speed 200 when the direction dot product is within the
            // threshold of the fall value. The steer angle is then overwritten: with power −0.2
            // and max steer 30 it becomes 6, or 1.2 while static friction holds.
            if(fDirVelocityDot - m_fDirVelocityDotToFall < m_fAutoRecoveryThreshold)
            {
                m_bLieDownRecover = true;
                float fMul = 1.0f;
                if(m_bFrictionStatic) fMul = 0.200f;

                // SteerRight runs for its other effects, but the saved steer timer is restored so
                // the recovery does not advance steering timing.
                float fSteerTimerTemp = m_fSteerTimer;
                SteerRight(fDeltaTime);
                m_fSteerTimer = fSteerTimerTemp;

                fSteerAngle = -fMaxSteerAngle * fMul * m_fAutoRecoveryPower;
            }
            else
            {
                m_bLieDownRecover = false;
            }
        }

        float fF, fR;

        actorWheelF.ODE_BodyGetForce(bodyWheelF, vTemp1);
        fF = vTemp2.Len();
        actorWheelR.ODE_BodyGetForce(bodyWheelR, vTemp2);
        fR = vTemp2.Len();

        actorWheelF.ODE_BodyGetTorque(bodyWheelF, vTemporary);
        actorWheelR.ODE_BodyGetTorque(bodyWheelR, vTemporarySpd);
        ODE_BodyGetTorque(bodyFrame, vTemporary2);

        // The extra text is cleared each step; the debug label is only rewritten while debug
        // output is enabled.
        m_chExtraData = "";
        if(m_bShowDebugOutput)
        {
            String strSteer = "Keyboard";
            if(bAnalogSteer) strSteer = "Joy / Pad";

            String HitStr = "none";
            if(GetLastHitter() != null) HitStr = GetLastHitter().GetName();

            String PushTrackStr = "none";
            if(m_LastPusherOffTrack != null) PushTrackStr = m_LastPusherOffTrack.GetName();

            String PushFenceStr = "none";
            if(m_LastPusherOnFence != null) PushFenceStr = m_LastPusherOnFence.GetName();

            String strOnCurve = "false";
            if(IsOnCurve()) strOnCurve = "true";

            GetPosition(vTemp1);
            actorRider.GetElementPos(0, vTemp2);

            actorWheelF.ODE_BodyGetPosition(bodyWheelF, vTemporary);
            actorWheelR.ODE_BodyGetPosition(bodyWheelR, vTemporarySpd);

            actorWheelF.ODE_BodyGetForce(bodyWheelF, vTemp1);
            fF = vTemp2.Len();
            actorWheelR.ODE_BodyGetForce(bodyWheelR, vTemp2);
            fR = vTemp2.Len();

            actorWheelF.ODE_BodyGetTorque(bodyWheelF, vTemporary);
            actorWheelR.ODE_BodyGetTorque(bodyWheelR, vTemporarySpd);
            ODE_BodyGetTorque(bodyFrame, vTemporary2);

            ODE_BodyGetAngularVel(bodyFrame, vTemporary);

            // The label lists slide state (true when static friction is lost), wheel spin,
            // horizontal balance, current friction and the track friction and boost values.
            m_cDebugLabel.SetText( "Slide: " + (!m_bFrictionStatic) + "\n" +
                                   "WheelSpin: " + (m_fWheelSpin) + "\n" +
                                   "BalanceH: " + (m_fBalanceH) + "\n" +
                                   "FrictionCurrent: " + (m_fFrictionCurrent) + "\n" +
                                   "TrackFriction: " + (GetTrackFrictionMul()) + "\n" +
                                   "TrackBoost: " + (GetTrackFrictionBoost()));
        }
    }

    //===============================================================
    //												OnInputMouseButton()
    //===============================================================
    public void OnInputMouseButton( int nButton, int nState )
    {
    }

    //===============================================================
    //												OnInputMouseAxis()
    //===============================================================
    public void OnInputMouseAxis(int nAxis, float fDelta)
    {
        // Mouse look needs the first-person mesh, no net pause, animation mode 1 and camera mode
        // 4.
        if(meshFPP == null) return;

        if(m_bNetPauseLock) return;

        if(m_iAnimMode != 1) return;

        // mouse look only in camera mode 4
        CameraManager cm = GameType.m_oSpeedwayModule.m_oCameraManager;
        if(cm.GetMode() != 4)
        {
            return;
        }

        // Axis 0 turns the first-person mesh around the up axis and axis 1 around the left axis
        // with the delta negated, both scaled by the camera's mouse-look multiplier.
        if(nAxis == 0)
        {
            meshFPP.RotateLocal(Vector.Up, fDelta*cm.m_fFPPCameraMouseLookMul);
        }else
        if(nAxis == 1)
        {
            meshFPP.RotateLocal(Vector.Left, -fDelta*cm.m_fFPPCameraMouseLookMul);
        }
    }

    /**
     * Name of the last bound action seen by any input handler, looked up through
     * SpeedwayInput.GetActionName.
     */
    String m_sAction = "";

    //===============================================================
    //												OnInputJoyButton()
    //===============================================================
    public void OnInputJoyButton(int iJoyNum, int iButtonNum, boolean bButtonState)
    {
        // Joystick buttons are ignored under auto control, net pause or any animation mode other
        // than 1.
        if(m_bAutoControl) return;
        if(m_bNetPauseLock) return;
        if(m_iAnimMode != 1) return;

        // The button number is mapped to a game action: 0 and 1 throttle, 2 and 3 steer, 4 clutch,
        // 5 wheelie, 6 look back, 7 camera, 8 pause, 10 space.
        switch(SpeedwayGame.m_oInput.GetPadAction(iButtonNum))
        {
            case 0:
            {
                // Button actions set the axis value to full ±1 on press and 0 on release, and call
                // SetThrottle or SetSteer directly instead of going through the keyboard flags.
                m_fAxisThrottle = bButtonState ? -1 : 0;
                if(bButtonState)
                {
                    SetThrottle(0);
                }
                else
                {
                    SetThrottle(2);
                }
            }break;

            case 1:
            {
                m_fAxisThrottle = bButtonState ? 1 : 0;
                if(bButtonState)
                {
                    if(SpeedwayGame.IsArcadeMode())
                    {
                        SetThrottle(1);
                    }else
                    {
                        SetThrottle(2);
                    }
                }
                else
                {
                    SetThrottle(2);
                }
            }break;

            case 2:
            {
                m_fAxisSteer = bButtonState ? -1 : 0;
                if(bButtonState)
                {
                    SetSteer(1);
                }
                else
                {
                    SetSteer(0);
                }
            }break;

            case 3:
            {
                m_fAxisSteer = bButtonState ? 1 : 0;
                if(bButtonState)
                {
                    SetSteer(2);
                }
                else
                {
                    SetSteer(0);
                }
            }break;

            case 4:
            {
                // Releasing the clutch runs the rocket and wheel-spin checks; pressing it only
                // stores the state.
                bClutchIsPressed = bButtonState;
                if(!bClutchIsPressed)
                {
                    CheckIfRocket();
                    CheckIfWheelSpin();
                }
            }break;

            case 5:
                {
                    // Wheelie() runs on both press and release events, since the button state is
                    // not checked.
                    Wheelie();
                }
            break;

            case 6:
                {
                    m_bIsLookingBack = bButtonState;
                }
            break;

            case 7:
                // Camera switching and pause act only on press, so releasing the button does
                // nothing.
                if(bButtonState) m_Rider.m_RaceManager.NextCamera();
            break;

            case 8:
                if(bButtonState) GameType.m_oSpeedwayModule.OnActionPause();
            break;

            case 10:
            {
                m_bKeySpacePressed = bButtonState;
            }
            break;

            default:
            // Unmapped buttons return before m_sAction is updated, so it keeps the last bound
            // action.
            return;
        }

        m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(iButtonNum));
    }

    //===============================================================
    //												OnInputJoyAxis()
    //===============================================================
    public void OnInputJoyAxis( int nJoy, int nAxis, float fDelta )
    {
        if(m_bAutoControl) return;
        if(m_bNetPauseLock) return;
        if(m_iAnimMode != 1) return;

        // Axis actions are looked up from both the axis and its signed delta, so one physical axis
        // can map to different actions per direction.
        switch(SpeedwayGame.m_oInput.GetPadAction(nAxis, fDelta))
        {
            case 0:
            {
                m_fAxisThrottle = -Math.abs(fDelta);
                // 0.16 acts as a dead zone: a deflection of 0.10 still stores −0.10 as the axis
                // value but sets throttle state 2, while 0.20 sets state 0.
                if(Math.abs(fDelta) >= 0.16f)
                {
                    SetThrottle(0);
                }
                else
                {
                    SetThrottle(2);
                }
            }break;

            case 1:
            {
                m_fAxisThrottle = Math.abs(fDelta);
                if(Math.abs(fDelta) >= 0.16f)
                {
                    if(SpeedwayGame.IsArcadeMode())
                    {
                        SetThrottle(1);
                    }else
                    {
                        SetThrottle(2);
                    }
                }
                else
                {
                    SetThrottle(2);
                }
            }break;

            case 2:
            {
                m_fAxisSteer = -Math.abs(fDelta);
                if(Math.abs(fDelta) >= 0.16f)
                {
                    SetSteer(1);
                }
                else
                {
                    SetSteer(0);
                }
            }break;

            case 3:
            {
                m_fAxisSteer = Math.abs(fDelta);
                if(Math.abs(fDelta) >= 0.16f)
                {
                    SetSteer(2);
                }
                else
                {
                    SetSteer(0);
                }
            }break;

            case 4:
            {
                // The clutch counts as pressed while the axis is deflected by at least 0.16, and
                // the rocket and wheel-spin checks run whenever an event finds it below that.
                bClutchIsPressed = Math.abs(fDelta) >= 0.16f;
                if(!bClutchIsPressed)
                {
                    CheckIfRocket();
                    CheckIfWheelSpin();
                }
            }break;

            case 5:
                {
                    Wheelie();
                }
            break;

            case 6:
            {
                m_bIsLookingBack = Math.abs(fDelta) >= 0.16f;
            }
            break;

            // Camera switching is ignored on axes; unlike buttons and keys, pause has no axis case
            // and falls to the default return.
            case 7:
            break;

            case 10:
            {
                m_bKeySpacePressed = Math.abs(fDelta) >= 0.16f;
            }
            break;

            default:
            return;
        }

        m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(nAxis, fDelta));
    }

    /**
     * Holds up to two POV angles to apply; −1 in the second slot means only one direction is
     * active.
     */
    private int[] m_tPOV = new int[2];

    //===============================================================
    //									OnInputJoyPOV()
    //===============================================================
    public void OnInputJoyPOV(int nJoy, int nAxis, int nValue)
    {
        // A POV event first releases everything bound to POV angles, then applies the one or two
        // directions of the new value.
        if(m_bAutoControl) return;
        if(m_bNetPauseLock) return;
        if(m_iAnimMode != 1) return;

        int l = 0;

        CrashLogInfo("INPUTS: Joy pov pressed for action " + nJoy + ", " + nAxis + ", " + nValue + "\n");

        //reset everything
        for(l=0; l<361; l++)
        {
            // Every index 0 to 360 is looked up and whatever action it maps to is released, so
            // switching direction never leaves the previous one held.
            switch(SpeedwayGame.m_oInput.GetPadAction(l))
            {
                case 0:
                case 1:
                {
                    m_fAxisThrottle = 0;
                    SetThrottle(2);
                }break;

                case 2:
                case 3:
                {
                    m_fAxisSteer = 0;
                    SetSteer(0);
                }break;

                case 4:
                {
                    bClutchIsPressed = false;
                    if(!bClutchIsPressed)
                    {
                        CheckIfRocket();
                        CheckIfWheelSpin();
                    }
                }break;

                case 5:
                    {
                        Wheelie();
                    }
                break;

                case 6:
                {
                    m_bIsLookingBack = false;
                }
                break;

                case 10:
                {
                    m_bKeySpacePressed = false;
                }
                break;

                default:
                break;
            }
        }
        l = 0;

        //left, right, front, backward --- standard directions
        if(nValue%90 == 0)
        {
            // A value that is a multiple of 90 is a single direction, so only one slot is used.
            m_tPOV[l] = nValue;
            m_tPOV[l+1] = -1;
        }
        else
        {
            // diagonal direction activates both neighbouring directions
            m_tPOV[l] = nValue == 315 ? 0 : nValue + 45;
            // A diagonal activates the two directions 45 degrees either side, e.g. 45 gives 90 and
            // 0, and 315 gives 0 (wrapping instead of 360) and 270.
            m_tPOV[l+1] = nValue - 45;
        }

        //check up to two buttons - up and side directions
        while(l<2 && m_tPOV[l] >= 0)
        {
            // Processes at most two slots and stops early at the first negative one.
            switch(SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]))
            {
                case 0:
                {
                    m_fAxisThrottle = -1;
                    SetThrottle(0);
                }break;

                case 1:
                {
                    m_fAxisThrottle = 1;
                    if(SpeedwayGame.IsArcadeMode())
                    {
                        SetThrottle(1);
                    }else
                    {
                        SetThrottle(2);
                    }
                }break;

                case 2:
                {
                    m_fAxisSteer = -1;
                    SetSteer(1);
                }break;

                case 3:
                {
                    m_fAxisSteer = 1;
                    SetSteer(2);
                }break;

                case 4:
                {
                    bClutchIsPressed = true;
                    if(!bClutchIsPressed)
                    {
                        CheckIfRocket();
                        CheckIfWheelSpin();
                    }
                }break;

                case 5:
                    {
                        Wheelie();
                    }
                break;

                case 6:
                {
                    m_bIsLookingBack = true;
                }
                break;

                case 7:
                    // Camera and pause have no state here, so they fire on every POV event that
                    // maps to them.
                    m_Rider.m_RaceManager.NextCamera();
                break;

                case 8:
                    GameType.m_oSpeedwayModule.OnActionPause();
                break;

                case 10:
                {
                    m_bKeySpacePressed = true;
                }
                break;

                default:
                break;
            }

            // Unlike buttons, an unmapped POV angle does not end the handler; m_sAction is only
            // updated for angles with an action.
            if(SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]) > -1)
            {
                m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]));
            }

            l++;
        }
    }

    //===============================================================
    //												OnInputKey()
    //===============================================================
    public void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
    {
        if(m_bAutoControl) return;
        if(m_bNetPauseLock) return;
        if(m_iAnimMode != 1) return;

        // Throttle and steer keys only set the held flags, which OnODEPostUpdate turns into
        // throttle and steering each step; releasing a key resets throttle to state 2 or steer to
        // 0 right away.
        switch(SpeedwayGame.m_oInput.GetKeybAction(nKeyCode))
        {
            case 0:
                {
                    m_bKeyForwardPressed = bKeyState;
                    if(!bKeyState)
                    {
                        SetThrottle(2);
                    }
                }
            break;

            case 1:
                {
                    m_bKeyBackwardPressed = bKeyState;
                    if(!bKeyState)
                    {
                        SetThrottle(2);
                    }
                }
            break;

            case 2:
                {
                    m_bKeyLeftPressed = bKeyState;
                    if(!bKeyState)
                    {
                        SetSteer(0);
                    }
                }
            break;

            case 3:
                {
                    m_bKeyRightPressed = bKeyState;
                    if(!bKeyState)
                    {
                        SetSteer(0);
                    }
                }
            break;

            case 4:
            {
                // The keyboard clutch follows the key state directly, and release runs the rocket
                // and wheel-spin checks like the other devices.
                bClutchIsPressed = bKeyState;
                if(!bClutchIsPressed)
                {
                    CheckIfRocket();
                    CheckIfWheelSpin();
                }
            }
            break;

            case 5:
                {
                    Wheelie();
                }
            break;

            case 6:
                {
                    m_bIsLookingBack = bKeyState;
                }
            break;

            case 7:
                if(bKeyState) m_Rider.m_RaceManager.NextCamera();
            break;

            case 8:
                if(bKeyState) GameType.m_oSpeedwayModule.OnActionPause();
            break;

            case 10:
            {
                m_bKeySpacePressed = bKeyState;
            }
            break;


            default:
            break;
        }

        // The action name is updated only for bound keys, so unbound keys leave the last action in
        // place.
        if(SpeedwayGame.m_oInput.GetKeybAction(nKeyCode) > -1)
        {
            m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetKeybAction(nKeyCode));
        }
    }

    //===============================================================
    //												Pause()
    //===============================================================
    public void Pause( boolean set )
    {
        // Steering lock follows pause, so OnODEPostUpdate's own Pause(false) also unlocks
        // steering.
        super.Pause(set);

        m_bSteeringLocked = set;
    }

    //===============================================================
    //												Reset()
    //===============================================================
    public void Reset(boolean bReposition)
    {
        // Restores per-race control and start-boost state after the base reset, re-arming the 0.5
        // s auto brake and allowing a new boost lock; the part-scaled power, RPM and boost
        // multiplier from Init are left as they are.
        super.Reset(bReposition);
        m_bAutoBrake = true;
        m_fAutoBrakeTime = 0.50f;
        m_bSteeringLocked = false;
        m_bKeyForwardPressed = false;
        m_bKeyBackwardPressed = false;
        m_bKeyLeftPressed = false;
        m_bKeyRightPressed = false;
        //start boost stuff
        m_bBoostParamsLocked = false;
        // Zeroing the elapsed start time and boost state lets the next clutch release compute a
        // fresh start boost.
        m_fTimeAfterRaceStart = 0.0f;
        m_fStartBoostMul = 0.0f;
        m_fStartBoostTime = 0.0f;
        m_fThrottleUITimer = 0.0f;
        m_fACDataCheckTimer = 0.0f;

        // Forced slide and horizontal balance are cleared so the next race starts upright.
        m_bForcedSlide = false;
        m_fBalanceH = 0.0f;
    }

    //===============================================================
    //												SetPartsDamage()
    //===============================================================
    public void SetPartsDamage(float fDamage)
    {
        // Sets the condition of part slots 0 to 7 to the given value outright, instead of
        // subtracting from the current one.
        for(int i=0; i<8; i++)
        {
            Part p = m_Rider.m_oParts.GetSelected(i);
            if(p != null)
            {
                p.SetCondition(fDamage);
            }
        }
    }

    //===============================================================
    //												DamageParts()
    //===============================================================
    public void DamageParts(float fCollisionSpeed)
    {
        // Collisions below speed 200 do no part damage.
        if(fCollisionSpeed < 200.0f) return;
        // apply damage to parts
        if(m_Rider == null || m_Rider.m_oParts == null) return;
        float fDamage = m_fPartDamageOnCrash;
        for(int i=0; i<8; i++)
        {
            // Slot 7 is skipped, so only slots 0 to 6 take crash damage.
            if(i == 7) continue;

            Part p = m_Rider.m_oParts.GetSelected(i);
            if(p != null)
            {
                // Crash damage uses a gentler durability scale than Init's wear, dividing by 6:
                // durability 2 gives 1 + 6/6 = 2 times the crash damage, and durability 8 gives 1.
                float fDurabilityMul = 1.0f + (8.0f - p.GetParam("&ItemParam_Durability&")) / 6.0f;

                p.SetCondition(p.GetCondition() - fDamage * fDurabilityMul);
            }
        }
        CrashLogInfo("Player part damage = " + fDamage);
    }

    //===============================================================
    //											PartConditionInfluence()
    //===============================================================
    float PartConditionInfluence(float fCondition)
    {
        // Maps condition linearly onto the range from the floor to 1: with floor 0.8, condition
        // 0.5 gives 0.8 + 0.5 × 0.2 = 0.9; negative conditions clamp to 0.8 and conditions above 1
        // clamp to 1.
        float fInf = m_fMinPartConditionInfluence + fCondition * (1.0f - m_fMinPartConditionInfluence);
        if(fInf < m_fMinPartConditionInfluence) fInf = m_fMinPartConditionInfluence;
        if(fInf > 1.0f) fInf = 1.0f;
        return fInf;
    }

    //===============================================================
    //												GetStartTime()
    //===============================================================
    public float GetStartTime()
    {
        // Returns the elapsed time at which the start boost locked, or 10 after a failed start.
        return m_fInitialStartDelay;
    }

    //=============================================================================
    //								SGSaveChunk()
    //=============================================================================
    public void SGSaveChunk(FileChunk cParent)
    {
        FileChunk.Log("[MotorPlayer.SGSaveChunk]\n");

        // Wraps the base class's saved data in a chunk with id 121; the local chunk handle is
        // deleted once the base data is written.
        FileChunk cFC = NewChunk(121, cParent);

        super.SGSaveChunk(cFC);

        cFC.delete();
    }

    //=============================================================================
    //								SGLoadChunk()
    //=============================================================================
    public void SGLoadChunk(FileChunk cParent)
    {
        FileChunk.Log("[MotorPlayer.SGSaveChunk]\n");
        // Reads the chunk written by SGSaveChunk and hands it to the base loader, then deletes the
        // local handle.
        FileChunk cFC = LoadChunk(cParent);

        super.SGLoadChunk(cFC);

        cFC.delete();
    }

    //=============================================================================
    //								PA()
    //=============================================================================
    public void PA( String elem, String seq )
    {
        // Plays the named sequence on one element of the rider actor, passing −1, true and 0.0 for
        // the remaining PlayAnim arguments.
        actorRider.PlayAnim(elem, seq, -1, true, 0.0f);
    }

    //=============================================================================
    //								SetABTorque()
    //=============================================================================
    public void SetABTorque( float t )
    {
        // Setters for the base class's balancing torque fields, taking effect on the next physics
        // step that reads them.
        m_fAutobalanceTorque = t;
    }
    //=============================================================================
    //								SetCBTorque()
    //=============================================================================
    public void SetCBTorque( float t )
    {
        m_fCounterBalanceTorque = t;
    }

    //=============================================================================
    //								SetCSTorque()
    //=============================================================================
    public void SetCSTorque( float t )
    {
        m_fCounterSlideTorque = t;
    }

    //=============================================================================
    //								IsInv()
    //=============================================================================
    boolean IsInv()
    {
        // Delegates to the rider; m_Rider must not be null here.
        return m_Rider.IsInvincible();
    }

    //=============================================================================
    //								GetRacePos()
    //=============================================================================
    int GetRacePos()
    {
        // Returns the position field of the rider's race record; m_Rider and its race must exist.
        return m_Rider.m_Race.m_iPosition;
    }

    //===============================================================
    //												UpdateBalance()
    //===============================================================
    void UpdateBalance()
    {
        // Uses the same fixed 0.02 s step as OnODEPostUpdate, which calls this only outside arcade
        // mode and before the base update.
        float fStep = 0.020f;

        if(!m_Rider.m_bIsStarted) return;

        if(m_bKeyLeftPressed)
        {
            // Forced slide is only updated while left is held, so it keeps its last value when
            // left is released.
            m_bForcedSlide = m_bKeySpacePressed;
        }

        if(m_bKeyBackwardPressed)
        {
            // Backward lowers and forward raises the vertical balance linearly; with neither key
            // held it decays by 4% per step, e.g. 0.5 becomes 0.48.
            m_fBalanceV -= fStep * m_fBalanceVLinearIncreaseBackward;
        }else
        if(m_bKeyForwardPressed)
        {
            m_fBalanceV += fStep * m_fBalanceVLinearIncreaseForward;
        }else
        {
            // return to zero
            m_fBalanceV -= m_fBalanceV * fStep * 2.0f;
        }

        // Vertical balance always stays within −1 to 1.
        if(m_fBalanceV > 1.0f)
        {
            m_fBalanceV = 1.0f;
        } else
        if(m_fBalanceV < -1.0f)
        {
            m_fBalanceV = -1.0f;
        }

        // The longer a forced slide lasts, the weaker the left/right input becomes, e.g. 0.3 of a
        // 1.2 maximum gives 0.75; past the maximum the input has no effect.
        float fMul = 1.0f - m_fForcedSlideTime / m_fMaxForcedSlideTime;
        if(fMul < 0.0f) fMul = 0.0f;
        else
        if(fMul > 1.0f) fMul = 1.0f;

        if(m_bKeyLeftPressed)
        {
            m_fBalanceH -= fMul * fStep * m_fBalanceHLinearIncreaseLeft;
        }else
        if(m_bKeyRightPressed)
        {
            m_fBalanceH += fMul * fStep * m_fBalanceHLinearIncreaseRight;
        }else
        if(m_bFrictionStatic)
        {
            // return to zero
            if(m_fBalanceH > 0.1f)
            {
                // Without steering input and with static friction, balance above 0.1 in size
                // returns by a fixed 0.02 per step; inside ±0.1 it decays by 2% per step, so it
                // approaches zero without overshooting.
                m_fBalanceH -= fStep;
            }else
            if(m_fBalanceH < -0.1f)
            {
                m_fBalanceH += fStep;
            }else
            {
                m_fBalanceH -= m_fBalanceH * fStep;
            }
        }

        // while sliding the left-right balance is limited to 1.0
        float fBorder = 1.0f;
        // With static friction the limit is m_fBalanceHBorder instead of 1.0.
        if(m_bFrictionStatic)
        {
            fBorder = m_fBalanceHBorder;
        }

        if(m_fBalanceH > fBorder)
        {
            m_fBalanceH = fBorder;
        }else
        if(m_fBalanceH < -fBorder)
        {
            m_fBalanceH = -fBorder;
        }
    }

    //============================================================================
    //												SetTrackState()
    //============================================================================
    void SetTrackState(int s)
    {
        // Changes the shared stadium state, rebuilds the track and then the friction parameters in
        // that order; the stored track state from RefreshACData goes stale until it is refreshed.
        GameType.ms_Stadium.m_iTrackState = s;

        GameType.GetInstance().RefreshTrack();

        RefreshTrackFrictionParams();
    }
}
