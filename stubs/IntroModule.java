// Stand-in for the engine's intro module: plays nothing; at the end of the frame it ends the intro and
// calls the game's AfterIntroFinished.
public class IntroModule extends Module
{
	public void StartIntro() { CallOnFrameEnd("EndIntro"); }

	void EndIntro()
	{
		Deactivate();
		Game.sm_cSingleton.Invoke("AfterIntroFinished");
	}
}
