// Stand-in for the engine's network transport: TCP between instances, the host (host id 0) listening and each
// client on one connection to it. Frames are read on background threads and handled on the game thread in
// Poll, once per frame: net objects and their replicas, field replication from the <field>Info strings,
// messages, client join and leave.
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

class NetTransport
{
	// frames
	static final int JOIN = 1, WELCOME = 2, READY = 3, CREATE = 4, DESTROY = 5, FIELDS = 6, MESSAGE = 7;
	// field flags: host to all clients, host to all but the owner, owner to host
	static final int S_ALL = 1, S_NOTOWNER = 2, C_OWNER = 4;

	static int sm_nHostID = 0;
	// the hosted level (stadium name), told to joining clients
	static String sm_sLevel = null;
	static ServerSocket sm_cListen = null;
	static HashMap<Integer, Connection> sm_mClients = new HashMap<Integer, Connection>();
	static Connection sm_cServer = null;
	static ConcurrentLinkedQueue<Object[]> sm_aIn = new ConcurrentLinkedQueue<Object[]>();
	static TreeMap<Integer, GameObject> sm_mObjects = new TreeMap<Integer, GameObject>();
	// net objects created on the host and not yet announced to the clients
	static ArrayList<GameObject> sm_aNew = new ArrayList<GameObject>();
	static HashMap<Class<?>, Object[]> sm_mFields = new HashMap<Class<?>, Object[]>();
	static int sm_nNextNetID = 1, sm_nNextHostID = 1;

	/** One TCP connection; its thread queues every frame read, then a null frame when the connection ends. */
	static class Connection extends Thread
	{
		Socket m_cSocket;
		DataOutputStream m_cOut;
		int m_nHostID = -1;
		boolean m_bReady = false;

		Connection(Socket cSocket) throws IOException
		{
			m_cSocket = cSocket;
			m_cSocket.setTcpNoDelay(true);
			m_cOut = new DataOutputStream(cSocket.getOutputStream());
			setDaemon(true);
			start();
		}

		public void run()
		{
			try {
				DataInputStream cIn = new DataInputStream(m_cSocket.getInputStream());
				for (;;) {
					byte[] a = new byte[cIn.readInt()];
					cIn.readFully(a);
					sm_aIn.add(new Object[] { this, a });
				}
			} catch (IOException e) {
				sm_aIn.add(new Object[] { this, null });
			}
		}

		void Send(byte[] a)
		{
			try {
				m_cOut.writeInt(a.length);
				m_cOut.write(a);
				m_cOut.flush();
			} catch (IOException e) {
				Close();
			}
		}

		void Close()
		{
			try {
				m_cSocket.close();
			} catch (IOException e) {
			}
		}
	}

	static NetDataContainer Frame(int nType)
	{
		NetDataContainer c = new NetDataContainer();
		c.PackInt(nType);
		return c;
	}

	// ---- host
	/** Listens on nPort for clients of the level sLevel; false if the port cannot be had. */
	static boolean Listen(int nPort, String sLevel)
	{
		Shutdown();
		try {
			sm_cListen = new ServerSocket();
			sm_cListen.setReuseAddress(true);
			sm_cListen.bind(new InetSocketAddress(nPort));
		} catch (IOException e) {
			GameObject.CrashLogError("Cannot host on port " + nPort + ": " + e);
			sm_cListen = null;
			return false;
		}
		final ServerSocket cListen = sm_cListen;
		Thread cAccept = new Thread() {
			public void run()
			{
				try {
					for (;;)
						new Connection(cListen.accept());
				} catch (IOException e) {
				}
			}
		};
		cAccept.setDaemon(true);
		cAccept.start();
		sm_sLevel = sLevel;
		sm_nHostID = 0;
		GameObject.sm_bServer = true;
		GameObject.LogR("Hosting " + sLevel + " on port " + nPort);
		return true;
	}

	static void Shutdown()
	{
		if (sm_cListen != null) {
			try {
				sm_cListen.close();
			} catch (IOException e) {
			}
		}
		sm_cListen = null;
		for (Connection c : sm_mClients.values())
			c.Close();
		sm_mClients.clear();
		sm_mObjects.clear();
		sm_aNew.clear();
		GameObject.sm_bServer = false;
	}

	/** Drops the client's connection; no leave event follows. */
	static void Kick(int nHost)
	{
		Connection c = sm_mClients.remove(nHost);
		if (c != null)
			c.Close();
	}

	static String GetHostIP(int nHost)
	{
		Connection c = sm_mClients.get(nHost);
		return c != null ? c.m_cSocket.getInetAddress().getHostAddress() : "127.0.0.1";
	}

	/** Makes o a net object owned by host nOwner; the clients get a replica. */
	static void Register(GameObject o, int nOwner)
	{
		o.m_nNetID = sm_nNextNetID++;
		o.m_nNetOwner = nOwner;
		sm_mObjects.put(o.m_nNetID, o);
		sm_aNew.add(o);
	}

	static void OnDelete(GameObject o)
	{
		if (sm_mObjects.remove(o.m_nNetID) == null || sm_aNew.remove(o) || !GameObject.sm_bServer)
			return;
		NetDataContainer c = Frame(DESTROY);
		c.PackInt(o.m_nNetID);
		SendToClients(c.GetBytes(), 0, -1);
	}

	/** Host: sends to every joined client but nExcept (to nTarget only if not -1). */
	static void SendToClients(byte[] a, int nExcept, int nTarget)
	{
		for (Connection c : new ArrayList<Connection>(sm_mClients.values()))
			if (c.m_bReady && c.m_nHostID != nExcept && (nTarget == -1 || nTarget == c.m_nHostID))
				c.Send(a);
	}

	static void Announce()
	{
		for (GameObject o : sm_aNew) {
			byte[] a = CreateFrame(o);
			Object[] aFields = Fields(o.getClass());
			o.m_aNetSent = new byte[((Field[])aFields[0]).length][];
			for (int i = 0; i < o.m_aNetSent.length; i++)
				o.m_aNetSent[i] = Value(((Field[])aFields[0])[i], o);
			SendToClients(a, 0, -1);
		}
		sm_aNew.clear();
	}

	static byte[] CreateFrame(GameObject o)
	{
		NetDataContainer c = Frame(CREATE);
		c.PackInt(o.m_nNetID);
		c.PackString(o.getClass().getName());
		c.PackInt(o.m_nNetOwner);
		Field[] aFields = (Field[])Fields(o.getClass())[0];
		c.PackInt(aFields.length);
		for (int i = 0; i < aFields.length; i++) {
			c.PackInt(i);
			Write(c, aFields[i], o);
		}
		return c.GetBytes();
	}

	// ---- client
	static boolean Connect(String sHost, int nPort, String sPassword)
	{
		Disconnect();
		try {
			Socket cSocket = new Socket();
			cSocket.connect(new InetSocketAddress(sHost, nPort), 3000);
			sm_cServer = new Connection(cSocket);
		} catch (IOException e) {
			GameObject.LogR("Cannot join " + sHost + ":" + nPort + ": " + e);
			return false;
		}
		NetDataContainer c = Frame(JOIN);
		c.PackString(sPassword);
		sm_cServer.Send(c.GetBytes());
		return true;
	}

	static void Disconnect()
	{
		if (sm_cServer != null)
			sm_cServer.Close();
		sm_cServer = null;
		sm_mObjects.clear();
		sm_nHostID = 0;
		GameObject.sm_bClient = false;
	}

	/** Client: the level is loaded; the host may now send its objects. */
	static void SendReady()
	{
		if (sm_cServer != null)
			sm_cServer.Send(Frame(READY).GetBytes());
	}

	// ---- messages
	static void SendMessage(GameObject o, int nTarget)
	{
		if (o.m_cMsgOut == null || o.m_nNetID == 0 || nTarget == sm_nHostID)
			return;
		NetDataContainer c = Frame(MESSAGE);
		c.PackInt(o.m_nNetID);
		c.PackInt(sm_nHostID);
		c.PackInt(nTarget);
		c.PackInt(o.m_nMsgOutID);
		byte[] aData = o.m_cMsgOut.GetBytes();
		c.PackInt(aData.length);
		c.PackBytes(aData);
		if (GameObject.sm_bServer) {
			Announce();
			SendToClients(c.GetBytes(), 0, nTarget);
		} else if (sm_cServer != null)
			sm_cServer.Send(c.GetBytes());
	}

	static void Deliver(NetDataContainer c)
	{
		GameObject o = sm_mObjects.get(c.UnPackInt());
		int nSender = c.UnPackInt();
		c.UnPackInt();
		int nID = c.UnPackInt();
		byte[] aData = new byte[c.UnPackInt()];
		System.arraycopy(c.GetUnreadBytes(), 0, aData, 0, aData.length);
		if (o == null)
			return;
		o.m_cMsgIn = new NetDataContainer(aData);
		o.m_nMsgInID = nID;
		o.m_nMsgInSender = nSender;
		o.OnMessage();
	}

	// ---- the frame loop
	static void Poll()
	{
		Object[] a;
		while ((a = sm_aIn.poll()) != null) {
			try {
				Handle((Connection)a[0], (byte[])a[1]);
			} catch (RuntimeException e) {
				GameObject.CrashLogError("Net: " + GameObject.StackTrace(e));
			}
		}
		try {
			Replicate();
		} catch (RuntimeException e) {
			GameObject.CrashLogError("Net: " + GameObject.StackTrace(e));
		}
	}

	static SpeedwayModuleNet NetModule()
	{
		return GameType.GetInstance() instanceof GameSingleRaceNet ? (SpeedwayModuleNet)GameType.m_oSpeedwayModule : null;
	}

	static void Handle(Connection cFrom, byte[] aFrame)
	{
		if (cFrom == sm_cServer) {
			if (aFrame == null) {
				sm_cServer = null;
				sm_mObjects.clear();
				ServerJoiner.OnConnectionLost();
			} else
				HandleFromHost(new NetDataContainer(aFrame));
			return;
		}
		if (cFrom.m_nHostID < 0) {
			// a new connection: its first frame is JOIN with the password. An internet game takes only clients the
			// master server has authorised, which the stand-in does for no one; a server password, if set, must match.
			if (aFrame == null)
				return;
			NetDataContainer cJoin = new NetDataContainer(aFrame);
			cJoin.UnPackInt();
			NetServerRunningInfo cInfo = ServerCreator.sm_cServerInfo;
			if (sm_cListen == null || cInfo.IsInternet()
				|| cInfo.m_bPassword && !cJoin.UnPackString().equals(cInfo.GetServerPassword())) {
				GameObject.LogR("Join refused");
				cFrom.Close();
				return;
			}
			cFrom.m_nHostID = sm_nNextHostID++;
			sm_mClients.put(cFrom.m_nHostID, cFrom);
			NetDataContainer c = Frame(WELCOME);
			c.PackInt(cFrom.m_nHostID);
			c.PackString(sm_sLevel);
			cFrom.Send(c.GetBytes());
			GameObject.LogR("Client " + cFrom.m_nHostID + " connected");
			return;
		}
		if (sm_mClients.get(cFrom.m_nHostID) != cFrom)
			return;
		SpeedwayModuleNet cModule = NetModule();
		if (aFrame == null) {
			sm_mClients.remove(cFrom.m_nHostID);
			GameObject.LogR("Client " + cFrom.m_nHostID + " left");
			if (cFrom.m_bReady && cModule != null)
				cModule.OnClientLeft(cFrom.m_nHostID);
			return;
		}
		NetDataContainer c = new NetDataContainer(aFrame);
		int nType = c.UnPackInt();
		if (nType == READY) {
			Replicate();
			for (GameObject o : sm_mObjects.values())
				cFrom.Send(CreateFrame(o));
			cFrom.m_bReady = true;
			if (cModule != null)
				cModule.OnClientJoin(cFrom.m_nHostID);
		} else if (nType == FIELDS)
			ReadFields(c, sm_mObjects.get(c.UnPackInt()), cFrom.m_nHostID);
		else if (nType == MESSAGE) {
			NetDataContainer cHead = new NetDataContainer(aFrame);
			cHead.UnPackInt();
			cHead.UnPackInt();
			cHead.UnPackInt();
			int nTarget = cHead.UnPackInt();
			if (nTarget != 0)
				SendToClients(aFrame, cFrom.m_nHostID, nTarget);
			if (nTarget <= 0)
				Deliver(c);
		}
	}

	static void HandleFromHost(NetDataContainer c)
	{
		int nType = c.UnPackInt();
		if (nType == WELCOME) {
			sm_nHostID = c.UnPackInt();
			GameObject.sm_bClient = true;
			ServerJoiner.OnWelcome(c.UnPackString());
		} else if (nType == CREATE) {
			int nID = c.UnPackInt();
			String sClass = c.UnPackString();
			int nOwner = c.UnPackInt();
			if (GameType.m_oSpeedwayModule == null)
				return;
			GameObject o = GameType.m_oSpeedwayModule.CreateObject(sClass);
			o.m_nNetID = nID;
			o.m_nNetOwner = nOwner;
			sm_mObjects.put(nID, o);
			o.ActivateOnModule();
			ReadFields(c, o, 0);
		} else if (nType == DESTROY) {
			GameObject o = sm_mObjects.remove(c.UnPackInt());
			if (o != null) {
				o.OnDestroyNetwork();
				o.delete();
			}
		} else if (nType == FIELDS)
			ReadFields(c, sm_mObjects.get(c.UnPackInt()), 0);
		else if (nType == MESSAGE)
			Deliver(c);
	}

	// ---- field replication
	/** The replicated fields of the class and their flags: { Field[], int[] }. */
	static Object[] Fields(Class<?> cClass)
	{
		Object[] aResult = sm_mFields.get(cClass);
		if (aResult != null)
			return aResult;
		ArrayList<Field> aFields = new ArrayList<Field>();
		ArrayList<Integer> aFlags = new ArrayList<Integer>();
		for (Class<?> c = cClass; c != GameObject.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				String sInfo;
				try {
					Field cInfo = c.getDeclaredField(f.getName() + "Info");
					cInfo.setAccessible(true);
					sInfo = (String)cInfo.get(null);
				} catch (Exception e) {
					continue;
				}
				int nFlags = 0;
				for (String s : sInfo.replaceAll(";.*", "").replace("f:", "").split("\\|"))
					nFlags |= s.equals("S_REPLICATE") ? S_ALL : s.equals("S_NOTOWNER_REPLICATE") ? S_NOTOWNER
						: s.equals("C_REPLICATE") || s.equals("C_OWNER_REPLICATE") ? C_OWNER : 0;
				if (nFlags == 0 || Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				aFields.add(f);
				aFlags.add(nFlags);
			}
		int[] aFlagArray = new int[aFlags.size()];
		for (int i = 0; i < aFlagArray.length; i++)
			aFlagArray[i] = aFlags.get(i);
		aResult = new Object[] { aFields.toArray(new Field[aFields.size()]), aFlagArray };
		sm_mFields.put(cClass, aResult);
		return aResult;
	}

	static void Write(NetDataContainer c, Field f, GameObject o)
	{
		try {
			Class<?> t = f.getType();
			if (t == boolean.class)
				c.PackBoolean(f.getBoolean(o));
			else if (t == int.class || t == byte.class)
				c.PackInt(f.getInt(o));
			else if (t == float.class)
				c.PackFloat(f.getFloat(o));
			else if (t == String.class) {
				c.PackBoolean(f.get(o) != null);
				if (f.get(o) != null)
					c.PackString((String)f.get(o));
			} else if (t == Vector.class) {
				Vector v = (Vector)f.get(o);
				c.PackFloat(v.fX);
				c.PackFloat(v.fY);
				c.PackFloat(v.fZ);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void Read(NetDataContainer c, Field f, GameObject o)
	{
		try {
			Class<?> t = f.getType();
			if (t == boolean.class)
				f.setBoolean(o, c.UnPackBoolean());
			else if (t == int.class)
				f.setInt(o, c.UnPackInt());
			else if (t == byte.class)
				f.setByte(o, (byte)c.UnPackInt());
			else if (t == float.class)
				f.setFloat(o, c.UnPackFloat());
			else if (t == String.class)
				f.set(o, c.UnPackBoolean() ? c.UnPackString() : null);
			else if (t == Vector.class)
				f.set(o, new Vector(c.UnPackFloat(), c.UnPackFloat(), c.UnPackFloat()));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] Value(Field f, GameObject o)
	{
		NetDataContainer c = new NetDataContainer();
		Write(c, f, o);
		return c.GetBytes();
	}

	/**
	 * Applies the fields of a FIELDS or CREATE frame: count, then (index, value) pairs. The host takes only the owner's
	 * fields from their owner; a client takes what the host sends and remembers it as sent.
	 */
	static void ReadFields(NetDataContainer c, GameObject o, int nFrom)
	{
		if (o == null)
			return;
		Object[] aInfo = Fields(o.getClass());
		Field[] aFields = (Field[])aInfo[0];
		if (o.m_aNetSent == null)
			o.m_aNetSent = new byte[aFields.length][];
		int n = c.UnPackInt();
		for (int i = 0; i < n; i++) {
			int nField = c.UnPackInt();
			if (GameObject.sm_bServer && (o.m_nNetOwner != nFrom || (((int[])aInfo[1])[nField] & C_OWNER) == 0))
				return;
			Read(c, aFields[nField], o);
			if (!GameObject.sm_bServer)
				o.m_aNetSent[nField] = Value(aFields[nField], o);
		}
		o.OnReplicateResolve();
	}

	/** Sends the changed fields: the host to its clients, a client the fields of its own objects to the host. */
	static void Replicate()
	{
		if (!GameObject.sm_bServer && sm_cServer == null)
			return;
		Announce();
		for (GameObject o : new ArrayList<GameObject>(sm_mObjects.values())) {
			o.OnReplicatePrepare();
			Object[] aInfo = Fields(o.getClass());
			Field[] aFields = (Field[])aInfo[0];
			int[] aFlags = (int[])aInfo[1];
			if (o.m_aNetSent == null)
				o.m_aNetSent = new byte[aFields.length][];
			ArrayList<Integer> aAll = new ArrayList<Integer>(), aOwner = new ArrayList<Integer>();
			for (int i = 0; i < aFields.length; i++) {
				int nSend = GameObject.sm_bServer ? aFlags[i] & (S_ALL | S_NOTOWNER)
					: o.m_nNetOwner == sm_nHostID ? aFlags[i] & C_OWNER : 0;
				byte[] aValue = Value(aFields[i], o);
				if (nSend == 0 || Arrays.equals(aValue, o.m_aNetSent[i]))
					continue;
				o.m_aNetSent[i] = aValue;
				aAll.add(i);
				if ((nSend & S_NOTOWNER) == 0)
					aOwner.add(i);
			}
			if (!GameObject.sm_bServer) {
				if (!aAll.isEmpty())
					sm_cServer.Send(FieldsFrame(o, aAll));
				continue;
			}
			for (Connection c : new ArrayList<Connection>(sm_mClients.values())) {
				ArrayList<Integer> aSend = c.m_nHostID == o.m_nNetOwner ? aOwner : aAll;
				if (c.m_bReady && !aSend.isEmpty())
					c.Send(FieldsFrame(o, aSend));
			}
		}
	}

	static byte[] FieldsFrame(GameObject o, ArrayList<Integer> aIndices)
	{
		NetDataContainer c = Frame(FIELDS);
		c.PackInt(o.m_nNetID);
		c.PackInt(aIndices.size());
		Field[] aFields = (Field[])Fields(o.getClass())[0];
		for (int i : aIndices) {
			c.PackInt(i);
			Write(c, aFields[i], o);
		}
		return c.GetBytes();
	}
}
