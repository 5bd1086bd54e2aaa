/*
 * Part of the small stand-in for Vitamio's MediaController: dragging the seek bar moves the video
 * when the finger lifts, and keeps the bar shown meanwhile.
 */
package io.vov.vitamio.widget;

import android.widget.SeekBar;

class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final MediaController controller;

	ControllerSeekListener(MediaController controller)
	{
		this.controller = controller;
	}

	private long positionOf(int progress)
	{
		VideoView videoView = controller.videoView;
		long duration = videoView == null ? 0 : videoView.getDuration();
		return duration > 0 ? duration * progress / MediaController.SEEK_MAX : 0;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		controller.dragging = true;
		controller.show(0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
			controller.showSeekTime(positionOf(progress));
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		controller.dragging = false;
		if (controller.videoView != null)
			controller.videoView.seekTo(positionOf(seekBar.getProgress()));
		controller.show();
	}
}
