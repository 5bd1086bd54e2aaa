/*
 * Base screen that sets up the shared API client, HTTP client, data cache and loading dialog when
 * it is created, and copies the logged-in user's id, name, icon and type from the saved login
 * info. On destroy, it cancels each handle in requestHandles that is still running. checkNetwork
 * reports whether wifi or mobile is connected or connecting. If neither is, it shows a toast,
 * calls the onNetworkUnavailable hook (empty here) and returns false.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.util.LoadingDialog;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class NetworkActivity extends AnalyticsActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		requestHandles=new ArrayList<RequestHandle>();
		requestHelper=ApiClient.getInstance(this);
		httpClient=ApiClient.getHttpClient();
		dataCache=DataCache.getInstance(this);
		
		LoginInfo loginInfo=LoginPrefs.getInstance(this).getLoginInfo();
		// Without saved login info the user fields keep their defaults: null for the strings and 0
		// for userType.
		if (loginInfo!=null)
		{
			userId=loginInfo.getId();
			userName=loginInfo.getTrueName();
			userIcon=loginInfo.getUserIcon();
			userType=loginInfo.getUserType();
		}
		loadingHelper=new LoadingDialog(this,new Handler());
	}

	@Override
	protected void onDestroy()
	{
		for (RequestHandle handle:requestHandles)
		{
			// Null entries are skipped, and so are handles already cancelled or finished.
			// cancel(true) lets a request that is in progress be interrupted.
			if (handle!=null&&!handle.isCancelled()&&!handle.isFinished())
			{
				handle.cancel(true);
			}
		}
		super.onDestroy();
	}

	public boolean checkNetwork(boolean feedbackFlag)
	{
		ConnectivityManager manager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// devices without a wifi or mobile radio return null here
		NetworkInfo wifiInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifi=wifiInfo!=null&&wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobile=mobileInfo!=null&&mobileInfo.isConnectedOrConnecting();
		if ((wifi|mobile))
		{
			return true;
		}
		else
		{
			ToastUtil.show(this,"无网络连接，请检测网络");
			onNetworkUnavailable(feedbackFlag);
			return false;
		}
	}

	/**
	 * Hook for subclasses that receives feedbackFlag unchanged from checkNetwork.
	 */
	public void onNetworkUnavailable(boolean feedbackFlag)
	{
	}

	public ArrayList<RequestHandle> requestHandles;
	public ApiClient requestHelper;
	public AsyncHttpClient httpClient;
	DataCache dataCache;
	LoadingDialog loadingHelper;
	String userIcon;
	String userId;
	String userName;
	int userType;
}
