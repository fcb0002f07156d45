// Stand-in for the engine's FileChunk (headless; see README).
public class FileChunk
{
}
