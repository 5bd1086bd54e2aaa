/*
 * Main-thread handler that carries out the web login page's requests, chosen by the message's what
 * code. Code 1 parses the result and login JSON and loads the user info, and 2 hides the loading
 * view and handles a login result. Code 3 shows the loading view, 4 applies the pending title and
 * 5 shows the back button. Every message, known or not, is then passed to the base handler.
 */
package com.renrenor.week.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrenor.week.bean.JessonResultBean;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.LoginJsonBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.R;

class WebLoginHandler extends Handler {
	final WebLoginActivity activity;

	WebLoginHandler(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String resultJson = msg.getData().getString("json");
			String loginJson = msg.getData().getString("loginjson");
			JessonResultBean resultBean = JsonUtils.fromJson(resultJson,
					JessonResultBean.class);
			LoginJsonBean loginJsonBean = JsonUtils.fromJson(loginJson,
					LoginJsonBean.class);
			activity.loadUserInfo(loginJsonBean, resultBean.getData());
			break;
		case 2:
			activity.loadingAnimation.stop();
			activity.progressLayout
					.setVisibility(View.GONE);
			// Keeps isLoadingShown in step with the progress view, which code 3 shows and this
			// case hides.
			activity.isLoadingShown = false;
			String json = msg.getData().getString("json");
			LoginBean loginResult = JsonUtils.fromJson(
					json, LoginBean.class);
			activity.handleLoginResult(loginResult);
			break;
		case 3:
			activity.progressLayout
					.setVisibility(View.VISIBLE);
			activity.loadingAnimation.start();
			activity.isLoadingShown = true;
			break;
		case 4:
			// Reads the title that the bridge stored before posting code 4, so that field must be
			// written before the message is sent.
			activity.titleText.setText(activity.title);
			break;
		case 5:
			activity.findViewById(R.id.title_back).setVisibility(
					View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
