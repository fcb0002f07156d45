import java.io.*;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game headless as the README does, in its own working folder, feeds it console
 * commands and returns what it printed.
 */
public class GameRun
{
	public File m_oDir;
	/** False: frames run in real time, so that games talking over the network keep in step with "wait". */
	public boolean m_bUnpaced = true;

	public GameRun() throws IOException
	{
		m_oDir = Files.createTempDirectory("speedway").toFile();
	}

	/** Runs the game once with these commands (then end of input) and returns its output. */
	public String Run(String... aCommands) throws Exception
	{
		return RunArgs(new String[0], aCommands);
	}

	/** Starts the game with these arguments; its console is the process's input and output. */
	public Process Open(String... aArgs) throws IOException
	{
		java.util.List<String> cmd = new java.util.ArrayList<String>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		if (m_bUnpaced)
			cmd.add("-Dspeedway.unpaced=true");
		cmd.add("-Dspeedway.root=" + System.getProperty("user.dir"));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("SpeedwayGame");
		for (String s : aArgs)
			cmd.add(s);
		return new ProcessBuilder(cmd).directory(m_oDir).redirectErrorStream(true).start();
	}

	public String RunArgs(String[] aArgs, String... aCommands) throws Exception
	{
		Process p = Open(aArgs);
		try (Writer w = new OutputStreamWriter(p.getOutputStream()))
		{
			for (String s : aCommands)
				w.write(s + "\n");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.getInputStream().transferTo(out);
		if (!p.waitFor(120, TimeUnit.SECONDS))
			p.destroyForcibly();
		return out.toString();
	}

	/** Starts RunArgs on its own thread (a second game running beside another); get() gives the output. */
	public java.util.concurrent.FutureTask<String> Start(String[] aArgs, String... aCommands)
	{
		java.util.concurrent.FutureTask<String> cRun = new java.util.concurrent.FutureTask<String>(() -> RunArgs(aArgs, aCommands));
		new Thread(cRun).start();
		return cRun;
	}

	public File File(String sPath)
	{
		return new File(m_oDir, sPath);
	}

}
