package com.renrenor.util.swipview;

import java.util.List;

/**
 * 
 * @Description 列表中行的展开操作
 *
 */
public interface SwipeItemCallback {

	/**
	 * 展开 position 位置的行
	 */
	public void openItem(int position);

	/**
	 * 已展开的行
	 */
	public List<Integer> getOpenItems();
}
