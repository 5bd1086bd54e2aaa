/*
 * Part of the small stand-in for ThinkAndroid's AsyncHttpClient (com.ta.util.http.a_2): starts a
 * request on the main thread.
 */
package com.ta.util.http;

class RequestStarter implements Runnable
{
	final a_2 client;
	private final String url;
	private final f handler;

	RequestStarter(a_2 client, String url, f handler)
	{
		this.client = client;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		client.start(url, handler);
	}
}
