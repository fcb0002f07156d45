// Stand-in for the engine's menu editor (used only when the game runs as an editor): does nothing.
public class MenuEditorApp
{
	public void Run() {}
	public void SetModule(Module cModule) {}
}
