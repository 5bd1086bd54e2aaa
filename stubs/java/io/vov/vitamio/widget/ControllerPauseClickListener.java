/*
 * Part of the small stand-in for Vitamio's MediaController: the play/pause button.
 */
package io.vov.vitamio.widget;

import android.view.View;

class ControllerPauseClickListener implements View.OnClickListener
{
	final MediaController controller;

	ControllerPauseClickListener(MediaController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
		VideoView videoView = controller.videoView;
		if (videoView != null)
		{
			if (videoView.isPlaying())
				videoView.pause();
			else
				videoView.start();
		}
		controller.updatePausePlay();
		controller.show();
		if (controller.pauseListener2 != null)
			controller.pauseListener2.onclick();
	}
}
