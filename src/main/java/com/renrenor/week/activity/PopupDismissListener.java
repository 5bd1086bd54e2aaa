/*
 * Closes MyStudyActivity's popup window on click and restores arrowView's chage_right_bg
 * background, matching what a grade pick does.
 */
package com.renrenor.week.activity;

import android.view.View;

import com.renrenor.week.R;

class PopupDismissListener implements View.OnClickListener {

    final MyStudyActivity activity;

    PopupDismissListener(MyStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.arrowView.setBackgroundResource(R.drawable.chage_right_bg);
    }
}
