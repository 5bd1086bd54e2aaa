package com.renrenor.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrenor.util.photoview.PhotoTapListener;

class PhotoTapExitListener implements PhotoTapListener {
	PhotoTapExitListener(final PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// A single tap closes the viewer and returns the list under "piclist" with RESULT_OK, the
		// same as the done button.
		Intent intent = new Intent();
		intent.putExtra("piclist", adapter.activity.imageList);
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}

	private final PhotoPagerAdapter adapter;
}
