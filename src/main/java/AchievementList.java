/**
 * Screen that lists every achievement by its localized name, with a button per entry whose
 * disabled state is set by completion. OnInit caches the list box and fills it, and Show fills it
 * again so that completions made since then appear. Show then tells AchievementManager that new
 * completions have been seen. The back button returns to the previous screen and hides this one.
 */
public class AchievementList extends GUI
{
    GUIListBox m_oList = null;

    AchievementList()
    {
        m_sFileName = "data\\menu\\scr\\GUI_AchievementList.scr";
    }

    public void OnInit()
    {
        super.OnInit();
        m_oList = ( GUIListBox )GetElem("ID_ACHIEVEMENT_LIST");
        FillList();
    }

    void OnUICommand( UIWindow oSender_, int nCommand_ )
    {
        super.OnUICommand( oSender_, nCommand_ );

        if ( nCommand_ == 0 )
        {
            if ( oSender_.m_sId.equals( "ID_BACK" ))
            {
                // The handler is named by a string, so it has to match the OnBack method name
                // exactly.
                CallOnFrameEnd( "OnBack" );
            }
            else if(oSender_.m_sId.equals( "ID_BUTTON" ))
            {
                OnSelect();
            }
        }
    }

    void OnBack()
    {
        m_oGUIModule.ShowPrevGUI();
        Hide();
    }

    void OnSelect()
    {
    
    }

    public void Show()
    {
        OnSelect();
        super.Show();
        FillList();
        // Runs after the list is filled, so completed entries lose their new flag and
        // GetNewAchievementsCount drops to zero once this screen has been shown.
        AchievementManager.GetSingleton().OnNewAchievementsDisplayed();
    }

    void FillList()
    {
        m_oList.Clear();

        AchievementManager am = AchievementManager.GetSingleton();

        for( int i = 0; i < Achievement.AID_MAX; i++ )
        {
            Achievement a = am.m_List[i];

            // The item index returned by AddItem is the key for fetching the row's button just
            // below.
            int id = m_oList.AddItem( "       " + am.GetAchievementName( i ), null );
            UIButton but = m_oList.GetItem( id );
        
            // Completed achievements get disabled buttons and incomplete ones enabled buttons.
            if( !a.IsCompleted() )
            {
                but.SetDisabled( false );
            }
            else
            {
                but.SetDisabled( true );
            }
        }
    }
};
