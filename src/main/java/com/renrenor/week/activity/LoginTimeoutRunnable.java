/*
 * When run, replaces StartActivity with LoginActivity and passes an exit flag set to true, unless
 * the activity is already finishing.
 */
package com.renrenor.week.activity;

import android.content.Intent;

class LoginTimeoutRunnable implements Runnable {

    final StartActivity activity;

    LoginTimeoutRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, so a late run does not launch a login screen
        // from a closing one.
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("exit", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
