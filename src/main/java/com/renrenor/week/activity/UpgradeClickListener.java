package com.renrenor.week.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.renrenor.week.bean.VersionBean.VersionBody;

/**
 * Carries the version body, so the upgrade starts from the url the server returned.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {

    private final VersionBody body;
    final MainActivity activity;

    UpgradeClickListener(MainActivity activity, VersionBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The service is started by action string within this package (a service intent must be
        // explicit), and the update url goes in the "url" extra.
        Intent intent = new Intent("com.renrenor.week.service.DownloadService");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("url", body.getUrl());
        activity.startService(intent);
    }
}
