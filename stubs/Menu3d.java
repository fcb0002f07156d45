// Stand-in for the engine's 3D menu scene: used only as a field type here; does nothing.
public class Menu3d extends GameObject
{
}
