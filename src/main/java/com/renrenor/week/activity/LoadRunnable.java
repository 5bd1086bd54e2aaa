package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Waits 400 ms off the UI thread, then sends message 1 so the screen's handler (MessageHandler here)
 * ends the refresh.
 */
class LoadRunnable implements Runnable {
    final Handler handler;

    LoadRunnable(MessageActivity activity) {
        this(activity.handler);
    }

    LoadRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try
        {
            // The sleep blocks the calling thread, so this must run off the UI thread.
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short, but the message is still sent.
            e.printStackTrace();
        }

        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
