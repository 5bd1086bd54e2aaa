package com.renrenor.week.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads from page 1 and re-enables the one-time "no more" toast.
 */
class StudingRefreshListener implements com.handmark.pulltorefresh.library.x<ListView> {
    final StudingFragment fragment;

    StudingRefreshListener(StudingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        fragment.isRefresh = true;
        fragment.showNoMoreTip = true;
        fragment.pageNo = 1;
        fragment.loadPage(fragment.pageNo, 10, false, true);
    }

    /**
     * Pull-up loading is not handled here; the last-item-visible listener does it.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }
}
