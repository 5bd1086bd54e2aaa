/*
 * Opens the photo wall for the tapped album row; the reorder flag brings an existing photo wall in
 * the task to the front instead of stacking a new one.
 */
package com.renrenor.util.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renrenor.util.bean.PhotoAlbumLVItem;

import java.util.ArrayList;

class PhotoAlbumItemClickListener implements AdapterView.OnItemClickListener {
	PhotoAlbumItemClickListener(
			final PhotoAlbumActivity paramPhotoAlbumActivity,
			final ArrayList<PhotoAlbumLVItem> paramArrayList) {
		activity = paramPhotoAlbumActivity;
		albumItems = paramArrayList;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		Intent intent = new Intent(activity, PhotoWallActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Row 0 sends code 200 with no folder; every other row sends code 100 plus its folder,
		// e.g. tapping row 3 passes albumItems.get(3).getPathName().
		if (paramInt == 0) {
			intent.putExtra("code", 200);
		} else {
			intent.putExtra("code", 100);
			intent.putExtra("folderPath", albumItems.get(paramInt).getPathName());
		}
		activity.startActivity(intent);
	}

	private final PhotoAlbumActivity activity;
	private final ArrayList<PhotoAlbumLVItem> albumItems;
}
