/*
 * Receives the size text computed by a CacheSizeTask and shows it in the settings fragment, making
 * the label visible again after a clear hid it.
 */
package com.renrenor.week.fragment;

import android.view.View;

import com.renrenor.util.task.CacheSizeCallback;

class CacheSizeListener implements CacheSizeCallback {
    final SettingsFragment fragment;

    CacheSizeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheSizeLoaded(String cacheSize) {
        fragment.cacheText.setVisibility(View.VISIBLE);
        fragment.cacheText.setText(cacheSize);
    }
}
