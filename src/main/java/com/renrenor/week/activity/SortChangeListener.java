/*
 * Maps the three sort radio buttons on the search results screen to a sortField value and reloads
 * the results. The first button sets an empty sortField, and any other id is ignored.
 */
package com.renrenor.week.activity;

import android.widget.RadioGroup;

class SortChangeListener implements RadioGroup.OnCheckedChangeListener {

	final SeachResultActivity activity;

	SortChangeListener(SeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {

		switch (checkedId) {
		case R.id.layout_seachresult_radiobutton1:
			activity.sortField = "";
			activity.reloadData();

			break;

		case R.id.layout_seachresult_radiobutton2:
			activity.sortField = "synthesisScore";
			activity.reloadData();

			break;
		case R.id.layout_seachresult_radiobutton3:
			activity.sortField = "studyCount";
			activity.reloadData();

			break;
		default:
			break;
		}
	}
}
