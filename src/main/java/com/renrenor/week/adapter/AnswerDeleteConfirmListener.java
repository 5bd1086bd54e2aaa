/*
 * Positive-button handler of the answer delete dialog: it closes the dialog, then asks the
 * adapter, reached through the click listener, to delete the answer by its id.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

import com.renrenor.week.bean.Answer;

class AnswerDeleteConfirmListener implements DialogInterface.OnClickListener{

	private final Answer answer;
	private final int position;
	final AnswerDeleteClickListener owner;
	AnswerDeleteConfirmListener(AnswerDeleteClickListener paramAnswerDeleteClickListener,Answer paramAnswer,int paramInt)
	{
		owner=paramAnswerDeleteClickListener;
		answer=paramAnswer;
		position=paramInt;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.deleteAnswer(answer.getId(), position);
	}
}
