package com.renrenor.week.adapter;

import android.content.DialogInterface;

/**
 * Cancel handler for the offline folder delete dialog; it only dismisses, leaving the list
 * unchanged.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener{
	final DeleteClickListener2 owner;
	DeleteCancelListener(DeleteClickListener2 paramDeleteClickListener)
	{
		owner=paramDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
