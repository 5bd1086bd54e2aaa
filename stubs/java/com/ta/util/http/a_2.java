/*
 * A small stand-in for ThinkAndroid's AsyncHttpClient (com.ta.util.http.a_2), with the one call
 * this app makes: a GET of a url for a handler, run by async-http's AsyncHttpClient.
 */
package com.ta.util.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class a_2
{
	/** Each download runs in its own context, so downloads running together don't read each other's connection. */
	final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient http, HttpContext shared, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, android.content.Context context) {
			return super.newAsyncHttpRequest(http, new BasicHttpContext(shared), request, contentType, handler, context);
		}
	};

	/**
	 * Starts (or, for a FileHttpResponseHandler with a partial temp file, resumes) the request.
	 * async-http hands its callbacks to the Looper of the thread that makes the handler, so a call
	 * from a thread without one (the download threads) starts the request on the main thread.
	 */
	public void a(String url, f handler)
	{
		if (Looper.myLooper() == null)
			new Handler(Looper.getMainLooper()).post(new RequestStarter(this, url, handler));
		else
			start(url, handler);
	}

	void start(String url, f handler)
	{
		handler.startRequest(client, url);
	}
}
