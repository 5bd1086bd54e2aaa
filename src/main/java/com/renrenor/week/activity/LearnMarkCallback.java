/*
 * Handles the reply to marking a lesson as studied on a WebActivity. Success closes the loading
 * dialog, sets isMarked, hides the right title text and toasts success. An error closes the dialog
 * and toasts failure.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class LearnMarkCallback extends ApiResponseHandler {
	final WebActivity activity;

	private final int lessonId;

	LearnMarkCallback(WebActivity activity, Activity responseActivity, int lessonId) {
		super(responseActivity);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		// Both paths dismiss the loading dialog first, so it does not stay up after the request
		// ends.
		this.activity.loadingHelper.dismiss();
		this.activity.isMarked = true;
		this.activity.rightTitleText.setVisibility(View.GONE);
		ToastUtil.show(this.activity, "标为已学成功");
	}

	@Override
	protected void handleError(String error) {
		this.activity.loadingHelper.dismiss();
		ToastUtil.show(this.activity, "标为已学失败");
	}
}
