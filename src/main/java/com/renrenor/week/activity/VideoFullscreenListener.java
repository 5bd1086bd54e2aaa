/*
 * Toggles the video screen between portrait and landscape on the player's zoom callback and sets
 * the zoom button image to match. After switching to landscape the image is set to 1, and after
 * switching to portrait it is set to 0. Any other orientation value changes nothing.
 */
package com.renrenor.week.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import io.vov.vitamio.widget.ZoomListener;

class VideoFullscreenListener implements ZoomListener {
	final VideoActivity activity;

	VideoFullscreenListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void upfull() {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.mediaController.setmZoomButtonSrc(1);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.mediaController.setmZoomButtonSrc(0);
		}
	}
}
