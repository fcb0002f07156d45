// Stand-in for the engine's menu-module screen: a UserInterface that can be shown with data; draws nothing.
public class GameUserInterface extends UserInterface
{
	public void Show(Object cData)
	{
		m_cData = cData;
		Show();
	}

	public void Show()
	{
		super.Show();
		MoveTop();
	}
}
