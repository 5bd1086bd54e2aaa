/*
 * Main-thread Handler that lets other work end a VideoAnsweringFragment load: a message with what
 * equal to 1 calls owner.onLoadComplete, and other codes are ignored.
 */
package com.renrenor.week.fragment;

import android.os.Handler;
import android.os.Message;

class AnswerHandler extends Handler {
    final VideoAnsweringFragment owner;

    AnswerHandler(VideoAnsweringFragment videoAnsweringFragment) {
        owner = videoAnsweringFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1: loading has finished
            case 1:
                owner.onLoadComplete();
                break;
        }
        super.handleMessage(msg);
    }
}
