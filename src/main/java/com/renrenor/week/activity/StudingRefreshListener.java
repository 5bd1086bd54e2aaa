/*
 * Pull-down restarts the list: it re-enables the end-of-list toast, resets to page 1 and reloads.
 * Pull-up does nothing here, since later pages are requested by the last-item listener.
 */
package com.renrenor.week.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StudingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final StudingActivity activity;

    StudingRefreshListener(StudingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.showUpdateTime = true;
        activity.canLoadMore = true;
        activity.pageIndex = 1;
        activity.loadData(activity.pageIndex, 10, true, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
