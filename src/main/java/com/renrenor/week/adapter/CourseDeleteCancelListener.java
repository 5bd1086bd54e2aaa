/*
 * Negative-button handler of the course delete dialog; it only dismisses the dialog and leaves the
 * list and swipe row unchanged.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

class CourseDeleteCancelListener implements DialogInterface.OnClickListener{
	final CourseDeleteClickListener owner;
	CourseDeleteCancelListener(CourseDeleteClickListener paramDeleteClickListener)
	{
		owner=paramDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
