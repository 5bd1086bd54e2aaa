/*
 * Base fragment that, once its activity exists, fetches the shared API client, cache and login
 * store and copies the logged-in user's fields into package-visible fields for subclasses and
 * their callbacks. Subclasses add each request handle they start to requestHandles, and onDestroy
 * cancels the ones still pending. Resume and pause report page start and end to the analytics
 * agent under the concrete class name, and checkNetwork gates requests, calling
 * onNetworkUnavailable when neither Wi-Fi nor mobile is up.
 */
package com.renrenor.week.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.LoadingDialog;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

	ApiClient requestManager;
	DataCache cacheManager;
	LoginPrefs loginManager;
	
	LoginInfo loginInfo;
	
	String userId;
	String userName;
	String userIcon;
	int userType;
	String jsessionId;
	
	LoadingDialog syncLoader;
	public ArrayList<RequestHandle> requestHandles;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A fresh list is made each time the activity is created, and onDestroy walks it.
		requestHandles = new ArrayList<RequestHandle>();
		requestManager =  ApiClient.getInstance(getActivity());
		cacheManager = DataCache.getInstance(getActivity());
		loginManager = LoginPrefs.getInstance(getActivity());
		loginInfo = loginManager.getLoginInfo();
		// With no stored login, the user fields keep their defaults: null strings and userType 0.
		if(loginInfo!=null){
			userId = loginInfo.getId();
			userName = loginInfo.getTrueName();
			userIcon = loginInfo.getUserIcon();
			userType = loginInfo.getUserType();
			jsessionId = loginInfo.getJsessionId();
		}
		
		syncLoader = new LoadingDialog(getActivity(), new Handler());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// cancel requests that are still running
		for (RequestHandle requestHandle : requestHandles) {
			// Null entries, and handles already cancelled or finished, are skipped, so only
			// in-flight requests get cancel(true), which may interrupt a running request.
			if (requestHandle != null && !requestHandle.isCancelled() && !requestHandle.isFinished())
				requestHandle.cancel(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	    System.out.println("onResume"+this.getClass().getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		System.out.println("onPause"+this.getClass().getSimpleName());
	}
	public boolean checkNetwork(boolean isRefresh){
		boolean hasConnectedNetwork = false;
		ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A link that is still connecting counts as up. Each type is null-checked because
		// getNetworkInfo returns null for a type the device lacks.
		hasConnectedNetwork |= wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		hasConnectedNetwork |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		
		if (!hasConnectedNetwork) {
			ToastUtil.show(getActivity(), "无网络连接，请检测网络");
			onNetworkUnavailable(isRefresh);
		}
		
		return hasConnectedNetwork;
	}
	
	// hook for subclasses when no network is available
	public void onNetworkUnavailable(boolean isRefresh){
		
	}
}
