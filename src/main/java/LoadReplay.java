/**
 * Replay screen of the main menu (GUI 34), mode 4 of MenuLoadSave: lists the saved replays and
 * plays the chosen one as a GameReplay on the stadium it was recorded on.
 */
public class LoadReplay extends MenuLoadSave
{
	public void OnInit()
	{
		super.OnInit();
		SetMode(MODE_LOAD_REPLAY);
	}

	void FillList()
	{
		super.FillList();

		String[] files = Saver.GetReplays();
		for (int i = 0; i < files.length; i++)
		{
			// Shown without the four-character extension.
			m_oListBox.AddItem("  " + files[i].substring(0, files[i].length() - 4), files[i]);
		}

		boolean bEmpty = m_oListBox.GetItemCount() == 0;
		m_oAccept.SetDisabled(bEmpty);
		m_oDelete.SetDisabled(bEmpty);
		if (!bEmpty)
		{
			m_oListBox.SetSelection(0);
			OnSelect();
		}
	}

	void OnAccept()
	{
		UIButton oBtn = m_oListBox.GetSelected();
		if (oBtn == null) return;

		ReplayManager oReplay = Saver.LoadReplay((String)oBtn.m_cData);
		if (oReplay == null)
		{
			CrashLogError("Can't load replay " + oBtn.m_cData);
			return;
		}
		Hide();
		GameType.ms_GameType = GameType.GT_REPLAY;
		GameType.ms_Stadium = Saver.ms_oLoadedStadium;
		new GameReplay(Saver.ms_oLoadedStadium, oReplay);
	}
}
