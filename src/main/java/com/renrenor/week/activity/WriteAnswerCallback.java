/*
 * Handles the reply to submitting an answer. Success dismisses the loading dialog, toasts, parses
 * the new Answer from the reply and returns it to the caller as the "answer" extra with RESULT_OK
 * before finishing. An error dismisses the dialog and toasts the message.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.content.Intent;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.AnswerResultBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class WriteAnswerCallback extends ApiResponseHandler {
	private final String content;
	private final int answerType;
	private final int topicId;
	private final String toUserId;
	private final String toUserName;
	private final int answerId;
	final WriteAnswerActivity activity;

	WriteAnswerCallback(WriteAnswerActivity activity, Activity context,
			int topicId, String content, int answerType,
			String toUserId, String toUserName, int answerId) {
		super(context);
		this.activity = activity;
		this.topicId = topicId;
		this.content = content;
		this.answerType = answerType;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.answerId = answerId;
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.loadingHelper.dismiss();
		// The toast uses the application context because the activity finishes right after.
		ToastUtil.show(this.activity.getApplication(),
				"提交成功");
		Answer answer = JsonUtils.fromJson(
				response.toString(), AnswerResultBean.class).getData();
		Intent data = new Intent();
		data.putExtra("answer", answer);
		// The result must be set before finish for the caller to receive the answer.
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}

	@Override
	protected void handleError(String error) {
		this.activity.loadingHelper.dismiss();
		ToastUtil.show(this.activity, error);
	}
}
