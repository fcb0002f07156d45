// Stand-in for the engine's interface of the server info sent to joining clients in a free message.
public interface INetServerFullInfo
{
	void PackFreeMsg(GameObject cMessager);

	void UnPackFreeMsg(GameObject cMessager);
}
