// Stand-in for the engine's MainMenuModule (headless; see README).
public class MainMenuModule extends Module
{
}
