package com.renrenor.week.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renrenor.week.view.SearchTouchCallback;

/**
 * When a touch is released on the search box, results are hidden and history is shown.
 */
class SearchTouchListener implements SearchTouchCallback
{
	SearchTouchListener(SeachResultActivity parent)
	{
		activity=parent;
	}
	
	@Override
	public void onTouch(MotionEvent event)
	{
		 if (event.getAction() == MotionEvent.ACTION_UP){
			 activity.contentLayout.setVisibility(View.GONE);
			 activity.historyLayout.setVisibility(View.VISIBLE);
	        }
	}

	final SeachResultActivity activity;
}
