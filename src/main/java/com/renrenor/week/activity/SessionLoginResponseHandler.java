/*
 * Handles StartActivity2's session login reply. A status field of -1 opens the web login page.
 * Without a status field, a result of 1 rebuilds the stored login from the response, saves it,
 * records the login time and passes it to handleLoginInfo, while any other result toasts and
 * passes null. JSON failures fall back to the saved login info; a plain-text failure only toasts
 * and rechecks connectivity.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.JessonResultBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.JsonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SessionLoginResponseHandler extends JsonHttpResponseHandler {

	final StartActivity2 activity;

	SessionLoginResponseHandler(StartActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtil.log("http", response.toString());
		try {
			// A response carrying a status field is never checked for result, and status values
			// other than -1 lead to no action.
			if (response.has("status")) {
				if (response.getInt("status") == -1) {
					Intent intent = new Intent(activity, WebLoginActivity.class);
					intent.putExtra("url", ApiUrls.loginPageUrl);
					intent.putExtra("name", "登录");
					intent.putExtra("exit", true);
					// This path does not call finish, so StartActivity2 stays on the back stack
					// beneath the web login page.
					activity.startActivity(intent);

				}
			} else {
				// If result is missing, getInt throws JSONException, which is only logged below,
				// so handleLoginInfo is not called.
				if (response.getInt("result") == 1) {
					JessonResultBean jessonResultBean = JsonUtils.fromJson(response.toString(), JessonResultBean.class);
					// The session id comes from the activity and both type names come from the
					// previously saved login, overwriting whatever the parsed data holds.
					jessonResultBean.getData().setJsessionId(activity.jsessionId);
					jessonResultBean.getData().setUserTypeName(activity.accountManager.getLoginInfo().getUserTypeName());
					jessonResultBean.getData().setTypeName(activity.accountManager.getLoginInfo().getUserTypeName());
					// Username and password are re-saved unchanged; only the stored login JSON is
					// replaced.
					activity.accountManager.saveLogin(activity.accountManager.getUsername(),
							activity.accountManager.getPassword(), JsonUtils.toJson(jessonResultBean, JessonResultBean.class));

					long loginTime = System.currentTimeMillis();
					SharedPreferences.Editor mPrefsEditor = activity.timePrefs.edit();
					// clear() empties timePrefs before the write, so after commit loginTime is the
					// only key this editor leaves behind.
					mPrefsEditor.clear();
					mPrefsEditor.putLong("loginTime", loginTime);
					mPrefsEditor.commit();

					LoginInfo loginInfo = jessonResultBean.getData();
					activity.handleLoginInfo(loginInfo);
				} else {
					ToastUtil.show(activity, "登录失败");
					activity.handleLoginInfo(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
		activity.handleLoginInfo(activity.accountManager.getLoginInfo());

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (throwable instanceof java.net.SocketTimeoutException) {
			ToastUtil.show(activity, "网络不佳");
		} else {
			ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
		}
		activity.handleLoginInfo(activity.accountManager.getLoginInfo());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Same as the JSON failure paths but without handleLoginInfo: it toasts and runs
		// checkNetwork(false).
		LogUtil.log("http", "responseString" + throwable.getMessage());
		super.onFailure(statusCode, headers, responseString, throwable);
		ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
		activity.checkNetwork(false);
	}
}
