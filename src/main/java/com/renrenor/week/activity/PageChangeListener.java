package com.renrenor.week.activity;

import android.widget.RadioButton;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final MyStudyActivity activity;

    PageChangeListener(MyStudyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checks the radio button at that position, so radioGroup's child order must match the page
        // order. A button already checked is left alone, so no second change event fires.
        RadioButton checkedButton = (RadioButton) activity.radioGroup
                .getChildAt(position);
        if (!checkedButton.isChecked()) {
            checkedButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
