// Stand-in for the engine's voice-chat indicator of the HUD: shown or hidden, draws nothing.
public class HUDNetVoice extends HUDComponent
{
}
