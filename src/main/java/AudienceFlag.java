/**
 * A flag waved in the stands; its waving animation starts after a delay so flags do not move
 * together.
 */
public class AudienceFlag extends MeshObject
{
	void DelayedStart(float fDelay_)
	{
		CallMethodIn("StartWaving", fDelay_);
	}

	void StartWaving()
	{
		PlayAnim("dmain", "Wave", 1000);
	}
}
