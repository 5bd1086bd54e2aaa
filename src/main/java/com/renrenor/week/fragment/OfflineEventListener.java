/*
 * Callback that receives offline download events as Intents.
 */
package com.renrenor.week.fragment;

import android.content.Intent;

public interface OfflineEventListener
{
	public void onOfflineEvent(Intent intent);
}
