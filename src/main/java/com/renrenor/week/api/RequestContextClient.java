package com.renrenor.week.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's AsyncHttpClient. Each request runs in its own context over the shared one (cookies and
 * the rest are still read from it): in the one shared context a request that ran at the same time
 * would overwrite the connection it reads back, and it failed with "Connection has been shut down".
 */
class RequestContextClient extends AsyncHttpClient {

	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// A BasicHttpContext with a parent reads attributes it lacks from httpContext but stores
		// writes, such as the connection, locally. Parallel requests therefore keep their own.
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}
}
