/*
 * Handles a tap on an answer's delete button by showing a confirmation dialog. Its confirm button
 * passes the captured answer and position on to AnswerAdapter.deleteAnswer, and its cancel button
 * only closes it.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.week.bean.Answer;

class AnswerDeleteClickListener implements View.OnClickListener{

	private final Answer answer;
	private final int position;
	final AnswerAdapter owner;
	AnswerDeleteClickListener(AnswerAdapter paramAnswerAdapter,Answer paramAnswer,int paramInt)
	{
		owner=paramAnswerAdapter;
		answer=paramAnswer;
		position=paramInt;
	}
	
	@Override
	public void onClick(View v) {
		DialogBuilder localDialogBuilder = new DialogBuilder(owner.context);
		localDialogBuilder.setTitle("提示");
		localDialogBuilder.setMessage("确定删除这条内容？");
		localDialogBuilder.setType("voice");
		// The answer captured when the row was bound is the one deleted, not whatever the row
		// shows later.
		localDialogBuilder.setPositiveButton("确定", new AnswerDeleteConfirmListener(this,answer,position));
		localDialogBuilder.setNegativeButton("取消", new AnswerDeleteCancelListener(this));
		localDialogBuilder.create().show();
	}

}
