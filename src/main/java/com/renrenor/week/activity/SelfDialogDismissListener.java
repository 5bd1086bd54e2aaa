/*
 * Click listener that only dismisses SelfActivity's photo popup.
 */
package com.renrenor.week.activity;

import android.view.View;

class SelfDialogDismissListener implements View.OnClickListener {

    final SelfActivity activity;

    SelfDialogDismissListener(SelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
    }

}
