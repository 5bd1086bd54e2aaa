/*
 * A small stand-in for ThinkAndroid's AsyncHttpResponseHandler: the base of the handlers that the
 * download queues hold. The client (AsyncHttpClient) runs a request for a handler through
 * async-http, with the async-http handler that newRequestHandler() makes, and the handler keeps the
 * request so cancelRequest() can stop it.
 */
package com.ta.util.http;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

public abstract class AsyncHttpResponseHandler
{
	private RequestHandle requestHandle;
	private boolean cancelled;

	/**
	 * A fresh async-http handler for the next request of this handler, or null when the request
	 * cannot start (the handler has reported why).
	 */
	protected abstract ResponseHandlerInterface newRequestHandler();

	/**
	 * Runs a GET of url unless cancelRequest() came first.
	 */
	synchronized void startRequest(com.loopj.android.http.AsyncHttpClient client, String url)
	{
		if (cancelled)
			return;
		ResponseHandlerInterface handler = newRequestHandler();
		if (handler != null)
			requestHandle = client.get(url, handler);
	}

	/**
	 * Stops the running request, or the one about to start. It sends no further callbacks.
	 */
	protected synchronized void cancelRequest()
	{
		cancelled = true;
		if (requestHandle != null)
		{
			requestHandle.cancel(true);
			requestHandle = null;
		}
	}

	/**
	 * Lets the next request run.
	 */
	protected synchronized void allowRequest()
	{
		cancelled = false;
	}
}
