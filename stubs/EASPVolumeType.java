// Stand-in for the engine's EASPVolumeType (headless; see README).
public class EASPVolumeType
{
}
