package com.renrenor.week.activity;

import android.os.Message;

/**
 * Waits 400 ms off the UI thread, then sends message 1 so StudingHandler ends the refresh.
 */
class StudingNetworkRunnable implements Runnable {
    final StudingActivity activity;

    StudingNetworkRunnable(StudingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try
        {
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
