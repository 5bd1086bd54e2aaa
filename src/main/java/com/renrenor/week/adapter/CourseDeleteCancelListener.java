package com.renrenor.week.adapter;

import android.content.DialogInterface;

/**
 * Cancel handler for the course delete dialog; it only dismisses.
 */
class CourseDeleteCancelListener implements DialogInterface.OnClickListener{
	final CourseDeleteClickListener owner;
	CourseDeleteCancelListener(CourseDeleteClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
