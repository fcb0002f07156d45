// Stand-in for the engine's texture table: any name gives a UITexture of that name; nothing is loaded.
public class TextureManager
{
	public void Init(String sDefFile)
	{
	}

	public UITexture GetTexture(String sName)
	{
		return new UITexture(sName);
	}

	public UITexture FindTexture(String sName)
	{
		return GetTexture(sName);
	}
}
