// Stand-in for the engine's settings values of a server's game mode: a list of strings packed after its count.
import java.util.ArrayList;

public class GameModeSettingsValueInfo
{
	ArrayList m_aValues;

	GameModeSettingsValueInfo()
	{
		this(new ArrayList());
	}

	GameModeSettingsValueInfo(ArrayList aValues)
	{
		m_aValues = aValues;
	}

	void ToDataContainer(NetDataContainer cContainer)
	{
		cContainer.PackInt(m_aValues.size());
		for (int i = 0; i < m_aValues.size(); i++)
			cContainer.PackString((String)m_aValues.get(i));
	}

	void FromDataContainer(NetDataContainer cContainer)
	{
		int nCount = cContainer.UnPackInt();
		m_aValues.clear();
		for (int i = 0; i < nCount; i++)
			m_aValues.add(cContainer.UnPackString());
	}
}
