/*
 * Waits 400 ms on its own thread, then sends MyStudyController's handler what 1 after a refresh or
 * 2 after a load-more. An interrupt prints the stack trace and sends at once.
 */
package com.renrenor.week.fragment;

import android.os.Message;

class RefreshDelayTask implements Runnable {
    final MyStudyController controller;
    private final boolean isRefresh;

    RefreshDelayTask(MyStudyController myStudyController, boolean refresh) {
        controller = myStudyController;
        isRefresh = refresh;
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
        if(isRefresh)
        	message.what = 1;
        else
        	message.what = 2;
        controller.handler.sendMessage(message);
    }
}
