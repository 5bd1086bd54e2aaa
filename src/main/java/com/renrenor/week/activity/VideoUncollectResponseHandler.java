package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Marks the video as not collected after a successful server reply.
 */
class VideoUncollectResponseHandler extends ApiResponseHandler {

	final VideoActivity activity9;
	private final int videoId;

	VideoUncollectResponseHandler(VideoActivity activity9, Activity context, int videoId) {
		super(context);
		this.activity9 = activity9;
		this.videoId = videoId;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity9.loadingHelper.dismiss();
		ResultBean resultbean = JsonUtils.fromJson(response.toString(), ResultBean.class);
		activity9.collectIcon.setImageResource(R.drawable.collet_bg);
		activity9.isCollected = false;
	}

	@Override
	protected void handleError(String message) {
		activity9.loadingHelper.dismiss();
        // The application context is used for the toast here.
        ToastUtil.show(activity9.getApplication(), message);
	}
}
