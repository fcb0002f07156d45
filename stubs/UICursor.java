// Stand-in for the engine's mouse cursor: there is no mouse here.
public class UICursor extends UIWindow
{
	public void Init(Module cModule)
	{
	}
}
