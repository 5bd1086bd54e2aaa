/*
 * Swipe listener added to each collection row. onOpen is overridden with an empty body, so opening
 * a row triggers nothing here.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SimpleSwipeListener;
import com.renrenor.util.swipview.SwipeLayout;

class SwipeListenerAdapter extends SimpleSwipeListener {
    final CollectAdapter adapter;
    SwipeListenerAdapter (CollectAdapter adapter){
        super();
        this.adapter = adapter;
    }

	@Override
	public void onOpen(SwipeLayout layout) {
	}
}
