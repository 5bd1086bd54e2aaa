/*
 * Wires MessageActivity's pull-to-refresh list: pulling down sets updateTimeEnabled and reloads
 * through loadData(), while pulling up does nothing.
 */
package com.renrenor.week.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MessageActivity activity;

    RefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 将下拉刷新的标志位改为true
        activity.updateTimeEnabled = true;
        // The flag is set first, so it is already true when loadData() runs.
        activity.loadData();
    }

    /**
     * Left empty; only onPullDownToRefresh() starts a reload.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
