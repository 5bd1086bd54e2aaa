/*
 * Click listener that dismisses VideoActivity's popup window and nothing else.
 */
package com.renrenor.week.activity;

import android.view.View;

class VideoDialogDismissListener implements View.OnClickListener {

	final VideoActivity activity;

	VideoDialogDismissListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}

}
