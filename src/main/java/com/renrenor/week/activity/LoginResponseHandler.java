/*
 * Handles the reply to a username/password login started from StartActivity. A result of 1 saves
 * the credentials with the raw response and passes the returned LoginInfo to handleLoginInfo. Any
 * other result shows the server message and passes null. JSON-level failures fall back to the
 * login info saved earlier by the account manager, while a plain-text failure only toasts and
 * rechecks connectivity.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.JsonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {

    final StartActivity activity;

    LoginResponseHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtil.log("http", response.toString());
        LoginBean loginBean = JsonUtils.fromJson(response.toString(), LoginBean.class);
        // Every result code other than 1 takes the default branch and shows the server's message
        // as given.
        switch (loginBean.getResult()) {
            case 1:// 获取登录信息成功
                // The whole response string is stored, which is what accountManager.getLoginInfo
                // later returns in the failure paths below.
                activity.accountManager.saveLogin(activity.username, activity.password, response.toString());
                LoginInfo loginInfo = loginBean.getData();
                activity.handleLoginInfo(loginInfo);
                break;
            default:
                ToastUtil.show(activity, loginBean.getMessage());
                activity.handleLoginInfo(null);
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
        // On a network error the activity continues with the last saved login instead of a fresh
        // one.
        activity.handleLoginInfo(activity.accountManager.getLoginInfo());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Any socket timeout, with or without a message, gets the poor-network text.
        if (throwable instanceof java.net.SocketTimeoutException) {
            ToastUtil.show(activity, "网络不佳");
        } else {
            ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
        }
        activity.handleLoginInfo(activity.accountManager.getLoginInfo());
    }

    /**
     * Unlike the JSON failure paths, this one does not call handleLoginInfo; checkNetwork(false)
     * toasts and calls onNetworkUnavailable only when no network is present.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // throwable is dereferenced here, before the superclass call.
        LogUtil.log("http", "responseString" + throwable.getMessage());
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtil.show(activity, activity.getString(R.string.toast_net_failtext));
        activity.checkNetwork(false);
    }
}
