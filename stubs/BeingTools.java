// Stand-in for the engine's character helpers.
public class BeingTools
{
	/** Turns vCur toward vTarget, keeping the fraction fTorpor (0..1) of the current direction; unit result in vOut. */
	public static void ComputeDirTorpor(Vector vOut, Vector vCur, Vector vTarget, float fTorpor)
	{
		Vector v = vCur.MulStatic(fTorpor).AddStatic(vTarget.MulStatic(1.0f - fTorpor));
		if (v.Len2() > 0.0f)
			v.Normalize();
		vOut.Set(v);
	}
}
