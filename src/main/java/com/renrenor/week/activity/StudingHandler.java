/*
 * Handler for StudingActivity: a message whose what is 1 ends the refresh state through
 * onRefreshComplete, and all other codes are ignored.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;

class StudingHandler extends Handler {

    final StudingActivity activity;

    StudingHandler(StudingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                activity.onRefreshComplete();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
