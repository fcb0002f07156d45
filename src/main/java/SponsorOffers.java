/*
 * Runs the screen where the player picks one of up to three sponsor offers and accepts it. Show
 * refills m_cSponsors from GrandPrix and shows the first offer. Offer buttons set m_iOfferChosen
 * and redraw the panel through OnSelectOffer. The accept button queues OnAccept, which stores the
 * chosen sponsor in GrandPrix, sends mails, may start a special event, and opens the next screen.
 * OnInit must run first, because OnSelectOffer writes into the UIStatic fields it caches.
 */
import java.util.ArrayList;

public class SponsorOffers extends GUI {
    static final String ID_OFFER_1 = "ID_OFFER_1";
    static final String ID_OFFER_2 = "ID_OFFER_2";
    static final String ID_OFFER_3 = "ID_OFFER_3";

    static final String ID_ACCEPT = "ID_ACCEPT";

    UIStatic m_oSponsorName;
    UIStatic m_oSponsorLogo;
    UIStatic m_oSponsorSeasonTasks;
    UIStatic m_oSponsorSeasonTasksVals;
    UIStatic m_oSponsorRoundTasks;
    UIStatic m_oSponsorRoundTasksVals;
    UIStatic m_oSponsorBenefits;
    UIStatic m_oSponsorBenefitsVals;

    /**
     * Index into m_cSponsors; buttons set only 0, 1 or 2, so the list must hold at least that many
     * offers or ArrayList.get throws.
     */
    int m_iOfferChosen = 0;

    ArrayList m_cSponsors = new ArrayList();


    SponsorOffers() {
        m_sFileName = "data\\menu\\scr\\SponsorOffers.scr";
    }

    /**
     * Looks up each panel element by its id in the loaded screen file; these ids must match the
     * names there.
     */
    public void OnInit() {
        super.OnInit();

        m_oSponsorName = (UIStatic)GetElem("ID_SPONSOR_NAME");
        m_oSponsorLogo = (UIStatic)GetElem("ID_SPONSOR_LOGO");
        m_oSponsorSeasonTasks = (UIStatic)GetElem("ID_SPONSOR_SEASON_TASKS");
        m_oSponsorSeasonTasksVals = (UIStatic)GetElem("ID_SPONSOR_SEASON_TASKS_VALS");
        m_oSponsorRoundTasks = (UIStatic)GetElem("ID_SPONSOR_ROUND_TASKS");
        m_oSponsorRoundTasksVals = (UIStatic)GetElem("ID_SPONSOR_ROUND_TASKS_VALS");
        m_oSponsorBenefits = (UIStatic)GetElem("ID_SPONSOR_BENEFITS");
        m_oSponsorBenefitsVals = (UIStatic)GetElem("ID_SPONSOR_BENEFITS_VALS");
    }

    void OnUICommand(UIWindow sender, int command) {
        // Only command 0 is handled; other commands from any element are ignored.
        if(command == 0) {
            if( sender.m_sId.equals(ID_OFFER_1) ) {
                m_iOfferChosen = 0;
                OnSelectOffer();
            }
            else if( sender.m_sId.equals(ID_OFFER_2) ) {
                m_iOfferChosen = 1;
                OnSelectOffer();
            }
            else if( sender.m_sId.equals(ID_OFFER_3) ) {
                m_iOfferChosen = 2;
                OnSelectOffer();
            }
            else if( sender.m_sId.equals(ID_ACCEPT) ) {
                // The string must stay equal to the method name OnAccept, so renaming one means
                // renaming the other.
                CallOnFrameEnd("OnAccept");
            }

        }
    }

    void OnAccept() {
        // Stores the currently shown offer; the reference in GrandPrix is the same object held in
        // m_cSponsors.
        GrandPrix.ms_Sponsor = (Sponsor)m_cSponsors.get(m_iOfferChosen);

        MailManager mailManager = MailManager.GetInstance();
        mailManager.AddNewMail(3, GrandPrix.ms_Sponsor);

        mailManager.AddNewMail(8);

        // A special event is chosen only for a new career whose special event wait has run down to
        // zero or below.
        if(GrandPrix.ms_bNewCareer && GrandPrix.GetInstance().m_iSpecialEventWait <= 0) {
            GrandPrix.GetInstance().ChooseRandomSpecialEvent();
        }

        GUIModule.GetInstance().ShowGUI(42);

        Hide();
    }

    public void Show() {
        super.Show();

        // Clearing first keeps offers from an earlier visit out of the list, and resetting the
        // index keeps it from pointing past a shorter new list.
        m_cSponsors.clear();
        GrandPrix.GetInstance().GetNewSponsorOffers(m_cSponsors);

        m_iOfferChosen = 0;
        OnSelectOffer();
    }

    /**
     * Each text element gets the matching Sponsor string, so Desc and Vals elements receive
     * parallel line lists.
     */
    void OnSelectOffer() {
        Sponsor sponsor = (Sponsor)m_cSponsors.get(m_iOfferChosen);

        m_oSponsorName.SetText(sponsor.GetName());
        m_oSponsorSeasonTasks.SetText(sponsor.GetSeasonTasksDesc());
        m_oSponsorSeasonTasksVals.SetText(sponsor.GetSeasonTasksVals());
        m_oSponsorRoundTasks.SetText(sponsor.GetRoundTasksDesc());
        m_oSponsorRoundTasksVals.SetText(sponsor.GetRoundTasksVals());
        m_oSponsorBenefits.SetText(sponsor.GetBenefitsDesc());
        m_oSponsorBenefitsVals.SetText(sponsor.GetBenefitsVals());

        UITexture oTexture = Module.ms_TextureManager.GetTexture(sponsor.GetLogo());
        // When no texture is found for the logo name, the logo element keeps whatever it showed
        // before.
        if(oTexture != null) {
            m_oSponsorLogo.SetTexture(AddTexture(oTexture.m_sFileName), oTexture.GetLogicRect());
        }


    }


}
