/*
 * Handler that hides VideoActivity's volume and brightness panel on any message, whatever its
 * code.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoHideHandler extends Handler {

	final VideoActivity activity;

	VideoHideHandler(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		activity.volumeBrightnessPanel.setVisibility(View.GONE);
	}
}
