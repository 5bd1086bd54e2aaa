/*
 * Callback that receives the text submitted from the search box.
 */
package com.renrenor.week.view;

/**
 * 搜索框提交回调
 */
public interface OnSearchListener {
	void onSearch(String text);
}
