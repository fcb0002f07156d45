// Stand-in for the engine's UIEdit (headless; see README).
public class UIEdit extends UIStatic
{
}
