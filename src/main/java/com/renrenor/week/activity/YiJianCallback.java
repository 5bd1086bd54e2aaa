/*
 * Handles the reply to sending feedback. Success dismisses the loading dialog, shows a thank-you
 * toast on the application context so it outlives the screen, and finishes. An error dismisses the
 * dialog and toasts the message.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class YiJianCallback extends ApiResponseHandler {
	private final String opinion;
	private final String contactInfo;
	final YiJianActivity activity;

	YiJianCallback(YiJianActivity activity, Activity context,
			String opinion, String contactInfo) {
		super(context);
		this.activity = activity;
		this.opinion = opinion;
		this.contactInfo = contactInfo;
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.loadingHelper.dismiss();
		ToastUtil.show(this.activity.getApplication(), "谢谢您的宝贵意见");
		this.activity.finish();
	}

	@Override
	protected void handleError(String error) {
		this.activity.loadingHelper.dismiss();
		ToastUtil.show(this.activity, error);
	}

}
