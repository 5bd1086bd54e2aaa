/*
 * Confirm action for deleting one offline video: it adds the row to the adapter's selection and
 * runs deleteSelected.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

import com.renrenor.util.swipview.SwipeLayout;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final int position;
	private final SwipeLayout layout;
	final DeleteClickListener parent;

	DeleteConfirmListener(DeleteClickListener parent,
			int position, SwipeLayout layout) {
		this.parent = parent;

		this.position = position;
		this.layout = layout;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// deleteSelected removes every selected entry, so any rows already checked in edit mode
		// are deleted together with this one.
		this.parent.adapter.selectedItems.put(this.position,
				this.parent.adapter.items.get(this.position));
		this.parent.adapter.deleteSelected();
		// The swipe menu is closed after the deletion and list refresh.
		layout.close();
	}
}
