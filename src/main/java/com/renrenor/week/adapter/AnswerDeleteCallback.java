package com.renrenor.week.adapter;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Server callback for an answer delete; on success it removes the row of the deleted answer.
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
		owner.loadingDialog.dismiss();
		ResultBean localResultBean = JsonUtils.fromJson(
				paramJSONObject.toString(), ResultBean.class);
		// Answers added at the top after binding shift the positions, so the row is found by id.
		for (int i = 0; i < owner.items.size(); i++) {
			if (owner.items.get(i).getId() == answerId) {
				owner.items.remove(i);
				break;
			}
		}
		owner.notifyDataSetChanged();
	}
	 @Override
		protected void handleError(String message) {
			owner.loadingDialog.dismiss();
			ToastUtil.show(((Activity) owner.context).getApplication(),
					message);
		}
}
