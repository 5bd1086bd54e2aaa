/*
 * Session-based variant of the splash screen that relies on the JSESSIONID kept in the stored
 * LoginInfo instead of a username and password. With a non-empty session and a "loginTime" stamp
 * inside the 15-minute window, it asks the server for the user's info; otherwise
 * WebLoginRedirectRunnable is posted after one second. handleLoginInfo keeps the splash up for at
 * least one second. routeByLoginInfo then opens MainActivity for any non-null LoginInfo, or the
 * web login page otherwise.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.renrenor.util.common.TimeUtil;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.LoginPrefs;

public class StartActivity2 extends NetworkActivity {

	/**
	 * Stays null when no LoginInfo is stored, which TextUtils.isEmpty treats the same as an empty
	 * session.
	 */
	String jsessionId;
	private long lastLoginTime;
	ImageView splashImage;
	LoginPrefs accountManager;
	SharedPreferences timePrefs;
	private long startTimeMillis;

	private static int loginValidMinutes = 15;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_start);
		// 开启umeng统计服务
		com.umeng.analytics.MobclickAgent.setDebugMode(true);
		com.umeng.analytics.MobclickAgent.setSessionContinueMillis(60 * 1000);

		handler = new Handler();
		accountManager = LoginPrefs.getInstance(this);
		timePrefs = getSharedPreferences("time", Context.MODE_PRIVATE);

		LoginInfo loginInfo = accountManager.getLoginInfo();
		if (loginInfo != null) {
			jsessionId = loginInfo.getJsessionId();
		}

		lastLoginTime = timePrefs.getLong("loginTime", 0);
		startTimeMillis = System.currentTimeMillis();

		splashImage = (ImageView) findViewById(R.id.start_01);

		if (TextUtils.isEmpty(jsessionId)) {
			navigateAfterDelay();
		} else {
			// A zero stamp means no login time was stored, so no request is attempted.
			if (lastLoginTime != 0 && TimeUtil.isWithinMinutes(lastLoginTime,
					startTimeMillis, loginValidMinutes)) {
				autoLogin();
			} else {
				navigateAfterDelay();
			}
		}
	}

	private void navigateAfterDelay() {
		handler.postDelayed(new WebLoginRedirectRunnable(this), 1000);
	}

	/*
	 * 登录
	 */
	private void autoLogin() {
		if (!super.checkNetwork(false)) {
			return;
		}
		
		// The session id alone authenticates this request; the response goes to
		// SessionLoginResponseHandler.
		requestHelper.fetchUserInfo(jsessionId,
				new SessionLoginResponseHandler(this));
	}

	@Override
	public void onNetworkUnavailable(boolean isAlert) {
		LoginInfo loginInfo = accountManager.getLoginInfo();
		handleLoginInfo(loginInfo);
		super.onNetworkUnavailable(isAlert);
	}

	/**
	 * Same minimum-delay rule as the password splash: a result 400 ms after start is routed 600 ms
	 * later through Login2SuccessRunnable.
	 */
	void handleLoginInfo(LoginInfo loginInfo) {
		long time = 1000;
		long endTimeMillis = System.currentTimeMillis();
		if (endTimeMillis - startTimeMillis < time) {
			handler.postDelayed(new Login2SuccessRunnable(this, loginInfo),
					time - (endTimeMillis - startTimeMillis));
		} else {
			routeByLoginInfo(loginInfo);
		}
	}

	void routeByLoginInfo(LoginInfo loginInfo) {
		if (isFinishing()) {
			return;
		}
		// No active or user status is checked here: any stored LoginInfo enters the main screen.
		if (loginInfo != null) {
			enterMain(loginInfo);
		} else {
			Intent intent = new Intent(StartActivity2.this,
					WebLoginActivity.class);
			// The web login page is opened with the configured login URL, the title "登录" and the
			// "exit" flag, which WebLoginActivity uses to make back leave the app.
			intent.putExtra("url", ApiUrls.loginPageUrl);
			intent.putExtra("name", "登录");
			intent.putExtra("exit", true);
			startActivity(intent);
			finish();
		}
	}

	private void enterMain(LoginInfo loginInfo) {
		Intent intent = new Intent();
		// 进入首页
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回键
		// Back goes to the home screen and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			System.exit(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
