/*
 * Finishes the photo wall with the user's selected paths as an OK result. The "code" extra is 100
 * when a list is returned and 101 when getSelectedPaths gives null.
 */
package com.renrenor.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class PhotoWallDoneListener implements View.OnClickListener {
	PhotoWallDoneListener(final PhotoWallActivity paramPhotoActivity) {
		activity = paramPhotoActivity;
	}

	public void onClick(View paramView) {
		ArrayList<String> selectedPathList = activity.getSelectedPaths();

		Intent intent = new Intent();
		intent.putExtra("code", selectedPathList != null ? 100 : 101);
		intent.putStringArrayListExtra("paths", selectedPathList);
		// The album screen is also closed if open, so control returns straight to the caller.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// Skipped when no album screen instance is recorded.
		if (PhotoAlbumActivity.instance != null) {
			PhotoAlbumActivity.instance.finish();
		}
	}

	private final PhotoWallActivity activity;
}
