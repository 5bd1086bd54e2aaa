package com.renrenor.week.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads page 1; pull-up is unused, paging is handled by LoadMoreListener.
 */
class RefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoAnsweringFragment owner;

    RefreshListener(VideoAnsweringFragment videoAnsweringFragment) {
        owner = videoAnsweringFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.refreshing = true;
        // Re-arms the no-more-data tip for the next scroll to the bottom.
        owner.tipShown = true;
        // With no section the refresh spinner is left running.
        if (owner.sectionBean != null) {
            owner.pageNo = 1;
            owner.loadAnswers(owner.sectionBean.getLessonId(), owner.pageNo,
                    false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
