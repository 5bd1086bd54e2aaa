/*
 * A small stand-in for the customised Vitamio MediaController, with the members this app calls: a
 * bar laid over the bottom of the anchor view with a play/pause button, the position, a seek bar,
 * the duration and a zoom button. It shows for three seconds when the video is tapped.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.utils.StringUtils;

public class MediaController extends FrameLayout
{
	public interface OnShownListener
	{
		void onShown();
	}

	public interface OnHiddenListener
	{
		void onHidden();
	}

	/** Playback progress in percent, about once a second while playing. */
	public interface OnProgressListener
	{
		void onProgressChanged(int progress);
	}

	/** The play/pause button was pressed. */
	public interface PauseListener2
	{
		void onclick();
	}

	static final int DEFAULT_TIMEOUT = 3000;
	static final int SEEK_MAX = 1000;

	private final View anchor;
	VideoView videoView;
	private boolean showing;
	boolean dragging;
	final ImageButton pauseButton;
	private final ImageButton zoomButton;
	final SeekBar seekBar;
	private final TextView currentTime;
	private final TextView endTime;
	ZoomListener zoomListener;
	private OnShownListener onShownListener;
	private OnHiddenListener onHiddenListener;
	PauseListener2 pauseListener2;
	final Runnable fadeOut;

	/**
	 * fromXml is kept for the callers' signature: the bar is built here either way.
	 */
	public MediaController(Context context, boolean fromXml, View anchor)
	{
		super(context);
		this.anchor = anchor;
		fadeOut = new ControllerFadeOut(this);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x99000000);
		pauseButton = new ImageButton(context);
		pauseButton.setImageResource(android.R.drawable.ic_media_play);
		pauseButton.setBackgroundColor(Color.TRANSPARENT);
		pauseButton.setOnClickListener(new ControllerPauseClickListener(this));
		currentTime = new TextView(context);
		currentTime.setTextColor(Color.WHITE);
		currentTime.setText(StringUtils.generateTime(0));
		seekBar = new SeekBar(context);
		seekBar.setMax(SEEK_MAX);
		seekBar.setOnSeekBarChangeListener(new ControllerSeekListener(this));
		endTime = new TextView(context);
		endTime.setTextColor(Color.WHITE);
		endTime.setText(StringUtils.generateTime(0));
		zoomButton = new ImageButton(context);
		zoomButton.setBackgroundColor(Color.TRANSPARENT);
		zoomButton.setOnClickListener(new ControllerZoomClickListener(this));
		setmZoomButtonSrc(0);
		bar.addView(pauseButton);
		bar.addView(currentTime);
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(endTime);
		bar.addView(zoomButton);
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setVisibility(View.GONE);
	}

	void setVideoView(VideoView videoView)
	{
		this.videoView = videoView;
		updatePausePlay();
		updateProgress();
	}

	/**
	 * In this stub isShowing, show and hide are package-private, while Vitamio's MediaController
	 * makes all three public.
	 */
	boolean isShowing()
	{
		return showing;
	}

	void show()
	{
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the bar over the bottom of the anchor; it hides itself after timeout ms (0: stays).
	 */
	void show(int timeout)
	{
		if (getParent() == null && anchor instanceof ViewGroup)
		{
			ViewGroup.LayoutParams params;
			if (anchor instanceof RelativeLayout)
			{
				RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				relative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params = relative;
			}
			else if (anchor instanceof FrameLayout)
			{
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			}
			else
			{
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			((ViewGroup)anchor).addView(this, params);
		}
		updatePausePlay();
		updateProgress();
		if (!showing)
		{
			showing = true;
			setVisibility(View.VISIBLE);
			bringToFront();
			if (onShownListener != null)
				onShownListener.onShown();
		}
		removeCallbacks(fadeOut);
		if (timeout > 0)
			postDelayed(fadeOut, timeout);
	}

	void hide()
	{
		removeCallbacks(fadeOut);
		if (!showing)
			return;
		showing = false;
		setVisibility(View.GONE);
		if (onHiddenListener != null)
			onHiddenListener.onHidden();
	}

	void updatePausePlay()
	{
		boolean playing = videoView != null && videoView.isPlaying();
		pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	void updateProgress()
	{
		if (videoView == null || dragging)
			return;
		long position = videoView.getCurrentPosition();
		long duration = videoView.getDuration();
		seekBar.setProgress(duration > 0 ? (int)(position * SEEK_MAX / duration) : 0);
		currentTime.setText(StringUtils.generateTime(position));
		endTime.setText(StringUtils.generateTime(Math.max(0, duration)));
	}

	void showSeekTime(long position)
	{
		currentTime.setText(StringUtils.generateTime(position));
	}

	public void setZoomListener(ZoomListener zoomListener)
	{
		this.zoomListener = zoomListener;
	}

	public void setOnShownListener(OnShownListener listener)
	{
		onShownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener)
	{
		onHiddenListener = listener;
	}

	public void setPauseListener2(PauseListener2 listener)
	{
		pauseListener2 = listener;
	}

	/**
	 * The zoom button's picture: 0 offers full screen, 1 offers leaving it.
	 */
	public void setmZoomButtonSrc(int state)
	{
		zoomButton.setImageResource(state == 1 ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_zoom);
	}
}
