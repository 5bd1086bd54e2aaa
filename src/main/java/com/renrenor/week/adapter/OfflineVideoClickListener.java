package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.OffLineOkActivity;
import com.renrenor.week.bean.FileFolderInfo;

/**
 * Opens OffLineOkActivity for one offline folder, passing the folder info under the
 * "fileFolderInfo" extra key.
 */
class OfflineVideoClickListener implements View.OnClickListener{
	
	final OfflineFolderAdapter owner;
	private final FileFolderInfo info;

	OfflineVideoClickListener(OfflineFolderAdapter adapter,FileFolderInfo info)
	{
		owner=adapter;
		this.info=info;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, OffLineOkActivity.class);
		intent.putExtra("fileFolderInfo", info);
		owner.context.startActivity(intent);
	}

}
