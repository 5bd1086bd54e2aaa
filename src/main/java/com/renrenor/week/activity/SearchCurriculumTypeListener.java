/*
 * Popup option that sets the search type to "curriculum" and shows its label in the title. It does
 * not start a search itself.
 */
package com.renrenor.week.activity;

import android.view.View;

class SearchCurriculumTypeListener implements View.OnClickListener
{
	SearchCurriculumTypeListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(View v)
	{
		activity.searchPopup.dismiss();
		activity.courseType="curriculum";
		activity.searchTitleText.setText("课程");
	}

	final SeachResultActivity activity;
}
