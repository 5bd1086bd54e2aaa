package com.renrenor.util.swipview;

/**
 * 
 * @Description SwipeLayout 监听类
 *
 */
public interface SwipeListener {
	/**
	 * 
	 * @Description 拖动过程中回调
	 * @param layout
	 * @param leftOffset
	 * @param topOffset
	 */
	public void onSlide(SwipeLayout layout, float leftOffset, float topOffset);

	/**
	 * 
	 * @Description 滑动关闭开始回调
	 * @param layout
	 */
	public void onStartClose(SwipeLayout layout);

	/**
	 * 
	 * @Description 关闭回调
	 * @param layout
	 */
	public void onClosed(SwipeLayout layout);

	/**
	 * 
	 * @Description 滑动打开开始回调
	 * @param layout
	 */
	public void onStartOpen(SwipeLayout layout);

	/**
	 * 
	 * @Description 打开回调
	 * @param layout
	 */
	public void onOpened(SwipeLayout layout);

	/**
	 * 
	 * @Description 滚动回调
	 * @param layout
	 * @param dx
	 * @param dy
	 */
	public void onScroll(SwipeLayout layout, int dx, int dy);
}
