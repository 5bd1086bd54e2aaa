/*
 * Requests the next page of answers when the VideoAnsweringFragment's list is scrolled to its last
 * item. The loadingMore flag keeps a second request from starting while one is pending. When there
 * are no more pages, it shows a toast once and ends the refresh state.
 */
package com.renrenor.week.fragment;

import com.renrenor.util.common.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final VideoAnsweringFragment owner;

    LoadMoreListener(VideoAnsweringFragment videoAnsweringFragment) {
        owner = videoAnsweringFragment;
    }

    @Override
    public void onLastItemVisible() {
        // Clearing refreshing keeps onLoadComplete from updating the pull-down last-updated label.
        owner.refreshing = false;
        if (!owner.loadingMore) {
            if (owner.hasMore) {
                owner.loadingMore = true;
                owner.loadAnswers(owner.sectionBean.getLessonId(),
                        owner.pageNo + 1, false);
            } else {
                // A pull-down refresh sets tipShown back to true, so this toast appears at most
                // once per refresh.
                if (owner.tipShown) {
                    ToastUtil.show(owner.getActivity(), "没有啦");
                    owner.tipShown = false;
                }
                owner.onLoadComplete();
            }
        }
    }
}
