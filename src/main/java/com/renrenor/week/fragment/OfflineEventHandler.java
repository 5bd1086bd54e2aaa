/*
 * Receives download events for OfflineFragment. On the "onSuccess" action it updates the count and
 * reloads finished folders in the background. Every event refreshes the current-download row.
 */
package com.renrenor.week.fragment;

import android.content.Intent;

class OfflineEventHandler implements OfflineEventListener {
    final OfflineFragment fragment;

    OfflineEventHandler(OfflineFragment offlineFragment) {
        fragment = offlineFragment;
    }

    @Override
    public void onOfflineEvent(Intent intent) {
        if (intent.getAction().equals("onSuccess")) {
            fragment.refreshDownloadCount();
            new OfflineLoadTask(fragment).execute();
        }
    
        fragment.refreshCurrentDownload();
    }
}
