/*
 * Positive-button handler of the course delete dialog: it dismisses the dialog and starts deleting
 * the course at the bound position.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

import com.renrenor.util.swipview.SwipeLayout;

class CourseDeleteConfirmListener implements DialogInterface.OnClickListener{
	final CourseDeleteClickListener owner;
	private final int position;
	private final SwipeLayout layout;

	CourseDeleteConfirmListener(CourseDeleteClickListener paramDeleteClickListener,int paramInt,SwipeLayout paramSwipeLayout)
	{
		owner=paramDeleteClickListener;
		position=paramInt;
		layout=paramSwipeLayout;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		// The course id is read from items at click time, using the position captured when the row
		// was bound.
		owner.owner.deleteCourse(owner.owner.items.get(position).getCurriculumId(), position, layout);
	}

}
