/*
 * Double-click handler for a folder swipe row; the override is empty, so double taps have no
 * effect.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.util.swipview.SwipeDoubleClickListener;

class FolderDoubleClickListener implements SwipeDoubleClickListener{
	
	final OfflineFolderAdapter owner;
	FolderDoubleClickListener(OfflineFolderAdapter paramOfflineFolderAdapter)
	{
		owner=paramOfflineFolderAdapter;
	}
	
	@Override
	public void onDoubleClick(SwipeLayout layout, boolean isOpen) {

	}

}
