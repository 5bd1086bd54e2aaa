/*
 * Applies the app-version response. It stores the data on the fragment and toggles the new-version
 * label; when mode is 1, a check the user asked for, it also shows the update dialog or a toast.
 * Apart from that label, mode 0 checks show nothing.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.VersionBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class VersionCallback extends ApiResponseHandler {
    final SettingsFragment fragment;
    private final int mode;

    VersionCallback(SettingsFragment fragment, Activity activity, int mode) {
        super(activity);
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onSuccess(JSONObject response) {
        fragment.syncLoader.dismiss();
        VersionBean result = JsonUtils.fromJson(response.toString(),
                VersionBean.class);
        // Stored even when null, so the next tap on the version row fetches again.
        fragment.versionInfo = result.getData();
        if (fragment.versionInfo != null && fragment.versionInfo.getVersionNum() != null) {
            // Compared as integers: installed 12 against "13" shows the label, and against "12"
            // hides it.
            if (fragment.versionCode < Integer.parseInt(fragment.versionInfo.getVersionNum())) {
                fragment.newVersionText.setVisibility(View.VISIBLE);
                if (mode == 1)
                    fragment.showUpdateDialog(fragment.versionInfo);
            } else {
                fragment.newVersionText.setVisibility(View.GONE);
                if (mode == 1)
                    ToastUtil.show(fragment.getActivity(), "已是最新版本");
            }
        } else {
            // Like the other results, shown only when the user asked.
            if (mode == 1)
                ToastUtil.show(fragment.getActivity(), "已是最新版本");
        }
    }

    @Override
    protected void handleError(String message) {
        // For silent checks, an error only dismisses the loader.
        fragment.syncLoader.dismiss();
        if (mode == 1) {
            ToastUtil.show(fragment.getActivity(), message);
        }
    }
}
