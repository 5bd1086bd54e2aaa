/*
 * Dialog OK handler that dismisses the dialog and then finishes the activity held by its
 * ApiResponseHandler.
 */
package com.renrenor.week.api;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	
	final ApiResponseHandler handler;

	AlertOkListener(ApiResponseHandler handler) {
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    handler.activity.finish();
	}

}
