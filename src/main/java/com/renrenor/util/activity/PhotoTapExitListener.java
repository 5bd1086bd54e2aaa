/*
 * Treats a tap on a page's photo like the done button: it finishes the pager with RESULT_OK and
 * returns the activity's image list under "piclist".
 */
package com.renrenor.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrenor.util.photoview.PhotoTapListener;

class PhotoTapExitListener implements PhotoTapListener {
	PhotoTapExitListener(final PhotoPagerAdapter paramPhotoPagerAdapter) {
		adapter = paramPhotoPagerAdapter;
	}

	@Override
	public void onViewTap(View paramView, float paramFloat1, float paramFloat2) {
		Intent localIntent = new Intent();
		localIntent.putExtra("piclist", adapter.activity.imageList);
		adapter.activity.setResult(Activity.RESULT_OK, localIntent);
		adapter.activity.finish();
	}

	private final PhotoPagerAdapter adapter;
}
