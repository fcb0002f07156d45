/** A module that takes the Escape key. */
interface ISuperModule
{
    void OnEscape();
}
