/**
 * Hub screen between the heats of a tournament, showing four rider columns with name, points,
 * results, team logo, helmet and photo. Button presses are deferred to frame end and forwarded to
 * the GameTournament given through Init, which must be set before any race button is used. The
 * m_bPlayerNow and m_bToFinal flags, set by SetPlayerRun and by SetToPreFinal, SetToFinal and
 * DisableToFinal, decide what the race buttons do. Each column keeps the id of the texture it last
 * added, so that texture can be released before a new one replaces it.
 */
public class GPCenter extends GUI {
    static final String RACE_POINTS = Text.Get("&GPCenter_Points&");
    static final String RACE_PROMOTION = Text.Get("&GPCenter_Promotion&");
    static final String RACE_TO_XIV = Text.Get("&GPCenter_ToXIV&");
    static final String RACE_TO_XV = Text.Get("&GPCenter_ToXV&");
    UIStatic m_oRaceField = null;
    UIStatic m_oName;
    UIStatic[] m_tNames = new UIStatic[4];
    UIStatic[] m_tPoints = new UIStatic[4];
    UIStatic[] m_tResults = new UIStatic[4];
    UIStatic[] m_oTeamLogos = new UIStatic[4];
    UIStatic[] m_oHelmets = new UIStatic[4];
    UIStatic[] m_oPhotos = new UIStatic[4];

    /**
     * Texture ids last added per column for logos, helmets and photos; -1 means the column holds
     * none, so nothing is released.
     */
    int[] m_iLastTexID = {-1, -1, -1, -1};
    int[] m_iLastHelmetTexID = {-1, -1, -1, -1};
    int[] m_iLastPhotoTexID = {-1, -1, -1, -1};
    GameTournament m_oGame;
    boolean m_bToFinal;
    boolean m_bPlayerNow = false;

    GPCenter() {
        m_sFileName = "data\\menu\\scr\\GUI_GPCenter.scr";
    }

    public void OnInit() {
        super.OnInit();
        m_oRaceField = (UIStatic) GetElem("ID_RACE");
        m_oName = (UIStatic) GetElem("ID_NAME");

        // Element ids follow the pattern ID_NAME_0 to ID_NAME_3, giving one set of elements per
        // column.
        for (int i = 0; i < 4; i++) {
            m_tNames[i] = (UIStatic) GetElem("ID_NAME_" + i);
            m_tPoints[i] = (UIStatic) GetElem("ID_POINTS_" + i);
            m_tResults[i] = (UIStatic) GetElem("ID_RESULTS_" + i);
            m_oTeamLogos[i] = (UIStatic) GetElem("ID_TEAMLOGO_" + i);
            m_oHelmets[i] = (UIStatic) GetElem("ID_HELMET_" + i);
            m_oPhotos[i] = (UIStatic) GetElem("ID_PHOTO_" + i);
        }

        GetElem("ID_BUTTONS").SetEditState();
        GetElem("ID_BUTTONS").ExitEditState();
        UIStatic ui = (UIStatic) GetElem("ID_GP_NAME");

        if (ui != null) {
            // The caption uses the current grand prix event's name when a GrandPrix instance
            // exists, otherwise the GP name of the stadium in GameType.ms_Stadium.
            if (GrandPrix.IsInstance()) {
                ui.SetText(GrandPrix.GetCurrentEvent().GetName());
            } else {
                ui.SetText(GameType.ms_Stadium.m_sGPName);
            }
        }
    }

    void OnUICommand(UIWindow sender_, int command_) {
        super.OnUICommand(sender_, command_);

        if (command_ == 0) {
            if (sender_.m_sId.equals("ID_CLASSIFICATION")) {
                CallOnFrameEnd("OnClassification");
            } else if (sender_.m_sId.equals("ID_GARAGE")) {
                CallOnFrameEnd("OnGarage");
            } else if (sender_.m_sId.equals("ID_WATCH_RACE")) {
                CallOnFrameEnd("OnWatchRace");
            } else if (sender_.m_sId.equals("ID_PLAYER_RUN")) {
                CallOnFrameEnd("OnPlayerRun");
            } else if (sender_.m_sId.equals("ID_NEXT")) {
                CallOnFrameEnd("OnNextRun");
            }
        }
    }

    void OnClassification() {
        m_oGUIModule.ShowGUI(69);
        Hide();
    }

    void OnGarage() {
        m_oGUIModule.ShowGUI(17);
        Hide();
    }

    void OnWatchRace() {
        // During the player's own run the race starts only when the human rider has all motor
        // parts selected; otherwise a yes/no dialog with id 8 is raised, and its answer reaches
        // OnYesDlg. Outside the player's run the next race starts at once.
        if (m_bPlayerNow) {
            Rider player = m_oGame.GetHumanRider();
            if (player.HasSelectedMotorAllParts()) {
                m_oGame.StartNextRace();
            }
            else
                YesNoDialog(8, Text.Get("&Dialog_NotReadyForRun&"));
        }
        else
            m_oGame.StartNextRace();
    }

    void OnPlayerRun() {
        // m_bToFinal, set by SetToFinal and cleared by SetToPreFinal and DisableToFinal, chooses
        // between the player's run and the final.
        if (!m_bToFinal) {
            m_oGame.ToPlayerRun();
        } else {
            m_oGame.ToFinal();
        }
    }

    void OnNextRun() {
        m_oGame.EndRace();
    }

    public void Init(GameTournament oGame_) {
        m_oGame = oGame_;
    }

    public void SetColumnColor(int column_, float r_, float g_, float b_) {
        // Column indices outside 0 to 3 are ignored.
        if (column_ < 0) {
            return;
        } else {
            if (column_ >= m_tNames.length) {
                return;
            }
        }

        m_tNames[column_].SetTextColor(r_, g_, b_);
        m_tPoints[column_].SetTextColor(r_, g_, b_);
        m_tResults[column_].SetTextColor(r_, g_, b_);
    }

    public void SetColumnLogo(int column, String logo) {
        // The old logo is released before the lookup, so a logo name that is not found leaves the
        // column without a logo.
        if (m_iLastTexID[column] != -1) {
            m_oTeamLogos[column].ReleaseTexture(m_iLastTexID[column]);
            m_iLastTexID[column] = -1;
        }

        UITexture tex = GUIModule.ms_TextureManager.FindTexture(logo);

        if (tex != null) {
            m_iLastTexID[column] = m_oTeamLogos[column].AddTexture(tex.m_sFileName);
            m_oTeamLogos[column].SetTexture(m_iLastTexID[column], new Rect(0.0F, 0.0F, 1.0F, 1.0F));
        }
    }

    public void SetHelmetColor(int column, int index) {
        String TexName = "red";

        // Index 0 to 3 maps to the red, blue, white and yellow helmet textures; any other index
        // looks up the name red.
        if (index == 0) {
            TexName = "Helmet_Red";
        } else if (index == 1) {
            TexName = "Helmet_Blue";
        } else if (index == 3) {
            TexName = "Helmet_Yellow";
        } else if (index == 2) {
            TexName = "Helmet_White";
        }

        if (m_iLastHelmetTexID[column] != -1) {
            m_oHelmets[column].ReleaseTexture(m_iLastHelmetTexID[column]);
            m_iLastHelmetTexID[column] = -1;
        }

        UITexture tex = GUIModule.ms_TextureManager.FindTexture(TexName);

        if (tex != null) {
            m_iLastHelmetTexID[column] = m_oHelmets[column].AddTexture(tex.m_sFileName);
            m_oHelmets[column].SetTexture(m_iLastHelmetTexID[column], tex.GetLogicRect());
        }
    }

    /**
     * While the player races, the next and player-run buttons are disabled and the watch button
     * reads as begin race; m_bPlayerNow then makes OnWatchRace check the rider's parts.
     */
    public void SetPlayerRun(boolean bIsPlayer_) {
        ((UIButton) GetElem("ID_NEXT")).SetDisabled(bIsPlayer_);
        ((UIButton) GetElem("ID_PLAYER_RUN")).SetDisabled(bIsPlayer_);
        ((UIButton) GetElem("ID_WATCH_RACE")).
                SetText((bIsPlayer_) ? Text.Get("&GPCenter_BeginRace&") : Text.Get("&GPCenter_WatchRace&"));
        m_bPlayerNow = bIsPlayer_;
    }

    public void SetToPreFinal() {
        ((UIButton) GetElem("ID_PLAYER_RUN")).SetText(RACE_TO_XIV);
        m_bToFinal = false;
    }

    public void SetToFinal() {
        ((UIButton) GetElem("ID_PLAYER_RUN")).SetText(RACE_TO_XV);
        m_bToFinal = true;
    }

    /**
     * Unlike SetToPreFinal, this also disables the button and restores its player-run caption.
     */
    public void DisableToFinal() {
        ((UIButton) GetElem("ID_PLAYER_RUN")).SetDisabled(true);
        ((UIButton) GetElem("ID_PLAYER_RUN")).SetText(Text.Get("&GPCenter_PlayerRun&"));
        m_bToFinal = false;
    }

    boolean m_bInjuryNotification = false;

    public void Show() {
        super.Show();
    }

    public void _ToFinal() {
        m_oGame.ToFinal();
    }

    void OnYesDlg(int nID_) {
        // make sure input is enabled again once the dialog is answered
        ProcessMouse(true);
        ProcessKb(true);
        ProcessJoy(true);

        // Only the not-ready dialog (id 8) raised by OnWatchRace has a follow-up: AutoReplacement
        // is scheduled for frame end.
        if (nID_ == 8) {
            CallOnFrameEnd("AutoReplacement");
        }
    }

    void AutoReplacement() {
    }

    void SetPhoto(int id, String tex) {
        UITexture oTexture = Module.ms_TextureManager.GetTexture(tex);

        if (oTexture != null) {
            // The old photo is released only when the new texture is found, so an unknown name
            // keeps the previous photo; unlike SetColumnLogo, this uses GetTexture and the
            // texture's logic rect.
            if (m_iLastPhotoTexID[id] != -1) {
                m_oPhotos[id].ReleaseTexture(m_iLastPhotoTexID[id]);
            }
            m_iLastPhotoTexID[id] = m_oPhotos[id].AddTexture(oTexture.m_sFileName);
            m_oPhotos[id].SetTexture(m_iLastPhotoTexID[id], oTexture.GetLogicRect());
        }
    }

}
