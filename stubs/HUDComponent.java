// Stand-in for the engine's HUD element (a window of a HUD layout): updated after the beings each frame, draws nothing.
public class HUDComponent extends UIWindow
{
	public void OnPostBeingsUpdate()
	{
	}

	public void MoveTopWithChildren()
	{
		MoveTop();
	}
}
