package com.renrenor.util.swipview;

/**
 * 
 * @Description 列表适配器提供每行 SwipeLayout 的 id
 *
 */
public interface SwipeAdapterCallback {

	public int getSwipeViewId(int position);
}
