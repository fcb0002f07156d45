// Stand-in for the engine's net object container: an object that copies its fields into and out of a NetDataContainer.
public class NetObjectContainer
{
	NetDataContainer m_cContainer = null;

	NetDataContainer ToDataContainer()
	{
		m_cContainer = new NetDataContainer();
		CopyDataToContainer();
		return m_cContainer;
	}

	void FromDataContainer(NetDataContainer cContainer)
	{
		m_cContainer = cContainer;
		CopyDataFromContainer();
	}

	// Packs the fields into m_cContainer.
	void CopyDataToContainer()
	{
	}

	// Unpacks the fields from m_cContainer in the order they were packed.
	void CopyDataFromContainer()
	{
	}
}
