/*
 * Grade-popup item handler that highlights the tapped grade. Only when that grade's name differs
 * from the current label does it update the label, reset the grade and phase filters, and rerun a
 * first-page search. The popup closes in every case.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	SearchItemClickListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
	{
		activity.gradeAdapter.setSelectedPosition(position);
		activity.gradeAdapter.selectView(view);
		activity.gradeAdapter.notifyDataSetChanged();
		if (!activity.gradeText.getText().toString().equals(activity.grades.get(position).getName()))
		{
			activity.gradeText.setText(activity.grades.get(position).getName());
			// Position 0 is the synthetic "all grades" entry, which has no id, so gradeId is
			// cleared and phaseId goes back to the phase the screen was opened with.
			if (position==0)
			{
				activity.gradeId="";
				activity.phaseId=activity.getIntent().getStringExtra("phaseId");
			}
			else
			{
				// A specific grade replaces the phase filter, so phaseId is emptied. For example,
				// tapping position 2 sends that grade's id with an empty phaseId.
				activity.gradeId=activity.grades.get(position).getId()+"";
				activity.phaseId="";
			}
			activity.failureView.setVisibility(View.GONE);
			activity.progressView.setVisibility(View.VISIBLE);
			activity.loadingAnimation.start();
			activity.searchCourses(1,10,true,activity.gradeId,activity.phaseId,activity.courseId,activity.keyword,activity.sortField,activity.sortType,activity.courseType,true);
		}
		activity.gradePopup.dismiss();
		System.out.println("---------------"+activity.gradeId+"+++++++++"+activity.grades.get(position).getName());
	}

	final SeachResultActivity activity;
}
