/**
 * Static network constants: the packet size, the client port range, the authorization and
 * game-list server ports and host lists, timeouts, activity and inactivity intervals, and two
 * digest bytes. Several fields are not final and can be reassigned at runtime.
 */
public class NetSettings {
	public static final int PacketLen = 1400;

	
	public static int ClientPortFirst = 28907;		
	public static int ClientPortLast = 28914;		
	
	public static final int AServerPort = 28901;
	public static final int GLServerPort = 28902;

	public static String[] AServerAddress = {
		"AuthServer.netgame.example",
		"AuthServer1.netgame.example",
		"AuthServer2.netgame.example" 
	};
	public static String[] GLServerAddress = {
		"gamelistserver.netgame.example",
		"gamelistserver1.netgame.example",
		"gamelistserver2.netgame.example"
	};
	

	public static float ServerAnswerTimeOut = 30.0f;

	public static final int BufforForOneServer = 120;

	public static final int DisactivityTime_WAITING_KEY = 10;
	public static final int DisactivityTime_NOT_AUTHORIZED = 10;
	public static final int DisactivityTime_WAITING_AUTHORIZATION = 10;
	public static final int DisactivityTime_FREE = 720;
	public static final int DisactivityTime_IS_GS = 1800;
	public static final int DisactivityTime_IS_GC = 720;

	public static final int Time_ADD_AGAIN = 20;

	/**
	 * The value is written as a product, giving 20000, much larger than the small interval counts
	 * around it.
	 */
	public static final int Timeout_GAME_LIST = 20 * 1000;
	
	public static final int ActivityTime_FREE = 360; 
	public static final int ActivityTime_IS_GS = 120; 
	public static final int ActivityTime_IS_GC = 120; 

	public static final int DisactivityTime_ActivityRequest = 5;
	public static final int MaxActivityRequestTry = 2;

	public static byte Digest1 = 0x4F;
	/**
	 * The cast is needed because 0x9F exceeds the byte maximum of 127, so the stored value is -97.
	 */
	public static byte Digest2 = (byte)0x9F;

}
