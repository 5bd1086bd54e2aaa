/*
 * Dialog button handler for MainActivity that only dismisses the clicked dialog and does nothing
 * else with the activity.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
