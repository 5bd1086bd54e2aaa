/*
 * Toggles the activity's bottom popup on a long press of a page: a long press while it shows hides
 * it, otherwise it is shown and this page's path becomes the image that the save action uses.
 */
package com.renrenor.util.activity;

import android.view.Gravity;
import android.view.View;

import com.renrenor.week.activity.R;

class ImagePagerLongClickListener implements View.OnLongClickListener {
	ImagePagerLongClickListener(final PhotoPagerAdapter paramPhotoPagerAdapter, String paramImagePath) {
		adapter = paramPhotoPagerAdapter;
		imagePath = paramImagePath;
	}

	public boolean onLongClick(View paramView) {
		if (adapter.activity.popupWindow.isShowing()) {
			adapter.activity.popupWindow.dismiss();
		} else {
			adapter.activity.popupWindow.setFocusable(true);
			adapter.activity.popupWindow.showAtLocation((View) adapter.activity.findViewById(R.id.title_back), Gravity.BOTTOM, 0, 0);
			adapter.activity.imageUrl = imagePath;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private final PhotoPagerAdapter adapter;
	private final String imagePath;
}
