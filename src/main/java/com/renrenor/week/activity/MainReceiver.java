/*
 * Refreshes MainActivity's unread badge when a broadcast with action "main" arrives. It recounts
 * answers in studyDb for the logged-in user, shows the count on badgeText or hides it at zero, and
 * asks the left menu fragment to update its badge.
 */
package com.renrenor.week.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public MainReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("main".equals(intent.getAction())) {
            // countAnswers gets the logged-in user's id and 0, and the result is kept in
            // activity.unreadCount. A count of 3 shows "3", while 0 hides the badge.
            activity.unreadCount = activity.studyDb.countAnswers(activity.userManager.getLoginInfo().getId(), 0);
            if (activity.unreadCount > 0) {
                activity.badgeText.setText(activity.unreadCount + "");
                activity.badgeText.setVisibility(View.VISIBLE);
                // The left menu may not exist yet, so it is refreshed only when present.
                if (activity.leftMenuFragment != null) {
                    activity.leftMenuFragment.updateBadge();
                }
            } else {
                activity.badgeText.setVisibility(View.GONE);
                if (activity.leftMenuFragment != null) {
                    activity.leftMenuFragment.updateBadge();
                }
            }
        }
    }

}
