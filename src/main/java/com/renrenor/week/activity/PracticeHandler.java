/*
 * Applies view changes that the JavaScript bridge requests by message code. Code 1 sets the title
 * from activity.name, 2 shows the loading layout and starts its animation, and 3 stops the
 * animation and hides the layout. Other codes are ignored.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PracticeHandler extends Handler
{
	PracticeHandler(PracticeActivity parent)
	{
		activity=parent;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.titleText.setText(activity.name);
			break;
		case 2:
			activity.bridgeProgressLayout.setVisibility(View.VISIBLE);
			activity.bridgeLoadingAnimation.start();
			break;
		case 3:
			activity.bridgeLoadingAnimation.stop();
			activity.bridgeProgressLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final PracticeActivity activity;
}
