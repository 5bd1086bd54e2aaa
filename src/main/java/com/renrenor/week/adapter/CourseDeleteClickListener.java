/*
 * Handles a tap on a course row's swipe menu by asking for confirmation. The confirm button
 * receives the bound position and the row's SwipeLayout so the deletion can later close that row.
 * The cancel button only dismisses the dialog.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

class CourseDeleteClickListener implements View.OnClickListener{
	private final int position;
	private final SwipeLayout layout;
	final StudingCourseAdapter owner;

	
	CourseDeleteClickListener(StudingCourseAdapter paramStudingCourseAdapter,int paramInt,SwipeLayout paramSwipeLayout)
	{
		owner=paramStudingCourseAdapter;
		position=paramInt;
		layout=paramSwipeLayout;
	}
	
	@Override
	public void onClick(View paramView) {
		DialogBuilder localDialogBuilder = new DialogBuilder(owner.context);
		localDialogBuilder.setTitle("提示");
		localDialogBuilder.setMessage("您确定要删除这节微课？");
		localDialogBuilder.setType("voice");
		localDialogBuilder.setPositiveButton("确定", new CourseDeleteConfirmListener(this,position,layout));
		localDialogBuilder.setNegativeButton("取消", new CourseDeleteCancelListener(this));
		localDialogBuilder.create().show();
	}
}
