/*
 * Negative-button handler of the folder delete dialog; it only dismisses the dialog and leaves the
 * folder list as it was.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{
	final FolderDeleteClickListener owner;
	DeleteCancelListener(FolderDeleteClickListener paramDeleteClickListener)
	{
		owner=paramDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
