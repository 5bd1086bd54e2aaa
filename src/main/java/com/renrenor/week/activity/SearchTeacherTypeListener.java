/*
 * Popup option that sets the search type to "teacher" and shows its label in the title. It does
 * not start a search itself.
 */
package com.renrenor.week.activity;

import android.view.View;

class SearchTeacherTypeListener implements View.OnClickListener
{
	SearchTeacherTypeListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(View v)
	{
		activity.searchPopup.dismiss();
		activity.courseType="teacher";
		activity.searchTitleText.setText("讲师");
	}

	final SeachResultActivity activity;
}
