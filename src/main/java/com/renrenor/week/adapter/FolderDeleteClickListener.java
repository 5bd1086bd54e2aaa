package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

/**
 * Opens a confirmation dialog before deleting an offline folder; the row position and swipe layout
 * are captured when the listener is built and passed to the confirm step.
 */
class FolderDeleteClickListener implements View.OnClickListener{
	private final int position;
	private final SwipeLayout layout;
	final OfflineFolderAdapter owner;
	FolderDeleteClickListener(OfflineFolderAdapter adapter,int position,SwipeLayout layout)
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
		// Only the positive button carries the captured position and layout; the negative button
		// just closes the dialog.
		builder.setPositiveButton("确定", new FolderDeleteConfirmListener(this,position,layout));
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		builder.create().show();
	}
}
