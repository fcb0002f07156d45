/**
 * Runs the mail screen: each Show rebuilds the list box from MailManager, and selecting a mail
 * fills the header and body panes and marks it read. Button commands are not handled inside the
 * callback; they are queued with CallOnFrameEnd by method name and run at frame end. A selected
 * mail whose event is the pending GrandPrix special event shows a start button. That button leads
 * to a yes/no dialog, and OnYesDlg starts the event when the answer comes back.
 */
public class GarageMail extends GUI
{
    GUIListBox  m_oListBox;
    UIStatic    m_oMailHeader;
    UIStatic    m_oMailText;
    UIButton    m_oStartSpecialEvent;

    final static String ID_BACK = "ID_BACK";
    final static String ID_LIST_BOX = "ID_SELECT_LIST";
    final static String ID_START_SPECIAL_EVENT = "ID_START_SPECIAL_EVENT";


    GarageMail()
    {
        m_sFileName = "data\\menu\\scr\\Mail.scr";
    }

    public void OnInit()
    {
        super.OnInit();
        
            m_oListBox = (GUIListBox) GetElem(ID_LIST_BOX);
            m_oMailHeader = (UIStatic) GetElem("ID_MAIL_HEADER");
            m_oMailText = (UIStatic) GetElem("ID_MAIL_TEXT");
            m_oStartSpecialEvent = (UIButton) GetElem(ID_START_SPECIAL_EVENT);
        
    }

    void OnUICommand(UIWindow oSender_, int nCommand_)
    {
        super.OnUICommand(oSender_, nCommand_);
        // Only command 0 is handled, and the sender's id picks the handler to queue.
        if (nCommand_==0)
        {
            if (oSender_.m_sId.equals(ID_BACK))
                CallOnFrameEnd("OnBack");
            else if (oSender_.m_sId.equals("ID_BUTTON"))
                CallOnFrameEnd("OnSelect");
            else if (oSender_.m_sId.equals(ID_START_SPECIAL_EVENT))
                CallOnFrameEnd("OnStartSpecialEvent");

        }
    }

    void OnUINotify(UIWindow oSender_, int nEvent_)
    {
        super.OnUINotify(oSender_, nEvent_);
        switch(nEvent_)
        {
            case 3:
                {
                    OnSelect();
                }
                break;
            default:
                break;
        }
    }

    void OnBack()
    {
        m_oGUIModule.ShowGUI(42);
        Hide();
    }

    void FillList()
    {
        int i;
        m_oListBox.SetEditState();
        m_oListBox.ExitEditState();
        m_oListBox.Clear();
        MailManager mm = MailManager.GetInstance();
        // Walks indices from last to first, so the mail at the highest index ends up at the top of
        // the list. Unread mails get a two-character "! " prefix, and the Mail object is stored as
        // the item data.
        for (i = mm.GetMailCount()-1; i>=0; i--)
        {
            Mail m_ = mm.GetMailByIndex(i);
            m_oListBox.AddItem((m_.IsRead() ? "" : "! ") + m_.m_sTitle, m_);
        }
        if (m_oListBox.GetItemCount()>0)
        {

            // Selecting the top entry and calling OnSelect fills the panes at once. With an empty
            // list the panes keep whatever text they had before.
            m_oListBox.SetSelection(0);
            OnSelect();
        }
    }

    public void Show()
    {
        // The list is rebuilt before the base Show, so read flags set since the last visit show
        // up.
        FillList();
        super.Show();
    }

    void OnSelect()
    {
        if (m_oListBox.GetItemCount() <= 0)
            return;
        // The item data is the Mail that FillList passed to AddItem.
        Mail m_ = (Mail)m_oListBox.GetSelected().m_cData;
        m_oMailHeader.SetText(Text.Get("&MailFrom&")+"       "+m_.m_sSender+"\n"+Text.Get("&MailTitle&")+"  "+m_.m_sTitle);
        m_oMailText.SetText(m_.m_sText);
        if (!m_.IsRead())
        {
            m_.SetRead();
            // Strips the "! " prefix FillList added, so "! Offer" becomes "Offer". This relies on
            // every mail that was unread at fill time carrying that prefix.
            m_oListBox.GetSelected().SetText(m_oListBox.GetSelected().GetText().substring(2, m_oListBox.GetSelected().GetText().length()));
        }
        // The button shows only for a type-0 mail whose event is the very object held as the
        // current special event (reference comparison) and is not yet completed.
        m_oStartSpecialEvent.SetVisible(m_.m_iType==0 && m_.m_Event!=null && m_.m_Event == GrandPrix.GetInstance().m_SpecialEvent && m_.m_Event.IsCompleted() == false ? true : false);
    }

    void OnStartSpecialEvent()
    {
        if (GrandPrix.GetInstance().GetPlayerRider().IsReadyForTournament())
            YesNoDialog(3, Text.Get("&Dialog_EnterTournament&"));
        else
            HintDialog(1, Text.Get("&Dialog_NotReadyForTour&"));
    }

    void OnYesDlg(int nID_)
    {
        // Mouse, keyboard and joystick input are turned back on before the answer is acted on.
        ProcessMouse(true);
        ProcessKb(true);
        ProcessJoy(true);
        GrandPrix gp = GrandPrix.GetInstance();
        if (nID_ == 3)
        {
            // ID 3 is the prompt raised by OnStartSpecialEvent. The autosave is written before the
            // special event moves into ms_CurrentEvent, and clearing m_SpecialEvent hides the
            // start button on later selections.
            Saver.SaveGame(Saver.AUTO_SAVE);
            GrandPrix.ms_CurrentEvent = gp.m_SpecialEvent;
            gp.m_SpecialEvent = null;
            SpeedwayGame.GetSingleton().ExitLeagueGarage(false);
            RandomTrackPlayer.GetSingleton().NextRandomTrack(GUIModule.GetInstance());
           GrandPrix.GetInstance().NextEvent();
        }
    }
}
