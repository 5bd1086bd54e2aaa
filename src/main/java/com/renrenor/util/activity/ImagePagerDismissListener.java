package com.renrenor.util.activity;

import android.view.View;

class ImagePagerDismissListener implements View.OnClickListener {
	ImagePagerDismissListener(final ProImagePagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Dismisses without checking isShowing, unlike the hide and save listeners.
		activity.popupWindow.dismiss();
	}

	private final ProImagePagerActivity activity;
}
