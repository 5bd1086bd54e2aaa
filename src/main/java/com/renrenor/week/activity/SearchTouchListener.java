/*
 * When a finger lifts from the view, hides the results and shows the search history. It returns
 * false, so the view's own touch handling still runs.
 */
package com.renrenor.week.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener
{
	SearchTouchListener(SeachResultActivity parent)
	{
		activity=parent;
	}
	
	@Override
	public boolean onTouch(View v,MotionEvent event)
	{
		 if (event.getAction() == MotionEvent.ACTION_UP){
			 activity.contentLayout.setVisibility(View.GONE);
			 activity.historyLayout.setVisibility(View.VISIBLE);
	        }
		 return false;
	}

	final SeachResultActivity activity;
}
