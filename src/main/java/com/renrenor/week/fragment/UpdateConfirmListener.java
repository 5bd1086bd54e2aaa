package com.renrenor.week.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.renrenor.week.bean.VersionBean;

/**
 * On confirm, starts the download service by its action string within this package, passing the
 * APK URL as "url".
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    private final VersionBean.VersionBody body;

    UpdateConfirmListener(SettingsFragment fragment, VersionBean.VersionBody info) {
        this.fragment = fragment;
        body = info;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(
                "com.renrenor.week.service.DownloadService");
        intent.setPackage(fragment.getActivity().getPackageName());
        intent.putExtra("url", body.getUrl());
        // Fails if the fragment is detached, since getActivity() returns null.
        fragment.getActivity().startService(intent);
    }
}
