/*
 * Handles one course-list response: it stops the spinner, parses a WeekBean, then either shows the
 * empty state or applies the page. Reloads replace the adapter's items, scroll to the top and
 * overwrite the per-user cache entry, while load-more appends. It also advances pageNo, or
 * restricts the list to pull-down when no pages remain. On error it toasts the message and falls
 * back to the fragment's network-failure handling.
 */
package com.renrenor.week.fragment;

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
 * Applies one page of results; isRefresh receives the caller's reload flag, true for page-1
 * reloads.
 */
class StudingLoadCallback extends ApiResponseHandler {
    final StudingFragment fragment;
    private final boolean isRefresh;
    private final int page;
    private final int pageSize;
    private final boolean useCache;

    StudingLoadCallback(StudingFragment fragment, Activity activity, boolean reload, int page, int pageSize, boolean isCache) {
        super(activity);
        this.fragment = fragment;
        isRefresh = reload;
        this.page = page;
        this.pageSize = pageSize;
        useCache = isCache;
    }

    public void onSuccess(JSONObject response) {
        fragment.loadingAnimation.stop();
        fragment.progressView.setVisibility(View.GONE);
        WeekBean result = JsonUtils.fromJson(response.toString(),
                WeekBean.class);
        // For an empty page on reload, an empty WeekBodyBean replaces the cache so old courses are
        // not shown from the cache next time; on load-more, whether to show the empty state
        // depends on whether items already holds data.
        if (result.getData().getData() == null || result.getData().getData().size() == 0) {
            // Called before the visibility changes below, because it makes the list visible and
            // they may hide it again.
            fragment.onLoadComplete();
            if (isRefresh) {
                WeekBodyBean bodyBean = new WeekBodyBean();
                fragment.cacheManager.put(fragment.userId + "studing",
                        JsonUtils.toJson(bodyBean, WeekBodyBean.class));
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.refreshFailureView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                if (fragment.items.size() == 0) {
                    fragment.noDataView.setVisibility(View.VISIBLE);
                    fragment.refreshFailureView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    fragment.noDataView.setVisibility(View.GONE);
                    fragment.refreshFailureView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // From here items holds only this page, which addItems appends on load-more.
            fragment.items = result.getData().getData();
            fragment.noDataView.setVisibility(View.GONE);
            fragment.refreshFailureView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            if (isRefresh) {
                WeekBodyBean bodyBean = new WeekBodyBean();
                bodyBean.setData(fragment.items);
                fragment.cacheManager.put(fragment.userId + "studing",
                        JsonUtils.toJson(bodyBean, WeekBodyBean.class));
                fragment.adapter.setItems(fragment.items);
                (fragment.listView.getRefreshableView()).setSelection(0);
            } else {
                fragment.adapter.addItems(fragment.items);
            }
            // For example, a response with pageNo 2 and hasMore true sets pageNo to 3 for the next
            // load-more.
            fragment.hasMore = result.getData().isHasMore();
            if (fragment.hasMore) {
                fragment.pageNo = result.getData().getPageNo() + 1;
            } else {
                // With no further pages, pull-up is turned off and only pull-down remains.
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            fragment.onLoadComplete();
        }
    }

    @Override
    protected void handleError(String message) {
        ToastUtil.show(fragment.getActivity(), message);
        // isRefresh is passed on as reload, so a failed reload with no items shows the retry view.
        fragment.onNetworkUnavailable(isRefresh);
    }
}
