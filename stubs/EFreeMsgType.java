// Stand-in for the engine's kinds of free (connectionless) messages.
public enum EFreeMsgType
{
	_HOST
}
