/*
 * Part of the small stand-in for the push client: receives packets until the client stops.
 */
package push.im.client.core.base.app;

import java.net.DatagramPacket;
import java.util.Arrays;

class PushReceiveThread extends Thread
{
	final PushClientBase client;

	PushReceiveThread(PushClientBase client)
	{
		super("PushReceive");
		setDaemon(true);
		this.client = client;
	}

	@Override
	public void run()
	{
		byte[] buffer = new byte[65535];
		while (!client.stopped)
		{
			try
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				client.socket.receive(packet);
				client.countReceived();
				PushMessage message;
				try
				{
					message = new PushMessage(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
				}
				catch (IllegalArgumentException e)
				{
					// not a packet of this protocol
					continue;
				}
				client.onPushMessage(message);
				client.trySleep();
			}
			catch (Exception e)
			{
				// stop() closes the socket, which ends receive() with an exception.
				if (client.stopped)
					return;
				e.printStackTrace();
			}
		}
	}
}
