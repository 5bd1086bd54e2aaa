/*
 * Positive-button handler of the folder delete dialog. It dismisses the dialog, deletes the folder
 * at the bound position through the adapter, closes the swipe row and shows the empty view if no
 * folders remain.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.renrenor.util.swipview.SwipeLayout;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener{
	final FolderDeleteClickListener owner;
	private final int position;
	private final SwipeLayout layout;

	FolderDeleteConfirmListener(FolderDeleteClickListener paramDeleteClickListener,int paramInt,SwipeLayout paramSwipeLayout)
	{
		owner=paramDeleteClickListener;
		position=paramInt;
		layout=paramSwipeLayout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The folder object is looked up by position at click time and handed whole to
		// deleteFolder.
		owner.owner.deleteFolder(owner.owner.items.get(position));
		layout.close();
		// Once the last folder is removed, the empty view is shown in place of the list.
		if ((owner.owner.items == null) || (owner.owner.items.size() == 0))
			owner.owner.emptyView.setVisibility(View.VISIBLE);
	}
}
