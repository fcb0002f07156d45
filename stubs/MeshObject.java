// Stand-in for the engine's MeshObject (headless; see README).
public class MeshObject extends ControlObject
{
}
