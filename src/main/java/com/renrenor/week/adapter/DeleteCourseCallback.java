/*
 * Server callback for a course delete. On success it dismisses the adapter's loading dialog,
 * removes the row at the bound position and closes its swipe menu. It then rewrites the cached
 * course list and shows the empty view if nothing remains. On error it dismisses the dialog and
 * shows the message as a toast.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class DeleteCourseCallback extends ApiResponseHandler {

	private final int position;
	private final SwipeLayout layout;
	private final int courseId; // 课程id
	final StudingCourseAdapter owner;
	DeleteCourseCallback(StudingCourseAdapter paramStudingCourseAdapter,Activity paramActivity, int paramInt1, SwipeLayout paramSwipeLayout,
			int paramInt2) {
		super(paramActivity);
		owner=paramStudingCourseAdapter;
		position=paramInt1;
		layout=paramSwipeLayout;
		courseId=paramInt2;
		
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		owner.loadingHelper.dismiss();
		ResultBean localResultBean = JsonUtils.fromJson(
				paramJSONObject.toString(), ResultBean.class);

		// Removal is by the position captured at bind time, so the list must not have changed
		// since that row was bound.
		owner.items.remove(position);
		owner.notifyDataSetChanged();
		layout.close();

		WeekBodyBean bean = new WeekBodyBean();
		bean.setData(owner.items);

		// The cache key is the user id plus a suffix chosen by type: type 0 writes userId +
		// "studing", any other type writes userId + "mystuding", so each list keeps its own copy.
		if (owner.type == 0) {
			owner.cache.put(owner.userId + "studing",
					JsonUtils.toJson(bean, WeekBodyBean.class));
		} else {
			owner.cache.put(owner.userId + "mystuding",
					JsonUtils.toJson(bean, WeekBodyBean.class));
		}
		if (owner.items == null || owner.items.size() == 0) {
			owner.emptyView.setVisibility(View.VISIBLE);
		}

	}

	 @Override
		protected void handleError(String message) {
			owner.loadingHelper.dismiss();
			ToastUtil.show(((Activity) owner.context).getApplication(),
					message);
		}
}
