/*
 * Runs MyStudyController.onRefreshComplete on the handler's thread for messages from
 * RefreshDelayTask. A what of 1 means a refresh and 2 a load-more, and other codes are ignored.
 */
package com.renrenor.week.fragment;

import android.os.Handler;
import android.os.Message;

class MyStudyHandler extends Handler {
    final MyStudyController controller;

    MyStudyHandler(MyStudyController myStudyController) {
        controller = myStudyController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.onRefreshComplete(true);
                break;
    
            case 2:
                controller.onRefreshComplete(false);
                break;
    
            default:
                break;
        }
    
        super.handleMessage(msg);
    }
}
