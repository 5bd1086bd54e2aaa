/*
 * Deferred task that, when run, hands the LoginInfo captured at construction to
 * StartActivity.routeByLoginInfo.
 */
package com.renrenor.week.activity;

import com.renrenor.week.bean.LoginInfo;

class LoginSuccessRunnable implements Runnable {

	final StartActivity activity;

	private final LoginInfo loginInfo;

	LoginSuccessRunnable(StartActivity activity, LoginInfo loginInfo) {
		this.activity = activity;
		this.loginInfo = loginInfo;
	}

	@Override
	public void run() {
		activity.routeByLoginInfo(loginInfo);
	}

}
