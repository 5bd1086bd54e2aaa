package com.renrenor.week.adapter;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Server callback for an answer delete; on success it removes the row at the position captured at
 * bind time.
 */
class AnswerDeleteCallback extends ApiResponseHandler {

	private final int position;
	private final int answerId;
	final AnswerAdapter owner;
	AnswerDeleteCallback(AnswerAdapter paramAnswerAdapter,Activity paramActivity, int paramInt1, int paramInt2) {
		super(paramActivity);
		owner=paramAnswerAdapter;
		position=paramInt1;
		answerId=paramInt2;
		
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		owner.requestManager.dismiss();
		ResultBean localResultBean = JsonUtils.fromJson(
				paramJSONObject.toString(), ResultBean.class);
		// Answers added at the top after binding shift the positions, so this index can point at a
		// different row.
		owner.items.remove(position);
		owner.notifyDataSetChanged();
	}
	 @Override
		protected void handleError(String message) {
			owner.requestManager.dismiss();
			ToastUtil.show(((Activity) owner.context).getApplication(),
					message);
		}
}
