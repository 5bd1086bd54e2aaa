/*
 * Part of the small stand-in for the push client: a heartbeat at once and then every interval,
 * until the client stops.
 */
package push.im.client.core.base.app;

class PushHeartbeatThread extends Thread
{
	final PushClientBase client;

	PushHeartbeatThread(PushClientBase client)
	{
		super("PushHeartbeat");
		setDaemon(true);
		this.client = client;
	}

	@Override
	public void run()
	{
		while (!client.stopped)
		{
			try
			{
				client.sendHeartbeat();
				client.trySleep();
			}
			catch (Exception e)
			{
				if (client.stopped)
					return;
				e.printStackTrace();
			}
			try
			{
				Thread.sleep(client.getHeartbeatInterval() * 1000L);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
