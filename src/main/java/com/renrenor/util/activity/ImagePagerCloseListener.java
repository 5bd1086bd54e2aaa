package com.renrenor.util.activity;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;

class ImagePagerCloseListener implements View.OnClickListener {
	ImagePagerCloseListener(final ProImagePagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Only code "isdelet" turns close into delete-with-confirmation. Any other code just
		// finishes. A null code throws here.
		if (activity.code.equals("isdelet")) {
			DialogBuilder dialogBuilder = new DialogBuilder(activity);
			dialogBuilder.setTitle("提示");
			dialogBuilder.setMessage("删除这张照片");
			dialogBuilder.setType("img");
			dialogBuilder.setPositiveButton(
					"确定",
					new DeleteConfirmListener(this));
			dialogBuilder.setNegativeButton(
					"取消",
					new DeleteCancelListener(this));
			dialogBuilder.create().show();
		} else {
			activity.finish();
		}
	}

	final ProImagePagerActivity activity;
}
