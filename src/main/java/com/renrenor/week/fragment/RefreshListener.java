/*
 * Handles a pull-down on the answer list by reloading the current lesson's first page without the
 * full-screen spinner. Pull-up does nothing here, because paging is driven by LoadMoreListener.
 */
package com.renrenor.week.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoAnsweringFragment owner;

    RefreshListener(VideoAnsweringFragment videoAnsweringFragment) {
        owner = videoAnsweringFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // refreshing makes onLoadComplete update the last-updated label, and tipShown re-arms the
        // no-more-pages toast.
        owner.refreshing = true;
        owner.tipShown = true;
        // With no section there is nothing to load, so the refresh ends at once.
        if (owner.sectionBean != null) {
            // Page 1 makes AnswerCallback replace the list rather than append to it.
            owner.pageNo = 1;
            owner.loadAnswers(owner.sectionBean.getLessonId(), owner.pageNo,
                    false);
        } else {
            owner.answerList.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
