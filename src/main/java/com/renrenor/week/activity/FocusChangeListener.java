/*
 * Focus listener for the search result screen that keeps a reference to the activity but does
 * nothing when focus changes.
 */
package com.renrenor.week.activity;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final SeachResultActivity activity;

    FocusChangeListener(SeachResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View paramView, final boolean isFocus) {
    }
}
