/*
 * Click listener that only dismisses VideoActivity's popup window.
 */
package com.renrenor.week.activity;

import android.view.View;

class VideoDialogCloseListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoDialogCloseListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }

}
