/*
 * A small stand-in for XListView's IXListViewListener (Maxwin's XListView, here named
 * com.handmark.pulltorefresh.library.i; it is not part of PullToRefresh).
 */
package com.handmark.pulltorefresh.library;

public interface i
{
	/** onRefresh: the list was pulled down at its top. */
	void a();

	/** onLoadMore: the list was pulled up at its end. */
	void b();
}
