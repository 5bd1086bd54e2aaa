package com.renrenor.week.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-down reload resets paging to page 1 and lets the end-of-list notice show again.
 */
class StudingRefreshListener implements com.handmark.pulltorefresh.library.x<ListView> {

    final StudingActivity activity;

    StudingRefreshListener(StudingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.showUpdateTime = true;
        activity.canLoadMore = true;
        activity.pageIndex = 1;
        activity.loadData(activity.pageIndex, 10, true, true);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }
}
