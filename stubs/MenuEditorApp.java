// Stand-in for the engine's MenuEditorApp (headless; see README).
public class MenuEditorApp
{
}
