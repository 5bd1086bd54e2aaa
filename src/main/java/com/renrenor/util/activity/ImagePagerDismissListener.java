package com.renrenor.util.activity;

import android.view.View;

class ImagePagerDismissListener implements View.OnClickListener {
	ImagePagerDismissListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onClick(View paramView) {
		// Dismisses without checking isShowing, unlike the hide and save listeners.
		activity.popupWindow.dismiss();
	}

	private final ProImagePagerActivity activity;
}
