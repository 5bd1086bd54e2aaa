/*
 * Dialog button handler that only closes the dialog and leaves the practice screen open.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class PracticeDismissClickListener implements DialogInterface.OnClickListener
{
	PracticeDismissClickListener(PracticeActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		dialog.dismiss();
	}

	final PracticeActivity activity;
}
