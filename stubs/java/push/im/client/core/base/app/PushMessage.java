/*
 * A small stand-in for the push client's message (a DDPush-style UDP packet), with the members
 * this app calls.
 *
 * Packet layout, both directions (the server must use the same):
 *   offset 0      1 byte   version, 1
 *   offset 1      1 byte   client type (OnlineService gives 2)
 *   offset 2      1 byte   command: 0 = heartbeat (client to server), 32 = push message (server to client)
 *   offset 3..18  16 bytes user id: the MD5 of the client's key bytes
 *   offset 19..20 2 bytes  content length, unsigned, big-endian
 *   offset 21..   content: a heartbeat carries the key bytes themselves (the login id, so the
 *                 server knows which user is at this address); a push message carries the UTF-8
 *                 JSON of one answer.
 * The server sends push messages to the address and port the user's last heartbeat came from.
 */
package push.im.client.core.base.app;

public class PushMessage
{
	public static final int VERSION = 1;
	public static final int CMD_HEARTBEAT = 0;
	public static final int CMD_PUSH = 32;
	public static final int HEADER_LENGTH = 21;

	private final byte[] data;

	/**
	 * A received packet. A packet shorter than the header, or whose content length runs past its
	 * end, is rejected with IllegalArgumentException.
	 */
	public PushMessage(byte[] data)
	{
		if (data == null || data.length < HEADER_LENGTH)
			throw new IllegalArgumentException("packet shorter than the header");
		this.data = data;
		if (HEADER_LENGTH + getContentLength() > data.length)
			throw new IllegalArgumentException("content length past the packet end");
	}

	/**
	 * Builds a packet to send.
	 */
	static byte[] build(int clientType, int command, byte[] userId, byte[] content)
	{
		byte[] packet = new byte[HEADER_LENGTH + content.length];
		packet[0] = (byte)VERSION;
		packet[1] = (byte)clientType;
		packet[2] = (byte)command;
		System.arraycopy(userId, 0, packet, 3, 16);
		packet[19] = (byte)(content.length >> 8);
		packet[20] = (byte)content.length;
		System.arraycopy(content, 0, packet, HEADER_LENGTH, content.length);
		return packet;
	}

	public int getCommand()
	{
		return data[2] & 0xff;
	}

	/** The whole packet, header included; the content starts at offset 21. */
	public byte[] getData()
	{
		return data;
	}

	public int getContentLength()
	{
		return ((data[19] & 0xff) << 8) | (data[20] & 0xff);
	}
}
