/*
 * Handles the swipe-menu delete button of an OfflineVideoAdapter row by showing a confirmation
 * dialog; confirming runs DeleteConfirmListener for this row's position and swipe layout, and
 * cancelling runs CancelDialogListener.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

class DeleteClickListener implements View.OnClickListener {
	private final int position;
	private final SwipeLayout layout;
	final OfflineVideoAdapter adapter;

	DeleteClickListener(OfflineVideoAdapter adapter, int position,
			SwipeLayout layout) {
		this.adapter = adapter;

		this.position = position;
		this.layout = layout;
	}

	public void onClick(View view) {
		DialogBuilder builder = new DialogBuilder(adapter.context);
		builder.setTitle("提示");
		builder.setMessage("您确定要删除这节微课？");
		builder.setType("voice");
		builder.setPositiveButton("确定", new DeleteConfirmListener(this, this.position,
				this.layout));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		builder.create().show();
	}
}
