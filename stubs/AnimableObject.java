// Stand-in for the engine's AnimableObject: a MeshObject whose animations are blank, of length 0.
public class AnimableObject extends MeshObject
{
}
