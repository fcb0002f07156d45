/*
 * A race referee that runs every frame, judges riders and penalises them. Init takes the rider
 * list, race type, commentator and race manager from a RaceManager, and OnPostUpdate then runs the
 * detection passes unless the referee is disabled or locked. The externally set m_bStartTapeUp
 * picks the phase: before the tape rises only false starts count, and afterwards out-of-track,
 * collisions and lapping are checked. Net clients run only the false-start and out-of-track
 * checks. A penalty switches the motor to auto control, calls SetExcluded with an ER_ code, has
 * the commentator speak and shows a timed warning label. OnPostCreate must run first, because
 * Reset and the warnings use the label it builds.
 */
import java.util.ArrayList;

public class VirtualReferee extends GameObject
{
	/**
	 * Master switch, checked first in OnPostUpdate; turning it off through SetEnabled also clears
	 * any visible warning.
	 */
	boolean m_bEnabled = true;
	/**
	 * False means only DetectFalstart acts; true means out-of-track, collision and overlap
	 * detection act and DetectFalstart returns at once.
	 */
	boolean m_bStartTapeUp = false;
	/**
	 * While set, DetectCollisions returns early; it is set by some collision rulings or by the
	 * delayed AccidentHappened call, and only Reset clears it.
	 */
	boolean m_bAccidentHappened = false;
	/**
	 * Set after a collision ruling in non-net games; only Reset clears it.
	 */
	boolean m_bDetectionLock = false;//disables the whole detection
	/**
	 * Set in Init when the game type is GameSingleRaceNet and this machine is a client.
	 */
	boolean m_bNetClientMode = false;

	/**
	 * A rider whose GetDistanceFromInner falls below -0.03 counts as off the track.
	 */
	float m_fOutOfTrackValue = -0.03f;
	/**
	 * Seconds a warning stays up for most rulings; the training out-of-track warning uses 2
	 * instead.
	 */
	float m_fWarningTimeMax = 10;

	/**
	 * Holds Rider objects; their indices also index m_fRelativeSpeeds, which is 4x4, so this list
	 * must hold at most four riders while collisions are scanned.
	 */
	public ArrayList m_Racermans;
	public int m_iRaceType = 0;
	Commentator m_oCommentator;
	RaceManager m_oRaceManager;

	/**
	 * Holds the duration of the last warning shown; Reset sets it back to zero.
	 */
	public float 	m_fWarningShowTime = 0;
	UIStatic m_cInfoLabel = null;
	UIStatic m_cDebugLabel = null;
	String m_chCheck = "";

	static VirtualReferee ms_Instance = null;
	/**
	 * Non-null only between OnPostCreate and OnDestroy.
	 */
	static VirtualReferee GetInstance() { return ms_Instance; }

	public void OnPostCreate()
	{
		ms_Instance = this;
		ActivateOnModule();

		// the computer guy
		float fWidth = GetScreenWidth() * 0.4f;
		m_cInfoLabel = (UIStatic) CreateObject("UIStatic");
		m_cInfoLabel.SetSize(Vector.GiveTemp( fWidth, 40, 0 ));
		m_cInfoLabel.SetPos( Vector.GiveTemp( GetScreenWidth() / 2.f - fWidth / 2, 350.f * GetScreenHeight() / 768.f, 0 ));
		m_cInfoLabel.OnInit();
		m_cInfoLabel.SetTextPosFlags( ESpriteText.MULTILINE);
		m_cInfoLabel.SetTextColor(1,1,1);
		m_cInfoLabel.SetFont("TrebuchetMS_Bold_20");
		m_cInfoLabel.SetFontScale(.65f);

		// The background texture is optional; without it the label is drawn with no texture.
		UITexture Tex = Module.ms_TextureManager.GetTexture("Field_Basic");
		if (Tex != null)
		{
			m_cInfoLabel.LoadTexture(Tex);
			m_cInfoLabel.SetTexture(Tex);
		}
		m_cInfoLabel.ActivateOnModule();
		AddSprite(m_cInfoLabel);
		m_cInfoLabel.SetTextPosFlags(ESpriteText.CENTER);

		// Starts hidden; ShowWarning and ShowWarningNoLoc reveal it.
		m_cInfoLabel.Hide();

		// debug label
		m_cDebugLabel = (UIStatic) CreateObject("UIStatic");
		m_cDebugLabel.SetSize(Vector.GiveTemp( 200, 200, 0 ));
		m_cDebugLabel.SetPos( Vector.GiveTemp( GetScreenWidth() / 2.f - 100, 420, 0 ));
		m_cDebugLabel.OnInit();
		m_cDebugLabel.SetTextPosFlags( ESpriteText.MULTILINE);
		m_cDebugLabel.ActivateOnModule();

		AddSprite(m_cDebugLabel);
		m_cDebugLabel.Show();
	}

	public void OnDestroy()
	{
		ms_Instance = null;
		RemoveSprite( m_cInfoLabel );
		m_cInfoLabel.delete();
	}

	public void OnPostUpdate()
	{
		if ( !m_bEnabled ) return;

		// Out-of-track and false-start each return early in opposite tape phases, so in either
		// order only one of them does work in a given frame.
		if ( !m_bNetClientMode)
		{
			if ( !m_bDetectionLock )
			{
				DetectOutOfTrack();
				DetectFalstart();
				DetectCollisions();
		    	DetectOverlap();
			}
		}
		else if ( !m_bDetectionLock )
		{
			DetectFalstart();
			DetectOutOfTrack();
		}
	}

	/**
	 * Must be called before the first OnPostUpdate while enabled, since every detection pass
	 * iterates m_Racermans.
	 */
	public void Init(RaceManager mgr_)
	{
		m_Racermans = mgr_.GetRiders();
		m_iRaceType = mgr_.GetRaceType();
		m_oCommentator = mgr_.GetCommentaor();
		m_oRaceManager = mgr_;
		if (GameType.GetInstance() instanceof GameSingleRaceNet && AmIClient())
		{
			m_bNetClientMode = true;
		}
	}

	/**
	 * Clears both detection stoppers so collision judging resumes, and hides any warning;
	 * OnPostCreate must have run first.
	 */
	public void Reset()
	{
		m_bDetectionLock = false;
		m_bAccidentHappened = false;

		m_fWarningShowTime = 0.f;
	    m_cInfoLabel.Hide();

	    HideWarning();
	}

	public void SetStartTapeUp( boolean set_ )
	{
		m_bStartTapeUp = set_;
	}

	void DetectOutOfTrack()
	{
		if ( !m_bStartTapeUp ) return;

		float fValue = m_fOutOfTrackValue;
		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider)m_Racermans.get(i);
			// Auto-controlled riders are skipped, so once a rider is penalised here (149) it is
			// never judged again.
			if ( raceman.m_Motor instanceof MotorDummy ) continue;
			if ( raceman.m_Motor.m_bAutoControl ) continue;

			if ( raceman.m_Motor.GetDistanceFromInner() < fValue )
			{
				// In these race types a player off the track only gets a 2-second warning (type 6
				// also marks the grand prix event as cheated); the rider keeps control and is not
				// excluded, so the warning repeats each frame while the rider stays off.
				if (( m_iRaceType == 1 ) || ( m_iRaceType == 4 ) || ( m_iRaceType == 6 ))
				{
					if ( raceman.m_Motor.m_bIsPlayer )
					{
						ShowWarning("&VR_OutOfTrackTraining&", 2 );
						if (m_iRaceType == 6)
						{
							GrandPrix.ms_CurrentEvent.SetCheated( true );
						}
					}
					continue;
				}
				raceman.m_Motor.SetAutoControl( true, 2);

				// When someone pushed the rider off, the pusher is excluded with
				// ER_PUSHED_OUT_OF_TRACK (4) and the pushed rider is only put on auto control;
				// otherwise the rider is excluded with ER_OUT_OF_TRACK (2).
				MotorBase Hitter = raceman.m_Motor.GetLastPusherOffTrack();
				if ( Hitter != null)
				{
					Hitter.SetAutoControl( true, 2);
					CrashLogInfo("VR - SetExcluded 1\n");
					Hitter.SetExcluded( 4 );

					int RiderID = GetRiderID( Hitter );
					if (RiderID != -1)
					{
						if ( m_iRaceType != 2 )
							m_oCommentator.RefereeSay( 34,  (Rider)m_Racermans.get(RiderID) );
					}
					// If the pushed rider is the player, that warning wins over the
					// pusher-is-player warning.
					if ( raceman.m_Motor.m_bIsPlayer )
					{
						ShowWarning("&VR_PlayerPushedOutOfTrack&", m_fWarningTimeMax);
					}
					else if ( Hitter.m_bIsPlayer )
					{
						ShowWarning("&VR_PushedOutOfTrackPenalty&", m_fWarningTimeMax);
					}
				}
				else
				{
					if ( raceman.m_Motor.m_bIsPlayer )
					{
						ShowWarning("&VR_OutOfTrack&", m_fWarningTimeMax);
					}
					m_oCommentator.RefereeSay( 38, raceman );
					CrashLogInfo( "VR - SetExcluded 2\n");
					raceman.m_Motor.SetExcluded( 2 );
				}
			}
		}

	}

	/**
	 * Before the tape rises, a front wheel flagged as touching the tape makes the rider
	 * auto-controlled and excluded with ER_FALSTART (8); offline games also restart the race.
	 */
	void DetectFalstart()
	{
		if ( m_bStartTapeUp ) return;

		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider) m_Racermans.get(i);
			if ( raceman == null ) continue;
			// Unlike the other passes, this one tolerates null riders and motors.
			if ( raceman.m_Motor == null ) continue;

			// wasn't disqualified and isnt controlled automatically?
			if ( (!(raceman.m_Motor.m_bAutoControl)) )
			{
				if ( (raceman.m_Motor.actorWheelF != null) && (raceman.m_Motor.actorWheelF.m_bTapeTouched) )
				{
					raceman.m_Motor.SetAutoControl(true, 4);
					if ( raceman.m_Motor instanceof MotorPlayer )
					{
						ShowWarning("&VR_TapeTouched&", m_fWarningTimeMax);
					}
					m_oCommentator.RefereeSay( 37, raceman );
					if (!IsNetGame())
					{
						m_oRaceManager.RaceRestart();
					}
					raceman.m_Motor.SetExcluded( 8 );
				}
			}
		}
	}

	/**
	 * Works in two passes: first it records relative closing speeds for every pair of riders still
	 * upright, then it judges each newly fallen rider. A fallen rider's row is no longer updated,
	 * so [fallen][hitter] keeps the value from the frame before the fall.
	 */
	void DetectCollisions()
	{
		if ( m_iRaceType == 1) return;
		if ( m_iRaceType == 6) return;

		if ( !m_bStartTapeUp ) return;
		if ( m_bAccidentHappened ) return;

		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider) m_Racermans.get(i);
			if ( raceman.m_Motor.bFallen ) continue;

			for (int j = 0; j < m_Racermans.size(); j++)
			{
				if (i != j)
				{
					Rider Scan = (Rider) m_Racermans.get(j);
					if ( Scan.m_Motor.bFallen == false )
					{
						// direction between two motors
						raceman.m_Motor.GetPosition(vTemporary1);
						Scan.m_Motor.GetPosition(vTemporary2);
						vTemporary2.Sub(vTemporary1);
						vTemporaryRel.Set(vTemporary2);
						vTemporaryRel.Len();
						// Unit vector pointing from rider i toward rider j.
						vTemporaryRel.Normalize();

						// linear velocity

						raceman.m_Motor.GetFrameLinearVel( vTemporary1 );
						Scan.m_Motor.GetFrameLinearVel( vTemporary2 );
						float fValue1 = vTemporary1.Len();
						float fValue2 = vTemporary2.Len();

						// Speeds were taken before normalising, so the dot products below are
						// cosines scaled by those speeds.
						vTemporary1.Normalize();
						vTemporary2.Normalize();

						fValue1 = fValue1 * vTemporary1.Dot( vTemporaryRel );
						fValue2 = fValue2 * vTemporary2.Dot( vTemporaryRel );
						// Example: i at (0,0,0) moving (5,0,0), j at (10,0,0) moving (3,0,0):
						// fValue1 = 5, fValue2 = 3, fRel = 2, and the final multiply by i's cosine
						// (1) keeps 2. A positive value means i is closing on j; if i moves
						// sideways, the result is 0.
						float fRel = fValue1 - fValue2;
						fRel = fRel * vTemporary1.Dot( vTemporaryRel );

						m_fRelativeSpeeds[i][j] = fRel;
					}
				}
			}
		}

		// chech if somebody fell down, we will quess who did that
		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider) m_Racermans.get(i);
			if ( raceman.m_Motor.bFallen == false ) continue;
			// Already auto-controlled or finished riders are skipped, so a fall is judged only
			// while the rider still has control.
			if ( raceman.m_Motor.m_bAutoControl ) continue;
			if ( raceman.m_bIsFinished ) continue;

			LogR( "\n\nVR - Accident happened! ---------------------\n" );
			LogR( "VR - Processing raceman " + i + "(" + raceman.m_Profile.GetNames() + ")\n" );

			if (!IsNetGame())
			{
				ShowWarning("&VR_CollisionGeneric&", m_fWarningTimeMax);
			}

			MotorBase Hitter = raceman.m_Motor.GetLastHitter();
			// A fall marked as the rider's own fault drops the hitter, which sends the case to the
			// no-hitter ruling below.
			if ( raceman.m_Motor.m_bFallIsMyFault )
			{
				Hitter = null;
			}

			if (raceman.m_Motor.GetFallenByRider()==2)
			{
				m_oCommentator.RefereeSay( 36, raceman );
			}
			else
			{
				m_oCommentator.RefereeSay( 35, raceman );
			}

			if (Hitter != null)
			{
				LogR("VR - Hitter for i = " + i + " found (" + Hitter.m_Rider.m_Profile.GetNames() + ")\n");
				if (raceman.m_Motor.GetLastPusherOffTrack() != null)
					LogR("VR - Pusher off track = " + raceman.m_Motor.GetLastPusherOffTrack().m_Rider.m_Profile.GetNames() + "\n");
				if (raceman.m_Motor.GetLastPusherOnFence() != null)
					LogR("VR - Pusher on fence = " + raceman.m_Motor.GetLastPusherOnFence().m_Rider.m_Profile.GetNames() + "\n");

				int FallenId = GetRiderID( raceman.m_Motor );
				int HitterId = GetRiderID( Hitter );
				LogR("VR - FallenID = " + FallenId + ", HitterID = " + HitterId + "\n");

				// Read before the next two lines force auto control, because the ruling at 319
				// depends on the hitter's earlier state.
				boolean bHitterWasAuto = Hitter.m_bAutoControl;
				raceman.m_Motor.SetAutoControl( true, 2 );
				Hitter.SetAutoControl( true, 2 );

				LogR("VR raceman.m_Motor.GetFallenByRider() = " + raceman.m_Motor.GetFallenByRider() + "\n");
                boolean bInvertFault = false;
				// Fall caused by another rider: if the hitter was already auto-controlled and its
				// track-width position is above -0.02, the hitter is blamed; otherwise the sign of
				// the recorded closing speed decides.
				if ( raceman.m_Motor.GetFallenByRider() == 1 )
				{
					if ( (bHitterWasAuto) && (Hitter.m_fCurrentTrackWidthPos > -0.02f) )
					{
						// hitter gets the warning/retarding
						Hitter.SetExcluded( 1 );
						if ( raceman.m_Motor instanceof MotorPlayer )
						{
							ShowWarning("&VR_CollisionOtherFault&", m_fWarningTimeMax);
						}
					}
					else
					{
						// relative speed
						if (m_fRelativeSpeeds[FallenId][HitterId] > 0)
						{
							LogR("VR - invert fault? " + Math.abs(raceman.m_Motor.m_fCurrentTrackWidthPosChange) + ","+ Math.abs(Hitter.m_fCurrentTrackWidthPosChange) + "\n");
							float fPathChange1 = Math.abs(raceman.m_Motor.m_fCurrentTrackWidthPosChange);
							float fPathChange2 = Math.abs(Hitter.m_fCurrentTrackWidthPosChange);
							if ( (fPathChange2 >= 0.003f) && (fPathChange1 < fPathChange2))
							{
								bInvertFault = true;
								LogR("VR - inverting fault 1: " + fPathChange1 + "," + fPathChange2 + "\n");
							}

							if ( bInvertFault == false)
							{
								// he was the fault
								if ( raceman.m_Motor instanceof MotorPlayer )
								{
									ShowWarning("&VR_CollisionPlayerFault&", m_fWarningTimeMax);
								}
								else
								{
									ShowWarning("&VR_CollisionOtherFault&", m_fWarningTimeMax);
								}
								if (m_iRaceType != 2)
									m_oCommentator.RefereeSay( 34, raceman);
								raceman.m_Motor.SetExcluded( 1 );
							}
							else
							{
								// hitter was the fault
								if ( Hitter instanceof MotorPlayer )
								{
									ShowWarning("&VR_CollisionPlayerFault&", m_fWarningTimeMax);
								}
								else
								{
									ShowWarning("&VR_CollisionOtherFault&", m_fWarningTimeMax);
								}
								if (m_iRaceType != 2)
									m_oCommentator.RefereeSay( 34,  (Rider)m_Racermans.get(HitterId));
								Hitter.SetExcluded( 1 );
							}

							// Only these two relative-speed rulings set m_bAccidentHappened
							// directly; the geometry and other branches rely on the detection lock
							// instead.
							m_bAccidentHappened = true;
							if (!IsNetGame())
							{
								m_bDetectionLock = true;
							}
						}
						else
						{
							raceman.m_Motor.SetAutoControl( true, 2 );

							LogR("VR - invert fault? " + Math.abs(raceman.m_Motor.m_fCurrentTrackWidthPosChange) + ","+ Math.abs(Hitter.m_fCurrentTrackWidthPosChange) + "\n");
							float fPathChange1 = Math.abs(raceman.m_Motor.m_fCurrentTrackWidthPosChange);
							float fPathChange2 = Math.abs(Hitter.m_fCurrentTrackWidthPosChange);
							if ( (fPathChange1 >= 0.003f) && (fPathChange1 > fPathChange2) )
							{
								bInvertFault = true;
								LogR("VR - inverting fault 2: " + fPathChange1 + "," + fPathChange2 + "\n");
							}

							if ( bInvertFault == false)
							{
								// hitter was the fault
								if ( Hitter instanceof MotorPlayer )
								{
									ShowWarning("&VR_CollisionPlayerFault&", m_fWarningTimeMax);
								}
								else
								{
									ShowWarning("&VR_CollisionOtherFault&", m_fWarningTimeMax);
								}
								if (m_iRaceType != 2)
									m_oCommentator.RefereeSay( 34,  (Rider)m_Racermans.get(HitterId));
								Hitter.SetExcluded( 1 );
							}
							else
							{
								// he was the fault
								if ( raceman.m_Motor instanceof MotorPlayer )
								{
									ShowWarning("&VR_CollisionPlayerFault&", m_fWarningTimeMax);
								}
								else
								{
									ShowWarning("&VR_CollisionOtherFault&", m_fWarningTimeMax);
								}
								if (m_iRaceType != 2)
									m_oCommentator.RefereeSay( 34, raceman);
								raceman.m_Motor.SetExcluded( 1 );
							}

							m_bAccidentHappened = true;
							if (!IsNetGame())
							{
								m_bDetectionLock = true;
							}
						}
					}
				}
				else if ( raceman.m_Motor.GetFallenByRider() == 2)
				{
					LogR("VR - fallen by hitting track geom.\n");
					// fallen by hitting track geom
					if (raceman.m_Motor.GetLastPusherOnFence() == Hitter)
					{
						LogR("VR - Hitter is PusherOnFence - his fault\n");
						// he was the fault
						if ( Hitter instanceof MotorPlayer )
						{
							ShowWarning("&VR_CollisionPlayerForcedFault&", m_fWarningTimeMax);
						}
						else if (raceman.m_Motor instanceof MotorPlayer)
					 	{
							ShowWarning("&VR_CollisionPlayerForcedToFault&", m_fWarningTimeMax);
						}

						if (m_iRaceType != 2)
							m_oCommentator.RefereeSay( 34,  (Rider)m_Racermans.get(HitterId) );
						Hitter.SetExcluded( 1 );
					}
					else
					{
						LogR("VR - Hitter is NOT PusherOnFence - my fault\n");
						// i was the fault
						if ( raceman.m_Motor instanceof MotorPlayer )
						{
							ShowWarning("&VR_CollisionGeneric&", m_fWarningTimeMax);
						}

						if (m_iRaceType != 2)
							m_oCommentator.RefereeSay( 34,  raceman);
						raceman.m_Motor.SetExcluded( 1 );
					}
					if (!IsNetGame())
					{
						m_bDetectionLock = true;
					}
				}
				else
				{
					LogR("VR - fallen by hitting null\n");
					// null hit
					// he was the fault
					if ( Hitter instanceof MotorPlayer )
					{
						ShowWarning("&VR_CollisionPlayerForcedFault&", m_fWarningTimeMax);
					}
					else if (raceman.m_Motor instanceof MotorPlayer)
				 	{
						ShowWarning("&VR_CollisionPlayerForcedToFault&", m_fWarningTimeMax);
					}
					if (m_iRaceType != 2)
						m_oCommentator.RefereeSay( 34,  (Rider)m_Racermans.get(HitterId) );
					Hitter.SetExcluded( 1 );
					if (!IsNetGame())
					{
						m_bDetectionLock = true;
					}
				}
			}
			else
			{
				LogR("VR - No hitter!\n");
				LogR("  PusherOnFence : " + raceman.m_Motor.GetLastPusherOnFence() +
					 ", PusherOffTrack: " + raceman.m_Motor.GetLastPusherOffTrack() +
					 ", CTWP          : " + raceman.m_Motor.m_fCurrentTrackWidthPos + "\n");

				// he was the fault
				CallMethodIn( "AccidentHappened", 0.5f );
				if (!IsNetGame())
				{
					ShowWarning("&VR_CollisionNoFault&", m_fWarningTimeMax);
				}

				if (m_iRaceType != 2)
					m_oCommentator.RefereeSay( 34, raceman );
				raceman.m_Motor.SetExcluded( 1 );
				if (!IsNetGame())
				{
					m_bDetectionLock = true;
				}
			}
		}
	}

	/**
	 * A rider is lapped when another upright, player-controlled rider on lap 0 or later is more
	 * than one unit of race progress ahead (plus 0.05 in net games), e.g. 2.3 against 3.4 exceeds
	 * 3.3, so the rider is excluded with ER_OVERLAPPED (16).
	 */
	void DetectOverlap()
	{
		if ( !m_bStartTapeUp ) return;

		float fAdd = 0.f;
		if ( IsNetGame() )
		{
			fAdd = 0.05f; // extra tolerance in net games
		}

		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider) m_Racermans.get(i);
			if ( raceman.m_Motor.bFallen ) continue;
			if ( raceman.m_Motor.m_bAutoControl ) continue;

			for (int j = 0; j < m_Racermans.size(); j++)
			{
				if (i != j)
				{
					Rider Scan = (Rider) m_Racermans.get(j);
					if ( Scan.m_Motor.bFallen ) continue;
					if ( Scan.m_Motor.m_bAutoControl ) continue;
					// Riders with a negative lap number cannot count as lapping anyone.
					if ( Scan.m_iLapNum < 0 ) continue;

					if ( ( Scan.GetRaceProgress() > (raceman.GetRaceProgress() + 1 + fAdd)) &&
						 ( Scan.GetRaceProgress() < (388 + 0.5f)) )
					{
						LogR("\n\nVR - OVERLAP !!!\n" +
								"Raceman2 (" + Scan.m_Profile.m_sName + "): " +
								"\nGetRaceProgress() : " + Scan.GetRaceProgress() +
								"\nGetTrackProgress(): " + Scan.GetTrackProgress() +
								"\nM_ TrackProgress(): " + Scan.m_Motor.GetTrackProgress() +
								"\nLapNum            : " + Scan.m_iLapNum +
								"\nDistToGo          : " + Scan.m_fDistToGo +
								"\n Raceman (" + raceman.m_Profile.m_sName + "): " +
								"\nGetRaceProgress() : " + raceman.GetRaceProgress() +
								"\nGetTrackProgress(): " + raceman.GetTrackProgress() +
								"\nM_ TrackProgress(): " + raceman.m_Motor.GetTrackProgress() +
								"\nLapNum            : " + raceman.m_iLapNum +
								"\nDistToGo          : " + raceman.m_fDistToGo +
								"\n");
						//raceman should be overlapped
						raceman.m_Motor.SetAutoControl( true, 2);
						m_oCommentator.RefereeSay( 33, raceman );

						if ( raceman.m_Motor.m_bIsPlayer )
						{
							ShowWarning("&VR_Overlapped&", m_fWarningTimeMax);
						}
						raceman.m_Motor.SetExcluded( 16 );
					}
				}
			}
		}
	}

	void SetEnabled( boolean set_ )
	{
		m_bEnabled = set_;
		if ( set_ == false )
			HideWarning();
	}

	void ShowWarning( String str_, float fShowTime_ )
	{
		// The key is looked up through Text.Get; each call schedules its own HideWarning after
		// fShowTime_ seconds.
		m_cInfoLabel.SetText(Text.Get( str_ ));
	    m_cInfoLabel.Show();
	    m_fWarningShowTime = fShowTime_;

		CallMethodIn( "HideWarning", fShowTime_ );
	}

	void ShowWarningNoLoc( String str_, float fShowTime_ )
	{
		// Same as ShowWarning, but shows str_ as given without a lookup.
		m_cInfoLabel.SetText(str_);
	    m_cInfoLabel.Show();
	    m_fWarningShowTime = fShowTime_;

		CallMethodIn( "HideWarning", fShowTime_ );
	}

	/**
	 * Reached from Reset, SetEnabled(false) and each scheduled timer; it also empties the text.
	 */
	public void HideWarning()
	{
	    m_cInfoLabel.Hide();
	    m_cInfoLabel.SetText("");
	}

	/**
	 * Linear search that compares motor references; returns -1 when no rider owns the motor.
	 */
	int GetRiderID( MotorBase motor_ )
	{
		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider raceman = (Rider) m_Racermans.get(i);
			if ( raceman.m_Motor == motor_ )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Invoked by name through CallMethodIn 0.5 s after a no-hitter fall.
	 */
	void AccidentHappened()
	{
		m_bAccidentHappened = true;
		CrashLogInfo("VR - Called AccidentHappened()\n");
	}
	//
	// BITS
	//
	public static final int ER_CAUSED_ACCIDENT			= 1;
	/**
	 * Codes passed to SetExcluded here: 1 for blame for a collision, 2 for leaving the track
	 * alone, 4 for pushing someone off, 8 for a false start and 16 for being lapped.
	 */
	public static final int ER_OUT_OF_TRACK			= 2;
	public static final int ER_PUSHED_OUT_OF_TRACK	= 4;
	public static final int ER_FALSTART					= 8;
	public static final int ER_OVERLAPPED				= 16;
	public static final int ER_DEFECTED					= 32;

	// Speed comparison
	Vector vTemporary1 = new Vector();
	/**
	 * Scratch vectors reused for every rider pair instead of allocating new ones each frame.
	 */
	Vector vTemporary2 = new Vector();
	Vector vTemporarySpd = new Vector();
	Vector vTemporaryRel = new Vector();
	/**
	 * Closing speed of rider i toward rider j, filled by the first pass of DetectCollisions and
	 * read when a fall is judged.
	 */
	float m_fRelativeSpeeds[][] = new float[4][4];

};
