/*
 * Swipe listener for course rows whose only override, onStartOpen, does nothing when a row starts
 * to open.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SimpleSwipeListener;
import com.renrenor.util.swipview.SwipeLayout;

class CourseSwipeListener extends SimpleSwipeListener{

	final StudingCourseAdapter owner;
	CourseSwipeListener(StudingCourseAdapter paramStudingCourseAdapter)
	{
		owner=paramStudingCourseAdapter;
	}
	
	@Override
	public void onStartOpen(SwipeLayout layout) {
	}
}
