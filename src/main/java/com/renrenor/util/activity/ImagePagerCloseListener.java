/*
 * Handles the pager's close control: when the activity's code is "isdelet" it opens a confirmation
 * dialog for deleting the current photo, and otherwise it simply finishes the activity.
 */
package com.renrenor.util.activity;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;

class ImagePagerCloseListener implements View.OnClickListener {
	ImagePagerCloseListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onClick(View paramView) {
		// code must be non-null here, since equals is called on it.
		if (activity.code.equals("isdelet")) {
			DialogBuilder localDialogBuilder = new DialogBuilder(activity);
			localDialogBuilder.setTitle("提示");
			localDialogBuilder.setMessage("删除这张照片");
			localDialogBuilder.setType("img");
			localDialogBuilder.setPositiveButton(
					"确定",
					new DeleteConfirmListener(this));
			localDialogBuilder.setNegativeButton(
					"取消",
					new DeleteCancelListener(this));
			localDialogBuilder.create().show();
		} else {
			activity.finish();
		}
	}

	final ProImagePagerActivity activity;
}
