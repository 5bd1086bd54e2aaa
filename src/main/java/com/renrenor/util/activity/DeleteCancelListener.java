package com.renrenor.util.activity;

import android.content.DialogInterface;

/**
 * Cancel only dismisses the dialog. The image list and current position stay as they were.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	DeleteCancelListener(final ImagePagerCloseListener parentListener) {
		this.parentListener = parentListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private final ImagePagerCloseListener parentListener;
}
