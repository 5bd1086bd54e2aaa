package com.renrenor.util.swipview;

/**
 * 
 * @Description SwipeLayout 双击监听
 *
 */
public interface SwipeDoubleClickListener {

	/**
	 * @param layout 被双击的 SwipeLayout
	 * @param surface 双击在表层 (true) 还是底层菜单 (false)
	 */
	public void onDoubleClick(SwipeLayout layout, boolean surface);
}
