// Stand-in for the engine's net data container: values packed into a byte buffer and unpacked in the same order.
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NetDataContainer
{
	private ByteBuffer m_cData = ByteBuffer.allocate(256);
	private int m_nRead = 0;

	NetDataContainer()
	{
	}

	NetDataContainer(byte[] aData)
	{
		PackBytes(aData);
	}

	// The packed bytes.
	byte[] GetBytes()
	{
		return Arrays.copyOf(m_cData.array(), m_cData.position());
	}

	// The bytes not read yet.
	byte[] GetUnreadBytes()
	{
		return Arrays.copyOfRange(m_cData.array(), m_nRead, m_cData.position());
	}

	void PackBytes(byte[] aData)
	{
		Room(aData.length).put(aData);
	}

	void PackInt(int nValue)
	{
		Room(4).putInt(nValue);
	}

	void PackBoolean(boolean bValue)
	{
		Room(1).put((byte)(bValue ? 1 : 0));
	}

	void PackFloat(float fValue)
	{
		Room(4).putFloat(fValue);
	}

	void PackString(String sValue)
	{
		byte[] aData = sValue.getBytes(StandardCharsets.UTF_8);
		PackInt(aData.length);
		PackBytes(aData);
	}

	int UnPackInt()
	{
		m_nRead += 4;
		return m_cData.getInt(m_nRead - 4);
	}

	float UnPackFloat()
	{
		m_nRead += 4;
		return m_cData.getFloat(m_nRead - 4);
	}

	boolean UnPackBoolean()
	{
		return m_cData.get(m_nRead++) != 0;
	}

	String UnPackString()
	{
		int nLength = UnPackInt();
		m_nRead += nLength;
		return new String(m_cData.array(), m_nRead - nLength, nLength, StandardCharsets.UTF_8);
	}

	// Appends the packed values to the messager's free message.
	void ToFreeMessage(GameObject cMessager)
	{
		cMessager.m_cFreeMessage.PackBytes(GetBytes());
	}

	// Takes the unread rest of the messager's free message.
	void FromFreeMessage(GameObject cMessager)
	{
		m_cData = ByteBuffer.allocate(0);
		m_nRead = 0;
		PackBytes(cMessager.m_cFreeMessage.GetUnreadBytes());
	}

	private ByteBuffer Room(int nBytes)
	{
		if (m_cData.remaining() < nBytes)
		{
			ByteBuffer cData = ByteBuffer.allocate(2 * m_cData.capacity() + nBytes);
			cData.put(m_cData.array(), 0, m_cData.position());
			m_cData = cData;
		}
		return m_cData;
	}
}
