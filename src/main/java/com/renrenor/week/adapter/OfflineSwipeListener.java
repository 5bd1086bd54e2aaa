/*
 * Swipe listener attached to each OfflineVideoAdapter row; onOpened has an empty body, so opening
 * the menu triggers nothing here.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.util.swipview.SimpleSwipeListener;

class OfflineSwipeListener extends SimpleSwipeListener {
  final OfflineVideoAdapter adapter;

  OfflineSwipeListener(OfflineVideoAdapter adapter) {
    this.adapter = adapter;
  }

  public void onOpened(SwipeLayout layout) {
  }
}
