/*
 * A small stand-in for ThinkAndroid's FileHttpResponseHandler, with the members this app calls: a
 * resumable file download. The body goes into the temp file, asking the server for the rest from
 * the temp file's length (async-http's RangeFileAsyncHttpResponseHandler does the Range request and
 * the writing, see RangeDownloadHandler); on success the temp file is renamed to the target.
 * Interrupting cancels the request.
 */
package com.ta.util.http;

import com.loopj.android.http.ResponseHandlerInterface;
import com.ta.common.TAStringUtils;

import java.io.File;
import java.io.IOException;

public class FileHttpResponseHandler extends AsyncHttpResponseHandler
{
	public enum HandleState
	{
		waiting, downloading, pause, success, fail
	}

	private final String url;
	private final String targetName;
	private final File targetFile;
	private final File tempFile;
	private volatile HandleState state = HandleState.waiting;
	private volatile boolean interrupt;
	private volatile long completed;
	private volatile long total;
	private volatile long speed;
	private RangeDownloadHandler currentRequest;

	/**
	 * The target is rootPath/targetName; the temp file is rootPath/tempName, or targetName + ".tmp"
	 * when tempName is empty.
	 */
	public FileHttpResponseHandler(String url, String rootPath, String targetName, String tempName)
	{
		this.url = url;
		this.targetName = targetName;
		File dir = new File(rootPath);
		this.targetFile = new File(dir, targetName);
		this.tempFile = new File(dir, TAStringUtils.isEmpty(tempName) ? targetName + ".tmp" : tempName);
	}

	/** The url. */
	public String getUrl()
	{
		return url;
	}

	/** The name to show: the target file name. */
	public String getFileName()
	{
		return targetName;
	}

	/** The target file. */
	public File getFile()
	{
		return targetFile;
	}

	/** The temp file that holds the bytes so far. */
	public File getTempFile()
	{
		return tempFile;
	}

	/** Bytes done. */
	public long getDownloadSize()
	{
		return completed;
	}

	/** Total bytes, 0 while unknown. */
	public long getTotalSize()
	{
		return total;
	}

	/** Bytes per second at the last progress. */
	public long getNetSpeed()
	{
		return speed;
	}

	public HandleState getState()
	{
		return state;
	}

	public void setState(HandleState state)
	{
		this.state = state;
	}

	/**
	 * true stops the running request and drops its later callbacks; false lets the next one run.
	 */
	public void setInterrupt(boolean interrupt)
	{
		this.interrupt = interrupt;
		if (interrupt)
			cancelRequest();
		else
			allowRequest();
	}

	public void setDownloadSize(long completed)
	{
		this.completed = completed;
	}

	public void setTotalSize(long total)
	{
		this.total = total;
	}

	/** Called after the request ended with success (after onSuccess(String)). */
	public void onFinish()
	{
	}

	/** Called when the request starts. */
	public void onStart()
	{
	}

	/** Called with the target file's path once it holds the whole download. */
	public void onSuccess(String result)
	{
	}

	/** Called when the request or the rename failed. */
	public void onFailure(Throwable error)
	{
	}

	/** Progress, about once a second and at the end. */
	public void onProgress(long total, long completed, long speed)
	{
		this.total = total;
		this.completed = completed;
		this.speed = speed;
	}

	@Override
	protected ResponseHandlerInterface newRequestHandler()
	{
		File dir = tempFile.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		// A folder that cannot be made (storage not writable) fails the download, as an IOException
		// opening the file would.
		if (dir != null && !dir.isDirectory())
		{
			onFailure(new IOException("cannot create " + dir));
			return null;
		}
		RangeDownloadHandler request = new RangeDownloadHandler(this, tempFile);
		currentRequest = request;
		return request;
	}

	/**
	 * Whether callbacks from this request still count: it is the latest one and no interrupt came.
	 */
	boolean isCurrent(RangeDownloadHandler request)
	{
		return request == currentRequest && !interrupt;
	}

	/**
	 * The request ended well. A temp file shorter than the size announced means the body was cut
	 * short; otherwise the temp file becomes the target.
	 */
	void onDownloadSuccess()
	{
		if (total > 0 && tempFile.length() < total)
		{
			onFailure(new IOException("download incomplete: " + tempFile.length() + " of " + total + " bytes"));
			return;
		}
		if (targetFile.exists())
			targetFile.delete();
		if (!tempFile.renameTo(targetFile))
		{
			onFailure(new IOException("cannot rename " + tempFile + " to " + targetFile));
			return;
		}
		total = targetFile.length();
		completed = total;
		onSuccess(targetFile.getAbsolutePath());
	}
}
