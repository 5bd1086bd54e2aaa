/*
 * Ends the collect list's refresh indicator when a message with what equal to 1 arrives; other
 * codes are passed straight to the default Handler behaviour.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;

class CollectMessageHandler extends Handler {

	final CollectActivity collectActivity;

	CollectMessageHandler(CollectActivity activity) {
		this.collectActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			case 1:
				collectActivity.onRefreshComplete();
				break;
		}
		super.handleMessage(msg);
	}

}
