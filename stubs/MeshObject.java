// Stand-in for the engine's MeshObject: a ControlObject with a mesh; loads and draws nothing.
public class MeshObject extends ControlObject
{
}
