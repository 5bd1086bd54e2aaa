/*
 * Handles pull-down: it resets paging to page 1, re-arms the no-more toast and reloads with reload
 * true, so the results replace the list and the cache. Pull-up does nothing here, because
 * load-more comes from the last-item listener.
 */
package com.renrenor.week.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StudingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final StudingFragment fragment;

    StudingRefreshListener(StudingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.isRefresh = true;
        fragment.showNoMoreTip = true;
        fragment.pageNo = 1;
        fragment.loadPage(fragment.pageNo, 10, false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
