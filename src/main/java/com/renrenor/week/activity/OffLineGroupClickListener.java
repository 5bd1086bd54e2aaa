/*
 * Consumes every group click by returning true, so tapping a group header in the expandable list
 * never expands or collapses it.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.widget.ExpandableListView;


class OffLineGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ChageOffLineActivity offLineActivity;

	OffLineGroupClickListener(ChageOffLineActivity offLineActivity) {
		this.offLineActivity = offLineActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
