package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.adapter.SwipeListenerAdapter;

/**
 * Swipe callbacks for offline rows; opening does nothing.
 */
class OfflineSwipeListener extends SwipeListenerAdapter {
  final OfflineVideoAdapter adapter;

  OfflineSwipeListener(OfflineVideoAdapter adapter) {
    this.adapter = adapter;
  }

  public void onOpened(SwipeLayout layout) {
  }
}
