/**
 * Lets the player pick one of four difficulty levels and stores the choice in the global
 * SpeedwayGame.m_nDifficulty. It then hands control back to the screen held in m_cData, which may
 * be a GameSelect or a CareerMode. Picking a level calls that screen's OnAccept and hides this
 * one, while cancel only forwards OnEscape.
 */
public class DifficultLevel extends GUI {
    static final String ID_EASY = "ID_EASY";
    static final String ID_MEDIUM = "ID_MEDIUM";
    static final String ID_HARD = "ID_HARD";
    static final String ID_VERY_HARD = "ID_VERY_HARD";
    static final String ID_CANCEL = "ID_CANCEL";

    DifficultLevel() {
        m_sFileName = "data\\menu\\scr\\GUI_DifficultLevel.scr";
    }

    /**
     * Only command 0 is handled; the button id maps to level 0 (easy) through 3 (very hard), and
     * an unknown id is ignored.
     */
    void OnUICommand(UIWindow oSender_, int nCommand_) {
        if (nCommand_ == 0) {
            if (oSender_.m_sId.equals(ID_EASY)) {
                OnSelect(0);
            } else if (oSender_.m_sId.equals(ID_MEDIUM)) {
                OnSelect(1);
            } else if (oSender_.m_sId.equals(ID_HARD)) {
                OnSelect(2);
            } else if (oSender_.m_sId.equals(ID_VERY_HARD)) {
                OnSelect(3);
            } else if (oSender_.m_sId.equals(ID_CANCEL)) {
                OnCancel();
            }
        }
    }

    /**
     * The difficulty is stored before the owner's OnAccept runs, so that handler already sees the
     * new level.
     */
    void OnSelect(int nDiffLevel_) {
        SpeedwayGame.m_nDifficulty = nDiffLevel_;

        if (m_cData instanceof GameSelect) {
            ((GameSelect) m_cData).OnAccept();
        } else if (m_cData instanceof CareerMode) {
            ((CareerMode) m_cData).OnAccept();
        }

        Hide();
    }

    void OnCancel() {
        if (m_cData instanceof GameSelect) {
            ((GameSelect) m_cData).OnEscape();
        } else if (m_cData instanceof CareerMode) {
            ((CareerMode) m_cData).OnEscape();
        }
    }

    public void Show() {
        // The very hard button is offered only when the player profile has m_bUltraHard set;
        // otherwise it is hidden before the screen appears.
        if (!SpeedwayGame.ms_oPlayerProfile.m_bUltraHard) {
            ((UIButton) GetElem(ID_VERY_HARD)).Hide();
        } else {
            ((UIButton) GetElem(ID_VERY_HARD)).SetDisabled(false);
        }
        super.Show();
    }
}
