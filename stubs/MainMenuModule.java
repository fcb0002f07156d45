// Stand-in for the engine's menu module: its network screens, shown one over another and drawn nowhere:
// 17 create LAN server and 18 create internet server (stadium, server settings, Start), 19 join LAN and
// 20 join internet (address, Join); 19 also takes the server's password.
import java.util.ArrayList;

public class MainMenuModule extends Module
{
	static final String[] TITLES = { "Create LAN server", "Create internet server", "Join LAN game", "Join internet game" };

	public int m_iRestoreUI = 0;
	// The shown screens, the top one last.
	ArrayList<GameUserInterface> m_aShown = new ArrayList<GameUserInterface>();

	public void ShowUI(int nUI)
	{
		Clear();
		GUIModule.GetInstance().GetGUI(37).Hide();
		NetScreen cUI = (NetScreen)CreateObject("MainMenuModule$NetScreen");
		cUI.m_nUI = nUI;
		cUI.m_sFileName = nUI <= 18 ? "data\\menu\\scr\\UI_NetCreate.scr" : "data\\menu\\scr\\UI_NetJoin.scr";
		cUI.Load();
		PushUI(cUI, null);
	}

	void PushUI(GameUserInterface cUI, Object oData)
	{
		if (!m_aShown.isEmpty())
			m_aShown.get(m_aShown.size() - 1).Hide();
		m_aShown.add(cUI);
		cUI.Show(oData);
	}

	// Back from the top screen; from the last one back to the multiplayer menu (GUI 37).
	public void ShowPrevUI()
	{
		if (m_aShown.isEmpty())
			return;
		m_aShown.remove(m_aShown.size() - 1).delete();
		if (!m_aShown.isEmpty()) {
			m_aShown.get(m_aShown.size() - 1).Show();
			return;
		}
		Deactivate();
		GUIModule.GetInstance().Activate();
		GUIModule.GetInstance().ShowGUI(37);
	}

	void Clear()
	{
		for (GameUserInterface cUI : m_aShown)
			cUI.delete();
		m_aShown.clear();
	}

	// The screens go and the module stops: a game starts or the main menu takes over.
	void HideUI()
	{
		Clear();
		Deactivate();
	}

	void RestoreUI()
	{
		if (m_aShown.isEmpty())
			ShowUI(m_iRestoreUI);
	}

	// A join has failed: the main menu shows why; its OK (dialog 2) cancels the join.
	static void JoinFailed(String sText)
	{
		if (LawmanGame.sm_cMenuModule != null)
			LawmanGame.sm_cMenuModule.HideUI();
		GUIModule cGUIModule = GUIModule.GetInstance();
		cGUIModule.Activate();
		cGUIModule.ShowGUI(3);
		cGUIModule.GetGUI(3).OkDialog(2, sText);
	}

	/** Screens 17-20. */
	static class NetScreen extends GameUserInterface implements JoinAssistant.JoinAssistantCallback
	{
		int m_nUI;
		GUISideSelector m_cStadium;
		UIEdit m_cAddress;
		UIStatic m_cState;
		JoinAssistant m_cJoin;

		public void OnInit()
		{
			super.OnInit();
			((UIStatic)GetElem("ID_TITLE")).SetText(TITLES[m_nUI - 17]);
			m_cState = (UIStatic)GetElem("ID_STATE");
			m_cStadium = (GUISideSelector)GetElem("ID_STADIUM");
			m_cAddress = (UIEdit)GetElem("ID_ADDRESS");
			if (m_cStadium != null) {
				LevelsManager cLevels = new LevelsManager();
				for (int i = 0; i < cLevels.GetLevelsCnt(); i++)
					m_cStadium.AddOption(cLevels.GetLevel(i).GetGameName(), Integer.valueOf(i));
			}
			if (m_cAddress != null)
				m_cAddress.SetText(ServerJoiner.DefaultAddress());
			if (m_nUI == 20)
				GetElem("ID_PASSWORD").SetVisible(false);
		}

		void OnUICommand(UIWindow cSender, int nCommand)
		{
			MainMenuModule cModule = LawmanGame.sm_cMenuModule;
			if (nCommand != 0)
				return;
			if (cSender.m_sId.equals("ID_BACK"))
				cModule.ShowPrevUI();
			else if (cSender.m_sId.equals("ID_SETTINGS")) {
				MenuNetServerSettings cSettings = (MenuNetServerSettings)CreateObject("MenuNetServerSettings");
				cSettings.Load();
				cModule.PushUI(cSettings, Boolean.valueOf(m_nUI == 18));
			} else if (cSender.m_sId.equals("ID_START")) {
				if (ServerCreator.Create(m_nUI == 18, m_cStadium.GetSelected().intValue()))
					cModule.HideUI();
				else
					m_cState.SetText("&DlgText_ConnectionError&");
			} else if (cSender.m_sId.equals("ID_JOIN")) {
				if (m_nUI == 19) {
					m_cState.SetText("&NetPrecaching&");
					ServerJoiner.sm_sPassword = ((UIEdit)GetElem("ID_PASSWORD")).GetText();
					ServerJoiner.Join(m_cAddress.GetText());
					return;
				}
				String[] a = (m_cAddress.GetText().trim() + ":" + NetServerInfo._DEFAULT_GAME_PORT).split(":");
				m_cJoin = (JoinAssistant)CreateObject("JoinAssistantInternet");
				m_cJoin.m_cJoinAssistantCallback = this;
				m_cJoin.Join(new NetAddress(a[0], ServerJoiner.Port(a[1])));
			}
		}

		public void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo)
		{
			m_cState.SetText(cInfo.m_sText);
		}

		public void JoinAssistCallback_CannotJoin(String sTitle, String sText)
		{
			m_cJoin.delete();
			JoinFailed(Text.Get(sTitle) + "\n" + Text.Get(sText));
		}
	}
}
