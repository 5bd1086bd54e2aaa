/*
 * Message handler for the course list: a message with what equal to 1 finishes the current load
 * through onLoadComplete, and other codes only reach the default handling.
 */
package com.renrenor.week.fragment;

import android.os.Handler;
import android.os.Message;

class StudingHandler extends Handler {
    final StudingFragment fragment;

    StudingHandler(StudingFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.onLoadComplete();
                break;
        }
        super.handleMessage(msg);
    }
}
