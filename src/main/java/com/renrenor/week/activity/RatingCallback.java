package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.RatingBean;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Handler for a rating submission; on success it thanks the user and closes the screen.
 */
class RatingCallback extends ApiResponseHandler
{
	RatingCallback(RatingActivity parent,Activity context,int mark,int level,int rate,int total)
	{
		super(context);
		activity=parent;
		ratingIndex=mark;
		ratingLevel=level;
		ratingValue=rate;
		ratingCount=total;
	}

	@Override
	protected void onSuccess(JSONObject response)
	{
		// The loading dialog is closed on both success and error so it is never left showing.
		activity.loadingHelper.dismiss();
		LogUtil.log("http",response.toString());
		ToastUtil.show(activity,"谢谢您的评价");
		// Parses the response and discards the result; a malformed body throws here, before finish
		// runs.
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
	private final int ratingCount;
	private final int ratingValue;
	private final int ratingIndex;
	private final int ratingLevel;
}
