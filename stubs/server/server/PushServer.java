// A stand-in for the app's backend (test-only): the UDP push port. Clients send heartbeats carrying their
// user key; the server remembers each user's address and sends a new answer (command 32, UTF-8 JSON from
// offset 21) to the user it concerns, holding it until that user's next heartbeat if none is known yet.
// Packet layout (the client's, see push.im.client.core.base.app.PushMessage): byte 0 version, 1 client type,
// 2 command (0 heartbeat, 32 push), 3..18 the MD5 of the client's key (its login id), 19..20 content length
// (big-endian), content from 21. Push messages go to the address the user's last heartbeat came from.
// It binds the port given by the system property week.pushPort (the start sets the app's 9966), else a free one.
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer implements Runnable {

	public static final int HEADER = 21;
	public static final int CMD_HEARTBEAT = 0;
	public static final int CMD_CUSTOM = 32;

	private final DatagramSocket socket;
	private final Map<String, SocketAddress> clients = new HashMap<>();
	private final Map<String, List<byte[]>> pending = new HashMap<>();
	private final List<String> sent = new ArrayList<>();

	PushServer() throws SocketException {
		socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.getInteger("week.pushPort", 0)));
		Thread t = new Thread(this, "week-push");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	void stop() {
		socket.close();
	}

	/** The 16-byte user id a client sends in its header: the MD5 of its key, the login id in UTF-8. */
	public static byte[] keyOf(String userId) {
		try {
			return MessageDigest.getInstance("MD5").digest(userId.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The JSON texts sent so far (for tests). */
	public synchronized List<String> getSent() {
		return new ArrayList<>(sent);
	}

	/** Forgets the clients, the answers kept for offline users and what was sent. */
	public synchronized void reset() {
		clients.clear();
		pending.clear();
		sent.clear();
	}

	/** Whether a client of this user has sent a heartbeat. */
	public synchronized boolean isOnline(String userId) {
		return clients.containsKey(hex(keyOf(userId)));
	}

	/** Sends a command-32 message with the JSON to the user's client, or holds it until the client shows up. */
	public synchronized void send(String userId, String json) {
		byte[] content = json.getBytes(StandardCharsets.UTF_8);
		byte[] p = new byte[HEADER + content.length];
		p[0] = 1;
		p[1] = 2;
		p[2] = CMD_CUSTOM;
		System.arraycopy(keyOf(userId), 0, p, 3, 16);
		p[19] = (byte) (content.length >> 8);
		p[20] = (byte) content.length;
		System.arraycopy(content, 0, p, HEADER, content.length);
		pending.computeIfAbsent(hex(keyOf(userId)), k -> new ArrayList<>()).add(p);
		sent.add(json);
		flush(hex(keyOf(userId)));
	}

	private void flush(String key) {
		SocketAddress to = clients.get(key);
		List<byte[]> list = pending.remove(key);
		if (to == null || list == null) {
			if (list != null) {
				pending.put(key, list);
			}
			return;
		}
		for (byte[] p : list) {
			try {
				socket.send(new DatagramPacket(p, p.length, to));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(in);
			} catch (IOException e) {
				return;
			}
			if (in.getLength() < HEADER) {
				continue;
			}
			byte[] key = Arrays.copyOfRange(in.getData(), 3, 19);
			synchronized (this) {
				clients.put(hex(key), in.getSocketAddress());
				flush(hex(key));
			}
		}
	}

	private static String hex(byte[] key) {
		StringBuilder b = new StringBuilder();
		for (byte k : key) {
			b.append(String.format("%02x", k & 0xff));
		}
		return b.toString();
	}
}
