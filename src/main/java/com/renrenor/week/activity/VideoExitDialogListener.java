/*
 * Dialog button handler that closes the dialog, saves the watch progress and then finishes
 * VideoActivity.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class VideoExitDialogListener implements DialogInterface.OnClickListener {

    final VideoActivity activity;

    VideoExitDialogListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Progress is saved before finish, while the activity and its player are still in place.
        activity.saveWatchProgress();
        activity.finish();
    }
}
