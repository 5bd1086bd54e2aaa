/*
 * Part of the small stand-in for ThinkAndroid's AsyncHttpClient: starts a request on the main
 * thread.
 */
package com.ta.util.http;

class RequestStarter implements Runnable
{
	final AsyncHttpClient client;
	private final String url;
	private final AsyncHttpResponseHandler handler;

	RequestStarter(AsyncHttpClient client, String url, AsyncHttpResponseHandler handler)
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
