/*
 * Loads the next ten collected items when the list's last item becomes visible; the loading flag
 * lets only one such request start at a time.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.ToastUtil;

class CollectLoadMoreListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	final CollectActivity collectActivity;

	CollectLoadMoreListener(CollectActivity activity) {
		this.collectActivity = activity;
	}

	@Override
	public void onLastItemVisible() {
		collectActivity.showLastUpdated = false;
		if (!collectActivity.loading) {
			// With no more pages, the "nothing left" toast shows only while autoLoad is set, which
			// a pull-down refresh turns back on, and the refresh indicator is closed.
			if (collectActivity.hasMore) {
				collectActivity.loading = true;
				collectActivity.loadCollection(collectActivity.page, 10, false);
			} else {
				if (collectActivity.autoLoad) {
					ToastUtil.show(collectActivity, "没有啦");
					collectActivity.autoLoad = false;
				}
				collectActivity.onRefreshComplete();
			}
		}
	}
}
