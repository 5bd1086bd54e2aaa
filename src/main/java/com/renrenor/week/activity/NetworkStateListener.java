/*
 * Callbacks for when the network becomes unavailable and when its type changes.
 */
package com.renrenor.week.activity;

import com.ta.util.netstate.TANetWorkUtil;

public interface NetworkStateListener {

	void onNetworkUnavailable();
	
	void onNetworkChanged(TANetWorkUtil.netType type);

}
