package com.renrenor.util.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes single taps of a PhotoView to its tap listener and long presses to its long-click
 * listener.
 */
class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PhotoView photoView;

	PhotoGestureListener(PhotoView photoView) {
		this.photoView = photoView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (photoView.tapListener != null) {
			photoView.tapListener.onViewTap(photoView, e.getX(), e.getY());
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		photoView.performLongClick();
	}
}
