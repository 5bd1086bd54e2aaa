package com.renrenor.week.activity;

/**
 * Waits 400 ms off the UI thread, then sends message 1 so StudingHandler ends the refresh.
 */
class StudingNetworkRunnable extends LoadRunnable {

    StudingNetworkRunnable(StudingActivity activity) {
        // StudingActivity's handler must handle message 1.
        super(activity.handler);
    }
}
