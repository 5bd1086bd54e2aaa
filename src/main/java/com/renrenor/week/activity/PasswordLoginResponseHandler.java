/*
 * Handles LoginActivity's password-login reply from the async HTTP client. A JSON success closes
 * the loading dialog, parses a LoginBean and records the account in the cached login history. It
 * then accepts, rejects or reports the login by its result code. All three failure overloads route
 * to showError, which prints any stack trace, toasts a message and closes the loading dialog.
 */
package com.renrenor.week.activity;

import com.renrenor.week.R;
import com.renrenor.week.bean.HisBean;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.util.HistoryUtil;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class PasswordLoginResponseHandler extends JsonHttpResponseHandler {
    final LoginActivity activity;

    PasswordLoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtil.log("http", response.toString());
        activity.loadingDialog.dismiss();
        LoginBean loginBean = JsonUtils.fromJson(response.toString(), LoginBean.class);
        // 将用户登录名添加到历史中
        activity.loginHistory.add(activity.account);
        activity.loginHistory = HistoryUtil.removeDuplicates(activity.loginHistory);
        HisBean bean = new HisBean();
        bean.setData(activity.loginHistory);
        activity.dataCache.put(activity.userId + "loginhis", JsonUtils.toJson(bean, HisBean.class));

        // Only result 1 is accepted; any other code shows the server's message as a toast.
        switch (loginBean.getResult()) {
        case 1:
            LoginInfo data = loginBean.getData();
            if (data != null) {
                // Only a user with activeStatus 1 logs in, and onLoginSuccess also receives the
                // raw response JSON. Other statuses get an error dialog, and missing data gets
                // only a toast.
                if (data.getActiveStatus() == 1) {
                    activity.onLoginSuccess(data, response.toString());
                } else {
                    activity.showErrorDialog("提示", "用户未激活");
                }
            } else {
                ToastUtil.show(activity, "无用户信息");
            }
            break;
        default:
            ToastUtil.show(activity, loginBean.getMessage());
            break;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Any socket timeout, with or without a message, gets the poor-network text.
        if (throwable instanceof java.net.SocketTimeoutException) {
            showError(throwable, "网络不佳");
        }else{
            showError(throwable, activity.getString(R.string.toast_net_failtext));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        showError(throwable, activity.getString(R.string.toast_net_failtext));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        showError(throwable, activity.getString(R.string.toast_net_failtext));
    }

    /**
     * Shared end of every failure path. throwable may be null, and the loading dialog is closed
     * after the toast.
     */
    private void showError(Throwable throwable, String message) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        ToastUtil.show(activity, message);
        activity.loadingDialog.dismiss();
    }
}
