// Stand-in for the engine's sprite text flags (alignment and style); nothing is drawn.
public class ESpriteText
{
	public static final int STYLE_BOLD = 1;
	public static final int HORIZ_MIDDLE = 2;
	public static final int CENTER = 34;
	public static final int MULTILINE = 256;
}
