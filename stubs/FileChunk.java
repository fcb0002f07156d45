// Stand-in for the engine's chunk files: a tree of chunks (id + values in order), written when the
// root chunk of a new file is deleted and read back in the same order.
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * This stub writes its own layout on delete: the chunk id, the item count, then each item as a
 * one-byte tag and its value, with child chunks nested in place.
 */
public class FileChunk
{
	int m_iID;
	ArrayList<Object> m_aItems = new ArrayList<Object>();
	int m_iRead = 0;
	String m_sWritePath = null;

	FileChunk(int iID)
	{
		m_iID = iID;
	}

	/** Root chunk of a new file, written to sPath by delete(). */
	static FileChunk NewFile(String sPath)
	{
		FileChunk cFC = new FileChunk(0);
		cFC.m_sWritePath = sPath;
		return cFC;
	}

	static FileChunk NewChunk(int iID, FileChunk cParent)
	{
		FileChunk cFC = new FileChunk(iID);
		cParent.m_aItems.add(cFC);
		return cFC;
	}

	/** Root chunk of an existing file; null if missing or unreadable. */
	static FileChunk OpenFile(String sPath)
	{
		File cFile = FSFile.Find(sPath);
		if (cFile == null)
			return null;
		try (DataInputStream in = new DataInputStream(Files.newInputStream(cFile.toPath())))
		{
			return Read(in);
		}
		catch (IOException e)
		{
			GameObject.CrashLogError("FileChunk: cannot read " + sPath + "\n");
			return null;
		}
	}

	/** The next child chunk of cParent; null when there is none. */
	static FileChunk LoadChunk(FileChunk cParent)
	{
		while (cParent.m_iRead < cParent.m_aItems.size())
		{
			Object o = cParent.m_aItems.get(cParent.m_iRead++);
			if (o instanceof FileChunk)
				return (FileChunk)o;
		}
		return null;
	}

	public static void Log(String s)
	{
		GameObject.LogD(s);
	}

	public int GetID()
	{
		return m_iID;
	}

	Object Next()
	{
		return m_aItems.get(m_iRead++);
	}

	public void SaveLong(int i)		{ m_aItems.add(i); }
	public void SaveBool(boolean b)	{ m_aItems.add(b); }
	public void SaveString(String s)	{ m_aItems.add(s); }
	public void SaveVector(Vector v)	{ m_aItems.add(new Vector(v)); }

	/**
	 * Values come back strictly in save order; a type other than the one saved at that place
	 * throws ClassCastException in this stub.
	 */
	public int LoadLong()			{ return (Integer)Next(); }
	public boolean LoadBool()		{ return (Boolean)Next(); }
	public String LoadString()		{ return (String)Next(); }
	public Vector LoadVector()		{ return new Vector((Vector)Next()); }

	public void delete()
	{
		// Only a root chunk from NewFile writes anything, and only on its first delete; delete on
		// a child or on an opened chunk does nothing here.
		if (m_sWritePath == null)
			return;
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(FSFile.ForWrite(m_sWritePath).toPath())))
		{
			Write(out);
		}
		catch (IOException e)
		{
			GameObject.CrashLogError("FileChunk: cannot write " + m_sWritePath + "\n");
		}
		m_sWritePath = null;
	}

	void Write(DataOutputStream out) throws IOException
	{
		out.writeInt(m_iID);
		out.writeInt(m_aItems.size());
		for (Object o : m_aItems)
		{
			if (o instanceof FileChunk)
			{
				out.writeByte(0);
				((FileChunk)o).Write(out);
			}
			else if (o instanceof Integer)
			{
				out.writeByte(1);
				out.writeInt((Integer)o);
			}
			else if (o instanceof Boolean)
			{
				out.writeByte(2);
				out.writeBoolean((Boolean)o);
			}
			else if (o instanceof String)
			{
				out.writeByte(3);
				out.writeUTF((String)o);
			}
			else
			{
				Vector v = (Vector)o;
				out.writeByte(4);
				out.writeFloat(v.fX);
				out.writeFloat(v.fY);
				out.writeFloat(v.fZ);
			}
		}
	}

	static FileChunk Read(DataInputStream in) throws IOException
	{
		FileChunk cFC = new FileChunk(in.readInt());
		for (int n = in.readInt(); n > 0; n--)
		{
			switch (in.readByte())
			{
			case 0: cFC.m_aItems.add(Read(in)); break;
			case 1: cFC.m_aItems.add(in.readInt()); break;
			case 2: cFC.m_aItems.add(in.readBoolean()); break;
			case 3: cFC.m_aItems.add(in.readUTF()); break;
			default: cFC.m_aItems.add(new Vector(in.readFloat(), in.readFloat(), in.readFloat())); break;
			}
		}
		return cFC;
	}
}
