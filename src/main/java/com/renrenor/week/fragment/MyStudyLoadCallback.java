/*
 * Applies one page of the recommended-list response to its MyStudyController. It stops the
 * spinner, parses the JSON, then either fills or extends the adapter or shows the matching empty
 * view. On refresh the raw response is cached under the key loadFromCache reads. Errors show a
 * toast and go through onLoadFailed.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.MyWeekBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class MyStudyLoadCallback extends ApiResponseHandler {
	final MyStudyController controller;
	/**
	 * Fixed when the request is sent, so each response is applied as the kind of load that started
	 * it.
	 */
	private final boolean isRefresh;
	private final String kind;
	private final String courseId;
	private final String finishedFlag;

	MyStudyLoadCallback(MyStudyController myStudyController, Activity activity, boolean isRefresh,
			String courseId, String kind, String finishedFlag) {
		super(activity);
		this.controller = myStudyController;
		this.isRefresh = isRefresh;
		this.kind = kind;
		this.courseId = courseId;
		this.finishedFlag = finishedFlag;
	}
	
	@Override
	public void onSuccess(JSONObject result) {

		controller.loadingAnimation.stop();
		controller.progressView.setVisibility(View.GONE);
		MyWeekBean data = JsonUtils
				.fromJson(result.toString(), MyWeekBean.class);

		// A page counts as data only when its list is non-null and non-empty.
		if (data.getData().getData() != null
				&& data.getData().getData().size() != 0) {
			if (controller.isFinishedList == 0)
				controller.noDataMystudyView.setVisibility(View.GONE);
			else
				controller.noDataHistoryView.setVisibility(View.GONE);			

			controller.failureView.setVisibility(View.GONE);
			controller.listView.setVisibility(View.VISIBLE);

			controller.items = data.getData().getData();
			// A refresh replaces the adapter contents, dropping any cached items shown earlier,
			// while a load-more appends.
			if (isRefresh) {
				controller.cacheManager.put(controller.cacheKeyPrefix + this.courseId
						+ (controller.isFinishedList == 0 ? "mystudy_" : "mystudy_finish_") + controller.sourceType, result);
				controller.adapter.setItems(controller.items);
				controller.listView.getRefreshableView().setSelection(0);
			} else {
				controller.adapter.addItems(controller.items);
			}
			controller.hasMore = data.getData().isHasMore();

			// If the server reports more, say after page 2, the next load-more asks for page 3.
			// Otherwise pull-up is turned off and only pull-down remains.
			if (controller.hasMore)
				controller.pageNo = data.getData().getPageNo() + 1;
			else
				controller.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			controller.onRefreshComplete(isRefresh);
		} else {
			controller.onRefreshComplete(isRefresh);
			// An empty refresh is cached too, so a later cache read finds no items instead of
			// older ones.
			if (isRefresh) {
				controller.cacheManager.put(controller.cacheKeyPrefix + this.courseId
						+ (controller.isFinishedList == 0 ? "mystudy_" : "mystudy_finish_") + controller.sourceType, result);
				if (controller.isFinishedList == 0)
					controller.noDataMystudyView.setVisibility(View.VISIBLE);
				else
					controller.noDataHistoryView.setVisibility(View.VISIBLE);

				controller.failureView.setVisibility(View.GONE);
				controller.listView.setVisibility(View.GONE);
			} else {
				// controller.items is assigned only on the data branch, so here it still holds the
				// previous page. After a non-empty page, an empty load-more keeps the list
				// visible.
				if(controller.items.size()==0){
					if (controller.isFinishedList == 0)
						controller.noDataMystudyView.setVisibility(View.VISIBLE);
					else
						controller.noDataHistoryView.setVisibility(View.VISIBLE);
					
					controller.failureView.setVisibility(View.GONE);
					controller.listView.setVisibility(View.GONE);
				} else {
					if (controller.isFinishedList == 0)
						controller.noDataMystudyView.setVisibility(View.GONE);
					else
						controller.noDataHistoryView.setVisibility(View.GONE);

					controller.failureView.setVisibility(View.GONE);
					controller.listView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void handleError(String msg) {
		ToastUtil.show(controller.context, msg);
		controller.onLoadFailed(isRefresh);
	}
}
