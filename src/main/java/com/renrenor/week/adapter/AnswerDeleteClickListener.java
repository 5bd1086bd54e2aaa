package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.week.bean.Answer;

/**
 * Asks for confirmation before deleting the user's own answer at the captured position.
 */
class AnswerDeleteClickListener implements View.OnClickListener{

	private final Answer answer;
	private final int position;
	final AnswerAdapter owner;
	AnswerDeleteClickListener(AnswerAdapter adapter,Answer answer,int position)
	{
		owner=adapter;
		this.answer=answer;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		DialogBuilder builder = new DialogBuilder(owner.context);
		builder.setTitle("提示");
		builder.setMessage("确定删除这条内容？");
		builder.setType("voice");
		builder.setPositiveButton("确定", new AnswerDeleteConfirmListener(this,answer,position));
		builder.setNegativeButton("取消", new AnswerDeleteCancelListener(this));
		builder.create().show();
	}

}
