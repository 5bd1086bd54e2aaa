/*
 * A small stand-in for the customised Vitamio VideoView, with the members this app calls. It
 * renders no frames: it is a SurfaceView over a MediaPlayer clock. Opening a video prepares it on
 * a thread; the listeners hear buffering (network sources), prepared, progress about once a second,
 * completion at the end of the clock, and errors (a local file that does not exist). Taps show or
 * hide the controller; drags become seek, volume (right half) or brightness (left half) gestures.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView
{
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	public interface OnGestureTouchListener
	{
		/** A horizontal drag, as a fraction of the view's width (right is positive). */
		void seekTo(float deltaX);

		/** A vertical drag on the right half, as a fraction of the height (up is positive). */
		void onVolumeSlide(float percent);

		/** A vertical drag on the left half, as a fraction of the height (up is positive). */
		void onBrightnessSlide(float percent);

		/** The finger went up. */
		void endGesture();
	}

	private Uri uri;
	MediaPlayer mediaPlayer;
	private boolean prepared;
	private boolean playWhenPrepared;
	private long seekWhenPrepared;
	private int generation;
	final VideoViewHandler handler;
	private int videoLayout = VIDEO_LAYOUT_SCALE;
	private float aspectRatio;
	private MediaController mediaController;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaController.OnProgressListener onProgressListener;
	OnGestureTouchListener onGestureTouchListener;
	private final GestureDetector gestureDetector;

	public VideoView(Context context)
	{
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		handler = new VideoViewHandler(this);
		gestureDetector = new GestureDetector(context, new VideoGestureListener(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path)
	{
		setVideoURI(path == null ? null : Uri.parse(path));
	}

	/**
	 * Drops the current video and opens this one; null leaves the view empty.
	 */
	public void setVideoURI(Uri uri)
	{
		release();
		this.uri = uri;
		seekWhenPrepared = 0;
		if (uri == null)
			return;
		mediaPlayer = new MediaPlayer(getContext());
		mediaPlayer.setDataSource(getContext(), uri);
		generation++;
		if (MediaPlayer.isNetworkUri(uri))
			handler.obtainMessage(VideoViewHandler.BUFFERING_START, generation, 0).sendToTarget();
		new VideoPreparer(this, mediaPlayer, generation).start();
		requestLayout();
		invalidate();
	}

	private void release()
	{
		generation++;
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
		prepared = false;
		playWhenPrepared = false;
	}

	/** Called on the main thread when the preparer of this generation finished. */
	void onPrepared(int preparedGeneration)
	{
		if (preparedGeneration != generation || mediaPlayer == null)
			return;
		prepared = true;
		boolean network = MediaPlayer.isNetworkUri(uri);
		if (network && onBufferingUpdateListener != null)
			onBufferingUpdateListener.onBufferingUpdate(mediaPlayer, 100);
		setVideoLayout(videoLayout, aspectRatio);
		if (onPreparedListener != null)
			onPreparedListener.onPrepared(mediaPlayer);
		if (mediaController != null)
			mediaController.updateProgress();
		if (seekWhenPrepared != 0)
			seekTo(seekWhenPrepared);
		seekWhenPrepared = 0;
		if (playWhenPrepared)
			start();
		if (network && onInfoListener != null && mediaPlayer != null)
			onInfoListener.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
	}

	/** Called on the main thread when the video of this generation could not be opened. */
	void onError(int failedGeneration)
	{
		if (failedGeneration != generation || mediaPlayer == null)
			return;
		MediaPlayer player = mediaPlayer;
		playWhenPrepared = false;
		if (onErrorListener != null)
			onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}

	/** Called on the main thread when a network source starts loading. */
	void onBufferingStart(int startGeneration)
	{
		if (startGeneration == generation && mediaPlayer != null && onInfoListener != null)
			onInfoListener.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
	}

	/**
	 * The clock tick while playing: reports progress, and completion once the clock reaches the
	 * duration.
	 */
	void tick()
	{
		if (!isPlaying())
			return;
		long position = mediaPlayer.getCurrentPosition();
		long duration = mediaPlayer.getDuration();
		if (onProgressListener != null && duration > 0)
			onProgressListener.onProgressChanged((int)(position * 100 / duration));
		if (mediaController != null)
			mediaController.updateProgress();
		if (position >= duration)
		{
			mediaPlayer.pause();
			if (mediaController != null)
				mediaController.hide();
			if (onCompletionListener != null)
				onCompletionListener.onCompletion(mediaPlayer);
			return;
		}
		scheduleTick();
	}

	private void scheduleTick()
	{
		handler.removeMessages(VideoViewHandler.TICK);
		long left = (long)((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / mediaPlayer.getPlaybackSpeed());
		handler.sendEmptyMessageDelayed(VideoViewHandler.TICK, Math.max(1L, Math.min(1000L, left)));
	}

	/**
	 * Plays, from the start again after the end; before the video is prepared it plays once it is.
	 */
	public void start()
	{
		if (mediaPlayer == null)
			return;
		if (!prepared)
		{
			playWhenPrepared = true;
			return;
		}
		mediaPlayer.start();
		scheduleTick();
		if (mediaController != null)
			mediaController.updatePausePlay();
	}

	public void pause()
	{
		playWhenPrepared = false;
		if (mediaPlayer == null || !prepared)
			return;
		mediaPlayer.pause();
		handler.removeMessages(VideoViewHandler.TICK);
		if (mediaController != null)
			mediaController.updatePausePlay();
	}

	/**
	 * Carries on playing the open video, as after pause().
	 */
	public void resume()
	{
		start();
	}

	/**
	 * Stops and closes the video; start() does nothing until a new one is set.
	 */
	public void stopPlayback()
	{
		release();
		uri = null;
		if (mediaController != null)
			mediaController.hide();
	}

	public boolean isPlaying()
	{
		return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public long getCurrentPosition()
	{
		return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration()
	{
		return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : -1;
	}

	/**
	 * Moves the clock, kept within 0 and the duration; before the video is prepared it moves once
	 * it is.
	 */
	public void seekTo(long msec)
	{
		if (mediaPlayer == null)
			return;
		if (!prepared)
		{
			seekWhenPrepared = msec;
			return;
		}
		mediaPlayer.seekTo(msec);
		if (mediaPlayer.isPlaying())
			scheduleTick();
		if (mediaController != null)
			mediaController.updateProgress();
	}

	/**
	 * Sizes the view in its parent: ORIGIN at the video's own size (shrunk to fit), SCALE fitted
	 * inside keeping the aspect ratio, ZOOM covering the parent keeping it, STRETCH filling the
	 * parent. aspectRatio 0 means the video's own; with none known the view fills the parent.
	 */
	public void setVideoLayout(int layout, float aspectRatio)
	{
		this.videoLayout = layout;
		this.aspectRatio = aspectRatio;
		View parent = (View)getParent();
		ViewGroup.LayoutParams params = getLayoutParams();
		if (parent == null || params == null)
			return;
		int parentWidth = parent.getWidth();
		int parentHeight = parent.getHeight();
		int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
		float ratio = aspectRatio > 0 ? aspectRatio : (videoWidth > 0 && videoHeight > 0 ? (float)videoWidth / videoHeight : 0);
		if (layout == VIDEO_LAYOUT_STRETCH || ratio <= 0 || parentWidth == 0 || parentHeight == 0)
		{
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else
		{
			float parentRatio = (float)parentWidth / parentHeight;
			boolean widthBound = layout == VIDEO_LAYOUT_ZOOM ? ratio < parentRatio : ratio > parentRatio;
			int width = widthBound ? parentWidth : (int)(parentHeight * ratio);
			int height = widthBound ? (int)(parentWidth / ratio) : parentHeight;
			if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth > 0 && videoWidth < width)
			{
				width = videoWidth;
				height = (int)(videoWidth / ratio);
			}
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}

	public void setMediaController(MediaController controller)
	{
		if (mediaController != null)
			mediaController.hide();
		mediaController = controller;
		if (controller != null)
			controller.setVideoView(this);
	}

	void toggleMediaController()
	{
		if (mediaController == null)
			return;
		if (mediaController.isShowing())
			mediaController.hide();
		else
			mediaController.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onGestureTouchListener != null)
			onGestureTouchListener.endGesture();
		return handled || action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
	{
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
	{
		onCompletionListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
	{
		onInfoListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
	{
		onErrorListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
	{
		onBufferingUpdateListener = listener;
	}

	public void setOnProgressListener(MediaController.OnProgressListener listener)
	{
		onProgressListener = listener;
	}

	public void setOnGestureTouchListener(OnGestureTouchListener listener)
	{
		onGestureTouchListener = listener;
	}
}
