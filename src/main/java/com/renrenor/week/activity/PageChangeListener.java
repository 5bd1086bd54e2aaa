package com.renrenor.week.activity;

import android.widget.RadioButton;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final MyStudyActivity activity;

    PageChangeListener(MyStudyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Checks the radio button at index arg0, so radioGroup's child order must match the page
        // order. A button already checked is left alone, so no second change event fires.
        RadioButton mCheckedView = (RadioButton) activity.radioGroup
                .getChildAt(arg0);
        if (!mCheckedView.isChecked()) {
            mCheckedView.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
