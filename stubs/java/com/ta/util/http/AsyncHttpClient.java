/*
 * A small stand-in for ThinkAndroid's AsyncHttpClient, with the one call this app makes: download,
 * a GET of a url for a handler, run by async-http's AsyncHttpClient.
 */
package com.ta.util.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpClient
{
	/** Each download runs in its own context, so downloads running together don't read each other's connection. */
	final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient() {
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
	public void download(String url, AsyncHttpResponseHandler handler)
	{
		if (Looper.myLooper() == null)
			new Handler(Looper.getMainLooper()).post(new RequestStarter(this, url, handler));
		else
			start(url, handler);
	}

	void start(String url, AsyncHttpResponseHandler handler)
	{
		handler.startRequest(client, url);
	}
}
