// Stand-in for the engine's save-game controller: result codes and a file copy.
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SGController
{
	public static final int _SAVE_OK = 0;
	public static final int _WRONG_SAVE_VERSION_NUMBER = 1;

	public static boolean CopyFile(String sFrom, String sTo)
	{
		File cFrom = FSFile.Find(sFrom);
		try
		{
			Files.copy(cFrom.toPath(), FSFile.ForWrite(sTo).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
