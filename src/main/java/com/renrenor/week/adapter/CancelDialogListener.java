/*
 * Negative-button handler for the delete confirmation built by DeleteClickListener; it only
 * dismisses the dialog.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	CancelDialogListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
