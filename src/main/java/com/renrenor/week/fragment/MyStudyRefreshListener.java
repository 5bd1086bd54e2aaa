/*
 * A pull-down reloads page 1 without reading the cache and re-arms the end-of-list toast. Pull-up
 * does nothing here, because MyStudyLoadMoreListener loads further pages.
 */
package com.renrenor.week.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyStudyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyStudyController controller;

    MyStudyRefreshListener(MyStudyController myStudyController) {
        controller = myStudyController;
    }

    // pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Set before loading so the finished refresh updates the header's last-updated time.
        controller.isRefreshing = true;
        controller.showEmptyHint = true;
        controller.pageNo = 1;
        controller.loadData(controller.courseId, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
