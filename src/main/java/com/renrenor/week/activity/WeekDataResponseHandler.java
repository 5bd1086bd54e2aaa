/*
 * Applies one page of the user's in-study list to StudingActivity after stopping the loading
 * indicators. An empty page shows the empty view, and on a refresh it also caches an empty body
 * under the user's key. A non-empty page replaces the adapter items on refresh, caching them and
 * scrolling to the top, or appends them otherwise. It then updates hasMore and the next page
 * index. Errors toast and pass the refresh flag to onNetworkUnavailable.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.WeekBean;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class WeekDataResponseHandler extends ApiResponseHandler {

	final StudingActivity activity;
	private final boolean refresh;
	private final int pageNo;
	private final int pageSize;
	private final boolean showToast;

	WeekDataResponseHandler(StudingActivity studingActivity, Activity context, boolean refresh, int pageNo, int pageSize,
			boolean showToast) {
		super(context);
		this.activity = studingActivity;
		this.refresh = refresh;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.showToast = showToast;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.loadingAnimation.stop();
		activity.progressView.setVisibility(View.GONE);
		WeekBean weekBean = JsonUtils.fromJson(response.toString(), WeekBean.class);
		// A null list and a zero-length list are handled the same way.
		if (weekBean.getData().getData() == null || weekBean.getData().getData().size() == 0) {
			activity.onRefreshComplete();
			if (refresh) {
				WeekBodyBean weekCacheBean = new WeekBodyBean();
				activity.dataCache.put(activity.userId + "mystuding", JsonUtils.toJson(weekCacheBean, WeekBodyBean.class));
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.failureView.setVisibility(View.GONE);
				activity.studyList.setVisibility(View.GONE);
			} else {
				// On a load-more that returns nothing, the list stays visible if earlier pages are
				// already shown.
				if (activity.weeks.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.failureView.setVisibility(View.GONE);
					activity.studyList.setVisibility(View.GONE);
				} else {
					activity.emptyView.setVisibility(View.GONE);
					activity.failureView.setVisibility(View.GONE);
					activity.studyList.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		// weeks now holds only this page; on load-more the full set lives in the adapter after
		// addItems.
		activity.weeks = weekBean.getData().getData();
		activity.emptyView.setVisibility(View.GONE);
		activity.failureView.setVisibility(View.GONE);
		activity.studyList.setVisibility(View.VISIBLE);
		if (refresh) {
			WeekBodyBean weekCacheBean = new WeekBodyBean();
			weekCacheBean.setData(activity.weeks);
			activity.dataCache.put(activity.userId + "mystuding", JsonUtils.toJson(weekCacheBean, WeekBodyBean.class));
			activity.adapter.setItems(activity.weeks);
			activity.studyList.getRefreshableView().setSelection(0);

		} else {
			activity.adapter.addItems(activity.weeks);
		}
		activity.hasMore = weekBean.getData().isHasMore();
		if (activity.hasMore) {
			// The next page comes from the server's page number: with more pages and pageNo 2,
			// pageIndex becomes 3.
			activity.pageIndex = weekBean.getData().getPageNo() + 1;
		} else {
			// With no more pages, pull-up is turned off and only pull-down remains.
			activity.studyList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		activity.onRefreshComplete();
	}

	@Override
	protected void handleError(String message) {
		ToastUtil.show(activity, message);
		activity.onNetworkUnavailable(refresh);
	}

}
