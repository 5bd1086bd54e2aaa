package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

/**
 * Opens a confirmation dialog before deleting a course row, carrying the captured position and
 * swipe layout through to the confirm step.
 */
class CourseDeleteClickListener implements View.OnClickListener{
	private final int position;
	private final SwipeLayout layout;
	final StudingCourseAdapter owner;

	
	CourseDeleteClickListener(StudingCourseAdapter adapter,int position,SwipeLayout layout)
	{
		owner=adapter;
		this.position=position;
		this.layout=layout;
	}
	
	@Override
	public void onClick(View v) {
		DialogBuilder builder = new DialogBuilder(owner.context);
		builder.setTitle("提示");
		builder.setMessage("您确定要删除这节微课？");
		builder.setType("voice");
		builder.setPositiveButton("确定", new CourseDeleteConfirmListener(this,position,layout));
		builder.setNegativeButton("取消", new CourseDeleteCancelListener(this));
		builder.create().show();
	}
}
