/** Something that describes itself in a few lines (saves and profiles). */
interface Info
{
    String GetInfo();
}
