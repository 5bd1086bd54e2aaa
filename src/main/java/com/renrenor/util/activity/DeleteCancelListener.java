/*
 * Handles the cancel button of the delete-photo confirmation dialog: it only dismisses the dialog,
 * so no image is removed.
 */
package com.renrenor.util.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	DeleteCancelListener(final ImagePagerCloseListener paramImagePagerCloseListener) {
		parentListener = paramImagePagerCloseListener;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

	private final ImagePagerCloseListener parentListener;
}
