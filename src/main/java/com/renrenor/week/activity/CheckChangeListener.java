/*
 * Keeps MyStudyActivity's pager in step with its radio group: checking the first button shows page
 * 0, and checking the second shows page 1.
 */
package com.renrenor.week.activity;

import android.widget.RadioGroup;

import com.renrenor.week.R;

class CheckChangeListener implements  RadioGroup.OnCheckedChangeListener {

    final MyStudyActivity activity;

    CheckChangeListener(MyStudyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the pager where it is; PageChangeListener updates the
        // buttons in the opposite direction.
        switch (checkedId) {
            case R.id.layout_mystuding_radiobutton1:
                activity.pager.setCurrentItem(0);
                break;
            case R.id.layout_mystuding_radiobutton2:
                activity.pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
