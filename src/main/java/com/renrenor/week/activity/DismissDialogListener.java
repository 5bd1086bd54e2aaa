/*
 * Dialog button listener that dismisses the clicked dialog, whichever button was pressed.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final WebLoginActivity activity;

	DismissDialogListener(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
