/*
 * Runs when the keyboard's search action fires. It hides the keyboard, adds the typed keyword to
 * the de-duplicated history and caches that history per user. It then resets the result list and
 * runs a fresh first-page search with the current filters. Any other editor action returns false,
 * so default handling still applies.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renrenor.week.bean.HisBean;
import com.renrenor.week.util.HistoryUtil;
import com.renrenor.week.util.JsonUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	SearchEditorActionListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
	{
		if (actionId==EditorInfo.IME_ACTION_SEARCH)
		{
			InputMethodManager imm=(InputMethodManager)activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			activity.keyword=activity.searchInput.getText().toString();
			activity.historyLayout.setVisibility(View.GONE);
			activity.historyWords.add(activity.keyword);
			activity.historyWords=HistoryUtil.removeDuplicates(activity.historyWords);
			HisBean tBean=new HisBean();
			tBean.setData(activity.historyWords);
			// History is stored as the JSON of a HisBean under the key userId followed by "his".
			activity.dataCache.put(activity.userId+"his",JsonUtils.toJson(tBean,HisBean.class));
			activity.historyAdapter.setItems(activity.historyWords);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.loadingAnimation.start();
			activity.contentLayout.setVisibility(View.VISIBLE);
			// weeks is cleared and the adapter refreshed before the request. pageIndex goes back
			// to 1 so the new keyword starts at the first page instead of the old one's.
			activity.weeks.clear();
			activity.resultAdapter.notifyDataSetChanged();
			activity.pageIndex=1;
			activity.searchCourses(activity.pageIndex,10,true,activity.gradeId,activity.phaseId,activity.courseId,activity.keyword,activity.sortField,activity.sortType,activity.courseType,true);
			return true;
		}
		else
		{
			return false;
		}
	}

	final SeachResultActivity activity;
}
