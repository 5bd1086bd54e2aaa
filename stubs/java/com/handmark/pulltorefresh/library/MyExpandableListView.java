/*
 * A small stand-in for an XListView-style ExpandableListView (not part of PullToRefresh), with the
 * members this app calls. Nothing here listens for pulls (the app sets no listener and turns both
 * off), so it only keeps the two switches.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView
{
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;

	public MyExpandableListView(Context context)
	{
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnabled = enable;
	}
}
