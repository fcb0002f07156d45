/**
 * Base class for the options hub and its pages: game 28, sound 29, video 30 and controls 31. Panel
 * buttons switch pages and pass on m_cData and m_nParent, so Back on any page returns to the same
 * place. Back calls Cancel on every options page the module has found, and Accept calls Apply on
 * them. The base Apply and Cancel only log a warning, and Apply returns 0. m_cData being a
 * SpeedwayModule marks an options session opened from a module, which Back reactivates.
 */
class Options extends GUI
{
	// GUI events :
	////////////////////////////////////////////////////////////////////////////////
	void	OnUICommand(UIWindow oSender_,int nCommand_)
	{
		super.OnUICommand(oSender_,nCommand_);
		if(nCommand_==0)
		{
			if(oSender_.m_sId.equals("ID_PANEL_0"))
			{
				CallOnFrameEnd("OnGame");
			}
			else if(oSender_.m_sId.equals("ID_PANEL_1"))
			{
				CallOnFrameEnd("OnSound");
			}
			else if(oSender_.m_sId.equals("ID_PANEL_2"))
			{
				CallOnFrameEnd("OnVideo");
			}
			else if(oSender_.m_sId.equals("ID_PANEL_3"))
			{ 
				CallOnFrameEnd("OnControls");
			}
			else if(oSender_.m_sId.equals("ID_BACK"))
			{
				CallOnFrameEnd("OnBack");
			}
			else if(oSender_.m_sId.equals("ID_ACCEPT"))
			{
				OnAccept(false);
			}

			// Runs for every command-0 click, including ids that match no branch.
			oSender_.CallOnFrameEnd("OnTextureChange");
		}
	}
	void	OnGame()
	{
		GUI gui = m_oGUIModule.GetGUI(28);
		// Already on the requested page: do nothing, so it is not hidden.
		if(gui==this) { return; }

		// Passes context and parent on, so Back from the new page behaves the same.
		gui.m_cData = m_cData;
		gui.Show();
		m_oGUIModule.m_nCurGUI = 28;
		gui.m_nParent = m_nParent; 
		Hide();
	}
	void	OnSound()
	{
		GUI gui = m_oGUIModule.GetGUI(29);
		if(gui==this) { return; }

		gui.m_cData = m_cData;
		gui.Show();
		m_oGUIModule.m_nCurGUI = 29;
		gui.m_nParent = m_nParent; 
		Hide();
	}
	void	OnVideo()
	{
		GUI gui = m_oGUIModule.GetGUI(30);
		if(gui==this) { return; }
		
		gui.m_cData = m_cData;
		gui.Show();
		m_oGUIModule.m_nCurGUI = 30;
		gui.m_nParent = m_nParent; 
		Hide();
	}
	void	OnControls()
	{
		GUI gui = m_oGUIModule.GetGUI(31);
		if(gui==this) { return; }

		gui.m_cData = m_cData;
		gui.Show();
		m_oGUIModule.m_nCurGUI = 31;
		gui.m_nParent = m_nParent;
		Hide();
		// The controls page is refreshed after it is shown.
		gui.UpdateOptionSelectsIn(0.5f);
	}
	protected final void	OnBack()
	{
		// Discards pending edits on every found page before leaving.
		CancelAll();
		if( GrandPrix.IsInstance() )
		{
			// Outside a module, Back goes to GUI 42 when a Grand Prix exists and to GUI 3
			// otherwise.
			if( m_cData instanceof SpeedwayModule )
			{
				((SpeedwayModule)m_cData).Activate();
			}
			else
			{
				// return to gp options
				m_oGUIModule.ShowGUI(42);
			}
		}
		else
		{
			if( m_cData instanceof SpeedwayModule )
			{
				((SpeedwayModule)m_cData).Activate();
			}
			else
				m_oGUIModule.ShowGUI(3);
		}
		Hide();
	}
	protected final void	OnAccept(boolean bQuitGame)
	{
		int nRes = ApplyAll(bQuitGame);
		// Only logs. When results are not positive and no module is involved, no page change
		// follows.
		if( (m_cData instanceof SpeedwayModule) == false && nRes<=0 )
		{
			GameObject.LogR("GUIOptions:OnAccept();"); 
		}
	}
	void	OnEscape()
	{
		OnBack();
		GameObject.CrashLogInfo("Options:OnEscape()\n");
	}

	/**
	 * Order in which pages are applied and cancelled: controls, game, sound, video.
	 */
	final int[] OPTIONS = {
		31,
		28,
		29,
		30
	};

	/**
	 * Returns the last positive result in OPTIONS order, or 0. Results 0, 2, 0, 1 give 1.
	 */
	private final int	ApplyAll(boolean bQuitGame)
	{
		int nRes = 0;
		for(int l=0;l<OPTIONS.length;l++)
		{
			Options gui = null;
			// Pages not yet created are skipped. Each page that is found must be an Options.
			if( (gui=(Options)m_oGUIModule.FindGUI(OPTIONS[l])) != null )
			{
				int res = gui.Apply(bQuitGame);
				if(res>0)
				{
					nRes = res;
				}
			}
		}
		return nRes;
	}
	private final void	CancelAll()
	{
		for(int l=0;l<OPTIONS.length;l++)
		{
			Options gui = null;
			if( (gui=(Options)m_oGUIModule.FindGUI(OPTIONS[l])) != null )
			{
				gui.Cancel();
			}
		}
	}
	int		Apply(boolean bQuitGame)
	{
		GameObject.CrashLogInfo("WARNING: Options:Apply() should be ...\n");
		return 0;
	}
	void	Cancel()
	{
		GameObject.CrashLogInfo("WARNING: Options:Cancel() should be ...\n");
	}
	public void Show() 
	{ 
		// Re-enables all four panel buttons each time the screen is shown.
		for(int i=0;i<4;i++)
		{
			UIButton but = (UIButton)GetElem("ID_PANEL_"+i);
			if( but != null ) but.SetDisabled( false );
		}
		
		super.Show();
	}
	public void OnInit()
	{
		super.OnInit();
	}
}
