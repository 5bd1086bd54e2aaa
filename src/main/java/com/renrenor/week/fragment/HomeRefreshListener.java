package com.renrenor.week.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener that reloads the home index, passing true so the response handler
 * completes the refresh gesture.
 */
class HomeRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ScrollView>
{

    /**
     * One per fragment. It only forwards to loadIndex, so the refresh logic stays in HomeFragment.
     */
    HomeRefreshListener(HomeFragment homefragment)
    {
        owner = homefragment;
    }

    @Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        owner.loadIndex(true);
    }

    final HomeFragment owner;
}
