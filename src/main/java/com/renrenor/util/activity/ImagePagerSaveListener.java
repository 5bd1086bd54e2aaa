/*
 * Handles the popup's save action and then hides the popup.
 */
package com.renrenor.util.activity;

import android.view.View;

import com.renrenor.util.common.ToastUtil;

class ImagePagerSaveListener implements View.OnClickListener {
	ImagePagerSaveListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onClick(View paramView) {
		// Only http or https addresses are downloaded; any other path, such as a file URI set by a
		// pager page, is reported in a toast instead.
		if (activity.imageUrl.startsWith("http://") || activity.imageUrl.startsWith("https://"))  activity.saveImage();
		else ToastUtil.show(activity, "图片已存在" + activity.imageUrl);
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}

	private final ProImagePagerActivity activity;
}
