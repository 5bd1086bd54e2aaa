/*
 * A small stand-in for XListView's IXListViewListener (Maxwin's XListView; it is not part of
 * PullToRefresh).
 */
package com.handmark.pulltorefresh.library;

public interface IXListViewListener
{
	/** The list was pulled down at its top. */
	void onRefresh();

	/** The list was pulled up at its end. */
	void onLoadMore();
}
