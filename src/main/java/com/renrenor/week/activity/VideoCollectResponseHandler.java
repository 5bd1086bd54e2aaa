/*
 * Handles the reply to adding a lesson to favourites, and both paths dismiss the loading dialog.
 * Success switches the collect icon to its collected image and sets isCollected. An error shows
 * the message as a toast.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class VideoCollectResponseHandler extends ApiResponseHandler {

	final VideoActivity activity;
	private final int lessonId;

	VideoCollectResponseHandler(VideoActivity activity, Activity context, int lessonId) {
		super(context);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		// Dismissed before parsing, so the dialog closes even if parsing throws.
		activity.loadingHelper.dismiss();
		ResultBean resultbean = JsonUtils.fromJson(response.toString(), ResultBean.class);
		LogUtil.log("http", response.toString());
		activity.collectIcon.setImageResource(R.drawable.collect_y_icon);
		activity.isCollected = true;
	}

	@Override
	protected void handleError(String message) {
		activity.loadingHelper.dismiss();
		ToastUtil.show(activity, message);
	}

}
