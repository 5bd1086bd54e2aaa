/*
 * Runs the cache clear once the user confirms. It swaps the size label for a spinner, clears the
 * download manager and the stored course records, then starts an async CacheClearTask whose
 * CacheClearListener restores the UI when the task finishes.
 */
package com.renrenor.week.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.renrenor.util.activity.UrlConstants;
import com.renrenor.util.task.CacheClearTask;
import com.renrenor.util.common.ToastUtil;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    ClearCacheConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.cacheText.setVisibility(View.GONE);
        fragment.clearProgress.setVisibility(View.VISIBLE);
        // If any step in this block throws, the task is never started, so the catch branch must
        // hide the spinner and reload the size label itself.
        try {
            fragment.downloadManager.clearAll();
            fragment.clearKejianInfo();
            CacheClearTask task = new CacheClearTask(new CacheClearListener(this), fragment.getActivity());
            task.execute(UrlConstants.serverUrl);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(fragment.getActivity(), "清除失败");
            fragment.clearProgress.setVisibility(View.GONE);
            fragment.loadCacheSize();
        }
    }
}
