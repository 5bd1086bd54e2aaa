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

/**
 * Handles a page of "studying" courses: a refresh replaces the list and cache, otherwise the page
 * is appended.
 */
class WeekDataResponseHandler extends ApiResponseHandler {

	final StudingActivity activity7;
	private final boolean refresh;
	private final int userId;
	private final int pageNo;
	private final boolean loadMore;

	WeekDataResponseHandler(StudingActivity studingActivity, Activity context, boolean refresh, int userId, int pageNo,
			boolean loadMore) {
		super(context);
		this.activity7 = studingActivity;
		this.refresh = refresh;
		this.userId = userId;
		this.pageNo = pageNo;
		this.loadMore = loadMore;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity7.loadingAnimation.stop();
		activity7.progressView.setVisibility(View.GONE);
		WeekBean weekBean = JsonUtils.fromJson(response.toString(), WeekBean.class);
		// An empty page on refresh caches an empty body so the cached view also appears empty.
		if (weekBean.getData().getData() == null || weekBean.getData().getData().size() == 0) {
			activity7.onRefreshComplete();
			if (refresh) {
				WeekBodyBean weekCacheBean = new WeekBodyBean();
				activity7.dataCache.put(activity7.userId + "mystuding", JsonUtils.toJson(weekCacheBean, WeekBodyBean.class));
				activity7.emptyView.setVisibility(View.VISIBLE);
				activity7.failureView.setVisibility(View.GONE);
				activity7.studyList.setVisibility(View.GONE);
			} else {
				// Here weeks still holds the previous page, so the empty view shows only if
				// nothing was ever loaded.
				if (activity7.weeks.size() == 0) {
					activity7.emptyView.setVisibility(View.VISIBLE);
					activity7.failureView.setVisibility(View.GONE);
					activity7.studyList.setVisibility(View.GONE);
				} else {
					activity7.emptyView.setVisibility(View.GONE);
					activity7.failureView.setVisibility(View.GONE);
					activity7.studyList.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		// weeks is replaced with just this page; the adapter keeps the full list.
		activity7.weeks = weekBean.getData().getData();
		activity7.emptyView.setVisibility(View.GONE);
		activity7.failureView.setVisibility(View.GONE);
		activity7.studyList.setVisibility(View.VISIBLE);
		if (refresh) {
			WeekBodyBean weekCacheBean = new WeekBodyBean();
			weekCacheBean.setData(activity7.weeks);
			activity7.dataCache.put(activity7.userId + "mystuding", JsonUtils.toJson(weekCacheBean, WeekBodyBean.class));
			activity7.adapter.setItems(activity7.weeks);
			activity7.studyList.getRefreshableView().setSelection(0);

		} else {
			activity7.adapter.addItems(activity7.weeks);
		}
		activity7.hasMore = weekBean.getData().isHasMore();
		if (activity7.hasMore) {
			// The next page comes from the server's pageNo, e.g. pageNo 3 means page 4 is loaded
			// next.
			activity7.pageIndex = weekBean.getData().getPageNo() + 1;
		} else {
			// With no more pages, only pull-down stays enabled.
			activity7.studyList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		activity7.onRefreshComplete();
	}

	@Override
	protected void handleError(String message) {
		ToastUtil.show(activity7, message);
		activity7.onNetworkUnavailable(refresh);
	}

}
