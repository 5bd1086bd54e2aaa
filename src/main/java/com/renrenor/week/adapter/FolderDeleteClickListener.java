/*
 * Handles a tap on a folder row's swipe menu by asking for confirmation. Confirming passes the
 * bound position and SwipeLayout to FolderDeleteConfirmListener, and cancelling only dismisses the
 * dialog. The message text is the same one used for course deletion.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.swipview.SwipeLayout;

class FolderDeleteClickListener implements View.OnClickListener{
	private final int position;
	private final SwipeLayout layout;
	final OfflineFolderAdapter owner;
	FolderDeleteClickListener(OfflineFolderAdapter paramOfflineFolderAdapter,int paramInt,SwipeLayout paramSwipeLayout)
	{
		owner=paramOfflineFolderAdapter;
		position=paramInt;
		layout=paramSwipeLayout;
	}

	@Override
	public void onClick(View paramView) {
		DialogBuilder localDialogBuilder = new DialogBuilder(owner.context);
		localDialogBuilder.setTitle("提示");
		localDialogBuilder.setMessage("您确定要删除这节微课？");
		localDialogBuilder.setType("voice");
		localDialogBuilder.setPositiveButton("确定", new FolderDeleteConfirmListener(this,position,layout));
		localDialogBuilder.setNegativeButton("取消", new DeleteCancelListener(this));
		localDialogBuilder.create().show();
	}
}
