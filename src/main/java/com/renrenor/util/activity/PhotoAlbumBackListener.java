/*
 * Closes the album list screen when its back control is clicked.
 */
package com.renrenor.util.activity;

import android.view.View;

class PhotoAlbumBackListener implements View.OnClickListener {

	PhotoAlbumBackListener(final PhotoAlbumActivity paramPhotoAlbumActivity) {
		activity = paramPhotoAlbumActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
	}

	private final PhotoAlbumActivity activity;

}
