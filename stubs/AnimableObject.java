// Stand-in for the engine's AnimableObject (headless; see README).
public class AnimableObject extends MeshObject
{
}
