/*
 * Handles the chapter-list response for the offline screen. Both success and error stop the
 * loading animation and hide the progress view. On success the JSON is parsed into a
 * Chapter_SectionBean and passed to showChapters; on an error or a null parse result, the failure
 * view is shown instead.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.Chapter_SectionBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class OffLineChapterCallback extends ApiResponseHandler {

	final ChageOffLineActivity offLineActivity;

	OffLineChapterCallback(ChageOffLineActivity offLineActivity, Activity activity) {
		super(activity);
		this.offLineActivity = offLineActivity;
	}

	@Override
	protected void onSuccess(JSONObject json) {
		offLineActivity.loadingAnimation.stop();
		offLineActivity.progressView.setVisibility(View.GONE);
		Chapter_SectionBean chapterBean = JsonUtils.fromJson(json.toString(), Chapter_SectionBean.class);
		// A null bean shows the failure view and returns without calling showChapters.
		if (chapterBean == null) {
			offLineActivity.refreshFailureView.setVisibility(View.VISIBLE);
			return;
		}
		offLineActivity.refreshFailureView.setVisibility(View.GONE);
		offLineActivity.showChapters(chapterBean);
	}

	@Override
	protected void handleError(String errorInfo) {
		offLineActivity.loadingAnimation.stop();
		offLineActivity.progressView.setVisibility(View.GONE);
		offLineActivity.refreshFailureView.setVisibility(View.VISIBLE);
	}

}
