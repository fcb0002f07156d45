// Stand-in for the engine's network address: host and port.
public class NetAddress
{
	String m_sHost;
	int m_nPort;

	NetAddress(String sHost, int nPort)
	{
		m_sHost = sHost;
		m_nPort = nPort;
	}

	public boolean equals(Object o)
	{
		return o instanceof NetAddress && toString().equals(o.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	public String toString()
	{
		return m_sHost + ":" + m_nPort;
	}
}
