/*
 * Sets a lesson's collect state on VideoActivity from the boolean data of the reply, updating both
 * the collect icon and the isCollected flag. Errors are ignored.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.R;

import org.json.JSONObject;

class CollectStatusCallback extends ApiResponseHandler {
	final VideoActivity activity;

	private final int lessonId;

	CollectStatusCallback(VideoActivity activity, Activity responseActivity, int lessonId) {
		super(responseActivity);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		ResultBean result = JsonUtils.fromJson(response.toString(), ResultBean.class);
		// False data shows the plain icon and clears the flag; true shows the collected icon and
		// sets it.
		if (!result.isData()) {
			this.activity.collectIcon.setImageResource(R.drawable.collet_bg);
			this.activity.isCollected = false;
		} else {
			this.activity.collectIcon.setImageResource(R.drawable.collect_y_icon);
			this.activity.isCollected = true;
		}
	}

	@Override
	protected void handleError(String error) {}
}
