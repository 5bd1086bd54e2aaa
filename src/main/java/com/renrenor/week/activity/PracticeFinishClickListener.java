/*
 * Dialog button handler that closes the dialog first and then finishes the practice screen.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class PracticeFinishClickListener implements DialogInterface.OnClickListener
{
	PracticeFinishClickListener(PracticeActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		dialog.dismiss();
		activity.finish();
	}

	final PracticeActivity activity;
}
