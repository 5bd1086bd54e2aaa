/*
 * Popup option that sets the search type to "lesson" and shows its label in the title. It does not
 * start a search itself.
 */
package com.renrenor.week.activity;

import android.view.View;

class SearchLessonTypeListener implements View.OnClickListener
{
	SearchLessonTypeListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(View v)
	{
		activity.searchPopup.dismiss();
		activity.courseType="lesson";
		activity.searchTitleText.setText("微课");
	}

	final SeachResultActivity activity;
}
