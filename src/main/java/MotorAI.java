/**
 * Drives a computer-controlled bike: each physics post-update picks slide or no-slide power, runs
 * one fixed 0.02 s logic step in UpdateLogic2, then recomputes the track position. The logic step
 * builds a throttle axis, reacts to nearby opponents by pushing away, slowing down or adding an
 * evasion or overtaking offset, and combines that with a straightening term into the steer axis.
 * It also applies a spring-damper force that pulls both wheels toward the width position given by
 * the current TrackPath. Init scales the physics by profile values and difficulty, and
 * SetStrategyRide loads tuning and a new path, which is blended in over about two seconds.
 * On-screen bars show the steering terms.
 */
public class MotorAI extends MotorBase {
    public int m_iCheck = -1;
    public float m_fCheck = 0.0f;
    public float m_fCheck1 = 0.0f;
    public float m_fCheck2 = 0.0f;
    public float m_fCheck3 = 0.0f;
    public float m_fCheck4 = 0.0f;
    float m_fDEB_CTWP = 0.4f;
    float m_fDEB_CTWPC = -0.1f;

    /**
     * Set by Pause. While true, UpdateLogic2 only holds the clutch, ramps the throttle and returns
     * before any driving logic runs.
     */
    public boolean m_bLogicPaused = false;
    boolean m_bDesiredTrackWidthPosLocked = false;

    /**
     * Overwritten on every unpaused, non-fallen step. During the first curve it is 0.2 + start box
     * index × 0.05 (box 2 gives 0.3); after that it is the blended path correction.
     */
    float m_fDesiredTrackWidthPos = 0.5f;

    /**
     * These are defaults only until the first SetStrategyRide, which Init and Reset both call and
     * which overwrites every field from here through m_fPreStraightDistance, except the
     * ease-throttle pair and m_bLog.
     */
    float m_fBaseMul = 1.0f;
    float m_fChangeMul = 100.0f;
    float m_fCounterMul = -1.2f;
    float m_fNextMul = 0.9f;
    float m_fStraightMul = 0.5f;
    /**
     * Scales the evasion or overtaking offset before it is added to the straightening term; 0.5 in
     * every strategy.
     */
    float m_fEvasionMul = 0.5f;
    float m_fMaxBase = 0.4f;
    float m_fMaxChange = 0.5f;
    float m_fMaxCounter = 3.f;
    float m_fMaxNext = 1.f;
    /**
     * Clamp for the straightening term, applied after its possible ×4 boosts.
     */
    float m_fMaxStraight = 1.f;
    /**
     * Together with m_fMaxFinalRight this clamps the combined steer value to [-1, 1] after
     * m_fFinalMul.
     */
    float m_fMaxFinalLeft = 1.f;
    float m_fMaxFinalRight = -1.f;
    float m_fFinalMul = 1.f;
    float m_fSteerMul = 1.0f;
    /**
     * While true, each logic step holds the throttle neutral with SetThrottle(2). After more than
     * 0.1 s (six 0.02 s steps) the flag and its timer clear themselves.
     */
    boolean m_bEaseThrottle = false;
    float m_fEaseThrottleTime = 0.0f;
    public float m_fThrottleMul = 1.0f;
    boolean m_bLog = false;
    /**
     * Used by IsTrackTurning for parts 0 and 4: turning starts once segment progress reaches 1
     * minus this value. SetStrategyRide adds the stadium turn delay to it.
     */
    float m_fPreTurnDistance = 0.9f;
    /**
     * Used by IsTrackTurning for parts 2 and 6: turning ends once progress reaches this value,
     * plus a shift of up to 0.3 when the bike is in the lower half of the track width.
     */
    float m_fPreStraightDistance = 0.65f;

    /**
     * Set on entering part 1 or 5, which switches to dynamic friction and may start a slide
     * animation. It is cleared at part 3 or 7, so the slide entry happens once per turn.
     */
    public boolean m_bForcedSlide = false;
    /**
     * True from the start or Reset until part 3 is reached. While true, the desired width comes
     * from the start box, strategy decisions are skipped, opponent proximity reactions are off,
     * and path correction is blended with a start-box offset.
     */
    public boolean m_bFirstCurve = true;

    public float m_fStartDelayMin = 0.1f;
    public float m_fStartDelayMax = 0.2f;
    /**
     * Seconds left before the clutch is released; UpdateLogic2 subtracts 0.02 each step.
     */
    public float m_fStartDelay = 0.0f;

    /**
     * Both takeover values are fractions of track width (0 to 1) and are scaled by GetAIS(8) when
     * compared.
     */
    public float m_fMinTakeoverWidth = 0.25f;
    public float m_fMinTakeoverDistance = 0.1f;

    /**
     * Recomputed each step unless an earlier check forced a slowdown. While true, the next step
     * calls Boost(GetAIS(7)).
     */
    public boolean m_bTakingOver = false;

    /**
     * These values index both the strategy switch and the profile's strategy weights. SR_MAX = 3
     * sizes fTempPrefs and bounds the weighted-choice loops.
     */
    public static final int SR_STAY_INSIDE = 0;
    public static final int SR_DEFAULT = 1;
    public static final int SR_STAY_OUTSIDE = 2;
    public static final int SR_MAX = (SR_STAY_OUTSIDE + 1);

    public int m_iStrategyRide = SR_DEFAULT;

    /**
     * Debug bars. UpdateLogic2 sets the straight, evasion and final bar widths to -100 × their
     * term, so the sign decides which way a bar extends.
     */
    Sprite m_cBase = null;
    Sprite m_cChange = null;
    Sprite m_cCounter = null;
    Sprite m_cNext = null;
    Sprite m_cStraight = null;
    Sprite m_cEvasion = null;
    Sprite m_cFinal = null;
    Sprite m_cThrottle = null;

    /**
     * Scratch vector for the normalized direction to an opponent, reused by both opponent loops.
     */
    Vector vTemporaryRel = new Vector();

    /**
     * Within m_fAutoPushRange the push falls off linearly with distance: at 100 units, fPushMul =
     * 1 − 100/250 = 0.6, giving 180000 away from the opponent.
     */
    float m_fAutoPushForce = 300000.0f;
    float m_fAutoPushRange = 250.0f;

    /**
     * Snapshots taken at the end of Init. SetStrategyRide multiplies them by the path's slide and
     * no-slide factors, and OnODEPostUpdate picks one pair each frame from m_bFrictionStatic.
     */
    float m_fPowerInit = 0.0f;
    float m_fMaxRPMInit = 0.0f;
    float m_fThrottleMulInit = 1.0f;
    float m_fPower_Slide = 0.0f;
    float m_fMaxRPM_Slide = 0.0f;
    float m_fPower_NoSlide = 0.0f;
    float m_fMaxRPM_NoSlide = 0.0f;

    /**
     * Fetched in Init before SetStrategyRide is first called there, because every strategy asks it
     * for a path.
     */
    TrackPathManager m_TrackPathManager = null;

    /**
     * Creates the debug label and eight bar sprites, hides them all with SD(false), then sets
     * AI-specific values on inherited tuning fields.
     */
    public void OnPostCreate() {
        super.OnPostCreate();

        m_bIsPlayer = false;
        m_bIsPhysical = true;

        // Placed 300 px left of the right edge and 400 px above the bottom.
        m_cDebugLabel = (UIStatic) CreateObject("UIStatic");
        m_cDebugLabel.SetPos(Vector.GiveTemp(GetScreenWidth() - 300.0f, GetScreenHeight() - 400.0f, 0.0f));
        m_cDebugLabel.OnInit();
        m_cDebugLabel.SetTextPosFlags(ESpriteText.MULTILINE);
        this.AddSprite(m_cDebugLabel);
        m_cDebugLabel.Show();

        RegisterKeyRequest();

        bAnalogSteer = true;

        // Each horizontal bar starts with zero width and 10 px height at x = 500. The bars are
        // stacked 30 to 40 px apart, and only their width changes later.
        m_cBase = (Sprite) CreateObject("Sprite");
        m_cBase.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cBase.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 230.0f, 0.0f));
        int nTextureIndex = m_cBase.AddTexture("white.png", true, false);
        m_cBase.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cBase.ActivateOnModule();
        this.AddSprite(m_cBase);
        m_cBase.Show();

        m_cChange = (Sprite) CreateObject("Sprite");
        m_cChange.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cChange.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 200.0f, 0.0f));
        nTextureIndex = m_cChange.AddTexture("yellow.png", true, false);
        m_cChange.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cChange.ActivateOnModule();
        this.AddSprite(m_cChange);
        m_cChange.Show();

        m_cCounter = (Sprite) CreateObject("Sprite");
        m_cCounter.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cCounter.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 170.0f, 0.0f));
        nTextureIndex = m_cCounter.AddTexture("green.png", true, false);
        m_cCounter.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cCounter.ActivateOnModule();
        this.AddSprite(m_cCounter);
        m_cCounter.Show();

        m_cNext = (Sprite) CreateObject("Sprite");
        m_cNext.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cNext.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 140.0f, 0.0f));
        nTextureIndex = m_cNext.AddTexture("blue.png", true, false);
        m_cNext.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cNext.ActivateOnModule();
        this.AddSprite(m_cNext);
        m_cNext.Show();

        m_cStraight = (Sprite) CreateObject("Sprite");
        m_cStraight.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cStraight.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 110.0f, 0.0f));
        nTextureIndex = m_cStraight.AddTexture("green.png", true, false);
        m_cStraight.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cStraight.ActivateOnModule();
        this.AddSprite(m_cStraight);
        m_cStraight.Show();

        m_cEvasion = (Sprite) CreateObject("Sprite");
        m_cEvasion.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cEvasion.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 80.0f, 0.0f));
        nTextureIndex = m_cEvasion.AddTexture("yellow.png", true, false);
        m_cEvasion.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cEvasion.ActivateOnModule();
        this.AddSprite(m_cEvasion);
        m_cEvasion.Show();

        m_cFinal = (Sprite) CreateObject("Sprite");
        m_cFinal.SetSize(Vector.GiveTemp(0.0f, 10.0f, 0.0f));
        m_cFinal.SetPos(Vector.GiveTemp(500.0f, GetScreenHeight() - 40.0f, 0.0f));
        nTextureIndex = m_cFinal.AddTexture("white.png", true, false);
        m_cFinal.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cFinal.ActivateOnModule();
        this.AddSprite(m_cFinal);
        m_cFinal.Show();

        m_cThrottle = (Sprite) CreateObject("Sprite");
        // The throttle bar is vertical: width 10, with its height set to -100 × the throttle axis.
        m_cThrottle.SetSize(Vector.GiveTemp(10.0f, 0.0f, 0.0f));
        m_cThrottle.SetPos(Vector.GiveTemp(750.0f, GetScreenHeight() - 200.0f, 0.0f));
        nTextureIndex = m_cThrottle.AddTexture("red.png", true, false);
        m_cThrottle.SetTexture(nTextureIndex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        m_cThrottle.ActivateOnModule();
        this.AddSprite(m_cThrottle);
        m_cThrottle.Show();

        // Hides every sprite shown above; debug output appears only when SD(true) is called.
        SD(false);

        m_fAutoRecoveryPower = 3.0f;

        m_bLyingDownPossible = false;

        m_fControlPointForward = 300.0f;

        m_fMaxSteerTimeForEnterSlide = 0.06f;

        m_fPartUsageEveryRun = 0.007f;

        m_fSmokeFXSizeMulRate = 10.0f;
    }

    /**
     * Detaches each sprite from this object before deleting it, and calls super.OnDestroy last.
     */
    public void OnDestroy() {
        this.RemoveSprite(m_cDebugLabel);
        m_cDebugLabel.delete();

        this.RemoveSprite(m_cBase);
        m_cBase.delete();

        this.RemoveSprite(m_cChange);
        m_cChange.delete();

        this.RemoveSprite(m_cCounter);
        m_cCounter.delete();

        this.RemoveSprite(m_cNext);
        m_cNext.delete();

        this.RemoveSprite(m_cStraight);
        m_cStraight.delete();

        this.RemoveSprite(m_cEvasion);
        m_cEvasion.delete();

        this.RemoveSprite(m_cFinal);
        m_cFinal.delete();

        this.RemoveSprite(m_cThrottle);
        m_cThrottle.delete();

        super.OnDestroy();
    }

    /**
     * The power pair is chosen before the logic step, so a slide forced inside UpdateLogic2 takes
     * effect on the next frame. The logic therefore reads the track position computed in the
     * previous frame.
     */
    public void OnODEPostUpdate() {
        super.OnODEPostUpdate();

        if (m_bFrictionStatic) {
            m_fPower = m_fPower_NoSlide;
            m_fMaxRPM = m_fMaxRPM_NoSlide;
        } else {
            m_fPower = m_fPower_Slide;
            m_fMaxRPM = m_fMaxRPM_Slide;
        }

        UpdateLogic2();

        CalculateTrackPosition(m_fStep, true);
    }

    /**
     * Order matters: profile scaling, start delay and boost, then difficulty scaling, then
     * friction normalisation. The final values are snapshotted before SetStrategyRide derives
     * slide powers from them.
     */
    public void Init(Rider rider) {
        super.Init(rider);

        m_TrackPathManager = TrackPathManager.GetSingleton();

        m_fThrottleMul = GetAIS(0);
        m_fMaxRPM *= GetAIS(1);
        m_fFrictionDynamic *= GetAIS(3);
        m_fFrictionChangeRate *= GetAIS(3);

        SetHitSpeedToFall(m_fHitSpeedToFall * GetAIS(2) * GameType.m_oStadium.m_fFallSpeedMul);

        // The base start delay range is 0.12 to 0.22 s, scaled per difficulty. A difficulty
        // outside 0–3 leaves the current min and max unchanged.
        float fBaseMin = 0.12f;
        float fBaseMax = 0.22f;

        if (SpeedwayGame.m_nDifficulty == 0) {
            m_fStartDelayMin = fBaseMin * SpeedwaySettings.m_fDifficultyMulStartDelay_Easy;
            m_fStartDelayMax = fBaseMax * SpeedwaySettings.m_fDifficultyMulStartDelay_Easy;
        } else if (SpeedwayGame.m_nDifficulty == 1) {
            m_fStartDelayMin = fBaseMin * SpeedwaySettings.m_fDifficultyMulStartDelay_Normal;
            m_fStartDelayMax = fBaseMax * SpeedwaySettings.m_fDifficultyMulStartDelay_Normal;
        } else if (SpeedwayGame.m_nDifficulty == 2) {
            m_fStartDelayMin = fBaseMin * SpeedwaySettings.m_fDifficultyMulStartDelay_Hard;
            m_fStartDelayMax = fBaseMax * SpeedwaySettings.m_fDifficultyMulStartDelay_Hard;
        } else if (SpeedwayGame.m_nDifficulty == 3) {
            m_fStartDelayMin = fBaseMin * SpeedwaySettings.m_fDifficultyMulStartDelay_Ultra;
            m_fStartDelayMax = fBaseMax * SpeedwaySettings.m_fDifficultyMulStartDelay_Ultra;
        }

        m_fStartDelayMin *= GetAIS(4);
        m_fStartDelayMax *= GetAIS(4);

        m_fStartDelay = RandomFloat(m_fStartDelayMin, m_fStartDelayMax);

        // Boost shrinks linearly with the rolled delay: a delay of 0.1 s gives a multiplier of 0.5
        // × 0.1/0.2 = 0.25 and a max time of 2.5 s. A delay of 0.2 s or more gives zero for both.
        m_fStartBoostMul = 0.5f * (0.2f - m_fStartDelay) / 0.2f;
        if (m_fStartBoostMul < 0.0) {
            m_fStartBoostMul = 0.0f;
        }

        m_fStartBoostMaxTime = 5.0f * (0.2f - m_fStartDelay) / 0.2f;
        if (m_fStartBoostMaxTime < 0.0f) {
            m_fStartBoostMaxTime = 0.0f;
        }

        m_fStartBoostMul *= GetAIS(5);
        m_fStartBoostMaxTime *= GetAIS(6);

        // Keeps the rolled value, because m_fStartDelay itself is counted down to zero.
        m_fInitialStartDelay = m_fStartDelay;

        // Applied after the boost was computed, so difficulty also scales the profile-scaled boost
        // values.
        if (SpeedwayGame.m_nDifficulty == 0) {
            m_fThrottleMul *= SpeedwaySettings.m_fDifficultyMul_Easy;
            m_fMaxRPM *= SpeedwaySettings.m_fDifficultyMul_Easy;

            m_fStartBoostMul *= SpeedwaySettings.m_fDifficultyMul_Easy;
            m_fStartBoostMaxTime *= SpeedwaySettings.m_fDifficultyMul_Easy;

            m_fFrictionDynamic *= SpeedwaySettings.m_fDifficultyMulFriction_Easy;
            m_fFrictionChangeRate *= SpeedwaySettings.m_fDifficultyMulFriction_Easy;
        } else if (SpeedwayGame.m_nDifficulty == 1) {
            m_fThrottleMul *= SpeedwaySettings.m_fDifficultyMul_Normal;
            m_fMaxRPM *= SpeedwaySettings.m_fDifficultyMul_Normal;

            m_fStartBoostMul *= SpeedwaySettings.m_fDifficultyMul_Normal;
            m_fStartBoostMaxTime *= SpeedwaySettings.m_fDifficultyMul_Normal;

            m_fFrictionDynamic *= SpeedwaySettings.m_fDifficultyMulFriction_Normal;
            m_fFrictionChangeRate *= SpeedwaySettings.m_fDifficultyMulFriction_Normal;
        } else if (SpeedwayGame.m_nDifficulty == 2) {
            m_fThrottleMul *= SpeedwaySettings.m_fDifficultyMul_Hard;
            m_fMaxRPM *= SpeedwaySettings.m_fDifficultyMul_Hard;

            m_fStartBoostMul *= SpeedwaySettings.m_fDifficultyMul_Hard;
            m_fStartBoostMaxTime *= SpeedwaySettings.m_fDifficultyMul_Hard;

            m_fFrictionDynamic *= SpeedwaySettings.m_fDifficultyMulFriction_Hard;
            m_fFrictionChangeRate *= SpeedwaySettings.m_fDifficultyMulFriction_Hard;
        } else if (SpeedwayGame.m_nDifficulty == 3) {
            m_fThrottleMul *= SpeedwaySettings.m_fDifficultyMul_Ultra;
            m_fMaxRPM *= SpeedwaySettings.m_fDifficultyMul_Ultra;

            m_fStartBoostMul *= SpeedwaySettings.m_fDifficultyMul_Ultra;
            m_fStartBoostMaxTime *= SpeedwaySettings.m_fDifficultyMul_Ultra;

            m_fFrictionDynamic *= SpeedwaySettings.m_fDifficultyMulFriction_Ultra;
            m_fFrictionChangeRate *= SpeedwaySettings.m_fDifficultyMulFriction_Ultra;
        }

        m_fFrictionDynamic /= GameType.ms_Stadium.GetGlobalFriction();

        // Taken after all scaling. SetStrategyRide restores m_fThrottleMul from m_fThrottleMulInit
        // each time.
        m_fPowerInit = m_fPower;
        m_fMaxRPMInit = m_fMaxRPM;
        m_fThrottleMulInit = m_fThrottleMul;

        // Default is set first, so it stays if no roll passes. Strategies are rolled in index
        // order and the first whose random value is at or below its weight wins, which favours
        // lower indices; a weight of 1 always wins.
        SetStrategyRide(SR_DEFAULT, false);

        for (int i = 0; i < SR_MAX; i++) {
            if (RandomFloat(0.0f, 1.0f) <= m_Rider.m_Profile.GetStrategyRideWeight(i)) {
                LogR("$$!$$ - Initial strategy chosen\n");
                SetStrategyRide(i, false);
                break;
            }
        }

        CrashLogInfo("AI Final stats: \n" +
                      "m_iStrategyRide       : " + m_iStrategyRide + "\n" +
                      "m_fThrottleMul        : " + m_fThrottleMul + "\n" +
                      "m_fPower              : " + m_fPower + "\n" +
                      "m_fMaxRPM             : " + m_fMaxRPM + "\n" +
                      "m_fStartBoostMul      : " + m_fStartBoostMul + "\n" +
                      "m_fStartBoostMaxTime  : " + m_fStartBoostMaxTime + "\n" +
                      "m_fFrictionDynamic    : " + m_fFrictionDynamic + "\n" +
                      "m_fFrictionChangeRate : " + m_fFrictionChangeRate + "\n" +
                      "m_fStartDelayMin      : " + m_fStartDelayMin + "\n" +
                      "m_fStartDelayMax      : " + m_fStartDelayMax + "\n" +
                      "m_fStarDelay          : " + m_fStartDelay + "\n");
    }

    /**
     * Returns the rider profile's value for the given index. The indices used here are 0 to 10.
     */
    float GetAIS(int id) {
        return m_Rider.m_Profile.GetAIS(id);
    }

    /**
     * Rerolls the start delay from the same range but keeps the start boost computed in Init. The
     * strategy goes back to default without a weighted roll.
     */
    public void Reset(boolean bReposition) {
        super.Reset(bReposition);

        m_fAxisThrottle = 0.0f;
        m_bDesiredTrackWidthPosLocked = false;
        m_bForcedSlide = false;
        m_bFirstCurve = true;

        m_fStartDelay = RandomFloat(m_fStartDelayMin, m_fStartDelayMax);

        m_fInitialStartDelay = m_fStartDelay;

        m_bTakingOver = false;

        m_fTimeAsLast = 0.0f;
        m_fTimeAsMiddle = 0.0f;

        SetStrategyRide(SR_DEFAULT, false);
    }

    public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {

    }

    /**
     * Wraps the base class data in a child chunk with id 121, then releases the chunk object.
     */
    public void SGSaveChunk(FileChunk cParent) {
        FileChunk.Log("[MotorAI.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(121, cParent);

        super.SGSaveChunk(cFC);

        cFC.delete();
    }

    /**
     * Reads the child chunk written by SGSaveChunk and passes it to the base class.
     */
    public void SGLoadChunk(FileChunk cParent) {
        FileChunk.Log("[MotorAI.SGSaveChunk]\n");
        FileChunk cFC = LoadChunk(cParent);

        super.SGLoadChunk(cFC);

        cFC.delete();
    }

    public void Pause(boolean set) {
        super.Pause(set);

        m_bLogicPaused = set;
    }

    /**
     * Runs one fixed logic step: throttle, path blending, slide entry, opponent reactions,
     * steering, and the path-holding force, in that order.
     */
    public void UpdateLogic2() {
        // fixed logic step
        float fDeltaTime = 0.02f;

        // While paused the clutch stays pressed. Outside camera modes 6 and 7, fThrottle rises by
        // 0.005 per step and reaches 1 after 200 steps (4 s); in those modes the throttle is
        // zeroed.
        if (m_bLogicPaused) {
            bClutchIsPressed = true;
            if (m_Rider.m_RaceManager.m_CameraManager.GetMode() != 7
                    && m_Rider.m_RaceManager.m_CameraManager.GetMode() != 6) {
                fThrottle += fDeltaTime * 0.25f;
                if (fThrottle > 1.0f) {
                    fThrottle = 1.0f;
                }
                m_fAxisThrottle = -fThrottle * m_fThrottleMul;
                SetThrottle(0);
            } else {
                fThrottle = 0.0f;
                m_fAxisThrottle = 0.0f;
            }
            SetSteer(0);
            m_cDebugLabel.SetText("LOGIC PAUSED!");
            m_cThrottle.SetSize(Vector.GiveTemp(10.0f, -100.0f * m_fAxisThrottle, 0.0f));
            return;
        }

        // Once the delay runs out, every step releases the clutch and sets a fresh random wheel
        // spin between 0.6 and 1.0.
        if (m_fStartDelay > 0.0f) {
            m_fStartDelay -= fDeltaTime;
        } else {
            bClutchIsPressed = false;
            SetWheelSpin(GameObject.RandomFloat(0.6f, 1.0f));
        }

        // Under auto control only the debug text is updated; none of the driving logic below runs.
        if (m_bAutoControl) {
            m_cDebugLabel.SetText("AUTOCONTROLLED\nAC   : " + m_bAutoControl + "\n" +
                                  "Excl : " + m_iExcluded + "\n" +
                                  "Angle: " + fSteerAngle + "\n" +
                                  "bFallen     : " + bFallen + "," + m_iFallenBy + "\n" +
                                  "WF bFallen  : " + actorWheelF.bFallen + "," + actorWheelF.m_iFallenBy + "\n" +
                                  "WR bFallen  : " + actorWheelR.bFallen + "," + actorWheelR.m_iFallenBy);
            return;
        }

        if (bFallen) {
            return;
        }

        boolean bTrackTurning = IsTrackTurning();

        // A more negative axis means more throttle. It drops by 0.02 per step to a floor of
        // -m_fThrottleMul (one second at a multiplier of 1). The part-based factor then multiplies
        // the accumulated value every step, so with a factor of 0.9 the axis settles where a =
        // 0.9(a − 0.02), that is at -0.18.
        if (!m_bEaseThrottle) {
            SetThrottle(0);
            m_fAxisThrottle -= fDeltaTime;
            if (m_fAxisThrottle < -1.0f * m_fThrottleMul) {
                m_fAxisThrottle = -1.0f * m_fThrottleMul;
            }

            if (m_bTakingOver) {
                Boost(GetAIS(7));
            }

            if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 7 || m_iCurrentTrackPart == 3
                    || m_iCurrentTrackPart == 4) {
                m_fAxisThrottle *= GetAIS(9);
            } else if (bTrackTurning) {
                m_fAxisThrottle *= GetAIS(10);
            }
        } else {
            SetThrottle(2);
            m_fEaseThrottleTime += fDeltaTime;
            if (m_fEaseThrottleTime > 0.1f) {
                m_bEaseThrottle = false;
                m_fEaseThrottleTime = 0.0f;
            }
        }

        m_cThrottle.SetSize(Vector.GiveTemp(10.0f, -100.0f * m_fAxisThrottle, 0.0f));

        // blend from the previous path into the current one
        if (m_fTrackPathLerp < 1.0f) {
            // Advances 0.01 per step, so a new path is fully blended in after 100 steps (2 s).
            m_fTrackPathLerp += fDeltaTime * 0.5f;
            if (m_fTrackPathLerp > 1.0f) {
                m_fTrackPathLerp = 1.0f;
            }
        }

        if (m_bFirstCurve) {
            m_fDesiredTrackWidthPos = 0.2f + m_Rider.GetStartBoxIndex() * 0.05f;
        } else {
            UpdateStrategyDecisions();
            m_fDesiredTrackWidthPos = GetPathCorrection(m_iCurrentTrackPart, m_fCurrentSegmentProgress);
        }

        // The slide animation variant comes from the current width: 0.66 or more gives 2, 0.33 or
        // more gives 1, otherwise 0, mapped to animation ids 8 to 10. An animation is started only
        // when m_iPlayingSlideAnimID is not -1.
        if (!m_bForcedSlide) {
            if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 5) {
                m_bForcedSlide = true;
                m_bFrictionStatic = false;
                if (m_iPlayingSlideAnimID != -1) {
                    m_iSlideAnimVariant = 0;
                    if (m_fCurrentTrackWidthPos >= 0.66f) {
                        m_iSlideAnimVariant = 2;
                    } else if (m_fCurrentTrackWidthPos >= 0.33f) {
                        m_iSlideAnimVariant = 1;
                    } else {
                        m_iSlideAnimVariant = 0;
                    }
                    RaceAnim(8 + m_iSlideAnimVariant, 1);
                    m_iPlayingSlideAnimID = 8 + m_iSlideAnimVariant;
                }
            }
        } else if (m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 7) {
            m_bForcedSlide = false;
        }

        if (m_bFirstCurve && m_iCurrentTrackPart == 3) {
            m_bFirstCurve = false;
        }

        // fTempEvasion is overwritten per opponent, so the last matching opponent decides it.
        // fMinThrottle starts at the current axis and is only ever raised, which means less
        // throttle.
        float fTempEvasion = 0.0f;
        boolean bTriedLeftAlready = false;
        boolean bTriedRightAlready = false;
        boolean bForcedToSlowDownAlready = false;
        boolean bForcedRight = false;
        boolean bForcedLeft = false;
        float fMinThrottle = m_fAxisThrottle;
        String strEvasion = "-- NO --";

        // push away from opponents that are too close and react to them
        for (int i = 0; i < m_Opponents.size(); i++) {
            MotorBase motor = (MotorBase) m_Opponents.get(i);
            // Fallen and excluded opponents are ignored by both loops.
            if (!motor.bFallen && motor.m_iExcluded == 0) {
                GetPosition(vTemporary);
                motor.GetPosition(vTemporarySpd);
                vTemporarySpd.Sub(vTemporary);
                float fRange = vTemporarySpd.Len();
                vTemporaryRel.Set(vTemporarySpd);
                // The direction is flattened to the ground plane, but fRange still includes the
                // height difference.
                vTemporaryRel.fY = 0.0f;
                vTemporaryRel.Normalize();

                if (fRange < m_fAutoPushRange) {
                    float fPushMul = 1.0f - fRange / m_fAutoPushRange;
                    ODE_BodyAddForce(bodyFrame, vTemporaryRel.MulStatic(-fPushMul * m_fAutoPushForce));
                }

                float fDot = 0.0f;
                // fDot is heading · direction to the opponent; above 0.75 the opponent is within
                // about 41° ahead. The required throttle is -0.9 + (1 − range/500): at 250 units
                // this gives -0.4, so the closer the opponent, the less throttle.
                if (fRange < 500.0f && !m_bFirstCurve) {
                    GetFrameLinearVel(vTemporarySpd);
                    vTemporarySpd.Normalize();
                    fDot = vTemporaryRel.Dot(vTemporarySpd);
                    if (fDot > 0.75f) {
                        strEvasion = "!! TOO CLOSE - FORWARD !! " + fDot + "," + fRange;
                        fTempEvasion = 0.0f;
                        bForcedToSlowDownAlready = true;
                        if (fMinThrottle < -0.9f + (1.0f - fRange / 500.0f)) {
                            fMinThrottle = -0.9f + (1.0f - fRange / 500.0f);
                        }
                    } else if (fRange < 200.0f && fDot > -0.35f) {
                        fTempEvasion = 0.0f;
                        float fEnemyCP = motor.m_fCurrentTrackWidthPos;
                        if (!bTriedLeftAlready && m_fCurrentTrackWidthPos >= fEnemyCP) {
                            if (m_fCurrentTrackWidthPos < 0.8f) {
                                fTempEvasion = -0.28f * (1.0f - fRange / 200.0f);
                                strEvasion = ">>> TOO CLOSE - SIDE >>>";
                                bTriedLeftAlready = true;
                                bForcedRight = true;
                            } else {
                                fTempEvasion = 0.0f;
                                strEvasion = "||| TOO CLOSE - SIDE |||";
                                bTriedRightAlready = true;
                                bForcedToSlowDownAlready = true;
                                if (fMinThrottle < -0.7f) {
                                    fMinThrottle = -0.7f;
                                }
                            }
                        } else if (!bTriedRightAlready && m_fCurrentTrackWidthPos < fEnemyCP) {
                            if (m_fCurrentTrackWidthPos > 0.25f) {
                                fTempEvasion = 0.28f * (1.0f - fRange / 200.0f);
                                strEvasion = "<<< TOO CLOSE - SIDE <<<";
                                bTriedRightAlready = true;
                                bForcedLeft = true;
                            } else {
                                fTempEvasion = 0.0f;
                                strEvasion = "||| TOO CLOSE - SIDE |||";
                                bTriedLeftAlready = true;
                                bForcedToSlowDownAlready = true;
                                if (fMinThrottle < -0.7f) {
                                    fMinThrottle = -0.7f;
                                }
                            }
                        } else {
                            fTempEvasion = 0.0f;
                            strEvasion = "--- TOO CLOSE - SIDE ---";
                        }
                    }
                }
            }
        }

        // try to take over opponents ahead
        if (!bForcedToSlowDownAlready) {
            m_bTakingOver = false;
            for (int j = 0; j < m_Opponents.size(); j++) {
                MotorBase motor = (MotorBase) m_Opponents.get(j);
                if (!motor.bFallen && motor.m_iExcluded == 0) {
                    GetPosition(vTemporary);
                    motor.GetPosition(vTemporarySpd);
                    vTemporarySpd.Sub(vTemporary);
                    float fRange = vTemporarySpd.Len();
                    vTemporaryRel.Set(vTemporarySpd);
                    vTemporaryRel.Normalize();

                    GetFrameLinearVel(vTemporarySpd);
                    motor.GetFrameLinearVel(vTemporary);
                    vTemporarySpd.Sub(vTemporary);
                    vTemporarySpd.Normalize();
                    // A positive dot between the relative velocity and the direction to the
                    // opponent means this bike is closing on it. The second test, heading dot
                    // above 0.5, requires the opponent to be within 60° ahead.
                    float fDot = vTemporaryRel.Dot(vTemporarySpd);

                    if (fRange < 1500.0f && fDot > 0.0f) {
                        GetFrameLinearVel(vTemporary);
                        vTemporary.Normalize();
                        fDot = vTemporaryRel.Dot(vTemporary);
                        if (fDot > 0.5f) {
                            float fEnemyCP = motor.m_fCurrentTrackWidthPos;
                            float fCPDiff = fEnemyCP - m_fCurrentTrackWidthPos;
                            if (fCPDiff <= 0.0f && !bTriedRightAlready && !bForcedLeft) {
                                // Overtaking on this side needs the opponent's width below 1 −
                                // 0.25 × GetAIS(8), which is below 0.75 when GetAIS(8) is 1.
                                if (fEnemyCP < 1.0f - m_fMinTakeoverWidth * GetAIS(8)) {
                                    if (fCPDiff >= -m_fMinTakeoverDistance * GetAIS(8)) {
                                        // The offset is scaled by the unscaled distance: a width
                                        // difference of 0 gives -2, -0.05 gives -1, and -0.1 gives
                                        // 0. The ×0.5 evasion multiplier later halves these
                                        // values.
                                        fTempEvasion = -(fCPDiff + m_fMinTakeoverDistance) / m_fMinTakeoverDistance * 2.0f;
                                        strEvasion = ">> TRYING RIGHT " + fTempEvasion;
                                        m_bTakingOver = true;
                                        // In the second half of part 2 or 6 the takeover on this
                                        // side is abandoned and the offset is zeroed.
                                        if ((m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6)
                                                && m_fCurrentSegmentProgress > 0.5f) {
                                            m_bTakingOver = false;
                                            fTempEvasion = 0.0f;
                                        }
                                    } else {
                                        fTempEvasion = 0.0f;
                                        strEvasion = ">> STAYING RIGHT ||";
                                        m_bTakingOver = true;
                                        if ((m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6)
                                                && m_fCurrentSegmentProgress > 0.5f) {
                                            m_bTakingOver = false;
                                            fTempEvasion = 0.0f;
                                        }
                                    }
                                } else {
                                    fTempEvasion = 0.0f;
                                    strEvasion = ">> RIGHT TOO TIGHT ||";
                                    bForcedToSlowDownAlready = true;
                                    if (fMinThrottle < -0.7f) {
                                        fMinThrottle = -0.7f;
                                    }
                                    bTriedRightAlready = true;
                                    m_bTakingOver = false;
                                }
                            } else if (fCPDiff > 0.0f && !bTriedLeftAlready && !bForcedRight) {
                                if (fEnemyCP > m_fMinTakeoverWidth * GetAIS(8)) {
                                    if (fCPDiff <= m_fMinTakeoverDistance * GetAIS(8)) {
                                        // A width difference of 0.05 gives +1 and 0.1 gives 0.
                                        // This branch also sets the throttle axis to exactly -1,
                                        // ignoring m_fThrottleMul.
                                        fTempEvasion = -(fCPDiff - m_fMinTakeoverDistance) / m_fMinTakeoverDistance * 2.0f;
                                        strEvasion = ">> TRYING LEFT " + fTempEvasion;
                                        m_fAxisThrottle = -1.0f;
                                        m_bTakingOver = true;
                                    } else {
                                        fTempEvasion = 0.0f;
                                        strEvasion = ">> STAYING LEFT ||";
                                        m_bTakingOver = true;
                                    }
                                } else {
                                    fTempEvasion = 0.0f;
                                    strEvasion = ">> LEFT TOO TIGHT ||";
                                    bForcedToSlowDownAlready = true;
                                    if (fMinThrottle < -0.7f) {
                                        fMinThrottle = -0.7f;
                                    }
                                    m_bTakingOver = false;
                                }
                            } else if (bForcedLeft && bForcedRight || bTriedLeftAlready && bTriedRightAlready) {
                                fTempEvasion = 0.0f;
                                strEvasion = "|| SLOWING DOWN ||";
                                bForcedToSlowDownAlready = true;
                                if (fMinThrottle < -0.7f) {
                                    fMinThrottle = -0.7f;
                                }
                                m_bTakingOver = false;
                            }
                        }
                    }
                }
            }
        }

        fTempEvasion *= m_fEvasionMul;

        // A forced slowdown replaces the axis, including the -1 set by the left takeover.
        if (bForcedToSlowDownAlready) {
            m_fAxisThrottle = fMinThrottle;
        }

        // The ±0.16 band around zero selects the neutral throttle state 2.
        if (m_fAxisThrottle > 0.16f) {
            SetThrottle(1);
        } else if (m_fAxisThrottle < -0.16f) {
            SetThrottle(0);
        } else {
            SetThrottle(2);
        }

        GetTrackPerpVector(vTemporary);
        ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);
        vTemporary.fY = 0.0f;
        vTemporarySpd.fY = 0.0f;
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        vTemporary.Dot(vTemporarySpd);

        GetLeftVector(vTemporary);
        ODE_BodyGetLinearVel(bodyFrame, vTemporarySpd);
        vTemporary.fY = 0.0f;
        vTemporarySpd.fY = 0.0f;
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        float fDirDot = vTemporary.Dot(vTemporarySpd);
        float fDir = 1.0f;
        if (fDirDot > 0.0f) {
            fDir = -1.0f;
        }

        // Measures how far the flattened heading points across the track: the dot with the track
        // perpendicular times m_fStraightMul (2 in every strategy). For example, a dot of 0.1
        // gives 0.2, which becomes 0.8 below speed 1500 and is then clamped to ±m_fMaxStraight.
        float fTempStraight = 0.0f;
        GetFrameLinearVel(vTemporary);
        vTemporary.fY = 0.0f;
        vTemporary.Normalize();
        GetTrackPerpVector(vTemporarySpd);
        fTempStraight = vTemporary.Dot(vTemporarySpd) * m_fStraightMul;
        if (m_LastHitter != null) {
            fTempStraight *= 4.0f;
        }
        if (GetFrameLinearVel() < 1500.0f) {
            fTempStraight *= 4.0f;
        }
        if (fTempStraight > m_fMaxStraight) {
            fTempStraight = m_fMaxStraight;
        }
        if (fTempStraight < -m_fMaxStraight) {
            fTempStraight = -m_fMaxStraight;
        }

        // The combined value is scaled by m_fFinalMul and clamped, then drives both the digital
        // steer state, with a ±0.1 dead zone, and the analog axis.
        float fFinalDot = fTempStraight + fTempEvasion;

        m_cStraight.SetSize(Vector.GiveTemp(-100.0f * fTempStraight, 10.0f, 0.0f));
        m_cEvasion.SetSize(Vector.GiveTemp(-100.0f * fTempEvasion, 10.0f, 0.0f));

        m_fCheck4 = fTempStraight;

        fFinalDot *= m_fFinalMul;
        if (fFinalDot > m_fMaxFinalLeft) {
            fFinalDot = m_fMaxFinalLeft;
        }
        if (fFinalDot < m_fMaxFinalRight) {
            fFinalDot = m_fMaxFinalRight;
        }

        if (fFinalDot < -0.1f) {
            SetSteer(1);
        } else if (fFinalDot > 0.1f) {
            SetSteer(2);
        } else {
            SetSteer(0);
        }

        // Off turns a fixed 0.85 replaces the strategy's steer multiplier, so a final value of 0.5
        // gives an axis of -0.425.
        float fTempSteerMul = m_fSteerMul;
        if (!bTrackTurning) {
            fTempSteerMul = 0.85f;
        }

        m_cFinal.SetSize(Vector.GiveTemp(-100.0f * fFinalDot * fTempSteerMul, 10.0f, 0.0f));

        m_fAxisSteer = -fFinalDot * fTempSteerMul;
        if (m_fAxisSteer < -1.0f) {
            m_fAxisSteer = -1.0f;
        }
        if (m_fAxisSteer > 1.0f) {
            m_fAxisSteer = 1.0f;
        }

        // pull the bike towards the path's track width position
        float fPCorr = GetPathCorrection(m_iCurrentTrackPart, m_fCurrentSegmentProgress);
        float fPC = 0.0f;
        // During the first curve the blend weight (part + progress)/3 grows from 0 to 1 by part 3.
        // Halfway through part 1 it is 0.5, an even mix of the path and 0.2 + old start box index
        // × 0.2.
        if (m_bFirstCurve) {
            float fFirstCurveProgress = (m_iCurrentTrackPart + m_fCurrentSegmentProgress) / 3.0f;
            fPC = fFirstCurveProgress * fPCorr
                    + (1.0f - fFirstCurveProgress) * (0.2f + m_Rider.GetStartBoxIndexOld() * 0.2f);
        } else {
            fPC = fPCorr;
        }

        // Spring-damper: for fDiff 0.1 after 0.08 on the last step, the force is 0.1 × 800000 +
        // 0.02 × -160000 = 76800. It is applied equally to both wheels along the track
        // perpendicular.
        float fDiff = fPC - m_fCurrentTrackWidthPos;
        float fDiffChange = fDiff - m_fOldDiffChange;
        m_fOldDiffChange = fDiff;

        float fVal = fDiff * m_fPCForceMul;
        float fChangeVal = fDiffChange * m_fPCForceChangeMul;

        GetTrackPerpVector(vTemp1);
        ODE_BodyAddForce(bodyWheelR, vTemp1.MulStatic(fVal + fChangeVal));
        ODE_BodyAddForce(bodyWheelF, vTemp1.MulStatic(fVal + fChangeVal));

        if (m_bShowDebugOutput) {
            m_cDebugLabel.SetText("Part : " + m_iCurrentTrackPart + "\n" +
                                  "TPLerp: " + m_fTrackPathLerp + "\n" +
                                  "PC   : " + fPC + "\n" +
                                  "CTWP : " + m_fCurrentTrackWidthPos + "\n" +
                                  "fDiff: " + fDiff + "\n" +
                                  "fDifC: " + fDiffChange + "\n" +
                                  "fVal : " + fVal + "\n" +
                                  "fCVal: " + fChangeVal + "\n" +
                                  "StrateyRide : " + m_iStrategyRide + "\n" +
                                  "TT   : " + bTrackTurning);
        }
    }

    /**
     * m_fOldDiffChange carries last step's fDiff for the damping term and is not cleared by Reset.
     */
    public float m_fPCForceMul = 800000.0f;
    public float m_fPCForceChangeMul = -200000.0f * 0.8f;
    public float m_fOldDiffChange = 0.0f;

    public float m_fFirstCurve_PreTurn = 0.2f;

    /**
     * Parts 1 and 5 always count as turning; parts 3 and 7, and any others, never do. With a
     * pre-turn of 0.9, part 0 turns from progress 0.1, and from 0.0 above speed 2950. The first
     * curve uses a fixed 0.2 without the stadium delay.
     */
    boolean IsTrackTurning() {
        float fPreTurn = m_fPreTurnDistance;
        if (m_bFirstCurve) {
            fPreTurn = m_fFirstCurve_PreTurn;
        }

        float fOffset = 0.0f;
        if (GetFrameLinearVel() > 2950.0f) {
            fOffset = 0.1f;
        }

        float fOffset2 = 0.0f;
        if (m_fCurrentTrackWidthPos < 0.5f) {
            fOffset2 = 0.3f * (0.5f - m_fCurrentTrackWidthPos) / 0.5f;
        }

        if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 5) {
            return true;
        } else if (m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6) {
            if (m_fCurrentSegmentProgress >= m_fPreStraightDistance + fOffset2) {
                return false;
            } else {
                return true;
            }
        } else if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 4) {
            if (m_fCurrentSegmentProgress >= 1.0f - fPreTurn - fOffset) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Loads every tuning field for the strategy, then picks a path. All fields are overwritten on
     * each call; m_fThrottleMul goes back to the value Init scaled.
     */
    void SetStrategyRide(int id, boolean bUseDifferentPath) {
        m_iStrategyRide = id;

        // Risk is computed before the switch because each strategy passes it to the path manager.
        float fRisk = EstimateRisk();

        // Keeps the outgoing path so GetPathCorrection can blend from it.
        m_TrackPathPrevious = m_TrackPath;

        switch (id) {
            case SR_STAY_INSIDE: {
                m_fBaseMul = 1.0f;
                m_fChangeMul = 100.0f;
                m_fCounterMul = -1.2f;
                m_fNextMul = 0.9f * GameType.m_oStadium.m_fAI_InsideNextMul;
                m_fStraightMul = 2.0f;
                m_fEvasionMul = 0.5f;
                m_fMaxBase = 0.4f;
                m_fMaxChange = 0.5f;
                m_fMaxCounter = 3.f;
                m_fMaxNext = 1.f;
                m_fMaxStraight = 2.f;
                m_fMaxFinalLeft = 1.f;
                m_fMaxFinalRight = -1.f;
                m_fFinalMul = 1.f;
                m_fSteerMul = 1.0f;
                m_fThrottleMul = m_fThrottleMulInit;
                m_fPreTurnDistance = 0.1f;
                m_fPreStraightDistance = 0.65f;
                m_fMinTakeoverWidth = 0.25f;
                m_fMinTakeoverDistance = 0.1f;
                m_fAutoRecoveryThreshold = 0.1f;
                m_fAutoRecoveryPower = 2.0f;

                m_fControlPointForward = 1000.0f;

                if (bUseDifferentPath) {
                    // Only when bUseDifferentPath is set does the current path go to the manager
                    // as an extra argument.
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_STAY_INSIDE, fRisk, m_Rider.m_Profile.GetSkill(), m_TrackPath);
                } else {
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_STAY_INSIDE, fRisk, m_Rider.m_Profile.GetSkill());
                }
            } break;

            case SR_DEFAULT: {
                m_fBaseMul = 1.0f;
                m_fChangeMul = 100.0f;
                m_fCounterMul = -1.2f;
                m_fNextMul = 0.7f;
                m_fStraightMul = 2.0f;
                m_fEvasionMul = 0.5f;
                m_fMaxBase = 0.4f;
                m_fMaxChange = 0.5f;
                m_fMaxCounter = 3.f;
                m_fMaxNext = 1.f;
                m_fMaxStraight = 2.f;
                m_fMaxFinalLeft = 1.f;
                m_fMaxFinalRight = -1.f;
                m_fFinalMul = 1.f;
                m_fSteerMul = 1.0f;
                m_fThrottleMul = m_fThrottleMulInit;
                m_fPreTurnDistance = 0.9f;
                m_fPreStraightDistance = 0.65f;
                m_fMinTakeoverWidth = 0.25f;
                m_fMinTakeoverDistance = 0.1f;

                m_fControlPointForward = 1000.0f;

                if (bUseDifferentPath) {
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_DEFAULT, fRisk, m_Rider.m_Profile.GetSkill(), m_TrackPath);
                } else {
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_DEFAULT, fRisk, m_Rider.m_Profile.GetSkill());
                }
            } break;

            case SR_STAY_OUTSIDE: {
                m_fBaseMul = 1.2f;
                m_fChangeMul = 100.0f;
                m_fCounterMul = -0.9f;
                m_fNextMul = 0.73f;
                m_fStraightMul = 2.0f;
                m_fEvasionMul = 0.5f;
                m_fMaxBase = 0.4f;
                m_fMaxChange = 0.5f;
                m_fMaxCounter = 3.f;
                m_fMaxNext = 1.f;
                m_fMaxStraight = 2.f;
                m_fMaxFinalLeft = 1.f;
                m_fMaxFinalRight = -1.f;
                m_fFinalMul = 1.f;
                m_fSteerMul = 1.0f;
                m_fThrottleMul = m_fThrottleMulInit;
                m_fPreTurnDistance = 0.8f;
                m_fPreStraightDistance = 0.8f;
                m_fMinTakeoverWidth = 0.25f;
                m_fMinTakeoverDistance = 0.1f;

                m_fControlPointForward = 1000.0f;

                if (bUseDifferentPath) {
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_STAY_OUTSIDE, fRisk, m_Rider.m_Profile.GetSkill(), m_TrackPath);
                } else {
                    m_TrackPath = m_TrackPathManager.GetPathByType(SR_STAY_OUTSIDE, fRisk, m_Rider.m_Profile.GetSkill());
                }
            } break;
        }


        // On the first call there is no outgoing path, so the new one is used for both sides of
        // the blend. This keeps m_TrackPathPrevious non-null whenever m_TrackPath is non-null.
        if (m_TrackPathPrevious == null) {
            m_TrackPathPrevious = m_TrackPath;
        }

        m_fTrackPathLerp = 0.0f;

        // Added after the switch, so every strategy gets the stadium's turn delay.
        m_fPreTurnDistance += GameType.m_oStadium.m_fAI_TurnDelay;

        // Without a path the slide and no-slide powers keep their previous values.
        if (m_TrackPath != null) {
            m_fPower_Slide = m_fPowerInit * m_TrackPath.GetPowerMul_Slide();
            m_fMaxRPM_Slide = m_fMaxRPMInit * m_TrackPath.GetMaxSpeedMul_Slide();
            m_fPower_NoSlide = m_fPowerInit * m_TrackPath.GetPowerMul_NoSlide();
            m_fMaxRPM_NoSlide = m_fMaxRPMInit * m_TrackPath.GetMaxSpeedMul_NoSlide();
        }

        LogR("   [ " + m_Rider.m_Profile.GetNames() + " ] - new strategy chosen: " + m_iStrategyRide + "  path: " + (m_TrackPath != null ? m_TrackPath.GetName() : "none") + "  risk: " + fRisk + "\n");
    }

    TrackPath m_TrackPath = null;
    TrackPath m_TrackPathPrevious = null;
    float m_fTrackPathLerp = 0.0f;

    /**
     * Linear blend weighted by m_fTrackPathLerp: at 0.25 the result is 25% new path and 75%
     * previous path. Returns 0 when there is no path.
     */
    float GetPathCorrection(int iTrackPart, float fSegmentProgress) {
        if (m_TrackPath != null) {
            return (m_fTrackPathLerp*m_TrackPath.GetPathCorrection(iTrackPart, fSegmentProgress) + (1.0f - m_fTrackPathLerp)*m_TrackPathPrevious.GetPathCorrection(iTrackPart, fSegmentProgress));
        }
        return 0.0f;
    }

    boolean HasTrackPath() {
        if (m_TrackPath != null) {
            return true;
        }

        return false;
    }

    void SetBaseMul(float mul) {
        m_fBaseMul = mul;
    }

    void SetChangeMul(float mul) {
        m_fChangeMul = mul;
    }

    void SetCounterMul(float mul) {
        m_fCounterMul = mul;
    }

    void SetNextMul(float mul) {
        m_fNextMul = mul;
    }

    void SetBaseMax(float mul) {
        m_fMaxBase = mul;
    }

    void SetChangeMax(float mul) {
        m_fMaxChange = mul;
    }

    void SetCounterMax(float mul) {
        m_fMaxCounter = mul;
    }

    void SetNextMax(float mul) {
        m_fMaxNext = mul;
    }

    void SetFinalMul(float mul) {
        m_fFinalMul = mul;
    }

    void SetSteerMul(float mul) {
        m_fSteerMul = mul;
    }

    /**
     * Only holds until the next unpaused logic step overwrites it.
     */
    void SetDTWP(float dtwp) {
        m_fDesiredTrackWidthPos = dtwp;
    }

    String GetChecks() {
        return m_fCheck1 + " , " + m_fCheck2 + " , " + m_fCheck3;
    }

    void SetPTD(float ptd) {
        m_fPreTurnDistance = ptd;
    }

    void SetPSD(float psd) {
        m_fPreStraightDistance = psd;
    }

    /**
     * After the base handling, shows or hides the eight bars and the debug label together.
     */
    public void SD(boolean set) {
        super.SD(set);

        if (set) {
            m_cBase.Show();
            m_cChange.Show();
            m_cNext.Show();
            m_cCounter.Show();
            m_cStraight.Show();
            m_cEvasion.Show();
            m_cFinal.Show();
            m_cThrottle.Show();
            m_cDebugLabel.Show();
        } else {
            m_cBase.Hide();
            m_cChange.Hide();
            m_cNext.Hide();
            m_cCounter.Hide();
            m_cStraight.Hide();
            m_cEvasion.Hide();
            m_cFinal.Hide();
            m_cThrottle.Hide();
            m_cDebugLabel.Hide();
        }
    }

    float m_fTimeAsLast = 0.0f;
    float m_fTimeAsMiddle = 0.0f;

    /**
     * Called only after the first curve. Timers use m_fStep, not the fixed 0.02 step. The leader
     * resets both; positions 2–3 accumulate middle time and 4 accumulates last time, and more than
     * 8 s triggers ChangeStrategy. Positions above 4 touch neither timer.
     */
    void UpdateStrategyDecisions() {
        RaceRiders rr = m_Rider.m_RaceManager.m_oRiders;
        int iPos = rr.GetRiderPosition(m_Rider);

        if (iPos == 1) {
            m_fTimeAsLast = 0.0f;
            m_fTimeAsMiddle = 0.0f;

            return;
        }

        if (iPos == 2 || iPos == 3) {
            m_fTimeAsLast = 0.0f;
            m_fTimeAsMiddle += m_fStep;

            if (m_fTimeAsMiddle > 8.0f) {
                m_fTimeAsMiddle = 0.0f;
                LogR("$$!$$ - AI: Too long in the MIDDLE!\n");
                ChangeStrategy();
            }
        } else if (iPos == 4) {
            m_fTimeAsLast += m_fStep;

            if (m_fTimeAsLast > 8.0f) {
                LogR("$$!$$ - AI: Too long as the LAST!\n");
                m_fTimeAsLast = 0.0f;
                ChangeStrategy();
            }
        }
    }

    /**
     * Scratch weights reused by ChangeStrategy so that no array is allocated per call.
     */
    float[] fTempPrefs = new float[SR_MAX];

    /**
     * With mud at 0.5 or more, half of the outside weight is added to inside and to default:
     * weights 0.2, 0.3, 0.6 become 0.5, 0.6, 0. With mud at 1 or more, inside is certain. If no
     * roll passes, the strategy stays unchanged.
     */
    void ChangeStrategy() {
        float fMudnessMul = GameType.ms_Stadium.GetMudnessMulOutside();
        if (fMudnessMul <= 0.0f) {
            for (int i = 0; i < SR_MAX; i++) {
                if (RandomFloat(0.0f, 1.0f) <= m_Rider.m_Profile.GetStrategyRideWeight(i)) {
                    SetStrategyRide(i, true);
                    return;
                }
            }

            return;
        }

        for (int i = 0; i < SR_MAX; i++) {
            fTempPrefs[i] = m_Rider.m_Profile.GetStrategyRideWeight(i);
        }

        if (fMudnessMul >= 0.5f) {
            fTempPrefs[SR_STAY_INSIDE] += 0.5f*fTempPrefs[SR_STAY_OUTSIDE];
            fTempPrefs[SR_DEFAULT] += 0.5f*fTempPrefs[SR_STAY_OUTSIDE];
            fTempPrefs[SR_STAY_OUTSIDE] = 0.0f;

            LogR("   [ " + m_Rider.m_Profile.GetNames() + " ] - will not go OUTSIDE (mud)\n");
        }

        if (fMudnessMul >= 1.0f) {
            fTempPrefs[SR_STAY_INSIDE] = 1.0f;
            fTempPrefs[SR_DEFAULT] = 0.0f;
            fTempPrefs[SR_STAY_OUTSIDE] = 0.0f;

            LogR("   [ " + m_Rider.m_Profile.GetNames() + " ] - will not go CENTER (mud)\n");
        }

        for (int i = 0; i < SR_MAX; i++) {
            if (RandomFloat(0.0f, 1.0f) <= fTempPrefs[i]) {
                SetStrategyRide(i, true);
                break;
            }
        }
    }

    /**
     * Returns 1 only when the rider is not leading on lap 3, otherwise 0.
     */
    float EstimateRisk() {
        float fRisk = 0.0f;

        RaceRiders rr = m_Rider.m_RaceManager.m_oRiders;
        int iPos = rr.GetRiderPosition(m_Rider);

        if (iPos > 1 && m_Rider.m_iLapNum == 3) {
            fRisk = 1.0f;
        }

        return fRisk;
    }
}
