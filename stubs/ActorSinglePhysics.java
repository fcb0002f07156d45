// Stand-in for the engine's single rigid-body actor: keeps mass, volume type and the values set on it;
// simulates nothing.
public class ActorSinglePhysics extends ControlObject
{
	public boolean m_bEnableOnStart = false;
	public float m_fMass = 1.0f;
	public EASPVolumeType m_eVolumeType;
}
