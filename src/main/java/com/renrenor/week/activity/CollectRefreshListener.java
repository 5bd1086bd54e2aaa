/*
 * A pull-down resets paging to page 1, turns autoLoad and showLastUpdated back on, and reloads the
 * first ten items as a refresh. Pull-up does nothing, since CollectLoadMoreListener loads later
 * pages.
 */
package com.renrenor.week.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CollectActivity collectActivity;

	CollectRefreshListener(CollectActivity activity) {
		this.collectActivity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		collectActivity.showLastUpdated = true;
		collectActivity.autoLoad = true;
		collectActivity.page = 1;
		collectActivity.loadCollection(collectActivity.page, 10, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
