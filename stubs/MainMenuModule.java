// Stand-in for the engine's menu module (network screens 17-20): keeps which screen is shown, draws nothing.
import java.util.ArrayList;

public class MainMenuModule extends Module
{
	public int m_iRestoreUI = 0;
	ArrayList<Integer> m_aShownUI = new ArrayList<Integer>();

	public void ShowUI(int nUI)
	{
		m_aShownUI.add(nUI);
		LogR("MainMenuModule.ShowUI(" + nUI + ")");
	}

	public void ShowPrevUI()
	{
		if (!m_aShownUI.isEmpty())
			m_aShownUI.remove(m_aShownUI.size() - 1);
	}

	void RestoreUI() { ShowUI(m_iRestoreUI); }
}
