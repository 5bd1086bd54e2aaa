package com.renrenor.week.fragment;

import android.view.ViewGroup;

/**
 * Re-adds a shared banner image view after BannerPagerAdapter detached it from its previous
 * parent.
 */
class AddViewTask
    implements Runnable
{

    AddViewTask(BannerPagerAdapter bannerpageradapter, ViewGroup viewgroup, int itemPosition)
    {
        owner = bannerpageradapter;
        container = viewgroup;
        position = itemPosition;
    }

    @Override
	public void run()
    {
        // With a single image view there is no looping reuse, so nothing is re-added.
        if (owner.imageViews.length > 1)
        {
            container.addView(owner.imageViews[position % owner.imageViews.length]);
        }
    }

    private final ViewGroup container;
    final BannerPagerAdapter owner;
    private final int position;
}
