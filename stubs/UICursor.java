// Stand-in for the engine's mouse cursor: keeps its module and position; there is no mouse here.
public class UICursor extends UIWindow
{
	public Module m_cModule;

	public void Init(Module cModule)
	{
		m_cModule = cModule;
	}
}
