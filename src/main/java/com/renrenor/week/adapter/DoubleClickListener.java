/*
 * Double-click listener for OfflineVideoAdapter rows; its callback ignores the layout and the
 * surface flag, so a double tap does nothing.
 */
package com.renrenor.week.adapter;

import com.renrenor.util.swipview.SwipeDoubleClickListener;
import com.renrenor.util.swipview.SwipeLayout;

class DoubleClickListener implements SwipeDoubleClickListener {
  final OfflineVideoAdapter adapter;

  DoubleClickListener(OfflineVideoAdapter adapter) {
    this.adapter = adapter;
  }

  public void onDoubleClick(SwipeLayout layout, boolean surface) {
  }
}
