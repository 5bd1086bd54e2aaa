/*
 * Handles the confirm button of the delete-photo dialog: it dismisses the dialog, then asks the
 * pager activity to delete the image currently shown.
 */
package com.renrenor.util.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	DeleteConfirmListener(final ImagePagerCloseListener paramImagePagerCloseListener) {
		parentListener = paramImagePagerCloseListener;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)  {
		paramDialogInterface.dismiss();
		parentListener.activity.deleteCurrentImage();
    }

	private final ImagePagerCloseListener parentListener;
}
