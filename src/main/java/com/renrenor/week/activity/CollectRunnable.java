package com.renrenor.week.activity;

/**
 * Waits 400 ms off the UI thread, then sends message 1 so CollectMessageHandler ends the refresh.
 */
class CollectRunnable extends LoadRunnable {

    CollectRunnable(CollectActivity activity) {
        // Only the activity's handler is kept. The inherited run() sends message 1 to it.
        super(activity.handler);
    }
}
