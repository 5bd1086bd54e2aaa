/*
 * Handles MainActivity's version check reply. It closes the loading dialog and stores the server's
 * version data in versionInfo. It shows the update dialog when the server's number is higher than
 * versionCode. Errors only close the dialog.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.VersionBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class VersionCheckCallback extends ApiResponseHandler {

    final MainActivity activity;

    VersionCheckCallback(MainActivity activity, Activity responseActivity) {
        super(responseActivity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.loadingDialog.dismiss();
        VersionBean versionBean = JsonUtils.fromJson(response.toString(),
                VersionBean.class);
        activity.versionInfo = versionBean.getData();
        // --如果最新版本号大于当前版本号，提示升级。
        if (activity.versionInfo == null || activity.versionInfo.getVersionNum() == null) {
            return;
        }
        // versionNum arrives as a string, and a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int newVersion = Integer.parseInt(activity.versionInfo.getVersionNum());
        // The dialog appears only when versionCode is strictly below the server number, e.g. 5 < 6.
        // With equal values it does not appear.
        if (activity.versionCode < newVersion) {
            activity.showUpdateDialog(activity.versionInfo);
        }
    }

    @Override
    protected void handleError(String message) {
        activity.loadingDialog.dismiss();
    }


}
