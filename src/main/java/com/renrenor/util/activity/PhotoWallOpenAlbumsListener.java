/*
 * Lets a click on the photo wall open the album list by calling the activity's openAlbums.
 */
package com.renrenor.util.activity;

import android.view.View;

class PhotoWallOpenAlbumsListener implements View.OnClickListener {
	PhotoWallOpenAlbumsListener(final PhotoWallActivity paramPhotoWallActivity) {
		activity = paramPhotoWallActivity;
	}

	public void onClick(View paramView) {
		activity.openAlbums();
	}

	private final PhotoWallActivity activity;
}
