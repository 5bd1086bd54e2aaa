/*
 * Runs a new search when the user submits text. The text becomes the keyword and is appended to
 * the history list, which is deduplicated, cached per user as JSON and shown in the history
 * adapter. Old results are then cleared and page 1 is requested with the current filters.
 */
package com.renrenor.week.activity;

import android.view.View;

import com.renrenor.week.bean.HisBean;
import com.renrenor.week.util.HistoryUtil;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.view.OnSearchListener;

class SearchSubmitListener implements OnSearchListener {

	final SeachResultActivity activity;

	SearchSubmitListener(SeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String text) {
		activity.keyword = text;

		activity.historyLayout.setVisibility(View.GONE);
		// 添加历史记录
		activity.historyWords.add(activity.keyword);
		// Deduplication runs after the add, so resubmitting a word leaves one entry; which copy
		// survives is decided by HistoryUtil.
		activity.historyWords = HistoryUtil.removeDuplicates(activity.historyWords);

		HisBean hisbean = new HisBean();
		hisbean.setData(activity.historyWords);
		// 缓存历史记录
		activity.dataCache.put(activity.userId + "his", JsonUtils.toJson(hisbean, HisBean.class));
		activity.historyAdapter.setItems(activity.historyWords);

		activity.progressView.setVisibility(View.VISIBLE);
		activity.loadingAnimation.start();
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.weeks.clear();
		activity.resultAdapter.notifyDataSetChanged();

		// Reset before the call so the first page is requested.
		activity.pageIndex = 1;
		activity.searchCourses(activity.pageIndex, 10, true, activity.gradeId, activity.phaseId, activity.courseId,
				activity.keyword, activity.sortField, activity.sortType, activity.courseType, true);

	}
}
