// Stand-in for the engine's ControlObject: a placed scene object with the mesh, animation and rigid-body
// API. It keeps position, orientation, velocities, flags and names; it draws nothing and forces move nothing.
import java.util.ArrayList;

/**
 * Keeps a scene object's pose, scale and velocities as plain vectors that the setters store and
 * the getters copy out. Orientation is rebuilt by FromUpForwardPos from the forward direction
 * crossed with up, and degenerate input is ignored. Body and geometry handles come lazily from
 * Handle, which registers the object once in a static list so that GetJavaObject can map a handle
 * back to its object. Body falls back to this object for unknown handles, so the ODE getters and
 * setters read and write the same fields as the plain position methods.
 */
public class ControlObject extends GameObject
{
	/** Body and geometry handles (ODE_GetBody/ODE_GetGeom) map to their objects: handle = index + 1. */
	static ArrayList<ControlObject> sm_aHandles = new ArrayList<ControlObject>();

	Vector m_vPos = new Vector();
	Vector m_vForward = new Vector(Vector.Forward);
	Vector m_vUp = new Vector(Vector.Up);
	Vector m_vLeft = new Vector(Vector.Left);
	Vector m_vScale = new Vector(1.0f, 1.0f, 1.0f);
	Vector m_vLinearVel = new Vector();
	Vector m_vAngularVel = new Vector();
	int m_nHandle = 0;
	boolean m_bRendering = true;

	void OnODEPreStep(float fStepSize) {}
	void OnODEPostUpdate() {}
	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags) {}

	/** Save-game hooks: the base object saves nothing of its own. */
	public void SGSaveChunk(FileChunk cParent) {}
	public void SGLoadChunk(FileChunk cParent) {}

	// ---- position and orientation (X forward, Y up, Z left)
	public void SetPosition(Vector v) { m_vPos.Set(v); }
	public void SetPosition(float x, float y, float z) { m_vPos.Set(x, y, z); }
	public void SetPositionWorld(Vector v) { m_vPos.Set(v); }
	public void GetPosition(Vector v) { v.Set(m_vPos); }
	public Vector GetPositionVectorVolatile() { return new Vector(m_vPos); }
	public void GetForwardVector(Vector v) { v.Set(m_vForward); }
	public void GetLeftVector(Vector v) { v.Set(m_vLeft); }
	public void GetUpVector(Vector v) { v.Set(m_vUp); }
	public Vector GetForwardVectorVolatile() { return new Vector(m_vForward); }
	public Vector GetLeftVectorVolatile() { return new Vector(m_vLeft); }
	public Vector GetUpVectorVolatile() { return new Vector(m_vUp); }

	public void SetDir(Vector vDir) { FromUpForwardPos(m_vUp, vDir, m_vPos); }

	public void FromUpForwardPos(Vector vUp, Vector vForward, Vector vPos)
	{
		Vector f = new Vector(vForward);
		Vector l = f.CrossStatic(vUp);
		if (f.Len2() == 0.0f || l.Len2() == 0.0f)
			return;
		f.Normalize();
		l.Normalize();
		m_vForward = f;
		m_vLeft = l;
		// Up is recomputed as left crossed with forward, so the three axes stay perpendicular even
		// when the given up is not perpendicular to forward.
		m_vUp = l.CrossStatic(f);
		m_vPos.Set(vPos);
	}

	public void RotateLocal(Vector vAxis, float fAngle) {}
	public void RotateElement(int nElem, Vector vAxis, float fAngle) {}

	public void GetScale(Vector v) { v.Set(m_vScale); }
	public void SetScale(float x, float y, float z) { m_vScale.Set(x, y, z); }
	public void GetMeshExtentsLocal(Vector vMin, Vector vMax) { vMin.Zero(); vMax.Zero(); }
	public void GetMeshExtentsInWorld(Vector vMin, Vector vMax) { vMin.Set(m_vPos); vMax.Set(m_vPos); }
	public void AdjustExtentsToAllElements(boolean b1, boolean b2) {}

	// ---- mesh, elements, rendering (nothing is loaded or drawn)
	public boolean LoadMesh(String sMesh) { return true; }
	public void SetMeshName(String sMesh) {}
	public boolean SetSkin(String sSkin) { return true; }
	public boolean SetSkinLeavePrevious(String sSkin) { return true; }
	public int GetElementID(String sElem) { return 0; }
	public void GetElementPos(int nElem, Vector v) { v.Set(m_vPos); }
	public void GetElementForwardVector(int nElem, Vector v) { v.Set(m_vForward); }
	public void HideElement(int nElem) {}
	public void AttachChild(MeshObject cChild) {}
	public void AttachChild(MeshObject cChild, int nElem) {}
	public void DetachChild(MeshObject cChild) {}
	public void EnableRendering(boolean b) { m_bRendering = b; }
	public void EnableRenderingShadows(boolean b) {}
	public boolean IsRenderable() { return m_bRendering; }
	public boolean IsInFrustum() { return true; }
	public void SetFlag(int n) {}
	public void ClearFlag(int n) {}
	public void ClearCollFlags(int n) {}
	public void SetPhysicsType(int n) {}
	public void SetPhysicsType(int n, String sFile, boolean b) {}

	// ---- rigid bodies: the values set are kept; forces and joints do nothing
	public static GameObject GetJavaObject(int nHandle)
	{
		return nHandle > 0 && nHandle <= sm_aHandles.size() ? sm_aHandles.get(nHandle - 1) : null;
	}

	int Handle()
	{
		if (m_nHandle == 0) {
			sm_aHandles.add(this);
			m_nHandle = sm_aHandles.size();
		}
		return m_nHandle;
	}

	ControlObject Body(int nHandle)
	{
		GameObject o = GetJavaObject(nHandle);
		return o instanceof ControlObject ? (ControlObject) o : this;
	}

	public int ODE_GetBody(int i) { return Handle(); }
	public int ODE_GetGeom(int i) { return Handle(); }
	public int ODE_GetBodyNum() { return 1; }
	public int ODE_GetGeomNum() { return 1; }
	public void ODE_BodyGetPosition(int b, Vector v) { v.Set(Body(b).m_vPos); }
	public void ODE_BodySetPosition(int b, Vector v) { Body(b).m_vPos.Set(v); }
	public void ODE_BodyGetForwardVector(int b, Vector v) { v.Set(Body(b).m_vForward); }
	public void ODE_BodyGetLeftVector(int b, Vector v) { v.Set(Body(b).m_vLeft); }
	public void ODE_BodyGetUpVector(int b, Vector v) { v.Set(Body(b).m_vUp); }
	public void ODE_BodyGetLinearVel(int b, Vector v) { v.Set(Body(b).m_vLinearVel); }
	public float ODE_BodyGetLinearVel(int b) { return Body(b).m_vLinearVel.Len(); }
	public void ODE_BodySetLinearVel(int b, Vector v) { Body(b).m_vLinearVel.Set(v); }
	public void ODE_BodyGetAngularVel(int b, Vector v) { v.Set(Body(b).m_vAngularVel); }
	public void ODE_BodySetAngularVel(int b, Vector v) { Body(b).m_vAngularVel.Set(v); }
	public void ODE_BodyGetRelPointVel(int b, Vector vPoint, Vector v) { v.Set(Body(b).m_vLinearVel); }
	public void ODE_BodyGetForce(int b, Vector v) { v.Zero(); }
	public void ODE_BodyGetTorque(int b, Vector v) { v.Zero(); }
	public void ODE_BodySetForce(int b, Vector v) {}
	public void ODE_BodySetTorque(int b, Vector v) {}
	public void ODE_BodyAddForce(int b, Vector v) {}
	public void ODE_BodyAddRelForce(int b, Vector v) {}
	public void ODE_BodyAddTorque(int b, Vector v) {}
	public void ODE_BodyAddRelTorque(int b, Vector v) {}
	public void ODE_BodyMassTranslate(int b, Vector v) {}
	public void ODE_BodySynchronizeWithMeshElement(int b, int nElem) {}
	public int ODE_JointCreateSlider(int n) { return 1; }
	public void ODE_JointAttach(int j, int b1, int b2) {}
	public void ODE_JointSetSliderAxis(int j, Vector v) {}
	public void ODE_JointSetSliderParam(int j, int nParam, float f) {}
	public float ODE_JointGetSliderPosition(int j) { return 0.0f; }
	public float ODE_JointGetSliderPositionRate(int j) { return 0.0f; }
	public void ODE_JointGetSliderAxis(int j, Vector v) { v.Set(m_vUp); }
	public void ODE_SetContactParamsMu(int nSet, int g, float f) {}
	public void ODE_SetContactParamsMode(int nSet, int g, int n) {}
	public void ODE_SetContactParamsBounce(int nSet, int g, float f) {}
	public void ODE_SetContactParamsSoftERP(int nSet, int g, float f) {}
	public void ODE_SetContactParamsSoftCFM(int nSet, int g, float f) {}
	public void ODE_EnablePhysics(boolean b) {}
	public void ODE_EnableNoCollisionsMode(boolean b) {}
	public void ODE_EnableNoCollisionsModeBlocker(boolean b) {}
	public void ODE_EnableWakeUp(boolean b) {}
	public void ODE_SetAutoDisableVels(float f1, float f2, float f3) {}
	public void ODE_GeomDisable(int g) {}
	public void ODE_GeomBoxGetLengths(int g, Vector v) { v.Set(m_vScale); }
	public void ODE_GeomBoxSetLengths(int g, Vector v) {}
	public void ODE_CollisionSoundsEnable(boolean b) {}
	public void ODESingle_SetMass(float f) {}
	public void ODESingle_SetVolumeType(int n) {}
	public void ODEWalk_ForceNoGravity(boolean b) {}
	public void ODEWalk_SetWantedForwardVector(Vector v) {}
	public void ODEWalk_SetWantedLocalSpeed(Vector v) {}
	public void ODE_RenderLine(Vector v1, Vector v2, Vector vColor, float f) {}
	public void ODE_RenderPoint(Vector v, Vector vColor, float f) {}
	public void ModifyInteraction(ControlObject o, boolean b) {}
}
