package com.renrenor.week.fragment;

import android.os.SystemClock;

/**
 * Background loop that posts a scroll message every 5 seconds until bannerRunning is cleared; it
 * must run off the main thread because it sleeps.
 */
class AutoScrollTask
    implements Runnable
{

    AutoScrollTask(HomeFragment homefragment)
    {
        owner = homefragment;
    }

    @Override
	public void run()
    {
        // Cleared on entry so the caller can tell a loop is already running and not start a second
        // one.
        owner.autoScrollEnabled = false;
        do
        {
            if (!owner.bannerRunning)
            {
                break;
            }
            SystemClock.sleep(5000L);
            // Views can only be touched on the UI thread, so the scroll is handed to the handler
            // rather than done here.
            owner.handler.sendEmptyMessage(0);
        } while (true);
    }

    final HomeFragment owner;
}
