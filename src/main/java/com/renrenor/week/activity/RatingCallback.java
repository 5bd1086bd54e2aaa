/*
 * Handles the result of submitting a rating. On success it dismisses the loading dialog, logs the
 * response, thanks the user and finishes the rating screen. On error it dismisses the dialog and
 * shows the message, leaving the screen open.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.RatingBean;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class RatingCallback extends ApiResponseHandler
{
	/**
	 * Stores the four scores for this submission. parent is the screen that gets updated and
	 * finished, and context goes to the base handler.
	 */
	RatingCallback(RatingActivity parent,Activity context,int contentExplainScore,int interestScore,int practiceQualityScore,int coursewareQualityScore)
	{
		super(context);
		activity=parent;
		this.contentExplainScore=contentExplainScore;
		this.interestScore=interestScore;
		this.practiceQualityScore=practiceQualityScore;
		this.coursewareQualityScore=coursewareQualityScore;
	}

	@Override
	protected void onSuccess(JSONObject response)
	{
		activity.loadingHelper.dismiss();
		LogUtil.log("http",response.toString());
		ToastUtil.show(activity,"谢谢您的评价");
		JsonUtils.fromJson(response.toString(), RatingBean.class).getData();
		activity.finish();
	}

	@Override
	protected void handleError(String errorMessage)
	{
		activity.loadingHelper.dismiss();
		ToastUtil.show(activity,errorMessage);
	}

	final RatingActivity activity;
	private final int coursewareQualityScore;
	private final int practiceQualityScore;
	private final int contentExplainScore;
	private final int interestScore;
}
