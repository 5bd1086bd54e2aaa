/*
 * Handles the reply to removing a lesson from favourites. Success dismisses the dialog, restores
 * the uncollected icon and clears isCollected. An error dismisses the dialog and toasts the
 * message.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class VideoUncollectResponseHandler extends ApiResponseHandler {

	final VideoActivity activity;
	private final int lessonId;

	VideoUncollectResponseHandler(VideoActivity activity, Activity context, int lessonId) {
		super(context);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.loadingHelper.dismiss();
		ResultBean resultbean = JsonUtils.fromJson(response.toString(), ResultBean.class);
		activity.collectIcon.setImageResource(R.drawable.collet_bg);
		activity.isCollected = false;
	}

	@Override
	protected void handleError(String message) {
		activity.loadingHelper.dismiss();
        // This toast uses the application context, not the activity.
        ToastUtil.show(activity.getApplication(), message);
	}
}
