public class NetRelay extends GameObject {
   /**
    * Class-level flag string; every public field below has a static partner named after it with an
    * Info suffix, paired by name rather than by position.
    */
   public static String NetRelayInfo = "f:REPLICATE;";
   boolean m_bIsOnServer = true;
   /**
    * When true, RequestInfo follows the info message with MSG_GAME_FULL to the same client.
    */
   boolean m_bNoSlotForMe = false;
   float m_fTotalTime = 0.0F;
   byte m_iPosition = 0;
   /**
    * Null until SetMotor; OnMotorDestroyed and OnRaceDeleted clear it again, and most handlers
    * test it before use.
    */
   MotorBase m_Motor = null;
   public boolean m_bNetKeyForwardPressed = false;
   public static String m_bNetKeyForwardPressedInfo = "f:C_REPLICATE;";
   public boolean m_bNetKeyBackwardPressed = false;
   public static String m_bNetKeyBackwardPressedInfo = "f:C_REPLICATE;";
   public boolean m_bNetKeyLeftPressed = false;
   public static String m_bNetKeyLeftPressedInfo = "f:C_REPLICATE;";
   public boolean m_bNetKeyRightPressed = false;
   public static String m_bNetKeyRightPressedInfo = "f:C_REPLICATE;";
   /**
    * This field and the pose, velocity, animation and effect fields that follow are written by
    * OnReplicatePrepare on the producing machine and read by OnReplicateResolve elsewhere.
    */
   public Vector m_vNetPos = new Vector();
   public static String m_vNetPosInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public Vector m_vNetDir = new Vector();
   public static String m_vNetDirInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public Vector m_vNetUp = new Vector();
   public static String m_vNetUpInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   /**
    * Speed is carried as this scalar plus the separately normalized m_vNetVelocityDir.
    */
   public float m_fNetVelocity = 0.0F;
   public static String m_fNetVelocityInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public Vector m_vNetVelocityDir = new Vector();
   public static String m_vNetVelocityDirInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fFrame;
   public static String m_fFrameInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public int m_iAnimID;
   public static String m_iAnimIDInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   /**
    * Zero means no count to compare; OnReplicateResolve ignores a changed count of 0, and Reset
    * returns the field to 0.
    */
   public int m_iAnimCount = 0;
   public static String m_iAnimCountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public boolean m_bAI = false;
   public static String m_bAIInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public boolean m_bRaceAlreadyStarted = false;
   public static String m_bRaceAlreadyStartedInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public byte m_iLapNum;
   public static String m_iLapNumInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   /**
    * Only S_REPLICATE, unlike its neighbours; changed through AddPoints, SetPoints and the results
    * message.
    */
   public int m_iTotalPoints = 0;
   public static String m_iTotalPointsInfo = "f:S_REPLICATE;";
   public float m_fWheelF_RPM;
   public static String m_fWheelF_RPMInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fWheelR_RPM;
   public static String m_fWheelR_RPMInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fGravelFXRateMul;
   public static String m_fGravelFXRateMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fGravelFXVelMul;
   public static String m_fGravelFXVelMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fSmokeFXRateMul;
   public static String m_fSmokeFXRateMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fSmokeFXSizeMul;
   public static String m_fSmokeFXSizeMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   public float m_fSpeedKMH = 0.0F;
   public static String m_fSpeedKMHInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

   float GetSpeedKMH() {
      return this.m_fSpeedKMH;
   }

   boolean m_bIsCheater = false;
   /**
    * The case labels in OnMessage are these values written as literals, for example 6 is
    * MSG_GAME_READY; ping and pong use 81 and 82, which have no constant here.
    */
   static final int MSG_REQUEST_INFO = 1;
   static final int MSG_INFO = 2;
   static final int MSG_PLAYER_READY = 3;
   static final int MSG_GAME_PREPARE = 4;
   static final int MSG_GAME_RESTART = 5;
   static final int MSG_GAME_READY = 6;
   static final int MSG_START_GAME = 7;
   static final int MSG_REPLICATE_DATA = 8;
   static final int MSG_REPLICATE_EXCLUDED = 10;
   static final int MSG_REPLICATE_FALL = 11;
   static final int MSG_CLIENT_LEFT = 12;
   static final int MSG_KICKED = 13;
   static final int MSG_LOAD_LEVEL = 14;
   static final int MSG_LOAD_NEXT_LEVEL = 15;
   static final int MSG_REPLICATE_RESULTS = 16;
   static final int MSG_GAME_RESTART_INFO = 17;
   static final int MSG_RACE_ALREADY_STARTED = 18;
   static final int MSG_GAME_OVER = 19;
   static final int MSG_UNREADY = 20;
   static final int MSG_GAME_FULL = 21;
   static final int MSG_FORCED_START_INFO = 22;
   static final int MSG_REPLICATE_FINISHED = 23;
   static final int MSG_FALSTART_INFO = 24;
   static final int MSG_BREAK_NET_EVENT = 25;
   static final int MSG_OUT_OF_TRACK = 26;
   static final int MSG_PLAYER_WANTS_ENTER_FREE_SLOT = 27;
   static final int MSG_PLAYER_TAKES_TEAM_SLOT = 28;
   static final int MSG_PLAYER_LEAVES_TEAM_SLOT = 29;
   static final int MSG_TEAM_RESULTS = 30;
   static final int MSG_TEAM_MATCH_RESULTS = 31;
   static final int MSG_TEAM_FINAL_RESULTS = 32;
   static final int MSG_PLAYER_CHEATING = 33;
   static final int MSG_RESET_MATCH = 34;
   /**
    * Same 3 seconds as the literal delay passed to CallMethodIn for HideMe.
    */
   static final float AUTO_HIDE_TIME = 3.0F;
   /**
    * Set on the host by MSG_GAME_READY for the sending player and cleared by Reset.
    */
   public boolean m_bPrepared;
   /**
    * Cleared by MSG_UNREADY; Reset leaves it alone. Its flag string is declared further down as
    * m_bReadyInfo.
    */
   public boolean m_bReady;

   void SetCheater(boolean b) {
      this.m_bIsCheater = b;
   }

   boolean IsCheater() {
      return this.m_bIsCheater;
   }

   public void OnCreate() {
      this.RegisterKeyRequest();
   }

   public void OnDestroyNetwork() {
      Game.LogR(new StringBuffer("***** NetRelay:OnDestroyNetwork() ").append(this.GetNetOwnerID()).toString());
   }

   public void OnDestroy() {
      super.OnDestroy();
      Game.LogR(new StringBuffer("***** NetRelay:OnDestroy() ").append(this.GetNetOwnerID()).toString());
   }

   /**
    * Dropping the reference makes the null-guarded replication and message code stop touching a
    * destroyed motor.
    */
   public void OnMotorDestroyed() {
      this.m_Motor = null;
   }

   /**
    * Runs only where this machine owns the relay, or where the server holds a relay whose client
    * ID is negative; this is the exact complement of the OnReplicateResolve guard, so with a motor
    * present each machine runs one side or the other.
    */
   public void OnReplicatePrepare() {
      if (this.m_Motor != null && (this.AmIOwner() || this.IsServer() && this.m_nClientID < 0)) {
         this.m_Motor.GetPosition(this.m_vNetPos);
         this.m_Motor.GetForwardVector(this.m_vNetDir);
         this.m_Motor.GetUpVector(this.m_vNetUp);
         this.m_fNetVelocity = this.m_Motor.GetFrameLinearVel();
         this.m_Motor.GetFrameLinearVel(this.m_vNetVelocityDir);
         // Unit length, because the magnitude already went into m_fNetVelocity.
         this.m_vNetVelocityDir.Normalize();
         // The animation frame is sampled for the last requested id by indexing m_iAnimIDs, so the
         // receiver can replay the same animation.
         if (this.m_Motor.actorRider != null) {
            this.m_iAnimID = this.m_Motor.m_iLastRequestedId;
            this.m_fFrame = this.m_Motor.actorRider.GetAnimFrame(this.m_Motor.m_iAnimIDs[this.m_Motor.m_iLastRequestedId]);
            this.m_iAnimCount = this.m_Motor.m_iAnimCount;
         }

         // Fires once per fall: ReplicateFall sets m_bFallen, so later frames with the motor still
         // fallen skip this, until Reset clears the flag.
         if (!this.m_bFallen && this.m_Motor.bFallen) {
            this.ReplicateFall();
         }

         this.m_fWheelF_RPM = this.m_Motor.fRPMWheelF;
         this.m_fWheelR_RPM = this.m_Motor.fRPMWheelR;
         this.m_fGravelFXRateMul = this.m_Motor.m_fGravelFXRateMul;
         this.m_fGravelFXVelMul = this.m_Motor.m_fGravelFXVelMul;
         this.m_fSmokeFXRateMul = this.m_Motor.m_fSmokeFXRateMul;
         this.m_fSmokeFXSizeMul = this.m_Motor.m_fSmokeFXSizeMul;
         this.m_fSpeedKMH = this.m_Motor.GetFrameLinearVelKMH();
      }

   }

   /**
    * Receiving side: not the owner, and either a client or a server relay with a client ID of 0 or
    * above.
    */
   public void OnReplicateResolve() {
      if (this.m_Motor != null && !this.AmIOwner() && (!this.IsServer() || this.m_nClientID >= 0)) {
         // Only a MotorDummy is steered toward the received pose; other motor types keep their own
         // movement but still take the RPM and effect values below.
         if (this.m_Motor instanceof MotorDummy && this.m_vNetDir != null && this.m_vNetPos != null) {
            ((MotorDummy)this.m_Motor).SetTargetNetParams(this.m_vNetPos, this.m_vNetDir, this.m_fNetVelocity, this.m_vNetVelocityDir);
         }

         // Replays when the id differs, or when the nonzero count changed. Example: local id 3
         // count 5 and net id 3 count 6 gives RaceAnim(3, 1) and a local count of 6. A net count
         // of 0 with the same id plays nothing.
         if (this.m_Motor.actorMotor != null && (this.m_iAnimID != this.m_Motor.m_iLastRequestedId || this.m_iAnimCount != this.m_Motor.m_iAnimCount && this.m_iAnimCount != 0)) {
            this.m_Motor.RaceAnim(this.m_iAnimID, 1);
            this.m_Motor.m_iAnimCount = this.m_iAnimCount;
         }

         this.m_Motor.fRPMWheelF = this.m_fWheelF_RPM;
         this.m_Motor.fRPMWheelR = this.m_fWheelR_RPM;
         this.m_Motor.m_fGravelFXRateMul = this.m_fGravelFXRateMul;
         this.m_Motor.m_fGravelFXVelMul = this.m_fGravelFXVelMul;
         this.m_Motor.m_fSmokeFXRateMul = this.m_fSmokeFXRateMul;
         this.m_Motor.m_fSmokeFXSizeMul = this.m_fSmokeFXSizeMul;
      }

      // A nick that arrives by replication rather than through SetNick is applied here once, motor
      // or not; SetNick then sets m_bNickValid, which stops the repeat.
      if (!this.m_bNickValid && this.m_sNick != null && this.m_sNick.length() > 0) {
         this.SetNick(this.m_sNick);
      }

   }

   public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
   }

   void SetMotor(MotorBase motor) {
      this.m_Motor = motor;
   }

   /**
    * Every branch must unpack fields in the sender's order and then call MessageEnd.
    */
   public void OnMessage() {
      // The cast requires the active game type to be a GameSingleRaceNet.
      GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
      switch (this.MessageGetId()) {
         // Client half of the handshake; the read order mirrors RequestInfo: client id, dedicated
         // flag, then simulation, wheelie, collisions, team match and, for team matches only, 4
         // slot nicks and 2 team scores.
         case 1: {
            GameObject.LogR("MSG_REQUEST_INFO");
            // Stores this machine's own client id in a static, later sent back in MSG_GAME_READY.
            SpeedwayGame.ms_nClientID = this.MessageUnPackInt();
            boolean HumanDedicated = this.MessageUnPackBoolean();
            GameType.GetInstance().SetGameDedicated(HumanDedicated);
            boolean bSim = this.MessageUnPackBoolean();
            boolean bWA = this.MessageUnPackBoolean();
            boolean bNC = this.MessageUnPackBoolean();
            boolean bNTM = this.MessageUnPackBoolean();
            // The sizes 4 and 2 match the loops in RequestInfo.
            String[] strTeamSlotNicks = new String[4];
            int[] iPoints = new int[2];
            int i;
            if (bNTM) {
               for(i = 0; i < 4; ++i) {
                  strTeamSlotNicks[i] = this.MessageUnPackString();
               }

               for(i = 0; i < 2; ++i) {
                  iPoints[i] = this.MessageUnPackInt();
               }
            }

            this.MessageEnd();
            // The settings are applied only on a non-server machine, but the reply below is sent
            // in every case.
            if (!this.AmIServer()) {
               game.SetSimulation(bSim);
               GameType.SetWheelieAllowed(bWA);
               GameType.SetNetCollisions(bNC);
               GameType.SetNetTeamMatch(bNTM);
               if (bNTM) {
                  for(i = 0; i < 4; ++i) {
                     this.LogR(new StringBuffer("$$!$$ NetRelay - TEAM SLOT NICK: ").append(strTeamSlotNicks[i]).append("\n").toString());
                     // Marker that RequestInfo packs for a free slot; such slots get no taker.
                     if (!strTeamSlotNicks[i].equals("!!!!")) {
                        SpeedwaySession.AddSlotTaker(i, strTeamSlotNicks[i]);
                     }
                  }

                  for(i = 0; i < 2; ++i) {
                     this.LogR(new StringBuffer("$$!$$ NetRelay - TEAM POINTS: ").append(iPoints[i]).append("\n").toString());
                     SpeedwaySession.ms_iTeamPoints[i] = iPoints[i];
                  }
               }

               this.LogR(new StringBuffer("$$!$$ NetRelay - SIMULATION? : ").append(bSim).append("\n").toString());
               this.LogR(new StringBuffer("$$!$$ NetRelay - NET WHEELIE ALLOWED? : ").append(bWA).append("\n").toString());
               this.LogR(new StringBuffer("$$!$$ NetRelay - NET TEAM MATCH? : ").append(bNTM).append("\n").toString());
               this.LogR(new StringBuffer("$$!$$ NetRelay - NET COLLISIONS? : ").append(bNC).append("\n").toString());
               game.OnClientReceiveInfo();
            }

            // Answers the host with nick and rider profile id, derived as rank index minus 1 just
            // as in SetPlayerProfile (rank 1 gives profile 0).
            this.MessageNew(2);
            this.MessagePackString(SpeedwayGame.ms_oPlayerProfile.m_sNick);
            this.MessagePackInt(SpeedwayGame.ms_oPlayerProfile.m_oNetProfile.m_iRankIndex - 1);
            this.MessageSendHost(0);
            break;
         }
         // Host side: records nick and profile, then clears m_bRequestData so the next RequestInfo
         // call disables itself. MSG_LOAD_LEVEL goes only to the sender and carries no payload.
         case 2:
            GameObject.LogR("MSG_INFO");
            int client = this.MessageGetSenderId();
            this.SetNick(this.MessageUnPackString());
            this.m_nRiderProfileID = this.MessageUnPackInt();
            this.MessageEnd();
            this.m_bRequestData = false;
            this.MessageNew(14);
            this.MessageSendHost(client);
            break;
         case 3:
            GameObject.LogR("MSG_PLAYER_READY");
            this.MessageEnd();
            break;
         // Reads N nick and box pairs. Boxes are assigned only on a client, but the server still
         // unpacks them so MessageEnd sees the whole payload.
         case 4:
            GameObject.LogR(new StringBuffer("MSG_GAME_PREPARE ").append(this.AmIOwner()).toString());
            int N = this.MessageUnPackInt();

            for(int i = 0; i < N; ++i) {
               String sNick = this.MessageUnPackString();
               int iBox = this.MessageUnPackInt();
               if (this.AmIClient()) {
                  NetRelay relay = SpeedwaySession.FindPlayerByNick(sNick);
                  if (relay != null) {
                     relay.m_iStartBox = (byte)iBox;
                     Game.LogR(new StringBuffer("$$!$$ Received: ").append(relay.GetNick()).append(" , box ").append(relay.m_iStartBox).append("\n").toString());
                  }
               }
            }

            this.MessageEnd();
            boolean bResetMatch = false;
            // Always a non-reset prepare with no relay argument.
            game.RacePrepare(bResetMatch, (NetRelay)null);
            // Acknowledges to host 0 with this machine's client id, which case 6 uses to find the
            // player.
            this.MessageNew(6);
            this.MessagePackInt(SpeedwayGame.ms_nClientID);
            this.MessageSendHost(0);
            break;
         case 5:
            GameObject.LogR(new StringBuffer("MSG_GAME_RESTART ").append(this.AmIOwner()).toString());
            this.MessageEnd();
            // A restart is acknowledged the same way as a prepare, so case 6 serves both.
            game.RaceRestartNow();
            this.MessageNew(6);
            this.MessagePackInt(SpeedwayGame.ms_nClientID);
            this.MessageSendHost(0);
            break;
         // The host marks the sender prepared; once the session reports everyone prepared, it
         // picks a delay of 4 plus RandomFloat(2.0F), for example 4 + 1.3 = 5.3 seconds. It
         // broadcasts that delay so all machines count down from the same value, and starts its
         // own race.
         case 6: {
            GameObject.LogR("MSG_GAME_READY");
            NetRelay relay = SpeedwaySession.FindPlayerByHostId(this.MessageUnPackInt());
            this.MessageEnd();
            if (relay != null) {
               relay.m_bPrepared = true;
            }

            GameObject.LogR(new StringBuffer("SpeedwaySession.Prepared() ").append(SpeedwaySession.Prepared()).toString());
            if (SpeedwaySession.Prepared()) {
               GameSingleRaceNet.ms_fDelayTime = 4.0F + this.RandomFloat(2.0F);
               this.MessageNew(7);
               this.MessagePackFloat(GameSingleRaceNet.ms_fDelayTime);
               this.MessageSend();
               game.RaceStart();
            }
            break;
         }
         case 7:
            GameObject.LogR("MSG_START_GAME");
            // The client adopts the host's delay instead of drawing its own.
            GameSingleRaceNet.ms_fDelayTime = this.MessageUnPackFloat();
            this.MessageEnd();
            game.RaceStart();
            break;
         case 8:
            GameObject.LogR("MSG_REPLICATE_DATA");
            // The leading id addresses one player; only the relay with that client id reads the
            // remaining profile, box and nick fields, in ReplicateData's order.
            if (this.MessageUnPackInt() == this.m_nClientID) {
               this.m_nRiderProfileID = this.MessageUnPackInt();
               this.m_nStartBox = this.MessageUnPackInt();
               this.SetNick(this.MessageUnPackString());
            }

            this.MessageEnd();
            break;
         // Payload is client id and exclusion code. For the matching relay, codes 1, 4 and 16
         // switch to auto control mode 2 and, for the local player, show a referee warning for 3,
         // 2 or 3 seconds. Code 8 is handled below.
         case 10: {
            GameObject.LogR("MSG_REPLICATE_EXCLUDED");
            int id = this.MessageUnPackInt();
            int ex = this.MessageUnPackInt();
            this.MessageEnd();
            if (id == this.m_nClientID && this.m_Motor != null) {
               this.m_Motor.SetExcluded(ex);
               VirtualReferee vr = this.m_Motor.m_Rider.m_RaceManager.m_VirtualReferee;
               // Switches on the value stored by SetExcluded rather than on the raw ex.
               switch(this.m_Motor.m_iExcluded) {
                  case 1:
                     this.m_Motor.SetAutoControl(true, 2);
                     if (this.m_Motor.m_bIsPlayer && vr != null) {
                        vr.ShowWarning("&VR_CollisionGeneric&", 3.0F);
                     }
                     break;
                  case 4:
                     this.m_Motor.SetAutoControl(true, 2);
                     if (this.m_Motor.m_bIsPlayer && vr != null) {
                        vr.ShowWarning("&VR_PushedOutOfTrackPenalty&", 2.0F);
                     }
                     break;
                  case 8:
                  default:
                     break;
                  case 16:
                     this.m_Motor.SetAutoControl(true, 2);
                     if (this.m_Motor.m_bIsPlayer && vr != null) {
                        vr.ShowWarning("&VR_Overlapped&", 3.0F);
                     }
               }

               GameObject.LogR(new StringBuffer("^^^ ReplExcluded ").append(this.m_Motor.m_Rider.GetExcluded()).toString());
               GameObject.LogR(new StringBuffer("^^^ m_nClientID ").append(this.m_nClientID).toString());
            }

            // Runs for any id while the motor exists: a stored code of 8 looks up the sender by
            // host id and calls Falstart. The return leaves OnMessage with nothing else to do, so
            // it acts like break.
            if (this.m_Motor != null) {
               switch(this.m_Motor.m_iExcluded) {
                  case 8:
                     this.LogR(new StringBuffer("  ER_FALSTART, id: ").append(id).append("\n").toString());
                     NetRelay relay = SpeedwaySession.FindPlayerByHostId(id);
                     if (relay != null) {
                        this.LogR("  game.Falstart()\n");
                        game.Falstart(relay);
                     }
                  default:
                     return;
               }
            }
            break;
         }
         // Broadcast by nick: only the relay whose nick matches knocks its motor over, excludes it
         // with code 1 unless already finished, and hides it after 3 seconds.
         case 11:
            GameObject.LogR("MSG_REPLICATE_FALL");
            String sFallerNick = this.MessageUnPackString();
            this.MessageEnd();
            this.LogR(new StringBuffer("    GetNick() = ").append(this.GetNick()).append(", sFallerNick = ").append(sFallerNick).append(", Motor = ").append(this.m_Motor != null).append("\n").toString());
            if (this.GetNick().equals(sFallerNick) && this.m_Motor != null) {
               this.LogR("    Falling now...\n");
               this.m_Motor.Fall();
               if (!this.m_Motor.m_Rider.m_bIsFinished) {
                  this.m_Motor.SetExcluded(1);
               }

               this.CallMethodIn("HideMe", 3.0F);
            }

            // Set even when the nick did not match.
            this.m_bFallen = true;
            break;
         case 12:
            // Payload is the leaving client's id.
            game.OnClientLeft(this.MessageUnPackInt());
            this.MessageEnd();
            break;
         // Kick: disconnect after 1 second with reason 2. The other cases use 1 for next level, 3
         // for game full and 4 for game over.
         case 13:
            this.MessageEnd();
            ((SpeedwayModuleNet)this.GetModule()).ForceDisconnectFromServerDelayed(1.0F);
            SpeedwayModuleNet.m_iDisconnectReason = 2;
            break;
         case 14:
            GameObject.LogR("MSG_LOAD_LEVEL");
            this.MessageEnd();
            break;
         case 15:
            GameObject.LogR("MSG_LOAD_NEXT_LEVEL");
            this.MessageEnd();
            SpeedwayModuleNet.m_iDisconnectReason = 1;
            ((SpeedwayModuleNet)GameSingleRaceNet.m_oSpeedwayModule).LockNetSay();
            break;
         // Clients only, and addressed by client id. Each of the count entries has six fields in
         // ReplicateResults' order: nick, position, time, exclusion, total points and race points.
         case 16:
            if (this.AmIClient()) {
               GameObject.LogR("MSG_REPLICATE_RESULTS");
               if (this.MessageUnPackInt() != this.m_nClientID) {
                  return;
               }

               int count = this.MessageUnPackInt();
               this.LogR(new StringBuffer("count = ").append(count).append("\n").toString());

               for(int i = 0; i < count; ++i) {
                  String sNick = this.MessageUnPackString();
                  int iPos = this.MessageUnPackInt();
                  float fTime = this.MessageUnPackFloat();
                  int iEx = this.MessageUnPackInt();
                  int iTP = this.MessageUnPackInt();
                  int iRP = this.MessageUnPackInt();
                  if (sNick != null) {
                     NetRelay Client = SpeedwaySession.FindPlayerByNick(sNick);
                     if (Client != null) {
                        // Position and race points are narrowed to byte.
                        Client.m_Motor.m_Rider.m_Race.m_iPosition = (byte)iPos;
                        Client.m_Motor.m_Rider.m_fTotalTime = fTime;
                        Client.m_Motor.SetExcluded(iEx);
                        Client.m_iTotalPoints = iTP;
                        Client.m_Motor.m_Rider.m_Race.m_iPoints = (byte)iRP;
                        this.LogR(new StringBuffer("sNick = ").append(sNick).append(" set to iPos: ").append(iPos).append(",fTime: ").append(fTime).append(",Excl: ").append(iEx).append("\n").toString());
                     } else {
                        this.LogR(new StringBuffer("sNick = ").append(sNick).append(" not found!!!!\n").toString());
                     }
                  } else {
                     this.LogR("sNick = NULL!!\n");
                  }
               }

               this.MessageEnd();
               // After all entries are read, the local rider counts as finished before the results
               // screen is forced.
               if (this.m_Motor != null && this.m_Motor.m_Rider != null) {
                  this.m_Motor.m_Rider.m_bIsFinished = true;
               }

               this.m_bResults = true;
               GameType.GetInstance().m_oRaceMgr.ForceRaceResults();
            } else {
               this.MessageEnd();
            }
            break;
         case 17:
            this.MessageEnd();
            ((SpeedwayModuleNet)this.GetModule()).NetEventIn(1, 5.0F);
            break;
         // Same nick and box list as MSG_GAME_PREPARE, but it ends in observer mode instead of a
         // prepare.
         case 18:
            GameObject.LogR("MSG_RACE_ALREADY_STARTED");
            int iN = this.MessageUnPackInt();
            this.LogR(new StringBuffer("iN = ").append(iN).append("\n").toString());

            for(int i = 0; i < iN; ++i) {
               String sNick = this.MessageUnPackString();
               int iBox = this.MessageUnPackInt();
               this.LogR(new StringBuffer("sNick = ").append(sNick).append(", iBox = ").append(iBox).append("\n").toString());
               if (this.AmIClient()) {
                  this.LogR("Im client\n");
                  NetRelay relay = SpeedwaySession.FindPlayerByNick(sNick);
                  if (relay != null) {
                     relay.m_iStartBox = (byte)iBox;
                     Game.LogR(new StringBuffer("$$!$$ Received: ").append(relay.GetNick()).append(" , box ").append(relay.m_iStartBox).append("\n").toString());
                  } else {
                     this.LogR(new StringBuffer("Relay not found: ").append(sNick).append("\n").toString());
                  }
               }
            }

            this.MessageEnd();
            game.ForceObserverMode(this);
            break;
         case 19:
            GameObject.LogR("MSG_GAME_OVER");
            this.MessageEnd();
            SpeedwayModuleNet LastModule = (SpeedwayModuleNet)GameSingleRaceNet.m_oSpeedwayModule;
            SpeedwayModuleNet.m_iDisconnectReason = 4;
            break;
         // Returns to the lobby: clears ready and race-started, then Reset drops per-race state.
         case 20:
            this.LogR("NetRelay:MSG_UNREADY()\n");
            this.MessageEnd();
            this.m_bReady = false;
            this.m_bRaceAlreadyStarted = false;
            this.Reset();
            game.BackToLobby();
            break;
         // Game full: disconnect after 1 second with reason 3.
         case 21:
            this.LogR("NetRelay:MSG_GAME_FULL()\n");
            this.MessageEnd();
            ((SpeedwayModuleNet)this.GetModule()).ForceDisconnectFromServerDelayed(1.0F);
            SpeedwayModuleNet.m_iDisconnectReason = 3;
            break;
         case 22:
            this.MessageEnd();
            ((SpeedwayModuleNet)this.GetModule()).NetEventIn(2, 5.0F);
            break;
         case 23:
            // The client id packed by ReplicateFinished is not read; this relay's own rider is
            // finished.
            GameObject.CrashLogInfo("MSG_REPLICATE_FINISHED");
            this.MessageEnd();
            if (this.m_Motor != null) {
               this.m_Motor.m_Rider.ForceFinishRace();
            }
            break;
         // MSG_FALSTART_INFO and unknown ids are ignored.
         case 24:
         default:
            break;
         case 25:
            this.MessageEnd();
            ((SpeedwayModuleNet)this.GetModule()).BreakNetEvent();
            break;
         // Only the server turns an out-of-track report for this relay into a broadcast
         // MSG_REPLICATE_EXCLUDED with code 2. Code 2 has no branch in case 10's first switch, so
         // it triggers no auto control.
         case 26:
            GameObject.LogR("MSG_OUT_OF_TRACK");
            int id = this.MessageUnPackInt();
            this.MessageEnd();
            if (id == this.m_nClientID && this.AmIServer()) {
               this.MessageNew(10);
               this.MessagePackInt(id);
               this.MessagePackInt(2);
               this.MessageSend();
            }
            break;
         case 27:
            GameObject.LogR("MSG_PLAYER_WANTS_ENTER_FREE_SLOT");
            int iSlotID = this.MessageUnPackInt();
            this.MessageEnd();
            // The server grants a slot only while it is free, so of two requests for one slot the
            // first processed wins.
            if (this.AmIServer() && SpeedwaySession.IsTeamSlotFree(iSlotID)) {
               SpeedwaySession.TakeTeamSlot(iSlotID, this);
            }
            break;
         case 28:
            GameObject.LogR("MSG_PLAYER_TAKES_TEAM_SLOT");
            String sNick = this.MessageUnPackString();
            iSlotID = this.MessageUnPackInt();
            this.MessageEnd();
            if (!this.AmIServer()) {
               SpeedwaySession.OnTeamSlotTaken(iSlotID, sNick);
            }
            break;
         // Applied on every machine, the server included.
         case 29:
            GameObject.LogR("MSG_PLAYER_LEAVES_TEAM_SLOT");
            iSlotID = this.MessageUnPackInt();
            this.MessageEnd();
            SpeedwaySession.OnTeamSlotFreed(iSlotID);
            break;
         case 30:
            GameObject.LogR("MSG_TEAM_RESULTS");
            SpeedwaySession.ms_bTeamMatchOver = true;
            int iPointsRed = this.MessageUnPackInt();
            int iPointsBlue = this.MessageUnPackInt();
            this.MessageEnd();
            // Index 0 holds the red score and index 1 the blue; the server keeps its own values.
            if (!this.AmIServer()) {
               SpeedwaySession.ms_iTeamPoints[0] = iPointsRed;
               SpeedwaySession.ms_iTeamPoints[1] = iPointsBlue;
               game.ForceRefreshClientTeamResults();
            }
            break;
         case 31:
            GameObject.LogR("MSG_TEAM_MATCH_RESULTS");
            iPointsRed = this.MessageUnPackInt();
            iPointsBlue = this.MessageUnPackInt();
            this.MessageEnd();
            if (!this.AmIServer()) {
               SpeedwaySession.ms_iTeamPoints[0] = iPointsRed;
               SpeedwaySession.ms_iTeamPoints[1] = iPointsBlue;
               game.OnNetTeamMatchResults();
            }
            break;
         // Rows are a name plus four ints. The clear and the stores are guarded by
         // ms_bTeamMatchResultStored, so a repeated message adds no duplicate rows; the server
         // still unpacks every row.
         case 32:
            GameObject.LogR("MSG_TEAM_FINAL_RESULTS");
            SpeedwaySession.ms_bTeamMatchOver = true;
            N = this.MessageUnPackInt();
            GameObject.LogR(new StringBuffer("   N = ").append(N).append("\n").toString());
            if (!this.AmIServer() && !SpeedwaySession.ms_bTeamMatchResultStored) {
               SpeedwaySession.ClearTeamMatchResults();
            }

            for(int i = 0; i < N; ++i) {
               String str = this.MessageUnPackString();
               int iRedFinal = this.MessageUnPackInt();
               int iBlueFinal = this.MessageUnPackInt();
               int iRedPoints = this.MessageUnPackInt();
               int iBluePoints = this.MessageUnPackInt();
               if (!this.AmIServer() && !SpeedwaySession.ms_bTeamMatchResultStored) {
                  SpeedwaySession.StoreTeamMatchResult(str, iRedFinal, iBlueFinal, iRedPoints, iBluePoints);
               }
            }

            this.MessageEnd();
            if (!this.AmIServer()) {
               SpeedwaySession.ms_bTeamMatchResultStored = true;
               game.OnNetTeamFinalResults();
            }
            break;
         case 33:
            GameObject.LogR("MSG_PLAYER_CHEATING");
            String sCheaterNick = this.MessageUnPackString();
            this.MessageEnd();
            SpeedwaySession.OnCheaterReport(sCheaterNick);
            break;
         case 34:
            GameObject.LogR("MSG_RESET_MATCH");
            this.MessageEnd();
            NetLobbyTeam.ms_bResetMatch = true;
            game.ResetMatch();
            break;
         // Ping is echoed back and pong completes the measurement started by PingaPinga.
         case 81:
            this.MsgRecvPing();
            break;
         case 82:
            this.MsgRecvPong();
      }

   }

   /**
    * Flag string for m_bReady, declared earlier.
    */
   public static String m_bReadyInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
   /**
    * Set by ReplicateResults and MSG_REPLICATE_RESULTS, cleared by Reset.
    */
   public boolean m_bResults;
   public boolean m_bFallen;
   public boolean m_bLocked = false;
   /**
    * Stays true until the client's MSG_INFO arrives; while true, each RequestInfo call resends the
    * info message.
    */
   public boolean m_bRequestData = true;
   public static String m_bRequestDataInfo = "f:C_REPLICATE;";
   /**
    * Read by ReplicateExcluded, where 8 triggers a false start; Reset returns it to 0.
    */
   public int m_nExcluded;
   public static String m_nExcludedInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

   /**
    * Host side of the handshake. A negative client id means there is nobody to ask, and a false
    * flag makes the method stop its own scheduled calls by name.
    */
   void RequestInfo() {
      if (this.m_nClientID < 0) {
         this.m_bRequestData = false;
      }

      if (!this.m_bRequestData) {
         this.DisableCallMethod("RequestInfo");
      } else {
         this.MessageNew(1);
         this.MessagePackInt(this.m_nClientID);
         this.MessagePackBoolean(GameType.GetInstance().IsGameDedicated());
         this.MessagePackBoolean(!SpeedwayGame.IsArcadeMode());
         this.MessagePackBoolean(GameType.IsWheelieAllowed());
         this.MessagePackBoolean(GameType.IsNetCollisions());
         this.MessagePackBoolean(GameType.IsNetTeamMatch());
         if (GameType.IsNetTeamMatch()) {
            for(int i = 0; i < 4; ++i) {
               if (SpeedwaySession.IsTeamSlotFree(i)) {
                  // Free slots are sent as this marker, which case 1 skips.
                  this.MessagePackString("!!!!");
               } else {
                  this.MessagePackString(SpeedwaySession.GetTeamSlotPlayer(i).GetNick());
               }
            }

            for(int i = 0; i < 2; ++i) {
               this.MessagePackInt(SpeedwaySession.ms_iTeamPoints[i]);
            }
         }

         this.MessageSendHost(this.m_nClientID);
         // After the info, the server tells a client with no slot the game is full, or otherwise,
         // if the race is under way, schedules the already-started notice.
         if (this.AmIServer()) {
            if (this.m_bNoSlotForMe) {
               this.MessageNew(21);
               this.MessagePackInt(this.m_nClientID);
               this.MessageSendHost(this.m_nClientID);
            } else if (SpeedwaySession.IsRaceStarted()) {
               ((SpeedwayModuleNet)GameType.m_oSpeedwayModule).RaceAlreadyStartedDelayed();
            }
         }

         GameObject.LogR("RequestInfo()");
      }
   }

   /**
    * Broadcast with the client id first, so on each receiver only the relay with that id applies
    * the profile, box and nick.
    */
   void ReplicateData() {
      this.MessageNew(8);
      this.MessagePackInt(this.m_nClientID);
      this.MessagePackInt(this.m_nRiderProfileID);
      this.MessagePackInt(this.m_nStartBox);
      this.MessagePackString(this.m_sNick);
      this.MessageSend();
   }

   /**
    * Needs m_Motor and its rider to be set. Server and client send the same message and differ
    * only in logging.
    */
   void ReplicateExcluded() {
      GameObject.LogR("ReplicateExcluded()");
      if (this.AmIServer()) {
         this.MessageNew(10);
         this.MessagePackInt(this.m_nClientID);
         this.MessagePackInt(this.m_Motor.m_Rider.GetExcluded());
         this.MessageSend();
      } else {
         this.MessageNew(10);
         this.MessagePackInt(this.m_nClientID);
         this.MessagePackInt(this.m_Motor.m_Rider.GetExcluded());
         this.MessageSend();
         this.LogR(new StringBuffer("ReplicateExcluded() m_nClientID ").append(this.m_nClientID).toString());
      }

      // Code 8 also starts the false-start handling locally, since the sender does not rely on
      // receiving its own broadcast.
      if (this.m_nExcluded == 8) {
         ((GameSingleRaceNet)GameType.GetInstance()).Falstart(this);
      }

   }

   /**
    * Needs a motor; OnReplicatePrepare calls it only after checking one. It mirrors case 11: tell
    * the session, mark fallen, exclude with code 1 unless finished, hide after 3 seconds.
    */
   void ReplicateFall() {
      GameObject.LogR("ReplicateFall()");
      SpeedwaySession.TellAllAboutFall(this.GetNick());
      this.m_bFallen = true;
      if (!this.m_Motor.m_Rider.m_bIsFinished) {
         this.m_Motor.SetExcluded(1);
      }

      this.CallMethodIn("HideMe", 3.0F);
   }

   /**
    * Server only. It sends every rider's nick, position, time, exclusion, total and race points,
    * then ends the race and shows results locally.
    */
   void ReplicateResults() {
      if (this.AmIServer()) {
         GameObject.LogR("ReplicateResults()");
         this.MessageNew(16);
         this.MessagePackInt(this.m_nClientID);
         RaceManager RaceMgr = GameType.GetInstance().m_oRaceMgr;
         if (RaceMgr != null) {
            this.MessagePackInt(RaceMgr.m_oAllRiders.number);

            for(int i = 0; i < RaceMgr.m_oAllRiders.number; ++i) {
               Rider r = RaceMgr.m_oAllRiders.GetRider(i);
               this.MessagePackString(r.m_oNetRelay.GetNick());
               this.LogR(new StringBuffer("r.m_oNetRelay.GetNick() = ").append(r.m_oNetRelay.GetNick()).append("\n").toString());
               this.MessagePackInt(r.m_Race.m_iPosition);
               this.MessagePackFloat(r.m_fTotalTime);
               this.MessagePackInt(r.m_Motor.m_iExcluded);
               this.MessagePackInt(r.m_oNetRelay.m_iTotalPoints);
               this.MessagePackInt(r.m_Race.m_iPoints);
            }

            this.MessageSend();
            this.m_bResults = true;
            GameType.GetInstance().m_oRaceMgr.ForceRaceEnd();
            GameType.GetInstance().m_oRaceMgr.ShowResultGUI();
         } else {
            this.CrashLogError("ReplicateResults() - RaceMgr = NULL!");
         }
      }

   }

   /**
    * Server-only notice that makes each receiving relay force its rider to finish.
    */
   void ReplicateFinished() {
      if (this.AmIServer()) {
         GameObject.LogR("ReplicateFinished()");
         this.MessageNew(23);
         this.MessagePackInt(this.m_nClientID);
         this.MessageSend();
         GameObject.LogR(new StringBuffer("ReplicateFinished() m_nClientID ").append(this.m_nClientID).toString());
      }

   }

   /**
    * Packs the sender's own clock; the peer echoes it unchanged, so the round trip is measured on
    * one clock and needs no sync.
    */
   void PingaPinga() {
      this.MessageNew(81);
      this.MessagePackFloat(GetAbsoluteTime());
      this.MessageSend();
   }

   void MsgRecvPing() {
      float fPingTime = this.MessageUnPackFloat();
      this.MessageEnd();
      this.MessageNew(82);
      this.MessagePackFloat(fPingTime);
      this.MessageSend();
   }

   /**
    * Stays 0 until the first pong arrives.
    */
   float m_fLastMessagesLatency = 0.0F;

   float GetLastMessagesLatency() {
      return this.m_fLastMessagesLatency;
   }

   void MsgRecvPong() {
      float fPongTime = this.MessageUnPackFloat();
      this.MessageEnd();
      // Round trip in milliseconds: sent at 12.50 and answered at 12.58 gives 0.08 × 1000 = 80.
      float fLatency = (GetAbsoluteTime() - fPongTime) * 1000.0F;
      this.m_fLastMessagesLatency = fLatency;
   }

   boolean m_bNickValid = false;
   /**
    * A negative value makes RequestInfo skip the handshake and lets the server produce replicated
    * state for this relay itself.
    */
   public int m_nClientID;

   public boolean IsNickValid() {
      return this.m_bNickValid;
   }

   /**
    * Falls back from the stored nick to the rider profile's names, then to the localized
    * unnamed-player text.
    */
   public String GetNick() {
      if (this.m_sNick != null) {
         return this.m_sNick;
      } else {
         return this.GetRiderProfile() != null ? this.GetRiderProfile().GetNames() : Text.Get("&UnnamedPlayer_Nick&");
      }
   }

   public static String m_nClientIDInfo = "f:S_REPLICATE;";
   public String m_sNick;
   public static String m_sNickInfo = "f:S_REPLICATE;";
   /**
    * -1 means no profile; GetCountry checks for this before using the profile.
    */
   public int m_nRiderProfileID = -1;
   public static String m_nRiderProfileIDInfo = "f:S_REPLICATE;";
   /**
    * Replicated int box sent by ReplicateData; the byte m_iStartBox below is filled separately
    * from the prepare and already-started lists.
    */
   public int m_nStartBox;
   public static String m_nStartBoxInfo = "f:S_REPLICATE;";
   public int m_iStartBox = 0;

   public RiderProfile GetRiderProfile() {
      return SpeedwayGame.GetRiderProfile(this.m_nRiderProfileID);
   }

   /**
    * The stored nick is whatever VerifyPlayerNick returns for this relay, which may differ from
    * the argument; it also becomes the object's name.
    */
   void SetNick(String sNick_) {
      this.LogR(new StringBuffer("SetNick to ").append(sNick_).append("\n").toString());
      this.m_sNick = SpeedwaySession.VerifyPlayerNick(sNick_, this);
      this.SetName(this.m_sNick);
      this.m_bNickValid = true;
      this.LogR(new StringBuffer("Nick = ").append(this.m_sNick).append(" m_bNickValid = true\n").toString());
   }

   void SetPlayerProfile(PlayerProfile oPlayerProfile_) {
      this.SetNick(oPlayerProfile_.m_sNick);
      // Rank index 3 gives profile id 2, the same derivation the MSG_REQUEST_INFO reply uses.
      this.m_nRiderProfileID = oPlayerProfile_.m_oNetProfile.m_iRankIndex - 1;
   }

   /**
    * Clears per-race state only; points, nick, ready flag and team stay.
    */
   void Reset() {
      this.m_bPrepared = false;
      this.m_bResults = false;
      this.m_nExcluded = 0;
      this.m_bFallen = false;
      this.m_bLocked = false;
      this.m_iAnimCount = 0;
   }

   boolean AmIOwner() {
      return this.GetNetIsOwner();
   }

   /**
    * Schedules KickOut by name after the given delay.
    */
   public void KickOutIn(float time) {
      this.CallMethodIn("KickOut", time);
   }

   public void KickOut() {
      this.GetModule().ForceKickClient(this.m_nClientID);
   }

   String GetCountry() {
      return this.m_nRiderProfileID >= 0 ? this.GetRiderProfile().m_sCountry : null;
   }

   /**
    * Owner id 0 is the hosting machine, reported as "Server" instead of an address.
    */
   String GetIP() {
      if (this.GetNetOwnerID() == 0) {
         return "Server";
      } else {
         String ip = this.GetHostIP(this.GetNetOwnerID());
         return ip;
      }
   }

   /**
    * -1 without a motor, otherwise the total points.
    */
   int GetResult() {
      if (this.m_Motor != null) {
         return this.m_iTotalPoints;
      } else {
         return -1;
      }
   }

   int GetPoints() {
      return this.m_iTotalPoints;
   }

   void AddPoints(int points) {
      this.m_iTotalPoints += points;
   }

   void SetPoints(int points) {
      this.m_iTotalPoints = points;
   }

   boolean HasMotor() {
      return this.m_Motor != null;
   }

   /**
    * Returns marker text instead of failing when the motor or rider is missing.
    */
   String GetRiderName() {
      if (this.m_Motor == null) {
         return "Motor NULL";
      } else {
         return this.m_Motor.m_Rider == null ? "Rider NULL" : this.m_Motor.m_Rider.m_Profile.GetNames();
      }
   }

   /**
    * Scheduled by name 3 seconds after a fall; a motor cleared in the meantime is skipped.
    */
   public void HideMe() {
      if (this.m_Motor != null) {
         this.m_Motor.SetVisibleAll(false);
      }
   }

   /**
    * -1 until SetNetTeam assigns a team.
    */
   public int m_iNetTeamID = -1;

   void SetNetTeam(int iNetTeamID) {
      this.m_iNetTeamID = iNetTeamID;
   }

   void OnRaceDeleted() {
      this.m_Motor = null;
   }
}
