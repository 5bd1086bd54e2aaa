/*
 * Receives the result of a cancel-favourite request for one row of the collection list. On success
 * it removes that item, refreshes the list, closes the row's swipe menu, writes the remaining
 * items back to the cache under the user's collect key, and reveals the empty view when nothing is
 * left. On failure it dismisses the loading dialog and toasts the error message.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.activity.NetworkActivity;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.ResultBean;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class CollectCallback extends ApiResponseHandler {

	final CollectAdapter adapter;
	private final int position;
	private final SwipeLayout swipeLayout;
    private final int lessonId;

	CollectCallback(CollectAdapter adapter,Activity activity, int position,SwipeLayout swipeLayout,int lessonId) {
		super(activity);
		this.adapter=adapter;
		this.position = position;
		this.swipeLayout = swipeLayout;
        this.lessonId = lessonId;

    }

	@Override
	public void onSuccess(JSONObject results) {
		adapter.loadingHelper.dismiss();
		ResultBean resultBean = JsonUtils.fromJson(results.toString(), ResultBean.class);
        // Removes by the position captured at bind time, so that position must still refer to the
        // same item when the response arrives.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
		swipeLayout.close();

		//更新缓存
		WeekBodyBean weekBodyBean = new WeekBodyBean();
		weekBodyBean.setData(adapter.items);
		adapter.dataCache.put(adapter.userId + "" + "collect", JsonUtils.toJson(weekBodyBean,WeekBodyBean.class));

        if(adapter.items==null||adapter.items.size()==0){
            adapter.emptyView.setVisibility(View.VISIBLE);
        }

    }

	@Override
	protected void handleError(String errorMsg) {
		adapter.loadingHelper.dismiss();
        ToastUtil.show(((NetworkActivity) adapter.context).getApplication(), errorMsg);
	}

}
