package com.renrenor.util.activity;

import android.support.v4.view.ViewPager;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
	ImagePagerPageListener(final ProImagePagerActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The title shows a 1-based position over the list size, so index 2 of 5 images reads
		// "3/5". currentPosition keeps the 0-based index.
		activity.titleText.setText(new StringBuilder(
				String.valueOf(position + 1)).append("/")
				.append(String.valueOf(activity.imageList.size())).toString());
		activity.currentPosition = position;
	}

	private final ProImagePagerActivity activity;
}
