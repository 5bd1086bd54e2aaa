package com.renrenor.week.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener that reloads the home index, passing true so the response handler
 * completes the refresh gesture.
 */
class RefreshListener2
    implements PullToRefreshBase.OnRefreshListener<ScrollView>
{

    RefreshListener2(HomeFragment homefragment)
    {
        owner = homefragment;
    }

    @Override
	public void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase)
    {
        owner.loadIndex(true);
    }

    final HomeFragment owner;
}
