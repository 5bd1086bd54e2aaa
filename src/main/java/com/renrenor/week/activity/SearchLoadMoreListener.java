/*
 * When the last list item becomes visible, requests page pageIndex. It uses the hot-tag loader
 * when searchType is "hot" and the keyword search otherwise. requesting blocks repeat calls while
 * one is pending. When loaded is false, it shows a one-time toast and ends the refresh instead.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	SearchLoadMoreListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onLastItemVisible()
	{
		// 是加载更多 updateTime此时为flase
		activity.updateTime = false;
		// 这个地方就是做一个判断防止请求未完成时的多次请求
		if (!activity.requesting)
		{
			// loaded为true表示还有课程可以取，为false表示没有课程可以取了
			if (activity.loaded)
			{
				// 一旦请求开始requesting为true
				activity.requesting = true;
				if (activity.searchType.equals("hot"))
				{
					activity.loadHotCourses(activity.pageIndex,10,false,activity.hotTags.getType(),activity.hotTags.getId(),activity.sortField);
				}
				else
				{
					activity.searchCourses(activity.pageIndex,10,false,activity.gradeId,activity.phaseId,activity.courseId,activity.keyword,activity.sortField,activity.sortType,activity.courseType,false);
				}
			}
			else
			{
				// firstLoad limits the toast to once, until a pull-down refresh sets it back to
				// true.
				if (activity.firstLoad)
				{
					ToastUtil.show(activity,"没有啦");
					activity.firstLoad = false;
				}
				activity.onRefreshComplete();
			}
		}
	}

	final SeachResultActivity activity;
}
