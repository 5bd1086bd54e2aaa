/*
 * Click handler that closes the grade popup and leaves every filter unchanged.
 */
package com.renrenor.week.activity;

import android.view.View;

class SearchPopupDismissListener implements View.OnClickListener
{
	SearchPopupDismissListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onClick(View v)
	{
		activity.gradePopup.dismiss();
	}

	final SeachResultActivity activity;
}
