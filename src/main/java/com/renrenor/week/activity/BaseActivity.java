/*
 * Base screen for activities that sets up shared helpers in onCreate: the API client, data cache,
 * loading dialog and fragment manager. It also copies the stored login fields into package-visible
 * fields that subclasses and their listener classes read. Request handles placed in requestHandles
 * are cancelled in onDestroy, and onResume/onPause report to the MobclickAgent analytics library.
 * checkNetwork is the shared connectivity guard, and onNetworkUnavailable is its overridable hook.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.LoadingDialog;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

	ApiClient requestHelper;
	android.support.v4.app.FragmentManager fragmentManager;
	DataCache dataCache;
	LoadingDialog loadingHelper;
	/**
	 * These four fields are set only when stored login info exists; otherwise the strings stay
	 * null and userType stays 0.
	 */
	String userId;
	String trueName;
	String userIcon;
	int userType;

	/**
	 * Handles added here by subclasses are cancelled in onDestroy if still running.
	 */
	public ArrayList<RequestHandle> requestHandles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first in onCreate so the list exists before any subclass code adds to it.
		requestHandles = new ArrayList<RequestHandle>();

		requestHelper = ApiClient.getInstance(this);
		dataCache = DataCache.getInstance(this);

		LoginInfo loginInfo = LoginPrefs.getInstance(this).getLoginInfo();
		if (loginInfo != null) {
			userId = loginInfo.getId();
			trueName = loginInfo.getTrueName();
			userIcon = loginInfo.getUserIcon();
			userType = loginInfo.getUserType();
		}

		loadingHelper = new LoadingDialog(this, new Handler());
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onDestroy() {
		// Skips null handles and ones already finished or cancelled; cancel(true) allows a request
		// in progress to be interrupted.
		for (RequestHandle requestHandle : requestHandles) {
			if (requestHandle != null && !requestHandle.isCancelled() && !requestHandle.isFinished()) {
				requestHandle.cancel(true);
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Returns true if Wi-Fi or mobile data is connected or connecting; otherwise it toasts, calls
	 * onNetworkUnavailable with the caller's flag and returns false.
	 */
	public boolean checkNetwork(boolean backgroundRefresh) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifiOK = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobileOK = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		// Both operands are plain booleans, so the non-short-circuit OR gives the same result as
		// ||.
		if (wifiOK | mobileOK) {
			result = true;
		} else {
			ToastUtil.show(this, "无网络连接，请检测网络");
			onNetworkUnavailable(backgroundRefresh);
			result = false;
		}
		return result;
	}

	/**
	 * Empty by default; subclasses override it and receive the flag passed to checkNetwork
	 * unchanged.
	 */
	public void onNetworkUnavailable(boolean backgroundRefresh) {

	}

}
