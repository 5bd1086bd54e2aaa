/*
 * Reruns a search when a history entry is tapped. The tapped word becomes both the keyword and the
 * search box text, the history list is hidden and loading is shown. Old results are then cleared
 * and page 1 is requested with the activity's current filters.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final SeachResultActivity activity;

	HistoryItemClickListener(SeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

		activity.pageIndex = 1;
		activity.keyword = activity.historyWords.get(position);
		activity.searchInput.setText(activity.keyword);

		activity.historyLayout.setVisibility(View.GONE);
		activity.progressView.setVisibility(View.VISIBLE);
		activity.loadingAnimation.start();
		activity.contentLayout.setVisibility(View.VISIBLE);
		// Emptying the list and notifying the adapter stops earlier results from showing while the
		// new search loads.
		activity.weeks.clear();
		activity.resultAdapter.notifyDataSetChanged();

		activity.searchCourses(activity.pageIndex, 10, true, activity.gradeId, activity.phaseId, activity.courseId,
				activity.keyword, activity.sortField, activity.sortType, activity.courseType, true);

	}
}
