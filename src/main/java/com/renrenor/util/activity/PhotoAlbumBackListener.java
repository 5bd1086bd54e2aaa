package com.renrenor.util.activity;

import android.view.View;

/**
 * Back button handler. It only finishes the album screen.
 */
class PhotoAlbumBackListener implements View.OnClickListener {

	PhotoAlbumBackListener(final PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	private final PhotoAlbumActivity activity;

}
