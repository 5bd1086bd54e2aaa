/*
 * A small stand-in for ThinkAndroid's TAApplication, with only the members this app
 * calls: the instance, the database pool, and the network-state hooks that its connectivity
 * receiver calls.
 */
package com.ta;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ta.util.db.TASQLiteDatabasePool;
import com.ta.util.netstate.TANetWorkUtil;

public class TAApplication extends Application
{
	private static TAApplication instance;
	private TASQLiteDatabasePool databasePool;
	TANetWorkUtil.netType lastNetType;

	/**
	 * The running application, set in onCreate.
	 */
	public static TAApplication getApplication()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		instance = this;
		super.onCreate();
		// The receiver reports changes against the state seen now.
		lastNetType = TANetWorkUtil.getAPNType(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(new TANetChangeReceiver(this), filter);
	}

	/**
	 * The database pool, opened on first use.
	 */
	public synchronized TASQLiteDatabasePool getSQLiteDatabasePool()
	{
		if (databasePool == null)
			databasePool = new TASQLiteDatabasePool(this);
		return databasePool;
	}

	/**
	 * Called when the network goes away. Subclasses pause their downloads here.
	 */
	public void onDisConnect()
	{
	}

	/**
	 * Called when a network comes back or its type changes.
	 */
	protected void onNetworkTypeChanged(TANetWorkUtil.netType type)
	{
	}
}
