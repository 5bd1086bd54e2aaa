/*
 * A small stand-in for the push client (DDPush-style, over UDP), with the members this app calls.
 * start() opens a socket to host:port, sends a heartbeat at once and then every heartbeat
 * interval, and receives packets on a thread, handing each to onPushMessage. The packet layout is
 * described in PushMessage.
 */
package push.im.client.core.base.app;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class PushClientBase
{
	private final int clientType;
	private final int deviceId;
	private final byte[] key;
	private final byte[] userId;
	private final String host;
	private final int port;
	private int heartbeatInterval = 50;
	DatagramSocket socket;
	private InetSocketAddress server;
	volatile boolean stopped = true;
	private long sentPackets;
	private long receivedPackets;
	private Thread receiver;
	private Thread heartbeat;

	public PushClientBase(int clientType, int deviceId, byte[] key, String host, int port)
	{
		this.clientType = clientType;
		this.deviceId = deviceId;
		this.key = key == null ? new byte[0] : key;
		this.userId = md5(this.key);
		this.host = host;
		this.port = port;
	}

	private static byte[] md5(byte[] bytes)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(bytes);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Whether a network is up; heartbeats are skipped while it is not. */
	public abstract boolean hasNetworkConnection();

	/** Called when the client has nothing more to do for now (after a heartbeat or a message). */
	public abstract void trySleep();

	/** Called on the receive thread for each packet received. */
	public abstract void onPushMessage(PushMessage message);

	/** Seconds between heartbeats. */
	public void setHeartbeatInterval(int seconds)
	{
		if (seconds > 0)
			heartbeatInterval = seconds;
	}

	int getHeartbeatInterval()
	{
		return heartbeatInterval;
	}

	public synchronized void start() throws Exception
	{
		if (!stopped)
			return;
		server = new InetSocketAddress(host, port);
		if (server.isUnresolved())
			throw new IllegalArgumentException("unknown push host: " + host);
		socket = new DatagramSocket();
		stopped = false;
		receiver = new PushReceiveThread(this);
		heartbeat = new PushHeartbeatThread(this);
		receiver.start();
		heartbeat.start();
	}

	public synchronized void stop() throws Exception
	{
		stopped = true;
		if (socket != null)
			socket.close();
		if (heartbeat != null)
			heartbeat.interrupt();
		receiver = null;
		heartbeat = null;
	}

	/** Sends one heartbeat, when a network is up. */
	void sendHeartbeat() throws Exception
	{
		if (!hasNetworkConnection())
			return;
		byte[] packet = PushMessage.build(clientType, PushMessage.CMD_HEARTBEAT, userId, key);
		socket.send(new DatagramPacket(packet, packet.length, server));
		synchronized (this)
		{
			sentPackets++;
		}
	}

	synchronized void countReceived()
	{
		receivedPackets++;
	}

	public synchronized long getSentPackets()
	{
		return sentPackets;
	}

	public synchronized long getReceivedPackets()
	{
		return receivedPackets;
	}
}
