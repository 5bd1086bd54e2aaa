/*
 * A small stand-in for the push client's settings names: the SharedPreferences file and keys
 * where LoginActivity stores the push server and OnlineService reads it and keeps its counters.
 */
package push.im.client.core.base.app;

public class PushParams
{
	public static final String PREFS_NAME = "push_params";
	/** Push server host name. */
	public static final String HOST = "host";
	/** Push server UDP port. */
	public static final String PORT = "port";
	public static final String USER = "user";
	/** The login id; the client's key. */
	public static final String KEY = "key";
	public static final String SENT_PACKETS = "sent_packets";
	public static final String RECEIVED_PACKETS = "received_packets";
}
