/*
 * Deferred task that, when run, hands the LoginInfo captured at construction to
 * StartActivity2.routeByLoginInfo.
 */
package com.renrenor.week.activity;

import com.renrenor.week.bean.LoginInfo;

class Login2SuccessRunnable implements Runnable {

	final StartActivity2 activity;

	private final LoginInfo loginInfo;

	Login2SuccessRunnable(StartActivity2 activity, LoginInfo loginInfo) {
		this.activity = activity;
		this.loginInfo = loginInfo;
	}

	@Override
	public void run() {
		activity.routeByLoginInfo(loginInfo);
	}

}
