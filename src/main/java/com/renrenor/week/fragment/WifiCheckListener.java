/*
 * Saves the Wi-Fi checkbox state under "wifi" in the fragment's role-specific preferences, using
 * the fragment's shared editor and committing synchronously on every change.
 */
package com.renrenor.week.fragment;

import android.widget.CompoundButton;

class WifiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    WifiCheckListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.prefsEditor.putBoolean("wifi", true);
        } else {
            fragment.prefsEditor.putBoolean("wifi", false);
        }
        fragment.prefsEditor.commit();
    }
}
