/*
 * Part of the small stand-in for Vitamio's VideoView: turns taps and drags into controller toggles
 * and OnGestureTouchListener calls. A drag keeps the direction it started with.
 */
package io.vov.vitamio.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private static final int NONE = 0;
	private static final int SEEK = 1;
	private static final int VOLUME = 2;
	private static final int BRIGHTNESS = 3;

	final VideoView videoView;
	private int gesture = NONE;

	VideoGestureListener(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		gesture = NONE;
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		videoView.toggleMediaController();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		VideoView.OnGestureTouchListener listener = videoView.onGestureTouchListener;
		int width = videoView.getWidth();
		int height = videoView.getHeight();
		if (listener == null || width == 0 || height == 0 || e1 == null)
			return false;
		if (gesture == NONE)
		{
			if (Math.abs(distanceX) > Math.abs(distanceY))
				gesture = SEEK;
			else if (e1.getX() > width / 2)
				gesture = VOLUME;
			else
				gesture = BRIGHTNESS;
		}
		// distanceX and distanceY are the last step, measured from the new point back to the old.
		if (gesture == SEEK)
			listener.seekTo(-distanceX / width);
		else if (gesture == VOLUME)
			listener.onVolumeSlide(distanceY / height);
		else
			listener.onBrightnessSlide(distanceY / height);
		return true;
	}
}
