/*
 * Holds a full description of a game server: version, address, player nicks, map names, the
 * current level index and mode settings. It carries this through an inherited data container. An
 * instance is built empty, from a received container, or from the local running server with the
 * Module constructor. CopyDataToContainer and CopyDataFromContainer must use the same field order:
 * version, address, base settings, player count and names, map count and names, current index,
 * then mode settings. PackFreeMsg and UnPackFreeMsg wrap that stream in a free-format message.
 */
import java.util.ArrayList;

public class NetServerFullInfo extends NetServerSettingsBase implements INetServerFullInfo
{
	// Версия клиента
	private int  m_nGameVersion = 0;
	
	int GetGameVersion()
	{
		return m_nGameVersion;
	}

	String GetGameVersionName()
	{
		return GameVersion.GetName(m_nGameVersion);
	}

	
	// Адрес сервера
	private String m_sAddress = " ";

	String GetAddress()
	{
		return m_sAddress;
	}

	void SetAddress(String sAddress)
	{
		m_sAddress = sAddress;
	}

	
	// Список игроков на сервере
	private ArrayList m_aPlayers = new ArrayList();

	int GetPlayersCnt()
	{
		return m_aPlayers.size();
	}

	String GetPlayer(int i)
	{
		// An entry that is not a String yields null instead of a cast error. An index out of range
		// still throws IndexOutOfBoundsException.
		return m_aPlayers.get(i) instanceof String ? (String)m_aPlayers.get(i) : null;
	}

	// Список карт сервера
	private ArrayList m_aMaps = new ArrayList();

	int GetMapsCnt()
	{
		return m_aMaps.size();
	}

	String GetMap(int i)
	{
		return m_aMaps.get(i) instanceof String ? (String)m_aMaps.get(i) : null;
	}

	
	// Текущий игровой режим
	private int m_nCurrentGame = 0;

	int GetCurrentGame()
	{
		return m_nCurrentGame;
	}

	
	// Установки этого игрового режима на этом сервере
	private GameModeSettingsValueInfo m_cCurrentGameSettings = null;
	
	GameModeSettingsValueInfo GetCurrentGameSettings()
	{
		return m_cCurrentGameSettings;
	}
	
	
	// конструктор для пустого сервера
	NetServerFullInfo()
	{
	}

	// конструктор по целому пакету
	NetServerFullInfo(NetDataContainer cContainer)
	{
		// All fields are filled from the received container by the inherited FromDataContainer.
		FromDataContainer(cContainer);
	}

	// конструктор по частичной информации с текущего сервера
	NetServerFullInfo(Module cModule)
	{
		// Base settings come from the module first, then the fields below are gathered from the
		// running session.
		super(cModule);
		
		// получаем текущую версию
		m_nGameVersion = GameVersion.GetCurrent();

		// получаем текущий адрес сервера
		m_sAddress = Module.GetLocalHostIP();

		NetServerInfo cServerInfo = SpeedwayModuleNet.GetServerInfo();
		// The port is appended only when server info exists. For example, address A and port 5000
		// become "A:5000". Without server info the bare address is kept.
		if (null != cServerInfo) {
			this.m_sAddress = new StringBuffer(String.valueOf(m_sAddress)).append(":").append(cServerInfo.m_nPort)
					.toString();
		}


		//--------------------------------------------------------------------
		// строим список игроков на сервере
		m_aPlayers.clear();
		for (int i = 0; i < SpeedwaySession.GetPlayersCnt(); i++) {
			NetRelay cPlayer = SpeedwaySession.GetPlayer(i);
			// Players with a null entry or an invalid nick are skipped, so the list can be shorter
			// than the session's player count.
			if (cPlayer != null && cPlayer.IsNickValid())
				m_aPlayers.add(cPlayer.GetNick());
		}
		
		//--------------------------------------------------------------------
		// строим список карт на сервере
		m_aMaps.clear();
		LevelsManager cLevelsMan = LawmanGame.ms_cCurGameInitInfo.cLevels;
		for (int i = 0; i < cLevelsMan.GetLevelsCnt(); i++) {
			LevelContent cLevel = cLevelsMan.GetLevel(i);
			// Null levels are skipped, while m_nCurrentGame below is taken from the levels
			// manager's own index.
			if (cLevel != null)
				m_aMaps.add(cLevel.GetGameName());
		}
	
		// получаем текущий игровой режим
		m_nCurrentGame = cLevelsMan.GetCurrentIndex();
	
		//--------------------------------------------------------------------
		// настройки игрового режима (пустой список)
		m_cCurrentGameSettings = new GameModeSettingsValueInfo(new ArrayList());
	}
	
	
	// копирование в контейнер
	void CopyDataToContainer()
	{
		// The write order here must mirror the read order in CopyDataFromContainer exactly, or
		// every later field is misread.
		m_cContainer.PackInt(m_nGameVersion);
		m_cContainer.PackString(m_sAddress);
		super.CopyDataToContainer();

		// Only String entries are counted, so the packed count matches the strings that follow.
		// For example, [a, b] packs 2, then a, then b.
		int nPlayersCnt = 0;
		for (int i = 0; i < m_aPlayers.size(); i++)
			if(m_aPlayers.get(i) instanceof String)
				nPlayersCnt++;
		m_cContainer.PackInt(nPlayersCnt);
		for (int i = 0; i < m_aPlayers.size(); i++)
			if(m_aPlayers.get(i) instanceof String)
			{
				m_cContainer.PackString((String)m_aPlayers.get(i));
			}

		int nMapsCnt = 0;
		for (int i = 0; i < m_aMaps.size(); i++)
			if(m_aMaps.get(i) instanceof String)
				nMapsCnt++;
		m_cContainer.PackInt(nMapsCnt);
		for (int i = 0; i < m_aMaps.size(); i++)
			if(m_aMaps.get(i) instanceof String)
			{
				m_cContainer.PackString((String)m_aMaps.get(i));
			}

		m_cContainer.PackInt(m_nCurrentGame);

		// Written last. This needs m_cCurrentGameSettings to be non-null, which the no-argument
		// constructor does not set.
		m_cCurrentGameSettings.ToDataContainer(m_cContainer);
	}


	// получение из контейнера
	void CopyDataFromContainer()
	{
		m_nGameVersion = m_cContainer.UnPackInt();
		m_sAddress = m_cContainer.UnPackString();
		
		super.CopyDataFromContainer();
		
		int nPlayersCnt = m_cContainer.UnPackInt();
		// The lists are cleared before refilling, so reading twice does not append duplicates.
		m_aPlayers.clear();
		for (int i = 0; i < nPlayersCnt; i++)
			m_aPlayers.add(m_cContainer.UnPackString());

		int nMapsCnt = m_cContainer.UnPackInt();
		m_aMaps.clear();
		for (int i = 0; i < nMapsCnt; i++)
			m_aMaps.add(m_cContainer.UnPackString());

		m_nCurrentGame = m_cContainer.UnPackInt();

		// A new settings object is made on each read and then filled from the rest of the
		// container.
		m_cCurrentGameSettings = new GameModeSettingsValueInfo();
		m_cCurrentGameSettings.FromDataContainer(m_cContainer);
	}
	
	// функции для упаковки информации о сервере в пакет свободного формата
	public void PackFreeMsg(GameObject cMessager)
	{
		// The container built by the inherited ToDataContainer becomes m_cContainer before its
		// contents are written into the messager.
		NetDataContainer cContainer = ToDataContainer();
		m_cContainer = cContainer;
		m_cContainer.ToFreeMessage(cMessager);
	}
	
	
	public void UnPackFreeMsg(GameObject cMessager)
	{
		// A new container is filled from the message and then parsed in the order
		// CopyDataFromContainer expects.
		NetDataContainer cContainer = new NetDataContainer();
		cContainer.FromFreeMessage(cMessager);
		FromDataContainer(cContainer);
	}
}
