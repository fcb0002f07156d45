// Stand-in for the engine's script writer: writes text lines to a file under the working directory.
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class ScriptWriter
{
	PrintWriter m_cOut;

	public void Open(String sPath)
	{
		try
		{
			m_cOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(FSFile.ForWrite(sPath)), StandardCharsets.UTF_8));
		}
		catch (java.io.IOException e)
		{
			GameObject.CrashLogError("ScriptWriter: cannot open " + sPath + "\n");
			m_cOut = new PrintWriter(java.io.OutputStream.nullOutputStream());
		}
	}

	public void Write(String s)
	{
		m_cOut.print(s);
	}

	public void NewLine()
	{
		m_cOut.print("\n");
	}

	public void Close()
	{
		m_cOut.close();
	}
}
