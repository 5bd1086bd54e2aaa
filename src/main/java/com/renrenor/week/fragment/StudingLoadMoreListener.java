/*
 * Loads the next page when the last list row becomes visible. isLoading prevents a second request
 * while one is running. Without more pages it toasts once per refresh cycle and closes the pull
 * state.
 */
package com.renrenor.week.fragment;

import com.renrenor.util.common.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StudingLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final StudingFragment fragment;

    StudingLoadMoreListener(StudingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Keeps onLoadComplete from updating the last-updated label during load-more.
        fragment.isRefresh = false;
        if (!fragment.isLoading) {
            if (fragment.hasMore) {
                fragment.isLoading = true;
                fragment.loadPage(fragment.pageNo, 10, false,
                        false);
            } else {
                if (fragment.showNoMoreTip) {
                    ToastUtil.show(fragment.getActivity(), "没有啦");
                    fragment.showNoMoreTip = false;
                }
                fragment.onLoadComplete();
            }
        }
    }
}
