/*
 * Handles message code 1 by ending the pull-to-refresh on the activity. Any other code is ignored.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler
{
	SearchResultHandler(SeachResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.onRefreshComplete();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final SeachResultActivity activity;
}
