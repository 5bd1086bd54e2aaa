/*
 * Closes the about screen: each click on the view this is attached to calls finish() on the
 * AboutActivity.
 */
package com.renrenor.week.activity;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutFinishListener(AboutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
