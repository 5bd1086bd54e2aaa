/*
 * Requests the next page when the last list item becomes visible, with isLoading guarding against
 * a second request while one is pending.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.ToastUtil;

class StudingLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

    final StudingActivity activity;

    StudingLoadMoreListener(StudingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.showUpdateTime = false;
        if (!activity.isLoading) {
            if (activity.hasMore) {
                activity.isLoading = true;
                // Uses the pageIndex stored by the previous response, with a page size of 10.
                activity.loadData(activity.pageIndex, 10, true, false);
            } else {
                // canLoadMore makes the end-of-list toast show once, until a pull-down refresh
                // sets it true again.
                if (activity.canLoadMore) {
                    ToastUtil.show(activity, "没有啦");
                    activity.canLoadMore = false;
                }
                activity.onRefreshComplete();
            }
        }
    }
}
