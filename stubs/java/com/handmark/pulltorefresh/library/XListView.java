/*
 * A small stand-in for Maxwin's XListView (it is not part of PullToRefresh), with the members
 * this app calls: a ListView that calls its listener's onRefresh() when pulled down past
 * PULL_DISTANCE at its top and onLoadMore() when pulled up past it at its end, while each is
 * enabled. It draws no header or footer.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XListView extends ListView
{
	/** The pull, in dp, that triggers refresh or load more. */
	static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private float downY = -1;
	private boolean downAtTop;
	private boolean downAtEnd;

	public XListView(Context context)
	{
		super(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnabled = enable;
	}

	/**
	 * Whether there is no more to load: true turns pull-to-load-more off, false turns it on.
	 */
	public void setnoPullLoadEnable(boolean noMore)
	{
		pullLoadEnabled = !noMore;
	}

	private boolean atTop()
	{
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
	}

	private boolean atEnd()
	{
		int count = getCount();
		return count == 0 || (getLastVisiblePosition() == count - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downAtTop = atTop();
			downAtEnd = atEnd();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && listener != null)
			{
				float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
				if (pulled >= PULL_DISTANCE && downAtTop && pullRefreshEnabled)
					listener.onRefresh();
				else if (-pulled >= PULL_DISTANCE && downAtEnd && pullLoadEnabled)
					listener.onLoadMore();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
