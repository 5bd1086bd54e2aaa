/*
 * Closes MyStudyActivity's popup window on click and sets arrowView back to the chage_right_bg
 * drawable, as the grade picker also does.
 */
package com.renrenor.week.activity;

import android.view.View;

import com.renrenor.week.R;

class PopupCancelListener implements View.OnClickListener{

    final MyStudyActivity activity;

    PopupCancelListener(MyStudyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.arrowView.setBackgroundResource(R.drawable.chage_right_bg);
    }
}
