package com.renrenor.week.adapter;

import android.content.DialogInterface;

/**
 * Cancel handler for the answer delete dialog; it only dismisses.
 */
class AnswerDeleteCancelListener implements DialogInterface.OnClickListener{
	final AnswerDeleteClickListener owner;
	AnswerDeleteCancelListener(AnswerDeleteClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
