/*
 * Launches PracticeActivity for a section and resumes any saved progress found in the practice
 * database.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.PracticeActivity;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.bean.SectionBean;

class PracticeClickListener implements View.OnClickListener {

	private final String trainingUrl;
	private final SectionBean section;
	final ChapterAdapter adapter;

	PracticeClickListener(ChapterAdapter adapter, SectionBean section,
			String trainingUrl) {
		this.adapter = adapter;
		this.section = section;
		this.trainingUrl = trainingUrl;
	}

	@Override
	public void onClick(View v) {

		PricticeBean pricticeBean = adapter.practiceDbHelper
				.getPracticeByLessonId(section.getLessonId());
		adapter.practiceDbHelper.close();
		Intent intent = new Intent(adapter.context, PracticeActivity.class);
		// Resumes only when a record exists, is unfinished (isFinish 0) and its index is below its
		// count. For example, count 10 and index 3 appends &index=3, while index 10 starts fresh.
		// The record is passed on either way, even when it is null.
		if (pricticeBean != null
				&& pricticeBean.getCount() > pricticeBean.getIndex()
				&& pricticeBean.getIsFinish() == 0) {
			// Parameters are joined with &, so trainingUrl is expected to already carry a query
			// string.
			intent.putExtra("url", trainingUrl + "&jsessionId="
					+ adapter.jsessionId + "&index=" + pricticeBean.getIndex()); 
		} else {
			intent.putExtra("url", trainingUrl + "&jsessionId="
					+ adapter.jsessionId);
		}

		intent.putExtra("pricticeBean", pricticeBean);
		intent.putExtra("name", "练习");
		intent.putExtra("lessonId", section.getLessonId());
		adapter.context.startActivity(intent);
	}

}
