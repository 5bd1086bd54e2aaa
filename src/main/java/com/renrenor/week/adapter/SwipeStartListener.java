/*
 * Swipe listener for folder rows; its onStartOpen override is empty, so starting to open a row
 * triggers nothing here.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SimpleSwipeListener;
import com.renrenor.util.swipview.SwipeLayout;

class SwipeStartListener extends SimpleSwipeListener{

	final OfflineFolderAdapter owner;
	SwipeStartListener(OfflineFolderAdapter paramOfflineFolderAdapter)
	{
		super();
		this.owner = paramOfflineFolderAdapter;
		
	}
	@Override
	public void onStartOpen(SwipeLayout layout) {
	}
}
