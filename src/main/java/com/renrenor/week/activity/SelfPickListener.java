/*
 * Click listener that calls showPhotoPopup on the SelfActivity it was built with, once for each
 * click.
 */
package com.renrenor.week.activity;

import android.view.View;

/**
 * "更换头像" button: opens the photo popup.
 */
class SelfPickListener implements View.OnClickListener {

    final SelfActivity activity;

    SelfPickListener(SelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPopup();
    }

}
