/*
 * Registered as the double-click listener for each collection row; its handler body is empty, so
 * double-clicking does nothing.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeDoubleClickListener;
import com.renrenor.util.swipview.SwipeLayout;

class CollectDoubleClickListener implements SwipeDoubleClickListener {
    final CollectAdapter adapter;
    CollectDoubleClickListener(CollectAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onDoubleClick(SwipeLayout layout, boolean surface) {

	}
}
