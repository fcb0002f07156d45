// Stand-in for the engine's IntroModule (headless; see README).
public class IntroModule extends Module
{
}
