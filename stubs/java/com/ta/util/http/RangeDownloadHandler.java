/*
 * Part of the small stand-in for ThinkAndroid's FileHttpResponseHandler: the async-http handler of
 * one request. RangeFileAsyncHttpResponseHandler asks for the bytes from the temp file's length on
 * and appends them; this class hands its callbacks on to the owner while the request is current.
 */
package com.ta.util.http;

import android.os.SystemClock;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

class RangeDownloadHandler extends RangeFileAsyncHttpResponseHandler
{
	final FileHttpResponseHandler owner;
	private long lastTime;
	private long lastBytes;

	RangeDownloadHandler(FileHttpResponseHandler owner, File tempFile)
	{
		super(tempFile);
		this.owner = owner;
	}

	@Override
	public void onStart()
	{
		if (!owner.isCurrent(this))
			return;
		lastTime = SystemClock.elapsedRealtime();
		lastBytes = getTargetFile().length();
		owner.onStart();
	}

	/**
	 * Passes progress on at most once a second, and always at the end, with the speed since the
	 * last one passed.
	 */
	@Override
	public void onProgress(long bytesWritten, long totalSize)
	{
		if (!owner.isCurrent(this))
			return;
		long now = SystemClock.elapsedRealtime();
		if (now - lastTime < 1000L && bytesWritten < totalSize)
			return;
		// A server that ignores the Range header sends the whole file again from 0.
		if (bytesWritten < lastBytes)
			lastBytes = 0L;
		long speed = (bytesWritten - lastBytes) * 1000L / Math.max(1L, now - lastTime);
		lastTime = now;
		lastBytes = bytesWritten;
		owner.onProgress(totalSize, bytesWritten, speed);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file)
	{
		if (owner.isCurrent(this))
			owner.onDownloadSuccess();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
	{
		if (owner.isCurrent(this))
			owner.onFailure(throwable);
	}

	@Override
	public void onFinish()
	{
		if (owner.isCurrent(this))
			owner.onFinish();
	}
}
