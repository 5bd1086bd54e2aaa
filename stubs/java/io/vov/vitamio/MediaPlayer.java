/*
 * A small stand-in for Vitamio's MediaPlayer, with the constants and listeners this app uses. It
 * decodes nothing: it is the playback clock of one video. prepare() reads the duration and size
 * with android.media.MediaMetadataRetriever (DEFAULT_DURATION when they cannot be read), and the
 * position runs on SystemClock.uptimeMillis() at the playback speed while playing.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MediaPlayer
{
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	/** The length taken when the video's own cannot be read. */
	public static final long DEFAULT_DURATION = 60 * 1000L;

	public interface OnBufferingUpdateListener
	{
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener
	{
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener
	{
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener
	{
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener
	{
		void onPrepared(MediaPlayer mp);
	}

	private final Context context;
	private Uri uri;
	private boolean prepared;
	private long duration = -1;
	private int videoWidth;
	private int videoHeight;
	private boolean playing;
	private long basePosition;
	private long baseTime;
	private float speed = 1.0f;

	public MediaPlayer(Context context)
	{
		this.context = context;
	}

	public synchronized void setDataSource(Context context, Uri uri)
	{
		this.uri = uri;
	}

	/**
	 * Whether the source is fetched over the network.
	 */
	public static boolean isNetworkUri(Uri uri)
	{
		String scheme = uri.getScheme();
		return scheme != null && !scheme.equals("file") && !scheme.equals("content") && !scheme.equals("android.resource");
	}

	/**
	 * Reads duration and size. A local file that does not exist fails; metadata that cannot be read
	 * leaves DEFAULT_DURATION and an unknown size.
	 */
	public void prepare() throws IOException
	{
		Uri source;
		synchronized (this)
		{
			source = uri;
		}
		if (source == null)
			throw new IOException("no data source");
		String scheme = source.getScheme();
		if (scheme == null || scheme.equals("file"))
		{
			File file = new File(source.getPath());
			if (!file.isFile())
				throw new IOException("no such file: " + file);
		}
		long length = -1;
		int width = 0;
		int height = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			if (isNetworkUri(source))
				retriever.setDataSource(source.toString(), new HashMap<String, String>());
			else if (scheme == null || scheme.equals("file"))
				retriever.setDataSource(source.getPath());
			else
				retriever.setDataSource(context, source);
			length = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			width = (int)parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			height = (int)parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		}
		catch (RuntimeException e)
		{
			// A format the platform reader does not know: keep the defaults.
		}
		finally
		{
			try
			{
				retriever.release();
			}
			catch (Exception e)
			{
			}
		}
		synchronized (this)
		{
			duration = length > 0 ? length : DEFAULT_DURATION;
			videoWidth = Math.max(0, width);
			videoHeight = Math.max(0, height);
			basePosition = 0;
			prepared = true;
		}
	}

	private static long parse(String value)
	{
		if (value == null)
			return -1;
		try
		{
			return Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public synchronized void start()
	{
		if (!prepared || playing)
			return;
		if (basePosition >= duration)
			basePosition = 0;
		baseTime = SystemClock.uptimeMillis();
		playing = true;
	}

	public synchronized void pause()
	{
		if (!playing)
			return;
		basePosition = getCurrentPosition();
		playing = false;
	}

	public synchronized void seekTo(long msec)
	{
		if (!prepared)
			return;
		basePosition = Math.max(0, Math.min(msec, duration));
		baseTime = SystemClock.uptimeMillis();
	}

	/**
	 * The position in milliseconds; it stops at the duration.
	 */
	public synchronized long getCurrentPosition()
	{
		if (!prepared)
			return 0;
		if (!playing)
			return basePosition;
		long position = basePosition + (long)((SystemClock.uptimeMillis() - baseTime) * speed);
		return Math.min(position, duration);
	}

	public synchronized long getDuration()
	{
		return prepared ? duration : -1;
	}

	public synchronized boolean isPlaying()
	{
		return playing;
	}

	public synchronized int getVideoWidth()
	{
		return videoWidth;
	}

	public synchronized int getVideoHeight()
	{
		return videoHeight;
	}

	public synchronized float getPlaybackSpeed()
	{
		return speed;
	}

	/**
	 * Changes the clock's rate from now on.
	 */
	public synchronized void setPlaybackSpeed(float speed)
	{
		if (speed <= 0)
			return;
		if (playing)
		{
			basePosition = getCurrentPosition();
			baseTime = SystemClock.uptimeMillis();
		}
		this.speed = speed;
	}

	public synchronized void release()
	{
		playing = false;
		prepared = false;
		uri = null;
	}
}
