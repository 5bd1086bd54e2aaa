package com.renrenor.week.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler driven by AutoScrollTask; each message moves the banner pager by one page on the thread
 * this handler was created on.
 */
class AutoScrollHandler extends Handler
{

    AutoScrollHandler(HomeFragment homefragment)
    {
        super();
        owner = homefragment;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // with exactly two banners the pager does not loop, so flip back and forth
        if (owner.bannerWeeks != null && owner.bannerWeeks.size() == 2)
        {
            // With two pages each message moves 1 to 0 or 0 to 1, one step at a time.
            if (owner.bannerPager.getCurrentItem() >= 1)
            {
                owner.bannerPager.setCurrentItem(owner.bannerPager.getCurrentItem() - 1);
            } else if (owner.bannerPager.getCurrentItem() < 1)
            {
                owner.bannerPager.setCurrentItem(owner.bannerPager.getCurrentItem() + 1);
            }
        } else
        {
            owner.bannerPager.setCurrentItem(owner.bannerPager.getCurrentItem() + 1);
        }
    }

    final HomeFragment owner;
}
