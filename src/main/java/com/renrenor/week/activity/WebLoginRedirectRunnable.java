/*
 * When run, opens the web login page with the login URL, a title and an exit flag, then finishes
 * StartActivity2; nothing happens if that activity is already finishing.
 */
package com.renrenor.week.activity;

import android.content.Intent;

import com.renrenor.week.util.ApiUrls;

class WebLoginRedirectRunnable implements Runnable {
	final StartActivity2 activity;

	WebLoginRedirectRunnable(StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, WebLoginActivity.class);
			intent.putExtra("url", ApiUrls.loginPageUrl);
			intent.putExtra("name", "登录");
			intent.putExtra("exit", true);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
