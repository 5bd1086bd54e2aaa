/*
 * Keeps the pager title and the activity's current position in step with the selected page.
 */
package com.renrenor.util.activity;

import android.support.v4.view.ViewPager;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
	ImagePagerPageListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onPageSelected(int paramInt) {
		// Positions are zero-based and the title is one-based, so selecting position 2 of 5 images
		// shows "3/5".
		activity.titleText.setText(new StringBuilder(
				String.valueOf(paramInt + 1)).append("/")
				.append(String.valueOf(activity.imageList.size())).toString());
		activity.currentPosition = paramInt;
	}

	private final ProImagePagerActivity activity;
}
