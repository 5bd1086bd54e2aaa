/*
 * Dialog button handler that closes the dialog, resumes the video and seeks to the stored
 * seekPosition.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class VideoResumeDialogListener implements DialogInterface.OnClickListener {

    final VideoActivity activity;

    VideoResumeDialogListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.videoView.resume();
        // The seek follows resume, so playback continues from the saved point.
        activity.videoView.seekTo(activity.seekPosition);
    }
}
