/*
 * Turns GestureDetector callbacks into SwipeLayout actions: taps go to SwipeLayout.handleTapEvent,
 * a long press to performLongClick, and a double tap to the layout's doubleClickListener. Which
 * callback delivers a single tap depends on whether doubleClickListener is set, so a tap is
 * reported once and a double tap is not also reported as a tap.
 */
package com.renrenor.util.swipview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 
 * @Description SwipeLayout 手势事件
 *
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
  final SwipeLayout swipeLayout;

  SwipeGestureListener(SwipeLayout swipeLayout) {
    this.swipeLayout = swipeLayout;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
		/*
		 * Do not call the tap event if doubleClick listener exists.
		 */
		if (swipeLayout.doubleClickListener == null)
    	SwipeLayout.handleTapEvent(swipeLayout,e);
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
		/* Handle tap only if double click listener exists */
		if (swipeLayout.doubleClickListener != null) 
    	SwipeLayout.handleTapEvent(swipeLayout,e);
    return true;
  }
  @Override
  public void onLongPress(MotionEvent e) {
    swipeLayout.performLongClick();
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
		if ( swipeLayout.doubleClickListener != null) {
	        ViewGroup bottom = swipeLayout.getBottomView();
	        ViewGroup surface = swipeLayout.getSurfaceView();

	        // The flag passed on is true unless the touch lies strictly inside the bottom view's
	        // bounds; in that case it is whether the surface and bottom views are the same object.
	        boolean doBottom = false;
            if (e.getX() > bottom.getLeft() && e.getX() < bottom.getRight() && e.getY() > bottom.getTop()
                    && e.getY() < bottom.getBottom()) {
                doBottom = true;
            }

            if(doBottom)
            swipeLayout.doubleClickListener.onDoubleClick(swipeLayout, surface == bottom);
            else
            swipeLayout.doubleClickListener.onDoubleClick(swipeLayout, true);
	    }
    return true;
  }

}
