/*
 * A pull-down restarts at page 1 with the current filters, using the hot-tag loader when
 * searchType is "hot" and the keyword search otherwise. A pull-up does nothing here.
 */
package com.renrenor.week.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	SearchRefreshListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// 刷新操作要重置页面，并且要从第一页重新开始取，把布尔状态都设为true
		activity.updateTime = true;
		// Setting firstLoad back to true re-arms the one-time "no more" toast in the load-more
		// listener.
		activity.firstLoad = true;
		activity.pageIndex = 1;
		if (activity.searchType.equals("hot"))
		{
			activity.loadHotCourses(activity.pageIndex,10,true,activity.hotTags.getType(),activity.hotTags.getId(),activity.sortField);
		}
		else
		{
			activity.searchCourses(activity.pageIndex,10,true,activity.gradeId,activity.phaseId,activity.courseId,activity.keyword,activity.sortField,activity.sortType,activity.courseType,false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
	}

	final SeachResultActivity activity;
}
