/*
 * Ends MessageActivity's pull-to-refresh via finishRefresh() when a message has what == 1. Every
 * other message only reaches the base Handler call.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final MessageActivity activity;

    MessageHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.finishRefresh();
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
