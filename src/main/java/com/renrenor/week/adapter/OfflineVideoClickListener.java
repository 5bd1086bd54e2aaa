/*
 * Opens OffLineOkActivity for one offline folder, passing the FileFolderInfo captured at bind time
 * under the "fileFolderInfo" extra. It uses startActivity, so no result comes back.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.OffLineOkActivity;
import com.renrenor.week.bean.FileFolderInfo;

class OfflineVideoClickListener implements View.OnClickListener{
	
	final OfflineFolderAdapter owner;
	private final FileFolderInfo info;

	OfflineVideoClickListener(OfflineFolderAdapter paramOfflineFolderAdapter,FileFolderInfo paramFileFolderInfo)
	{
		owner=paramOfflineFolderAdapter;
		info=paramFileFolderInfo;
	}
	
	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(owner.context, OffLineOkActivity.class);
		localIntent.putExtra("fileFolderInfo", info);
		owner.context.startActivity(localIntent);
	}

}
