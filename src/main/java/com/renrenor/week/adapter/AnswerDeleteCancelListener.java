/*
 * Negative-button handler of the answer delete confirmation; it only dismisses the dialog, so
 * nothing is sent to the server.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

class AnswerDeleteCancelListener implements DialogInterface.OnClickListener{
	final AnswerDeleteClickListener owner;
	AnswerDeleteCancelListener(AnswerDeleteClickListener paramAnswerDeleteClickListener)
	{
		owner=paramAnswerDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
