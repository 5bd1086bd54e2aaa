/*
 * Loads the next page when the last row becomes visible, unless a load-more is already running.
 * With no more pages it closes the indicator and shows the end toast once, until a pull-down
 * resets showEmptyHint.
 */
package com.renrenor.week.fragment;

import com.renrenor.util.common.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyStudyLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyStudyController controller;

    MyStudyLoadMoreListener(MyStudyController myStudyController) {
        controller = myStudyController;
    }

    // last item visible: load the next page if there is one
    @Override
    public void onLastItemVisible() {
        // Marking this as a load-more makes onRefreshComplete leave the last-updated time alone.
        controller.isRefreshing = false;
        if (controller.isLoadingMore)
            return;
    
        if (controller.hasMore) {
            controller.isLoadingMore = true;
            controller.loadData(controller.courseId, false, false);
        } else {
            if (controller.showEmptyHint) {
                ToastUtil.show(controller.context, "没有啦");
                controller.showEmptyHint = false;
                controller.onRefreshComplete(false);
            } else
                controller.onRefreshComplete(false);
        }
    }
}
