/*
 * Handles the HTTP reply of the final login request. Every success and failure path first stops
 * the loading animation, hides the progress view and clears isLoadingShown. A reply with result 1
 * is parsed, completed with the session id and user type name from the earlier LoginInfo, and
 * saved with the user name and password through the account manager. The login time is then
 * stored, and the activity either finishes or enters the main screen, depending on
 * finishAfterLogin. Other replies and JSON errors toast a login failure.
 */
package com.renrenor.week.activity;

import android.view.View;

import com.renrenor.week.bean.JessonResultBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.bean.LoginJsonBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebLoginResponseHandler extends JsonHttpResponseHandler {
	private final LoginInfo loginInfo;
	private final LoginJsonBean loginJson;
	final WebLoginActivity activity;

	WebLoginResponseHandler(WebLoginActivity activity,
			LoginInfo loginInfo, LoginJsonBean loginJson) {
		this.activity = activity;
		this.loginInfo = loginInfo;
		this.loginJson = loginJson;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtil.log("http", response.toString());
		this.activity.loadingAnimation.stop();
		activity.progressLayout
				.setVisibility(View.GONE);
		this.activity.isLoadingShown = false;
		try {
			// A status key takes precedence over result: status -1 toasts failure, any other
			// status does nothing more, and result is not read.
			if (response.has("status")) {
				if (response.getInt("status") == -1) {
					ToastUtil.show(this.activity, "登录失败");
				}
			} else if (response.getInt("result") == 1) {
				JessonResultBean resultBean = JsonUtils.fromJson(
						response.toString(), JessonResultBean.class);
				// The parsed user data is completed from LoginInfo before saving, so the stored
				// JSON carries the session id; both type name fields get the same user type name.
				resultBean.getData().setJsessionId(
						this.loginInfo.getJsessionId());
				resultBean.getData().setUserTypeName(
						this.loginInfo.getUserTypeName());
				resultBean.getData().setTypeName(this.loginInfo.getUserTypeName());
				this.activity.accountManager
						.saveLogin(this.loginJson.getUserName(),
								this.loginJson.getPassword(),
								JsonUtils.toJson(
										resultBean, JessonResultBean.class));
				// The time preferences are cleared before the login time is written, so loginTime
				// is the only key left in them after commit.
				long currentTime = System.currentTimeMillis();
				this.activity.prefsEditor = this.activity.timePrefs
						.edit();
				this.activity.prefsEditor.clear();
				this.activity.prefsEditor.putLong("loginTime",
						currentTime);
				this.activity.prefsEditor.commit();
				// When finishAfterLogin is set, this screen just closes instead of opening the
				// main screen.
				if (this.activity.finishAfterLogin) {
					this.activity.finish();
				} else {
					this.activity.enterMain(resultBean.getData());
				}
			} else {
				ToastUtil.show(this.activity, "登录失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this.activity, "登录失败");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Any socket timeout, with or without a message, gets the "poor network" text.
		if (throwable instanceof java.net.SocketTimeoutException) {
			showError(throwable, "网络不佳");
		} else {
			showError(throwable,
					this.activity.getString(R.string.toast_net_failtext));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		showError(throwable,
				this.activity.getString(R.string.toast_net_failtext));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		showError(throwable,
				this.activity.getString(R.string.toast_net_failtext));
	}

	/**
	 * Shared failure path: hides the progress view, resets the loading flag and shows the message.
	 * A null error is allowed.
	 */
	private void showError(Throwable error, String errorMsg) {
		if (error != null) {
			error.printStackTrace();
		}
		this.activity.loadingAnimation.stop();
		activity.progressLayout
				.setVisibility(View.GONE);
		this.activity.isLoadingShown = false;
		ToastUtil.show(this.activity, errorMsg);
	}
}
