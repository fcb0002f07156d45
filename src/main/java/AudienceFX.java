/**
 * A flare, big flare or camera flash in the stands (m_sFXType "Flare", "FlareBig", "Flash"): a
 * particle emitter attached to the object.
 */
public class AudienceFX extends MeshObject
{
	String m_sFXType = "Flare";
	int m_iEmiter = -1;

	public void OnPostCreate()
	{
		m_iEmiter = FXCreateParticleEmiter(FXLoadEmiterDef("Audience" + m_sFXType + "_emiter.fx"),
			FXLoadParticleDef("Audience" + m_sFXType + "_particle.fx"), null, Vector.Up, this, -1);
		FXEnable(m_iEmiter, false);
	}

	void SetEmittersNow(boolean set_)
	{
		FXEnable(m_iEmiter, set_);
		FXEnableGeneration(m_iEmiter, set_);
	}

	public void OnDestroy()
	{
		FXDelete(m_iEmiter);
	}
}
