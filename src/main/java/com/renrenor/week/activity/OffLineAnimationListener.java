/*
 * Shows the given progress view while an animation runs. When it ends, the listener hides that
 * view and refreshes the offline screen's download count from FileDownloadManager's total.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.view.animation.Animation;

class OffLineAnimationListener implements Animation.AnimationListener {

	final ChageOffLineActivity offLineActivity;
	private final View progressView;

	OffLineAnimationListener(ChageOffLineActivity offLineActivity, View view) {
		this.offLineActivity = offLineActivity;
		progressView = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		progressView.setVisibility(View.GONE);
		offLineActivity.downloadCount = com.ta.util.download.FileDownloadManager.getInstance().getTotalCount();
		offLineActivity.folderCountText.setText(offLineActivity.downloadCount + "");
		// The text is always updated, but it is shown only for a positive count; for example, 3
		// shows "3" and 0 hides the badge.
		if (offLineActivity.downloadCount > 0) {
			offLineActivity.folderCountText.setVisibility(View.VISIBLE);
		} else {
			offLineActivity.folderCountText.setVisibility(View.GONE);
		}
	}

}
