/*
 * Closes the capture activity when any button of the dialog is clicked; the button index is
 * ignored, so every button does the same thing.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class CaptureExitClickListener implements DialogInterface.OnClickListener {

	final CaptureActivity captureActivity;

	CaptureExitClickListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		captureActivity.finish();
	}
}
