package com.renrenor.util.swipview;

/**
 * 
 * @Description SwipeListener 的空实现, 子类只重写需要的回调
 *
 */
public class SimpleSwipeListener implements SwipeListener {

	@Override
	public void onSlide(SwipeLayout layout, float leftOffset, float topOffset) {
	}

	@Override
	public void onStartClose(SwipeLayout layout) {
	}

	@Override
	public void onClosed(SwipeLayout layout) {
	}

	@Override
	public void onStartOpen(SwipeLayout layout) {
	}

	@Override
	public void onOpened(SwipeLayout layout) {
	}

	@Override
	public void onScroll(SwipeLayout layout, int dx, int dy) {
	}

	/**
	 * Not called by SwipeLayout; subclasses may override it.
	 */
	public void onOpen(SwipeLayout layout) {
	}
}
