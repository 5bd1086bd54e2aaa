package com.renrenor.week.activity;

import android.view.View;

/**
 * Title back button of the profile screen.
 */
class SelfBackListener implements View.OnClickListener {

    final SelfActivity activity;

    SelfBackListener(SelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes the screen. Nothing is saved or cancelled here.
        activity.finish();
    }

}
