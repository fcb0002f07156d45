/**
 * Shows a calendar of league events, with an info panel for the selected event, and can switch
 * between a full window and a HUD mode that hides its frame. OnInit fills the leagues, caches the
 * event list and two info labels and clears them before the first Update. Button presses are
 * mostly deferred to frame end by method name.
 */
public class GPCallendar extends GUI {
    private boolean m_bHUD;
    /**
     * Cached in OnInit; UpdateExtendedInfo reads it, so that method needs OnInit to have run
     * first.
     */
    private GUIListBox m_oEventList = null;
    private UIStatic m_oExtendedInfo = null;
    private UIStatic m_oExtendedInfoValues = null;

    GPCallendar() {
        m_sFileName = "data\\menu\\scr\\GUI_GPCallendar.scr";
    }

    public void OnInit() {
        super.OnInit();
        FillLeagues();
        m_oEventList = ((GUIListBox) GetElem("ID_EVENT_LIST"));
        m_oExtendedInfo = ((UIStatic) GetElem("ID_STRINGS"));
        m_oExtendedInfo.SetText("");
        m_oExtendedInfoValues = ((UIStatic) GetElem("ID_VALUES"));
        m_oExtendedInfoValues.SetText("");
        Update();
    }

    void OnUICommand(UIWindow oSender_, int nCommand_) {
        super.OnUICommand(oSender_, nCommand_);

        if (nCommand_ == 0) {
            if (oSender_.m_sId.equals("ID_BACK")) {
                // CallOnFrameEnd takes the handler by name, so these strings must match the OnBack
                // and OnChangeLeague method names.
                CallOnFrameEnd("OnBack");
            } else if (oSender_.m_sId.equals("ID_SELECTED_LEAGUE")
                    || oSender_.m_sId.equals("ID_BTN_RIGHT")
                    || oSender_.m_sId.equals("ID_BTN_LEFT")) {
                CallOnFrameEnd("OnChangeLeague");
            } else if (oSender_.m_sId.equals("ID_BUTTON")) {
                OnSelect();
            }
        }
    }

    void OnBack() {
        // The previous screen is shown before this one hides itself.
        m_oGUIModule.ShowPrevGUI();
        Hide();
    }

    void OnSelect() {
        UpdateExtendedInfo();
    }

    void OnPrevLeague() {
        Update();
    }

    void OnNextLeague() {
        Update();
    }

    public void Show() {
        // The title and list are refreshed on show only during a grand prix; otherwise the content
        // from the last Update stays.
        if (GrandPrix.IsGrandPrix()) {
            Update();
        }

        super.Show();
    }

    public void SetHUD(boolean bHUD_) {
        // Calls with an unchanged mode return early, so the show and hide calls below run only on
        // a real switch.
        if (bHUD_ == m_bHUD) {
            return;
        }

        m_bHUD = bHUD_;

        if (m_bHUD) {
            GetElem("ID_WINDOW_BKG").Hide();
            GetElem("ID_GAME_NAME").Hide();
            GetElem("ID_WINDOW_TITLE").Hide();
        } else {
            GetElem("ID_GAME_NAME").Show();
            GetElem("ID_WINDOW_TITLE").Show();
            GetElem("ID_WINDOW_BKG").Show();
            // After the background is shown again, MoveBottom is called on it.
            GetElem("ID_WINDOW_BKG").MoveBottom();
        }
    }

    void Update() {
        UIStatic ui = (UIStatic) GetElem("ID_WINDOW_TITLE");

        if (ui != null) {
            String str = "";
            str = "&GPCalendar_Title& - &MainPhase&";
            ui.SetText(str);
        }

        UpdateList();
    }

    void UpdateList() {
    }

    void UpdateExtendedInfo() {
        // With no selection the info text is cleared; otherwise the selected button's data must be
        // a LeagueEvent, whose extended info is shown.
        UIButton but = m_oEventList.GetSelected();

        if (but == null) {
            m_oExtendedInfo.SetText("");
            return;
        }

        LeagueEvent event = (LeagueEvent) but.GetData();
        m_oExtendedInfo.SetText(event.GetExtendedInfo());
    }

    void FillLeagues() {
    }

    void OnChangeLeague() {
    }
}
