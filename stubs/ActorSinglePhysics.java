// Stand-in for the engine's ActorSinglePhysics (headless; see README).
public class ActorSinglePhysics extends ControlObject
{
}
