/*
 * Handles the response to one request for a page of collected weeks, remembering whether that
 * request was a refresh. On success it stops the loading animation, parses the JSON into a
 * WeekBean and either shows an empty state or fills the adapter: a refresh replaces the items,
 * caches them and scrolls to the top, while a later page is appended. It then stores hasMore and
 * the next page number, or limits the list to pull-from-start when nothing remains. Every path
 * ends the refresh indicator; errors show a toast and call onNetworkUnavailable.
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

class CollectWeekCallback extends ApiResponseHandler {

	final CollectActivity collectActivity;
	private final boolean refresh;
	private final int page;
	private final int pageSize;

	CollectWeekCallback(CollectActivity activity, Activity responseActivity, boolean refresh, int page, int pageSize) {
		super(responseActivity);
		this.collectActivity = activity;
		this.refresh = refresh;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public void onSuccess(JSONObject json) {
		collectActivity.loadingAnimation.stop();
		collectActivity.progressView.setVisibility(View.GONE);
		WeekBean weekBean = JsonUtils.fromJson(json.toString(), WeekBean.class);
		// A null or empty page shows the no-data view on a refresh; for a later page it does so
		// only if weeks is empty, otherwise the list stays visible with what it already shows.
		if (weekBean.getData().getData() == null || weekBean.getData().getData().size() == 0) {
			if (refresh) {
				collectActivity.noDataView.setVisibility(View.VISIBLE);
				collectActivity.refreshFailureView.setVisibility(View.GONE);
				collectActivity.listView.setVisibility(View.GONE);
			} else {
				if (collectActivity.weeks.size() == 0) {
					collectActivity.noDataView.setVisibility(View.VISIBLE);
					collectActivity.refreshFailureView.setVisibility(View.GONE);
					collectActivity.listView.setVisibility(View.GONE);
				} else {
					collectActivity.noDataView.setVisibility(View.GONE);
					collectActivity.refreshFailureView.setVisibility(View.GONE);
					collectActivity.listView.setVisibility(View.VISIBLE);
				}
			}
			collectActivity.onRefreshComplete();
			return;
		}
		// weeks is replaced by just this page, so after a load-more it holds only the newly
		// received items while the adapter holds the full list.
		collectActivity.weeks = weekBean.getData().getData();
		if (refresh) {

			WeekBodyBean bodyBean = new WeekBodyBean();
			bodyBean.setData(collectActivity.weeks);
			// The cache key is the user id followed by "collect"; the value is this first page
			// wrapped in a WeekBodyBean and written out as JSON.
			collectActivity.dataCache.put(collectActivity.userId + "collect", JsonUtils.toJson(bodyBean, WeekBodyBean.class));

			collectActivity.adapter.setItems(collectActivity.weeks);
			collectActivity.listView.getRefreshableView().setSelection(0);
		} else {
			collectActivity.adapter.addItems(collectActivity.weeks);
		}
		collectActivity.hasMore = weekBean.getData().isHasMore();
		if (collectActivity.hasMore) {
			// The next page comes from the server's pageNo, not from the requested page; for
			// example, pageNo 2 sets page to 3.
			collectActivity.page = weekBean.getData().getPageNo() + 1;
		} else {
			// Allowing only pull-from-start turns off pull-up loading once the server reports no
			// more pages.
			collectActivity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		collectActivity.onRefreshComplete();

	}

	@Override
	protected void handleError(String errorInfo) {
		ToastUtil.show(collectActivity, errorInfo);
		collectActivity.onNetworkUnavailable(refresh);
	}


}
