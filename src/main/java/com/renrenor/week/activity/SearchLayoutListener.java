/*
 * After layout, places the search input's popup below the title bar by offsetting it by the title
 * layout's height.
 */
package com.renrenor.week.activity;

import android.util.Log;
import android.view.ViewTreeObserver;

class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	SearchLayoutListener(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onGlobalLayout()
	{
		// The listener removes itself first, so the offset is applied once and not on every later
		// layout pass.
		activity.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int[] location=new int[2];
		activity.titleLayout.getLocationInWindow(location);
		Log.i("CDH","Global W:"+activity.titleLayout.getMeasuredWidth()+"  H:"+activity.titleLayout.getBottom()+"-----"+location[1]+"==="+location[0]);
		activity.searchInput.setPopupOffset(0,activity.titleLayout.getHeight(),0);
	}

	final SeachResultActivity activity;
}
