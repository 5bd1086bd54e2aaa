package com.renrenor.week.activity;

import android.view.View;

/**
 * Title back button of the scan result screen.
 */
class ResultBackListener implements View.OnClickListener {

    final ResultActivity activity;

    ResultBackListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the scan result screen, and the page shown in it with it.
        activity.finish();
    }

}
