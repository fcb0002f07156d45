/**
 * Menu screen loaded from GUI_GarageCups.scr whose only handled control is the back button.
 * Command 0 from it, or Escape, leads to OnBack, which shows GUI 42 and hides this screen.
 */
public class GarageCups extends GUI
{
	final static String			ID_BACK			= "ID_BACK";

	UIButton		m_oBack = null;
	
	GarageCups(){
		m_sFileName = "data\\menu\\scr\\GUI_GarageCups.scr";
	}
	public void OnInit(){
		super.OnInit();
		
		m_oBack = (UIButton)GetElem(ID_BACK);
	}
	void OnUICommand( UIWindow oSender_, int nCommand_ ){
		super.OnUICommand(oSender_, nCommand_);
		
		if(nCommand_ == 0){
			if(oSender_.m_sId.equals(ID_BACK)) CallOnFrameEnd("OnBack");
		}
	}

	void OnBack()
	{
        m_oGUIModule.ShowGUI(42);
		Hide();
	}
	void OnEscape(){OnBack();}

	public void Show()
	{
		super.Show();	
	}

}
