package com.renrenor.util.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	DeleteConfirmListener(final ImagePagerCloseListener parentListener) {
		this.parentListener = parentListener;
	}

	/**
	 * The dialog is dismissed first, so it is gone before deleteCurrentImage runs.
	 */
	public void onClick(DialogInterface dialog, int which)  {
		dialog.dismiss();
		parentListener.activity.deleteCurrentImage();
    }

	private final ImagePagerCloseListener parentListener;
}
