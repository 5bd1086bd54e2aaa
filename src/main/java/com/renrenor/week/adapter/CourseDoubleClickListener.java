/*
 * Double-click handler for a course swipe row; its body is empty, so a double tap on the row does
 * nothing.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.util.swipview.SwipeDoubleClickListener;

class CourseDoubleClickListener implements SwipeDoubleClickListener{
	
	final StudingCourseAdapter owner;
	CourseDoubleClickListener(StudingCourseAdapter paramStudingCourseAdapter)
	{
		owner=paramStudingCourseAdapter;
	}
	
	@Override
	public void onDoubleClick(SwipeLayout layout, boolean isOpen) {

	}

}
