/*
 * Opens WriteAnswerActivity to reply to one answer, passing code 1 and the answer itself as
 * extras. It starts the screen for a result with request code 1, so owner.context must be an
 * Activity, which receives the outcome.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.WriteAnswerActivity;
import com.renrenor.week.bean.Answer;

class AnswerReplyClickListener implements View.OnClickListener{

	private final Answer answer;
	final AnswerAdapter owner;
	AnswerReplyClickListener(AnswerAdapter paramAnswerAdapter,Answer paramAnswer)
	{
		owner=paramAnswerAdapter;
		answer=paramAnswer;
	}
	
	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(owner.context,
				WriteAnswerActivity.class);
		intent.putExtra("code", 1);
		intent.putExtra("answer", answer);
		((Activity) owner.context).startActivityForResult(intent, 1);
	}
}
