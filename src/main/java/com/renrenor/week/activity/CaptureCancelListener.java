/*
 * Closes the capture activity by calling its finish method when the dialog this listener is
 * attached to is cancelled.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class CaptureCancelListener implements DialogInterface.OnCancelListener {

	final CaptureActivity captureActivity;

	CaptureCancelListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		captureActivity.finish();
	}

}
