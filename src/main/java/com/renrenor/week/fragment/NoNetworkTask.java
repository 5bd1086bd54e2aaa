package com.renrenor.week.fragment;

import android.os.Message;

/**
 * Waits 400 ms off the UI thread, then asks the handler to finish the loading state with code 1.
 */
class NoNetworkTask implements Runnable {
    final VideoAnsweringFragment owner;

    NoNetworkTask(VideoAnsweringFragment videoAnsweringFragment) {
        owner = videoAnsweringFragment;
    }

    @Override
    public void run() {
        try
        {
            // An interrupt only logs. The message is still sent, so loading always ends.
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // Code 1 means loading has finished, matching AnswerHandler.
        Message message = new Message();
        message.what = 1;
        // sendMessage hands the Message to the handler's thread, so the UI change runs there, not
        // here.
        owner.handler.sendMessage(message);
    }
}
