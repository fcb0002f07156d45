// Stand-in for the engine's virtual file system: finds files in the working directory, the game root,
// <root>/data and added sources, with / or \ and any case per path component. Writes go to the working directory.
import java.io.File;
import java.util.ArrayList;

public class FSFile
{
	static ArrayList<File> sm_aSources = new ArrayList<File>();

	File m_cFile;

	public FSFile(String sPath)
	{
		m_cFile = Find(sPath);
		if (m_cFile == null)
			m_cFile = Target(sPath);
	}

	public boolean exists()
	{
		return m_cFile.exists();
	}

	public boolean delete()
	{
		return m_cFile.delete();
	}

	static String[] Split(String sPath)
	{
		ArrayList<String> aParts = new ArrayList<String>();
		for (String s : sPath.replace('\\', '/').split("/"))
			if (s.length() > 0 && !s.equals("."))
				aParts.add(s);
		return aParts.toArray(new String[0]);
	}

	// Follows the path components from cBase, matching each one case-insensitively; null if absent.
	static File Resolve(File cBase, String[] aParts)
	{
		File cFile = cBase;
		for (String sPart : aParts)
		{
			File cNext = new File(cFile, sPart);
			if (!cNext.exists())
			{
				cNext = null;
				String[] aNames = cFile.list();
				if (aNames != null)
					for (String sName : aNames)
						if (sName.equalsIgnoreCase(sPart))
							cNext = new File(cFile, sName);
				if (cNext == null)
					return null;
			}
			cFile = cNext;
		}
		return cFile;
	}

	static File WorkDir()
	{
		return new File(System.getProperty("user.dir"));
	}

	static ArrayList<File> Bases()
	{
		File cRoot = new File(System.getProperty("speedway.root", System.getProperty("user.dir")));
		ArrayList<File> aBases = new ArrayList<File>();
		aBases.add(WorkDir());
		aBases.add(cRoot);
		File cData = Resolve(cRoot, new String[] { "data" });
		if (cData != null)
			aBases.add(cData);
		aBases.addAll(sm_aSources);
		return aBases;
	}

	/** Resolves a path for reading; null if it is found nowhere. */
	static File Find(String sPath)
	{
		String[] aParts = Split(sPath);
		if (new File(sPath).isAbsolute())
			return new File(sPath).exists() ? new File(sPath) : null;
		for (File cBase : Bases())
		{
			File cFile = Resolve(cBase, aParts);
			if (cFile != null)
				return cFile;
		}
		return null;
	}

	// The path under the working directory, existing components matched case-insensitively.
	static File Target(String sPath)
	{
		if (new File(sPath).isAbsolute())
			return new File(sPath);
		File cFile = WorkDir();
		for (String sPart : Split(sPath))
		{
			File cNext = Resolve(cFile, new String[] { sPart });
			cFile = cNext != null ? cNext : new File(cFile, sPart);
		}
		return cFile;
	}

	/** The path under the working directory for writing, parent directories created. */
	static File ForWrite(String sPath)
	{
		File cFile = Target(sPath);
		cFile.getParentFile().mkdirs();
		return cFile;
	}

	public static boolean _exists(String sPath)
	{
		return Find(sPath) != null;
	}

	public static boolean _mkdir(String sPath)
	{
		return ForWrite(sPath).mkdirs();
	}

	public static boolean _delete_file(String sPath)
	{
		File cFile = Find(sPath);
		return cFile != null && cFile.delete();
	}

	public static void _add_source(String sPath, boolean bA, boolean bB, boolean bC)
	{
		File cDir = Find(sPath);
		sm_aSources.add(cDir != null ? cDir : Target(sPath));
	}

	/** Paths "sDir/name" of the files in sDir (in every search folder) whose name matches the pattern sName (* and ?); null if none. */
	public static String[] _search(String sDir, String sName, boolean bRecursive)
	{
		String sRegex = "(?i)" + java.util.regex.Pattern.quote(sName).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
		ArrayList<String> aFound = new ArrayList<String>();
		String[] aParts = Split(sDir);
		for (File cBase : Bases())
		{
			File cDir = Resolve(cBase, aParts);
			if (cDir != null)
				Search(cDir, sDir, sRegex, bRecursive, aFound);
		}
		return aFound.isEmpty() ? null : aFound.toArray(new String[0]);
	}

	static void Search(File cDir, String sPrefix, String sRegex, boolean bRecursive, ArrayList<String> aFound)
	{
		File[] aFiles = cDir.listFiles();
		if (aFiles == null)
			return;
		for (File cFile : aFiles)
		{
			String sPath = sPrefix + "/" + cFile.getName();
			if (cFile.isDirectory() && bRecursive)
				Search(cFile, sPath, sRegex, true, aFound);
			else if (cFile.isFile() && cFile.getName().matches(sRegex) && !aFound.contains(sPath))
				aFound.add(sPath);
		}
	}
}
