// Stand-in for the engine's physics volume type of a single body.
public class EASPVolumeType
{
	public static final int BOX = 0;
	public static final int SPHERE = 1;

	int m_nType;

	public EASPVolumeType(int nType) { m_nType = nType; }
}
