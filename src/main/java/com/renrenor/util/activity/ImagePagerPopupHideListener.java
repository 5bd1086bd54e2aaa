/*
 * Hides the activity's popup on click if it is showing; a click while it is hidden does nothing.
 */
package com.renrenor.util.activity;

import android.view.View;

class ImagePagerPopupHideListener implements View.OnClickListener {
	ImagePagerPopupHideListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onClick(View paramView){
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}

	private final ProImagePagerActivity activity;
}
