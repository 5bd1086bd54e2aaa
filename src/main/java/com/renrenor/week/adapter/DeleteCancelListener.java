package com.renrenor.week.adapter;

import android.content.DialogInterface;

/**
 * Cancel handler for the offline folder delete dialog; it only dismisses, leaving the list
 * unchanged.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener{
	final FolderDeleteClickListener owner;
	DeleteCancelListener(FolderDeleteClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
