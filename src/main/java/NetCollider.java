/**
 * Physics mesh tied to a network relay: it reports the relay's networked speed and direction as
 * its velocity, and Disable switches off its geometry and physics.
 */
public class NetCollider extends MeshObject
{
	NetRelay m_Relay = null;
	MotorDummy m_Dummy = null;

	void SetRelay(NetRelay nr) { m_Relay = nr; }
	NetRelay GetRelay() { return m_Relay; }

	void SetDummy(MotorDummy d) { m_Dummy = d; }
	MotorDummy GetDummy() { return m_Dummy; }

	void GetLinearVel(Vector v)
	{
		v.Set(GetRelay().m_vNetVelocityDir);
		v.Mul(GetRelay().m_fNetVelocity);
	}

	void Disable()
	{
		ODE_GeomDisable(ODE_GetGeom(0));
		SetPhysicsType(0, null, true);
		ODE_EnablePhysics(false);
	}
}
