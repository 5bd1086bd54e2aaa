/*
 * When the media controller fires its PauseListener2 click, the video screen's loading panel is
 * hidden.
 */
package com.renrenor.week.activity;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class VideoControllerHideListener implements MediaController.PauseListener2 {
	final VideoActivity activity;

	VideoControllerHideListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclick() {
		activity.loadingPanel.setVisibility(View.GONE);
	}
}
